/*
 * Builds the photo-choice menu in code: a bottom-aligned panel of three full-width buttons inside
 * a FrameLayout that fills a full-screen PopupWindow. The two photo buttons share the caller's
 * click listener, which tells them apart by id. The cancel button and a lifted touch above the
 * panel both dismiss the window, and callers reach the window only through showAtLocation and
 * dismiss.
 */
package com.ralrito.driver.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralrito.driver.R;

/**
 * 选择图片的底部弹窗：拍照(btn_take_photo)、从相册选择(btn_pick_photo)、取消(btn_cancel)。
 * 前两个按钮的点击交给调用者的监听器，由它按 id 区分；取消和点弹窗外面关闭弹窗。
 * 包装一个PopupWindow，只开放调用者用到的 showAtLocation(View, ...) 和 dismiss()。
 */
public class SelectPicPopupWindow {

    private final PopupWindow mWindow;

    /**
     * The full-screen root; its touch listener decides whether a tap counts as outside the panel.
     */
    private View mMenuView;

    public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        mWindow = new PopupWindow(context);
        FrameLayout root = new FrameLayout(context);
        final LinearLayout popLayout = new LinearLayout(context);
        popLayout.setId(R.id.pop_layout);
        popLayout.setOrientation(LinearLayout.VERTICAL);
        popLayout.setBackgroundColor(0xFFF2F2F2);
        int padding = dp(context, 10);
        popLayout.setPadding(padding, padding, padding, padding);

        // The ids come from resources, so the shared listener can switch on R.id.btn_take_photo
        // and R.id.btn_pick_photo.
        Button takePhoto = addButton(popLayout, R.id.btn_take_photo,
                context.getText(R.string.photograph));
        Button pickPhoto = addButton(popLayout, R.id.btn_pick_photo,
                context.getText(R.string.photo_album));
        Button cancel = addButton(popLayout, R.id.btn_cancel, "取消");
        // The window does not close itself after a photo choice; the caller's listener has to call
        // dismiss.
        takePhoto.setOnClickListener(itemsOnClick);
        pickPhoto.setOnClickListener(itemsOnClick);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        root.addView(popLayout, params);
        mMenuView = root;

        mWindow.setContentView(mMenuView);
        // Matching the parent in both directions makes the root cover the screen, so the panel
        // sits at the bottom through its BOTTOM gravity and the space above it catches taps.
        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable window with a background drawable takes key events, so the Back key closes
        // it.
        mWindow.setFocusable(true);
        // 半透明背景，点按钮区域以上的地方关闭弹窗
        mWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only an UP above the panel's top edge dismisses. For example, with the panel's
                // top at 1400px, a lift at y 900 closes the window and one at y 1500 does not.
                // Every touch that reaches the root is consumed, so it never reaches the views
                // behind.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getY() < popLayout.getTop()) {
                    dismiss();
                }
                return true;
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    /**
     * Truncates to whole pixels; for example, 10dp at density 2.75 becomes 27px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private Button addButton(LinearLayout parent, int id, CharSequence text) {
        Button button = new Button(parent.getContext());
        button.setId(id);
        button.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every button, the first one included, gets this 5dp top margin in addition to the
        // panel's 10dp padding.
        params.topMargin = dp(parent.getContext(), 5);
        parent.addView(button, params);
        return button;
    }
}
