package com.ralrito.driver.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 设置滚轮的适配器
 */
public interface WheelViewAdapter {
    /**
     * 返回滚轮内部的items数目
     *
     * @return item的个数
     */
    int getItemsCount();

    /**
     * 返回指定位置和内容的item
     *
     * @param index       位于的索引位置
     * @param convertView 可用的重复使用view或者null
     * @param parent      父视图
     * @return 特定位置的view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取一个空的视图view
     *
     * @param convertView 可用的重复使用的view
     * @param parent      父视图
     * @return 空的view
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册DataSetObserver
     * 每当数据更改了的时候就会调用该监听对象相关的方法
     *
     * @param observer DataSetObserver
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销DataSetObserver
     *
     * @param observer DataSetObserver
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
