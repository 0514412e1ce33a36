/*
 * A ToggleButton with the labels 开 and 关 whose performClick, the path that taps take, reports the
 * toggled state to an optional OnChangeListener.
 */
package com.ralrito.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 开关按钮：点击切换开/关并通知 OnChangeListener；setChecked 只改状态，不通知。
 */
public class SwitchButton extends ToggleButton {

    public interface OnChangeListener {
        void onChange(SwitchButton sb, boolean checkState);
    }

    private OnChangeListener mListener;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextOn("开");
        setTextOff("关");
        // Setting the current state again makes the button refresh its shown text to the labels
        // just set.
        setChecked(isChecked());
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean performClick() {
        // performClick 切换状态后再通知
        boolean handled = super.performClick();
        // isChecked already holds the toggled value here; a click on an unchecked button reports
        // true.
        if (mListener != null) {
            mListener.onChange(this, isChecked());
        }
        return handled;
    }
}
