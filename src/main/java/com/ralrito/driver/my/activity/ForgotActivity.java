/*
 * First step of password recovery. It takes the account and an SMS code, asks the server to send
 * that code, and hands both on to ResetActivity without checking the code. The send countdown and
 * its account are kept in BaseApplication, so reopening the screen while the countdown runs
 * restores the account and the button's state.
 */
package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.smscode.reply.PostSMSCodeReply;
import com.ralrito.client.business.smscode.request.PostSMSCodeRequest;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncCodeTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;

/**
 * 忘记密码第一步：帐号和短信验证码，然后到重置密码
 */
public class ForgotActivity extends BaseActivity {
	private ImageButton back;
	private EditText mIphone;// 帐号
	private EditText mCode;// 验证码
	private Button mGetCode;// 获取验证码
	private Button mNext;// 下一步

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_pwd);
		back = (ImageButton) findViewById(R.id.back);
		mIphone = (EditText) findViewById(R.id.info_iphone);
		mCode = (EditText) findViewById(R.id.info_pwd);
		mGetCode = (Button) findViewById(R.id.verification_code);
		mNext = (Button) findViewById(R.id.forgot_next);
		TextView customer_service = (TextView) findViewById(R.id.customer_service);

		back.setOnClickListener(this);
		mGetCode.setOnClickListener(this);
		mNext.setOnClickListener(this);
		customer_service.setOnClickListener(this);

		// 倒计时还在走时接着显示在按钮上
		BaseApplication.TimeCount timeCount = BaseApplication.instance.getForgetTimeCount();
		if (timeCount != null) {
			mIphone.setText(BaseApplication.forgetAccount);
			timeCount.setButton(mGetCode);
			if (timeCount.isFinish()) {
				timeCount.onFinish();
			} else {
				timeCount.onTick(timeCount.getMillisUntilFinished());
			}
		}
	}

	private String getPhone() {
		// Removes every space as well as the ends, e.g. " 138 0000 0000 " becomes "13800000000".
		return mIphone.getText().toString().trim().replace(" ", "");
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.verification_code:
			if (UniversalUtil.getInstance().isBlank(getPhone())) {
				UniversalUtil.getInstance().showToast(R.string.num_empty_null, getApplicationContext());
			} else {
				// The account is saved and a 60 000 ms countdown with 1000 ms ticks starts before
				// the request is sent, so the countdown runs even if sending fails.
				BaseApplication.forgetAccount = getPhone();
				BaseApplication.instance.setForgetCountDown(60000, 1000, mGetCode, 2);
				getVerificationCode();
			}
			break;
		case R.id.forgot_next:
			// Only blank fields are rejected here; the phone and code go to ResetActivity without
			// a server check.
			String code = mCode.getText().toString().trim();
			if (UniversalUtil.getInstance().isBlank(getPhone())) {
				UniversalUtil.getInstance().showToast(R.string.num_empty_null, getApplicationContext());
			} else if (UniversalUtil.getInstance().isBlank(code)) {
				UniversalUtil.getInstance().showToast(R.string.pwd_empty_null, getApplicationContext());
			} else {
				Intent intent = new Intent(this, ResetActivity.class);
				intent.putExtra("phone", getPhone());
				intent.putExtra("code", code);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			}
			break;
		case R.id.customer_service:
			UniversalUtil.getInstance().callCustomerServicePhone(Constant.CUSTOMERSERVICEPHONE, this);
			break;
		}
	}

	// 获取验证码，类型"1"为找回密码（注册是"0"）
	private void getVerificationCode() {
		PostSMSCodeRequest postSMSCodeRequest = new PostSMSCodeRequest(11,
				UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(getApplicationContext()));
		postSMSCodeRequest.setMobile(getPhone());
		postSMSCodeRequest.setType("1");
		HttpRequest httpRequest = new HttpRequest();
		// Only a network failure is reported; a reply is ignored whatever its return code.
		httpRequest.sendCodeRequest(this, postSMSCodeRequest, PostSMSCodeReply.class, "/mobile/smscode/getCode.do",
				new HttpAsyncCodeTask.TaskCallBack() {
					@Override
					public void failureRequest() {
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}

					@Override
					public void successRequest(AbstractReply reply) {
					}

					@Override
					public void beforeTask() {
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and leaves the same way as the on-screen back button.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			onChildClick(back);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
