/*
 * A vertical LinearLayout that inserts an inflated refresh_head as its first child and treats the
 * next child as the scrollable content. A pull starts once the content is at its top and the
 * finger has moved down past the touch slop. The head then grows by half the drag distance, and a
 * release at or beyond headHeight starts a refresh. The states INIT, PULLING, REFRESHING and DONE
 * block a new pull until refreshFinish has shown its result and the delayed hideHead task has
 * collapsed the head and gone back to INIT.
 */
package com.ralrito.driver.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrito.driver.R;

/**
 * 下拉刷新容器：头部(refresh_head)在上，里面放一个列表(PullableListView)。
 * 列表在顶部时往下拉，松手超过头部高度就刷新，调用 OnRefreshListener.onRefresh；
 * 调用者取完数据后用 refreshFinish(SUCCEED 或 FAIL) 告知结果，头部显示结果后收起。
 */
public class PullToRefreshLayout extends LinearLayout {

    /** 刷新成功 */
    public static final int SUCCEED = 0;
    /** 刷新失败 */
    public static final int FAIL = 1;

    // 头部状态
    private static final int INIT = 0;
    private static final int PULLING = 1;
    private static final int REFRESHING = 2;
    private static final int DONE = 3;

    /** 刷新结果在头部停留的时间 */
    private static final long RESULT_SHOW_TIME = 800;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private View headView;
    private View refreshingIcon;
    private TextView stateText;
    /**
     * 50dp in pixels. It is both the drag height that triggers a refresh and the height held while
     * refreshing or while showing the result.
     */
    private int headHeight;
    private int touchSlop;
    private int state = INIT;
    private float downY;
    private OnRefreshListener mListener;
    /**
     * Main-looper handler for the deferred onRefresh call and for hideHead, so both run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Collapses the head and returns to INIT; this is the only way from DONE back to a state that
     * accepts a new pull.
     */
    private Runnable hideHead = new Runnable() {
        @Override
        public void run() {
            state = INIT;
            setHeadHeight(0);
        }
    };

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        headHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headView = LayoutInflater.from(context).inflate(R.layout.refresh_head, this, false);
        refreshingIcon = headView.findViewById(R.id.refreshing_icon);
        stateText = (TextView) headView.findViewById(R.id.state_tv);
        // 头部在最上面，布局里写的列表排在它后面
        addView(headView, 0);
        setHeadHeight(0);
    }

    /**
     * @param autoRefresh 为 true 时马上开始一次刷新（页面的第一次加载）
     */
    public void setOnRefreshListener(OnRefreshListener listener, boolean autoRefresh) {
        this.mListener = listener;
        if (autoRefresh) {
            startRefresh();
        }
    }

    /**
     * 显示正在刷新并调用 onRefresh；已在刷新时不重复调用。
     */
    public void startRefresh() {
        // Calls made while already refreshing are ignored, so onRefresh runs once per refresh.
        if (state == REFRESHING) {
            return;
        }
        // Cancels a collapse still pending from an earlier refreshFinish, so it cannot hide the
        // head during this refresh.
        handler.removeCallbacks(hideHead);
        state = REFRESHING;
        setHeadHeight(headHeight);
        refreshingIcon.setVisibility(View.VISIBLE);
        stateText.setText(R.string.refreshing);
        // onRefresh is posted, so it runs on a later pass of the main loop, after startRefresh and
        // its caller have returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    /**
     * 结束刷新，头部显示结果后收起。
     *
     * @param refreshResult SUCCEED 或 FAIL
     */
    public void refreshFinish(int refreshResult) {
        // DONE differs from INIT, so pulls are ignored until hideHead runs RESULT_SHOW_TIME ms
        // later.
        state = DONE;
        refreshingIcon.setVisibility(View.GONE);
        stateText.setText(refreshResult == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail);
        setHeadHeight(headHeight);
        // Removing first keeps a single pending collapse, so after repeated calls the result stays
        // up for the full 800 ms after the last one.
        handler.removeCallbacks(hideHead);
        handler.postDelayed(hideHead, RESULT_SHOW_TIME);
    }

    private void setHeadHeight(int height) {
        ViewGroup.LayoutParams params = headView.getLayoutParams();
        params.height = height;
        headView.setLayoutParams(params);
        // GONE at height zero, so a collapsed head takes no space; any positive height makes it
        // visible again.
        headView.setVisibility(height > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 内容已滚到最上面时才能下拉
     */
    private boolean canPullDown() {
        // Only the child right after the head is checked; with no content, a pull is always
        // allowed.
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        if (content == null) {
            return true;
        }
        if (content instanceof AbsListView) {
            AbsListView list = (AbsListView) content;
            if (list.getChildCount() == 0) {
                return true;
            }
            // At the top means the first visible row is item 0 and its top is not above the list's
            // top padding. A row scrolled even 1px under the padding blocks the pull.
            return list.getFirstVisiblePosition() == 0
                    && list.getChildAt(0).getTop() >= list.getPaddingTop();
        }
        // Other views count as at the top when they cannot scroll up any further.
        return !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture from the child only on a downward move larger than touchSlop
                // from the DOWN point, with the content at its top and no refresh or result
                // showing. Returning true sends the rest of the gesture to onTouchEvent.
                if (state == INIT && ev.getY() - downY > touchSlop && canPullDown()) {
                    state = PULLING;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Returning true on a DOWN that no child took keeps the rest of the gesture coming
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (state == INIT && ev.getY() - downY > touchSlop && canPullDown()) {
                    state = PULLING;
                }
                if (state == PULLING) {
                    // 手指移动距离的一半作为头部高度
                    int height = (int) Math.max(0, (ev.getY() - downY) / 2);
                    setHeadHeight(height);
                    refreshingIcon.setVisibility(View.GONE);
                    // With headHeight 150px, for example, a 300px drag gives a 150px head and
                    // shows release_to_refresh, while a 200px drag gives 100px and shows
                    // pull_to_refresh.
                    stateText.setText(height >= headHeight ? R.string.release_to_refresh
                            : R.string.pull_to_refresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING) {
                    // The decision uses the height last set during the drag, not the position of
                    // the UP. ACTION_CANCEL is handled the same way, so a cancelled pull past the
                    // threshold still refreshes. startRefresh then moves the state from INIT to
                    // REFRESHING.
                    if (headView.getLayoutParams().height >= headHeight) {
                        state = INIT;
                        startRefresh();
                    } else {
                        state = INIT;
                        setHeadHeight(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
