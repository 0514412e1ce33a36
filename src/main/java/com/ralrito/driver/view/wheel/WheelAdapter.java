package com.ralrito.driver.view.wheel;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {
    /**
     * 返回滚轮的item数目
     *
     * @return item的数目
     */
    int getItemsCount();

    /**
     * 返回指定位置的item
     *
     * @param index item的位置索引
     * @return item文本内容
     */
    String getItem(int index);

    /**
     * 返回最长item的长度
     *
     * @return item长度
     */
    int getMaximumLength();
}
