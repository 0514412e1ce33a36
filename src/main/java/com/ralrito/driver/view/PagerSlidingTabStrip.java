/*
 * Builds one centred, single-line TextView tab per page of the ViewPager's adapter and draws an
 * indicator bar under the current page's tab, a full-width underline and dividers between tabs.
 * setViewPager must come before notifyDataSetChanged, since that method reads pager. setViewPager
 * also installs a page listener that updates currentPosition, restyles the tabs and redraws. The
 * setters either only redraw, for the colours and heights used in onDraw, or rerun
 * updateTabStyles, for the values applied to each tab view.
 */
package com.ralrito.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的标签栏：每页一个标签(标题取自适配器的 getPageTitle)，
 * 点标签切到该页，翻页时选中的标签和下面的指示线跟着变。
 */
public class PagerSlidingTabStrip extends LinearLayout {

    private ViewPager pager;
    /**
     * Index of the selected page. It chooses which tab gets selectedTextColor and where the
     * indicator is drawn, and it is resynced from the pager on every rebuild.
     */
    private int currentPosition = 0;

    /**
     * When true, each tab gets width 0 and weight 1, so all tabs share the strip's width equally
     * and have no side padding. When false, each tab wraps its text plus tabPadding on each side.
     */
    private boolean shouldExpand = false;
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerPadding;
    private int tabPadding;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private int tabBackgroundResId = 0;

    private Paint rectPaint = new Paint();
    private Paint dividerPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout skips onDraw by default; without this call the indicator, underline and
        // dividers would never be painted.
        setWillNotDraw(false);
        indicatorHeight = dp(3);
        underlineHeight = dp(2);
        dividerPadding = dp(12);
        tabPadding = dp(24);
        // Stored in pixels because updateTabStyles applies it with COMPLEX_UNIT_PX; as an sp value
        // it follows the user's font scale.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setStrokeWidth(dp(1));
    }

    /**
     * Converts dp to whole pixels by truncation. For example, 3dp is 6px at density 2.0 and 4px at
     * density 1.5, where 4.5 is truncated.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // setOnPageChangeListener keeps a single listener on the pager, so this replaces any
        // listener set earlier in the same way.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabStyles();
                invalidate();
            }
        });
        notifyDataSetChanged();
    }

    /** 按适配器重建标签 */
    public void notifyDataSetChanged() {
        // Clears the old tabs and then adds one per adapter page, so each child index equals its
        // page index, which updateTabStyles and onDraw rely on. The pager must already have an
        // adapter.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title == null ? "" : title);
        }
        // Resynced from the pager so the right tab is highlighted after the page count changes.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the pager to move; the tab colours and the indicator change afterwards
                // through onPageSelected.
                pager.setCurrentItem(position);
            }
        });
        addView(tab, position, tabLayoutParams());
    }

    private LayoutParams tabLayoutParams() {
        return shouldExpand
                ? new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // New layout params are created for every tab, so a change of shouldExpand reaches
            // existing tabs without a rebuild.
            v.setLayoutParams(tabLayoutParams());
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            } else {
                v.setBackground(null);
            }
            v.setPadding(shouldExpand ? 0 : tabPadding, 0, shouldExpand ? 0 : tabPadding, 0);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTextColor(i == currentPosition ? selectedTextColor : tabTextColor);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Edit mode (the layout preview) and an empty strip draw nothing beyond the base view.
        if (isInEditMode() || getChildCount() == 0) {
            return;
        }
        int height = getHeight();

        // 选中标签下的指示线
        View currentTab = getChildAt(Math.min(currentPosition, getChildCount() - 1));
        // The indicator spans the current tab from its left edge to its right edge at the bottom.
        // The index is clamped to the last child, so a currentPosition that is too large still
        // finds a tab.
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(currentTab.getLeft(), height - indicatorHeight, currentTab.getRight(),
                height, rectPaint);

        // 整条底线
        rectPaint.setColor(underlineColor);
        // Drawn after the indicator, so with the default heights of 3dp and 2dp the bottom 2dp of
        // the indicator lie under the translucent underline.
        canvas.drawRect(0, height - underlineHeight, getWidth(), height, rectPaint);

        // 标签之间的分隔线
        dividerPaint.setColor(dividerColor);
        // Stops before the last tab, so dividers sit only between neighbouring tabs, inset by
        // dividerPadding at the top and the bottom.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View tab = getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(),
                    height - dividerPadding, dividerPaint);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /** 标签文字大小，像素 */
    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    /** 标签背景资源，0 为无背景 */
    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }
}
