/*
 * Lets the signed-in user change their password: they fill in the old password, the new one and a
 * confirmation. A save click runs the checks in onChildClick. Only when every check passes does
 * doSave send the account, the old password and the new password to the update-password endpoint.
 * A loading dialog is shown while the request runs. Success opens a dialog whose button closes the
 * screen, and other replies show a toast. The hardware back key and the back button share one exit
 * path.
 */
package com.ralrito.driver.my.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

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
import com.ralrito.driver.view.EditTextWithDel;
import com.ralrito.driver.view.LoadingDialog;

public class ChangePassActivity extends BaseActivity {
	private ImageButton back;
	private Button save;
	private EditTextWithDel oldpass_et;
	private EditTextWithDel newpass_et;
	private EditTextWithDel confirmpass_et;
	/**
	 * Shown in beforeTask and cancelled in both successRequest and failureRequest, so it is never
	 * left open after a reply or a failure.
	 */
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepass);
		findById();
		setListener();
		// Must exist before the first save click, because beforeTask shows it without a null
		// check.
		loadingDialog = new LoadingDialog(this, R.string.netloading);
	}

	/**
	 * Both buttons use the activity itself as their listener; onChildClick below switches on their
	 * ids.
	 */
	private void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	private void findById() {
		back = (ImageButton) findViewById(R.id.back);
		save = (Button) findViewById(R.id.save);
		oldpass_et = (EditTextWithDel) findViewById(R.id.oldpass);
		newpass_et = (EditTextWithDel) findViewById(R.id.newpass);
		confirmpass_et = (EditTextWithDel) findViewById(R.id.confirmpass);
	}

	@Override
	public void onChildClick(View v) {
		// Checks stop at the first failing one and show only its toast. The order is old password,
		// new password, old-equals-new, then confirmation.
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.save:
			// Trimming makes whitespace-only input count as empty, and leading or trailing spaces
			// are never part of the password sent.
			String oldpass = oldpass_et.getText().toString().trim();
			if (oldpass.length() == 0) {
				UniversalUtil.getInstance().showToast("请输入原密码",
						getApplicationContext());
				return;
			}
			if (!UniversalUtil.getInstance().isPassword(oldpass)) {
				UniversalUtil.getInstance().showToast("请输入正确的原密码",
						getApplicationContext());
				return;
			}
			String newpass = newpass_et.getText().toString().trim();
			if (newpass.length() == 0) {
				UniversalUtil.getInstance().showToast("请输入新密码",
						getApplicationContext());
				return;
			}
			if (!UniversalUtil.getInstance().isPassword(newpass)) {
				UniversalUtil.getInstance().showToast("请输入正确的新密码",
						getApplicationContext());
				return;
			}
			// This runs before the confirmation field is read, so the "same as old" toast wins
			// even when the confirmation is still blank.
			if (TextUtils.equals(oldpass, newpass)) {
				UniversalUtil.getInstance().showToast("新密码与原密码一致，请重新输入",
						getApplicationContext());
				return;
			}

			String confirmpass = confirmpass_et.getText().toString().trim();
			if (confirmpass.length() == 0) {
				UniversalUtil.getInstance().showToast("请输入确认密码",
						getApplicationContext());
				return;
			}
			if (!UniversalUtil.getInstance().isPassword(confirmpass)) {
				UniversalUtil.getInstance().showToast("请输入正确的确认密码",
						getApplicationContext());
				return;
			}

			// Reached only with three non-empty, valid values. A mismatch here is the last reason
			// to stay on the screen.
			if (!TextUtils.equals(newpass, confirmpass)) {
				UniversalUtil.getInstance().showToast("确认密码与新密码不一致，请重新输入",
						getApplicationContext());
				return;
			}
			doSave(oldpass, newpass);
			break;
		default:
			break;
		}
	}

	/**
	 * Called only from onChildClick once all checks pass, with trimmed strings. The account is
	 * read from UniversalUtil twice: once for the request header and once for the value object.
	 */
	private void doSave(String oldpass, String newpass) {
		MebAccRequest request = new MebAccRequest(11, UniversalUtil
				.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(getApplicationContext()));
		MebAccVo mebAccVo = new MebAccVo();
		mebAccVo.setAccount(UniversalUtil.getInstance().getAccount(
				getApplicationContext()));
		mebAccVo.setPwd(oldpass);
		mebAccVo.setPwdNew(newpass);
		// The value object carries the old password for the server to verify and the new password
		// to store.
		request.setMebAccVo(mebAccVo);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, request, MebAccReply.class,
				"/mobile/mebacc/updatepwd.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						// Cancelled before the reply is inspected, so the dialog closes whatever
						// the return code is.
						loadingDialog.cancel();
						MebAccReply mebAccReply = (MebAccReply) reply;
						// The activity stays open until the user taps the dialog button. Only then
						// do finish and the exit animation run.
						if (mebAccReply.checkSuccess()) {
							CustomDialog.Builder ibuilder = new CustomDialog.Builder(
									ChangePassActivity.this);
							ibuilder.setTitle("成功提示");
							ibuilder.setMessage("您好，密码修改成功，请牢记！");
							ibuilder.setPositiveButton("我知道了",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
											overridePendingTransition(
													R.anim.fixed,
													R.anim.slide_left_exit);
										}
									});
							ibuilder.create().show();
						} else {
							if (TextUtils.equals(
									mebAccReply.getReturnCode(),
									"5555")) {

							} else {
								// Other return codes are turned into text through the shared
								// return-code message map.
								String msg = AbstractReturnCodeConstant.messageMap
										.get(mebAccReply.getReturnCode());
								UniversalUtil.getInstance().showToast(msg,
										getApplicationContext());
							}
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						// Uses the application-wide context for the toast, not this activity.
						UniversalUtil.getInstance()
								.showToast(
										R.string.failurerequest,
										BaseApplication.instance
												.getApplicationContext());
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down half of a back press is handled. Routing it through onChildClick gives
		// the same exit animation as the on-screen back button.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				onChildClick(back);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
