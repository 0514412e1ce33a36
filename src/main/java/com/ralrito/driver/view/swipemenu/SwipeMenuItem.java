/*
 * Describes one menu button for SwipeMenuListView: a background drawable, an icon loaded from a
 * resource, and a width in pixels.
 */
package com.ralrito.driver.view.swipemenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, width in pixels and icon.
 */
public class SwipeMenuItem {

    private Context mContext;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(int resId) {
        // Loads the drawable through the context given to the constructor, with no theme.
        this.icon = mContext.getResources().getDrawable(resId, null);
    }

    public int getWidth() {
        return width;
    }

    /**
     * A width of zero or less makes the button wrap its icon instead of taking a fixed width.
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
