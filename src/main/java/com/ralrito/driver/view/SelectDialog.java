/*
 * A Dialog that shows a view supplied by the caller in a window placed by the given gravity. The
 * shorter constructors pass R.style.dialog to the theme-taking one. Unless fillWidth is false, the
 * window is stretched to the full screen width and wraps its content height.
 */
package com.ralrito.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralrito.driver.R;

/**
 * 显示调用者给出的视图的对话框，按 gravity 放在屏幕中间或底部。
 * fillWidth 为 true 时对话框占满屏幕宽度（底部弹出的选择框）。
 */
public class SelectDialog extends Dialog {

    public SelectDialog(Context context, View view, int gravity) {
        this(R.style.dialog, context, view, gravity, true);
    }

    public SelectDialog(Context context, View view, int gravity, boolean fillWidth) {
        this(R.style.dialog, context, view, gravity, fillWidth);
    }

    /**
     * @param dimAmount 背景变暗的程度，0 为不变暗
     */
    public SelectDialog(Context context, View view, int gravity, float dimAmount) {
        this(R.style.dialog, context, view, gravity, true);
        // Runs after the main constructor, so this value replaces the dim amount the theme set.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = dimAmount;
        getWindow().setAttributes(params);
    }

    public SelectDialog(int theme, Context context, View view, int gravity, boolean fillWidth) {
        super(context, theme);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(gravity);
        if (fillWidth) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
