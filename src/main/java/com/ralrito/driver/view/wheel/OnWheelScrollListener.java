package com.ralrito.driver.view.wheel;

import com.ralrito.driver.view.WheelView;

/**
 * 监听滚轮是否正在滚动的回调接口
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮滚动开始时候的回调函数
     *
     * @param wheel 滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮滚动结束时候的回调函数
     *
     * @param wheel 滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
