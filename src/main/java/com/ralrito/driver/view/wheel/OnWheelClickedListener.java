package com.ralrito.driver.view.wheel;

import com.ralrito.driver.view.WheelView;

/**
 * 滚轮点击的回调接口
 */
public interface OnWheelClickedListener {
    /**
     * 点击一个item的回调函数
     *
     * @param wheel     点击item所属的滚轮
     * @param itemIndex 点击的item的位置
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
