/*
 * Checks a typed real name and ID number, then sends them to the server for an ID card check and
 * toasts the verdict. The request carries the login token, the Umeng token and the account from
 * UniversalUtil, plus an account id read from the stored user record. A loading dialog covers the
 * round trip. Reply code "0000" counts as valid; any other code is turned into a message through
 * IdcardReturncode.
 */
package com.ralrito.driver.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.sys.idcard.reply.IdcardCheckReply;
import com.ralrito.client.business.sys.idcard.request.IdcardCheckRequest;
import com.ralrito.client.business.sys.idcard.returncode.IdcardReturncode;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.EditTextWithDel;
import com.ralrito.driver.view.LoadingDialog;

/**
 * 身份验证
 */
public class IdentityAuthActivity extends BaseActivity {

	private EditTextWithDel idnumber_et;

	private EditTextWithDel realname_et;

	private Button commit_btn;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.identityauth);
		idnumber_et = (EditTextWithDel) findViewById(R.id.idnumber_et);
		realname_et = (EditTextWithDel) findViewById(R.id.realname_et);
		commit_btn = (Button) findViewById(R.id.commit);
		commit_btn.setOnClickListener(this);
		// Built once and reused for every submit: beforeTask shows it, and both the failure and
		// the success callback cancel it.
		loadingDialog = new LoadingDialog(this, R.string.validationloading);
	}

	@Override
	public void onChildClick(View v) {
		// The checks run in order: name present, ID present, ID format. The first one that fails
		// shows its hint and returns, so no request is sent.
		switch (v.getId()) {
		case R.id.commit:
			String realname = realname_et.getText().toString().trim();
			if (TextUtils.isEmpty(realname)) {
				UniversalUtil.getInstance().showToast(R.string.realnamehint,
						getApplicationContext());
				return;
			}
			String idnumber = idnumber_et.getText().toString().trim();
			if (TextUtils.isEmpty(idnumber)) {
				UniversalUtil.getInstance().showToast(R.string.identityauthhint,
						this);
				return;
			}
			// Both fields are trimmed before this point, so padding spaces around an otherwise
			// valid ID do not make it fail here.
			if (!UniversalUtil.getInstance().isIdNumber(idnumber)) {
				UniversalUtil.getInstance()
						.showToast(R.string.idnumberhint, this);
				return;
			}
			doCommit(realname, idnumber);
			break;
		}
	}

	private void doCommit(String realname, String idnumber) {
		IdcardCheckRequest idcardCheckRequest = new IdcardCheckRequest(11,
				UniversalUtil.getInstance().getLoginToken(
						getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(
						getApplicationContext()));
		// The logged-in user is kept as a string and turned back into a MebDriverVo on each
		// submit, only to get the account id from its MebAcc.
		String user = UniversalUtil.getInstance().getUser(this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance()
				.string2Bean(MebDriverVo.class, user);
		int accountId = mebDriverVo.getMebAcc().getId();
		idcardCheckRequest.setAccountId(accountId);
		idcardCheckRequest.setRealName(realname);
		idcardCheckRequest.setIdcardNumber(idnumber);
		HttpRequest httpRequest = new HttpRequest();
		// The reply is parsed as IdcardCheckReply, which is why successRequest can cast the
		// AbstractReply it receives.
		httpRequest.sendRequest(this, idcardCheckRequest,
				IdcardCheckReply.class, "/mobile/idcard/doCheck.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						IdcardCheckReply idcardCheckReply = (IdcardCheckReply) reply;
						String code = idcardCheckReply.getReturnCode();
						// Only the exact code "0000" is treated as success. Every other code,
						// including an empty one, goes to the message lookup.
						if (TextUtils.equals("0000", code)) {
							UniversalUtil.getInstance().showToast("身份合法",
									IdentityAuthActivity.this);
						} else {
							IdcardReturncode idcardReturncode = new IdcardReturncode();
							String msg = idcardReturncode.messageMap.get(code);
							UniversalUtil.getInstance().showToast(msg,
									getApplicationContext());
						}
					}
				});
	}

}
