/*
 * Shows a delete icon in the right compound-drawable slot only while the field is focused and
 * holds text, and clears the text when a touch is lifted over that icon. The TextWatcher added in
 * init and the focus callback both call setDrawable, so the icon follows every text and focus
 * change. The same watcher passes text changes on to the optional AddSearchTextChangedListener.
 */
package com.ralrito.driver.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带删除按钮的输入框：有内容且获得焦点时右侧显示删除图标，点它清空内容。
 * 文字变化可通过 AddSearchTextChangedListener 通知调用者。
 */
public class EditTextWithDel extends EditText {

    public interface AddSearchTextChangedListener {
        void afterTextChanged();

        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    /**
     * Loaded once in init and reused. setDrawable puts it into the right slot or takes it out, and
     * onTouchEvent uses its intrinsic width to find where it sits.
     */
    private Drawable imgDel;
    private AddSearchTextChangedListener mListener;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        imgDel = getResources().getDrawable(android.R.drawable.ic_delete, null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before the listener, so the icon already matches the new length. Clearing
                // through setText("") also arrives here, which hides the icon again.
                setDrawable();
                if (mListener != null) {
                    mListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.afterTextChanged();
                }
            }
        });
        // The view is not focused during construction, so it starts with no icon in the right
        // slot.
        setDrawable();
    }

    public void setAddSearchTextChangedListener(AddSearchTextChangedListener listener) {
        this.mListener = listener;
    }

    private void setDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        // The right slot holds either imgDel or nothing, so any other right drawable is replaced;
        // the left, top and bottom slots are kept as they are.
        Drawable right = (isFocused() && length() > 0) ? imgDel : null;
        if (right != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to the icon's own size.
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setDrawable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起的位置落在删除图标上时清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon is taken to fill the rightmost intrinsic-width pixels inside the right
            // padding. For example, width 400, right padding 20 and icon 48 give iconLeft 332, so
            // a lift at x 332 or more clears the text. Returning true keeps that UP from reaching
            // the normal EditText handling, while DOWN still goes to super for focus and cursor
            // handling.
            int iconLeft = getWidth() - getPaddingRight() - imgDel.getIntrinsicWidth();
            if (event.getX() >= iconLeft) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
