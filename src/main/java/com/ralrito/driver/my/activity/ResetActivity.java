/*
 * Final step of a password reset. It shows the phone number received in the intent and checks the
 * new password locally before sending it. The request to updpwd.do carries the phone number and
 * new password in the account object, with the received "code" as the request key. On success, a
 * dialog with a single button clears the "User" preferences and opens login. On failure, any
 * return code other than "5555" is toasted using the message registered for that code. The
 * hardware back key follows the on-screen back button, and the service link dials a fixed number.
 */
package com.ralrito.driver.my.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.base.AbstractReturnCodeConstant;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.CustomDialog;
import com.ralrito.driver.view.LoadingDialog;

/**
 * 重置密码
 * 
 */
public class ResetActivity extends BaseActivity {
	private EditText mNewPwd;
	private Button mAccomPlish;
	private ImageButton back_but;
	private String phone;
	private String code;
	private LoadingDialog loadingDialog;
	private TextView online_service;
	private TextView info_num;
	private CustomDialog.Builder ibuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset);
		mNewPwd = (EditText) findViewById(R.id.new_password);
		mAccomPlish = (Button) findViewById(R.id.reset_accomplish);
		back_but = (ImageButton) findViewById(R.id.back);
		online_service = (TextView) findViewById(R.id.online_service);
		info_num = (TextView) findViewById(R.id.info_num);

		back_but.setOnClickListener(this);
		online_service.setOnClickListener(this);
		mAccomPlish.setOnClickListener(this);

		Intent data = getIntent();
		// Both extras must be supplied by the launching screen; they are passed to the server
		// without any further check.
		phone = data.getStringExtra("phone");
		code = data.getStringExtra("code");

		info_num.setText(phone);

		loadingDialog = new LoadingDialog(this, R.string.netloading);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.reset_accomplish:
			// Trimmed so surrounding spaces neither count as content nor reach the server. The
			// blank check runs before isPassword so an empty field gets its own message.
			String newPass = mNewPwd.getText().toString().trim();
			if (UniversalUtil.getInstance().isBlank(newPass)) {
				UniversalUtil.getInstance().showToast(R.string.info_new_pwd, getApplicationContext());
			} else if (!UniversalUtil.getInstance().isPassword(newPass)) {
				UniversalUtil.getInstance().showToast(R.string.six_twenty, getApplicationContext());
			} else {
				getReset(newPass);
			}
			break;
		case R.id.online_service:
			UniversalUtil.getInstance().callCustomerServicePhone("400-555-0100", this);
			break;
		}
	}

	/**
	 * 提交新密码
	 */
	private void getReset(String newPass) {
		// Built with the same arguments as the account check in RegisterActivity.
		MebAccRequest request = new MebAccRequest(11, UniversalUtil.getInstance().getLoginToken(getApplicationContext()), UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(getApplicationContext()));

		MebAccVo mebAccVo = new MebAccVo();
		mebAccVo.setAccount(phone);
		mebAccVo.setPwd(newPass);
		// The code travels as the request key, not inside the account object.
		request.setKey(code);
		request.setMebAccVo(mebAccVo);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(ResetActivity.this, request, MebAccReply.class, "/mobile/mebacc/updpwd.do", new HttpAsyncTask.TaskCallBack() {

			@Override
			public void beforeTask() {
				loadingDialog.show();
			}

			@Override
			public void successRequest(AbstractReply reply) {
				loadingDialog.cancel();
				MebAccReply mebAccReply = (MebAccReply) reply;
				if (mebAccReply.checkSuccess()) {
					ibuilder = new CustomDialog.Builder(ResetActivity.this);
					ibuilder.setTitle("成功提示");
					ibuilder.setMessage(R.string.reset_pwd_succ_tv);
					// The only button; the dialog offers no way back to this screen.
					ibuilder.setPositiveButton(R.string.login_immediately, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stored user data is wiped before login opens, so login starts
							// without the previous user. This activity is finished after the new
							// one starts.
							clearUserInfo();
							Intent intent = new Intent(ResetActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
							overridePendingTransition(R.anim.slide_bottom_in, R.anim.portrait_fixed);
						}
					});
					ibuilder.create().show();
				} else {
					// Return code "5555" is deliberately passed over without any toast.
					if (!TextUtils.equals(mebAccReply.getReturnCode(), "5555")) {
						// The text comes from a static map keyed by return code; a code absent
						// from the map yields null here.
						String msg = AbstractReturnCodeConstant.messageMap.get(mebAccReply.getReturnCode());
						UniversalUtil.getInstance().showToast(msg, getApplicationContext());
					}
				}
			}

			@Override
			public void failureRequest() {
				loadingDialog.cancel();
				UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
			}
		});
	}

	/**
	 * 清空用户信息
	 */
	private void clearUserInfo() {
		SharedPreferences userSp = getSharedPreferences("User", Context.MODE_PRIVATE);
		// commit writes synchronously, so the data is already cleared when LoginActivity starts.
		userSp.edit().clear().commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			// Sends the hardware back key through the same path as the on-screen back button.
			onChildClick(back_but);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
