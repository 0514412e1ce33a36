/*
 * Collects a driver's phone number for registration and asks the server whether that account can
 * be registered. On creation it tries to pre-fill the field from the SIM line number, shown as
 * 3-4-4 groups. Tapping next sends the digits, with spaces stripped, to checkAccount.do. Success
 * opens GetCodeActivity with the number. Return code "23_00" offers a dialog to go to login, and
 * any other failure toasts the server's message. The hardware back key reuses the back button's
 * path, and each edit is passed to a helper that spaces the digits as they are typed.
 */
package com.ralrito.driver.my.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.reply.MebAccCheckAccountReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccCheckAccountRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.CustomDialog;
import com.ralrito.driver.view.EditTextWithDel;
import com.ralrito.driver.view.LoadingDialog;

/**
 * 注册
 * 
 */
public class RegisterActivity extends BaseActivity implements EditTextWithDel.AddSearchTextChangedListener {
	private ImageButton mBack;
	private EditTextWithDel mIphone;
	private Button mNext;
	private String phone;
	private LoadingDialog loadingDialog;
	//错误对话框
	private CustomDialog.Builder ibuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mBack = (ImageButton) findViewById(R.id.back);
		mNext = (Button) findViewById(R.id.register_next);
		mIphone = (EditTextWithDel) findViewById(R.id.info_iphone);
		mIphone.setAddSearchTextChangedListener(this);
		// getLine1Number can return null or an empty string, so the emptiness check must come
		// before any length test.
		String localPhone = phoneMgr.getLine1Number();
		// 只预填 11 位号码或带 3 位前缀（如 +86）的号码，其他号码留给司机自己输入
		if (!TextUtils.isEmpty(localPhone) && (localPhone.length() == 11 || localPhone.length() == 14)) {
			if (localPhone.length() == 11) {
				phone = localPhone;
			} else {
				// Drops the first three characters, e.g. "+8613812345678" (14 characters) becomes
				// "13812345678".
				phone = localPhone.substring(3, localPhone.length());
			}
			// Splits the 11 digits 3-4-4, so "13812345678" is shown as "138 1234 5678".
			String start = phone.substring(0, 3);
			String middle = phone.substring(3, 7);
			String end = phone.substring(7, 11);
			String formatPhone = new StringBuilder(start).append(" ").append(middle).append(" ").append(end).toString();
			mIphone.setText(formatPhone);
			// Puts the cursor after the pre-filled number so further typing appends to it.
			mIphone.setSelection(formatPhone.length());
		}
		mNext.setOnClickListener(this);
		mBack.setOnClickListener(this);
		loadingDialog = new LoadingDialog(this, R.string.validationloading);
	}

	/**
	 * 下一步按钮
	 */
	private void getSmsCode() {
		// Only blankness is checked here; whether the number is acceptable is left to the server's
		// reply.
		if (UniversalUtil.getInstance().isBlank(mIphone.getText().toString())) {
			Toast.makeText(this, R.string.num_empty_null, Toast.LENGTH_LONG).show();
		} else {
			checkAccount();
		}
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);

			break;
		case R.id.register_next:
			getSmsCode();
			break;
		}
	}

	/**
	 * 校验手机号
	 */
	private void checkAccount() {
		// Same constructor arguments as the reset request: the constant 11, the stored login
		// token, the push token and the stored account.
		MebAccCheckAccountRequest request = new MebAccCheckAccountRequest(11, UniversalUtil.getInstance().getLoginToken(getApplicationContext()), UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(getApplicationContext()));
		MebAccVo accVo = new MebAccVo();
		// Spaces inserted for display are removed, so "138 1234 5678" is sent as "13812345678".
		accVo.setAccount(mIphone.getText().toString().trim().replace(" ", ""));
		request.setMebAccVo(accVo);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(RegisterActivity.this, request, MebAccCheckAccountReply.class, "/mobile/mebacc/checkAccount.do", new HttpAsyncTask.TaskCallBack() {

			@Override
			public void beforeTask() {
				// Shown before the request; both successRequest and failureRequest cancel it, so
				// every completed path hides it.
				loadingDialog.show();
			}

			@Override
			public void successRequest(AbstractReply reply) {
				loadingDialog.cancel();
				MebAccCheckAccountReply checkAccountReply = (MebAccCheckAccountReply) reply;
				if (checkAccountReply.checkSuccess()) {
					Intent toNext = new Intent(RegisterActivity.this, GetCodeActivity.class);
					toNext.putExtra("iphone", mIphone.getText().toString().trim().replace(" ", ""));
					// The "location" extra is forwarded only when it equals the application's
					// current location; otherwise GetCodeActivity receives no location.
					if (BaseApplication.instance.getLocation().equals(getIntent().getStringExtra("location"))) {
						toNext.putExtra("location", getIntent().getStringExtra("location"));
					}
					startActivity(toNext);
					// This activity is not finished, so backing out of the code screen returns
					// here.
					overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
				} else if ("23_00".equals(checkAccountReply.getReturnCode())) {
					//提示手机号已注册
					ibuilder = new CustomDialog.Builder(RegisterActivity.this);
					ibuilder.setTitle(R.string.prompt);
					ibuilder.setMessage(R.string.registered);
					// The positive button, labelled cancel, only closes the dialog; the negative
					// button leads to login.
					ibuilder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					ibuilder.setNegativeButton(R.string.login, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Finishing first removes the register screen, so backing out of login
							// does not return to it.
							finish();
							Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.slide_bottom_in, R.anim.portrait_fixed);
						}
					});
					ibuilder.create().show();
				} else {
					UniversalUtil.getInstance().showToast(checkAccountReply.getReturnMessage(), RegisterActivity.this);
				}

			}

			@Override
			public void failureRequest() {
				loadingDialog.cancel();
				// Uses the application context so the toast does not depend on this activity.
				UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routing the back key through onChildClick gives it the same finish-and-slide animation
		// as the on-screen back button.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			onChildClick(mBack);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void afterTextChanged() {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		UniversalUtil.getInstance().automaticSpace(mIphone, charSequence, start, before, count);
	}

}
