/*
 * A vertical LinearLayout that shows visibleItems rows of height itemHeight centred on
 * currentItem. All row views are rebuilt from the adapter whenever the current item, the row count
 * or the adapter data changes. Drags become whole-row steps through setCurrentItem, and a tap
 * without a drag selects the tapped row relative to the centre. dispatchDraw paints fading shadows
 * and two lines over the rows to frame the middle slot. Changes made through setCurrentItem notify
 * the listeners in order; the clamp in buildItems does not.
 */
package com.ralrito.driver.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralrito.driver.view.wheel.OnWheelChangedListener;
import com.ralrito.driver.view.wheel.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示适配器的若干项，当前项在中间两条线之间。
 * 上下拖动一行的高度换一项，点上下的项也可选中；当前项改变时通知 OnWheelChangedListener。
 */
public class WheelView extends LinearLayout {

    /** 默认可见条目数 */
    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * 40dp in pixels; each row is laid out at exactly this height, and the drawing and touch
     * arithmetic both rely on it.
     */
    private int itemHeight;
    /**
     * The Y at which the last whole-row step was counted; it moves by itemHeight per step, so the
     * rest of the drag carries over.
     */
    private float lastY;
    private float downY;
    /**
     * Set once the finger has moved more than a quarter row from the DOWN point; a lift without it
     * counts as a tap.
     */
    private boolean moved;
    private int lineColor = 0xFFCCCCCC;
    private Paint linePaint = new Paint();
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    /**
     * Both a data change and an invalidation rebuild the visible rows from the adapter.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildItems();
        }

        @Override
        public void onInvalidated() {
            buildItems();
        }
    };

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        linePaint.setStrokeWidth(2);
        setShadowColor(0xEFFFFFFF, 0x0CFFFFFF, 0x00FFFFFF);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregistering the old adapter keeps its later changes from rebuilding this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        buildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setVisibleItems(int count) {
        // The number of rows shown is 2*(count/2)+1, so a count of 4 shows 5 rows, the same as a
        // count of 5.
        visibleItems = count;
        buildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中 index 项；超出范围时不变。改变时通知 changing 监听器。
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // An unchanged index notifies no one. Steps past either end while dragging are dropped
        // here, so the wheel stops at the first and the last item.
        if (index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        // Rows are rebuilt before the listeners run, so the listeners see the wheel already
        // showing the new item.
        buildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** 中间两条选择线的颜色 */
    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    /** 上下阴影的渐变颜色：边缘、中间、靠近选择线 */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        // The top shadow goes from start at the top edge to end at the upper line; the bottom
        // shadow is mirrored, with start at the bottom edge.
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    /**
     * 按当前项重建可见的各行，当前项在中间。
     */
    private void buildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // If the data shrank below the current item, this clamps to the last item, or to 0 when
        // the adapter is empty, without notifying the listeners.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        int half = visibleItems / 2;
        // Positions before 0 or past the end get the adapter's empty item, so the current row
        // stays in the middle slot. With currentItem 0 and 5 rows, for example, two empty rows
        // come first, then items 0, 1 and 2.
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View item;
            if (i >= 0 && i < count) {
                item = viewAdapter.getItem(i, null, this);
            } else {
                item = viewAdapter.getEmptyItem(null, this);
            }
            if (item == null) {
                // A blank view keeps the slot count, so the middle row stays lined up with the
                // selection lines.
                item = new View(getContext());
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            params.gravity = Gravity.CENTER;
            addView(item, params);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the shadows and lines are painted over the rows.
        super.dispatchDraw(canvas);
        int half = visibleItems / 2;
        // The middle slot spans from row half to row half+1. With 5 rows of 40px, the lines sit at
        // 80 and 120 and the shadows cover 0–80 and 120–200.
        int lineTop = half * itemHeight;
        int lineBottom = lineTop + itemHeight;
        topShadow.setBounds(0, 0, getWidth(), lineTop);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, lineBottom, getWidth(), lineBottom + half * itemHeight);
        bottomShadow.draw(canvas);
        linePaint.setColor(lineColor);
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always intercepts, so the row views never receive touches and every gesture goes to
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed when the wheel is disabled or has no adapter, so they do not
        // reach the parent.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                downY = event.getY();
                lastY = downY;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 每拖过一行的高度换一项：往上拖看后面的项
                float distance = event.getY() - lastY;
                if (Math.abs(event.getY() - downY) > itemHeight / 4) {
                    moved = true;
                }
                // Each full row dragged upward moves one item forward. With itemHeight 120, a move
                // of -250 from lastY steps twice and leaves -10 to carry into the next MOVE.
                while (distance <= -itemHeight) {
                    setCurrentItem(currentItem + 1);
                    lastY -= itemHeight;
                    distance += itemHeight;
                }
                while (distance >= itemHeight) {
                    setCurrentItem(currentItem - 1);
                    lastY += itemHeight;
                    distance -= itemHeight;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // 点击某一行：选中该行对应的项
                    int row = (int) (event.getY() / itemHeight);
                    // Rows are counted from the view's top, so the middle row maps to the current
                    // item. With 5 rows of 40px, a tap at y 170 is row 4, which gives
                    // currentItem+2; a tap on an empty row falls out of range and is ignored.
                    setCurrentItem(currentItem + row - visibleItems / 2);
                }
                break;
        }
        return true;
    }
}
