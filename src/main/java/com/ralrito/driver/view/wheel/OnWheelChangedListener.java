package com.ralrito.driver.view.wheel;

import com.ralrito.driver.view.WheelView;

/**
 * 滚轮值变化的回调接口
 */
public interface OnWheelChangedListener {
    /**
     * 回调方法，滚轮滚动时候的回调函数，oldValue和newValue是滚轮item的位置
     *
     * @param wheel    滚轮
     * @param oldValue 上一个item的位置
     * @param newValue 当前item的位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
