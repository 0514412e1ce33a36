/*
 * A wait dialog in the R.style.loadingdialog theme that shows the loading_dialog layout. Its text
 * is set from the string resource id passed in, and touches outside the dialog do not dismiss it.
 */
package com.ralrito.driver.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrito.driver.R;

/**
 * 网络请求时显示的等待框：转圈加一行提示文字。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int msgId) {
        super(context, R.style.loadingdialog);
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
        TextView text = (TextView) view.findViewById(R.id.loadingtext);
        text.setText(msgId);
        setContentView(view);
        // 点外面不关闭，返回键可以关闭
        setCanceledOnTouchOutside(false);
    }
}
