/*
 * A ListView with a non-selectable load_more footer whose state drives loading of more rows.
 * Scrolling the footer row into view while the state is INIT, or clicking the footer in INIT or
 * FAIL, sets LOADING and calls OnLoadListener.onLoad. The caller must then call finishLoading,
 * because nothing else leaves LOADING.
 */
package com.ralrito.driver.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrito.driver.R;

/**
 * 放在 PullToRefreshLayout 里的列表，底部带"加载更多"(load_more)。
 * 滑到底部且处于等待加载状态时自动调用 OnLoadListener.onLoad；点底部也可加载。
 * 调用者用 finishLoading(状态) 设定底部的状态：
 * 2 隐藏底部，3 等待加载，4 加载失败，5 已全部加载。
 */
public class PullableListView extends ListView implements AbsListView.OnScrollListener {

    /** 正在加载 */
    public static final int LOADING = 1;
    /** 隐藏底部 */
    public static final int HIDE = 2;
    /** 等待加载 */
    public static final int INIT = 3;
    /** 加载失败 */
    public static final int FAIL = 4;
    /** 没有更多数据 */
    public static final int NO_MORE = 5;

    public interface OnLoadListener {
        void onLoad();
    }

    private View loadingIcon;
    private TextView stateText;
    /**
     * Starts as HIDE, so nothing loads on its own until the caller sets INIT through
     * finishLoading.
     */
    private int state = HIDE;
    private OnLoadListener mListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public PullableListView(Context context) {
        super(context);
        init(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        View footer = LayoutInflater.from(context).inflate(R.layout.load_more, this, false);
        loadingIcon = footer.findViewById(R.id.loading_icon);
        stateText = (TextView) footer.findViewById(R.id.loadstate_tv);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks in LOADING, HIDE or NO_MORE do nothing, which keeps a second load from
                // starting.
                if (state == INIT || state == FAIL) {
                    load();
                }
            }
        });
        // Added as not selectable, so list item selection skips it while taps reach its own click
        // listener.
        addFooterView(footer, null, false);
        changeState(HIDE);
        // The list listens to its own scrolling to start loads; setOnScrollListener holds one
        // listener, so setting another one later replaces this.
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.mListener = listener;
    }

    /**
     * 结束加载，设定底部状态(HIDE/INIT/FAIL/NO_MORE)。
     */
    public void finishLoading(int state) {
        // Any value is stored; values other than LOADING, INIT, FAIL and NO_MORE hide the icon and
        // text the same way HIDE does.
        changeState(state);
    }

    private void load() {
        // Without a listener the state stays as it is, so the footer does not switch to LOADING.
        if (mListener == null) {
            return;
        }
        changeState(LOADING);
        mListener.onLoad();
    }

    private void changeState(int state) {
        this.state = state;
        switch (state) {
            case LOADING:
                loadingIcon.setVisibility(View.VISIBLE);
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.loading);
                break;
            case INIT:
                loadingIcon.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                stateText.setText("上拉加载更多");
                break;
            case FAIL:
                loadingIcon.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                stateText.setText("加载失败，点击重试");
                break;
            case NO_MORE:
                loadingIcon.setVisibility(View.GONE);
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.nomore);
                break;
            default:
                // HIDE: 底部不占高度
                loadingIcon.setVisibility(View.GONE);
                stateText.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // 底部出现在屏幕上时自动加载
        if (state == INIT && mListener != null && totalItemCount > 1
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // totalItemCount includes the footer, so more than 1 means at least one data row.
            // Reaching the total means the footer is on screen; for example, first 8 plus 5
            // visible reaches 13 of 13. Setting LOADING first stops the following onScroll calls
            // from loading again.
            changeState(LOADING);
            // Posted, so onLoad runs after the list's scroll callback has returned rather than
            // inside it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onLoad();
                }
            });
        }
    }
}
