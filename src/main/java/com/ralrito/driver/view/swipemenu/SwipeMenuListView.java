/*
 * Turns each ListView row into a row with a hidden strip of buttons on its right. A wrapping
 * adapter places every item view inside a MenuRow whose buttons come from a SwipeMenu filled by
 * the creator. Touch handling records where a gesture starts and detects a horizontal drag past
 * the touch slop. On release it opens or closes the menu of the row under the starting point. At
 * most one menu is open, because openPosition stores a single adapter position. Visible rows are
 * synced to it right away, and rows bound later are synced in getView.
 */
package com.ralrito.driver.view.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * List whose rows open a menu (built by the SwipeMenuCreator) when swiped to the left; a swipe to
 * the right closes it. A tap on a menu button calls OnMenuItemClickListener with the row position
 * and the button index; when the listener returns false the menu closes.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Adapter position whose menu is open, or -1 when none is.
     */
    private int openPosition = -1;
    private int touchSlop;
    /**
     * The start point of the current gesture and the list position under it, reset on every
     * ACTION_DOWN; downPosition is INVALID_POSITION when the press was not on a row.
     */
    private float downX;
    private float downY;
    private int downPosition;
    /**
     * True once the current gesture counts as a horizontal swipe; cleared on each new press and on
     * release.
     */
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Positions from the old data mean nothing for the new adapter, so no menu stays open; a
        // null adapter is passed through unwrapped.
        openPosition = -1;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Whether the menu of the row at position is open. */
    public boolean isOpen(int position) {
        return openPosition == position;
    }

    /**
     * Storing one position means any other open menu closes too.
     */
    public void openMenu(int position) {
        openPosition = position;
        updateRows();
    }

    public void closeMenu() {
        openPosition = -1;
        updateRows();
    }

    private void updateRows() {
        // Only attached children are updated; rows scrolled off screen pick up the state when
        // getView binds them again.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                MenuRow row = (MenuRow) child;
                row.setOpen(row.position == openPosition);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded here because dispatch runs before any child sees the press, so the start point
        // is known however the gesture is routed later.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downPosition = pointToPosition((int) downX, (int) downY);
            swiping = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // With a slop of 16: dx -30, dy 10 is a swipe; dx -30, dy 40 is a vertical move; dx -10 is
        // too short either way.
        return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag that began on a row turns horizontal, the list takes the rest of the gesture
        // from the touched child, even if that child handles clicks itself; swiping is set so
        // onTouchEvent skips its own cancel.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && downPosition != INVALID_POSITION
                && isHorizontalSwipe(ev)) {
            swiping = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Covers the case where no child took the press and the list itself receives the moves.
        if (!swiping && action == MotionEvent.ACTION_MOVE && downPosition != INVALID_POSITION
                && isHorizontalSwipe(ev)) {
            swiping = true;
            // the list stops treating the gesture as a tap or a scroll
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            // The copy is recycled once the list has seen it; the original event stays untouched
            // for the code below.
            cancel.recycle();
        }
        // While swiping, every event is consumed so the list neither scrolls nor reports a click.
        if (swiping) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swiping = false;
                // Only the release point decides: down at x 300 and up at x 200 opens the pressed
                // row's menu; up at x 320 closes it only if that row's menu is the open one,
                // otherwise nothing changes. A cancelled gesture is judged the same way.
                if (ev.getX() < downX) {
                    openMenu(downPosition);
                } else if (isOpen(downPosition)) {
                    closeMenu();
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A row: the adapter's own view with the menu buttons on its right, hidden until opened.
     */
    private class MenuRow extends LinearLayout {
        /**
         * Position bound to this row, rewritten on each getView; button listeners read it at click
         * time, so a reused row reports its current position.
         */
        int position;
        View content;
        final LinearLayout menuView;

        MenuRow(Context context, View content, final SwipeMenu menu) {
            super(context);
            setOrientation(HORIZONTAL);
            menuView = new LinearLayout(context);
            menuView.setOrientation(HORIZONTAL);
            // The menu is built once per row view and kept when the row is reused for another
            // position.
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(context);
                button.setBackground(item.getBackground());
                button.setImageDrawable(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, or when it returns false, the menu closes; returning
                        // true keeps it open.
                        boolean keepOpen = false;
                        if (mOnMenuItemClickListener != null) {
                            keepOpen = mOnMenuItemClickListener.onMenuItemClick(position, menu,
                                    index);
                        }
                        if (!keepOpen) {
                            closeMenu();
                        }
                    }
                });
                // Every button fills the row height.
                menuView.addView(button, new LinearLayout.LayoutParams(
                        item.getWidth() > 0 ? item.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            setContent(content);
            addView(menuView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        void setContent(View view) {
            // The wrapped adapter may hand back the very view it was given, which is already in
            // place.
            if (content == view) {
                return;
            }
            if (content != null) {
                removeView(content);
            }
            content = view;
            // Index 0 keeps the content left of the buttons; width 0 with weight 1 gives it all
            // the space the button strip leaves.
            addView(content, 0, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        void setOpen(boolean open) {
            // GONE rather than INVISIBLE, so a closed strip takes no space and the content spans
            // the whole row.
            menuView.setVisibility(open ? VISIBLE : GONE);
        }
    }

    /**
     * Wraps the caller's adapter so that each row carries its menu.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            // A reused row passes its inner content to the wrapped adapter as the convert view, so
            // that adapter can reuse it too.
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.setContent(mAdapter.getView(position, row.content, parent));
            } else {
                // Without a creator the menu stays empty and the row has no buttons.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(getContext(), mAdapter.getView(position, null, parent), menu);
            }
            // Both must be reset on every bind, since a reused row may have been open at another
            // position.
            row.position = position;
            row.setOpen(position == openPosition);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        /**
         * Observers go straight to the wrapped adapter, so its data changes reach the list
         * directly.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // Types pass through, so the list only offers a row back as convertView for items of
            // the same wrapped type.
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
