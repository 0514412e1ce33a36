/*
 * Holds the ordered buttons for one list row; a SwipeMenuCreator adds items and SwipeMenuListView
 * reads them back to build that row's button strip.
 */
package com.ralrito.driver.view.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown behind one list row; SwipeMenuCreator fills it.
 */
public class SwipeMenu {

    private Context mContext;
    /**
     * Items are laid out left to right in the order they were added.
     */
    private List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
