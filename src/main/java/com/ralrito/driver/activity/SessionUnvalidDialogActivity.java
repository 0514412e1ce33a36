/*
 * Dialog-styled activity shown when a login session has expired. It displays the text from the
 * "msg" extra. Its confirm button opens LoginActivity, passing along the application's stored
 * location if there is one, then closes this dialog.
 */
package com.ralrito.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.my.activity.LoginActivity;

/**
 * 登录失效提示框：显示原因（extra "msg"），点击按钮去重新登录
 */
public class SessionUnvalidDialogActivity extends BaseActivity {

	private TextView msg;

	private Button confirm_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		// Taps outside the dialog do not dismiss it, so the user has to act through the button.
		setFinishOnTouchOutside(false);
		msg = (TextView) findViewById(R.id.msg);
		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn.setOnClickListener(this);
		String text = getIntent().getStringExtra("msg");
		// A missing or empty extra leaves the layout's default message in place.
		if (!TextUtils.isEmpty(text)) {
			msg.setText(text);
		}
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_btn:
			Intent loginIntent = new Intent(this, LoginActivity.class);
			if (!TextUtils.isEmpty(BaseApplication.instance.getLocation())) {
				loginIntent.putExtra("location", BaseApplication.instance.getLocation());
			}
			startActivity(loginIntent);
			// Called right after startActivity so that the custom animation applies to this
			// transition.
			overridePendingTransition(R.anim.slide_bottom_in, R.anim.portrait_fixed);
			finish();
			break;
		}
	}
}
