/*
 * Collects free-text feedback from the logged-in driver and posts it to the server. onCreate makes
 * this activity the click listener for the back and submit buttons, and onChildClick switches on
 * the clicked view's id. Submit first checks that the text is not blank, then getSubmit builds the
 * request from stored login data and sends it asynchronously. The back button, the hardware back
 * key and a successful submit all finish the screen with the same exit animation.
 */
package com.ralrito.driver.my.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.appfeedback.reply.AppFeedbackAddReply;
import com.ralrito.client.business.appfeedback.request.AppFeedbackAddRequest;
import com.ralrito.client.business.appfeedback.vo.AppFeedbackVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;

public class FeedBackActivity extends BaseActivity{
	private EditText content;
	private Button submit;
	private ImageButton back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);

		content = (EditText) findViewById(R.id.content);
		submit = (Button) findViewById(R.id.submit);
		back=(ImageButton)findViewById(R.id.back);
		back.setOnClickListener(this);

		submit.setOnClickListener(this);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			FeedBackActivity.this.finish();
			FeedBackActivity.this.overridePendingTransition(R.anim.fixed,R.anim.slide_left_exit);
			break;
		case R.id.submit:
			// Trimming first means input made only of spaces counts as empty, so it shows a prompt
			// toast and sends no request.
			if ("".equals(content.getText().toString().trim())){
				UniversalUtil.getInstance().showToast("请输入您宝贵的意见", FeedBackActivity.this);
				break;
			}else{
				getSubmit();
			}
			break;
		}

	}

	private void getSubmit() {
		// The request carries the fixed first argument 11 and three credential values read through
		// UniversalUtil, the same way IndustryFragment builds its request.
		AppFeedbackAddRequest request=new AppFeedbackAddRequest(11,
				UniversalUtil.getInstance().getLoginToken(FeedBackActivity.this),
				 UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(FeedBackActivity.this));

		AppFeedbackVo vo=new AppFeedbackVo();
		// The advice is trimmed the same way as the emptiness check, so the server never receives
		// leading or trailing whitespace.
		vo.setAdvice(content.getText().toString().trim());
		vo.setHandleType("0");
		String accountType=UniversalUtil.getInstance().getAccountType(FeedBackActivity.this);
		String user=UniversalUtil.getInstance().getUser(FeedBackActivity.this);
		// Requires a stored user string that parses into a driver with a non-null account, because
		// the account id and the name are read from it directly.
		MebDriverVo driverVo=UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		vo.setAccountId(driverVo.getMebAcc().getId());
		vo.setAccountType(accountType);
		vo.setName(driverVo.getName());
		request.setVo(vo);

		HttpRequest task = new HttpRequest();
		// The reply is handled in the callback, where only successRequest acts; the failure and
		// before-task hooks do nothing here.
		task.sendRequest(this, request, AppFeedbackAddReply.class,
				"/mobile/mAppFeed/addAppFeedbackVo.do", new HttpAsyncTask.TaskCallBack() {

					public void successRequest(AbstractReply reply) {
						AppFeedbackAddReply rep=(AppFeedbackAddReply)reply;
						String returnCode=rep.getReturnCode();
						// On success a toast is shown and the screen closes exactly as the back
						// button does. Return code "5555" gets no failure toast, and every other
						// non-success code shows one.
						if (rep.checkSuccess()) {
							UniversalUtil.getInstance().showToast("提交成功",FeedBackActivity.this);
							FeedBackActivity.this.finish();
							FeedBackActivity.this.overridePendingTransition(R.anim.fixed,R.anim.slide_left_exit);
						}else if(!TextUtils.equals(returnCode, "5555")){
							UniversalUtil.getInstance().showToast("提交失败",FeedBackActivity.this);
						}

					}

					public void failureRequest() {
					}

					public void beforeTask() {
					}

				});

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the back key's down event and returns true, so the default back handling
		// does not also run. Other keys go to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			FeedBackActivity.this.finish();
			FeedBackActivity.this.overridePendingTransition(R.anim.fixed,R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
