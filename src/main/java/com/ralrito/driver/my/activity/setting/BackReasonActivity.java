/*
 * Collects a typed reason and submits a request that adds the publisher of an order, passed in
 * through the intent, to the current user's defriend list. onCreate reads the MyOrder extra and
 * wires the back and submit buttons. Submit checks the reason text and then calls addMebDefriend,
 * which builds the request from the stored logged-in user and the order and posts it. The loading
 * dialog created in onCreate is shown by the request callback before sending, and both the reply
 * handler and the failure handler cancel it.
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
import com.ralrito.client.business.match.goods.vo.MyOrder;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebdefriend.reply.MebDefriendAddReply;
import com.ralrito.client.business.meb.mebdefriend.request.MebDefriendAddRequest;
import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;

public class BackReasonActivity extends BaseActivity {
	private Button submit;
	private ImageButton back;
	private LoadingDialog loadingDialog;
	/**
	 * Order read from the "voItem" intent extra; its release account fields identify who is
	 * defriended.
	 */
	private MyOrder voItem;
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_reason);
		// The starting intent must carry extras with a serializable MyOrder under "voItem".
		voItem = (MyOrder) this.getIntent().getExtras()
				.getSerializable("voItem");
		content = (EditText) findViewById(R.id.content);
		back = (ImageButton) findViewById(R.id.back);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
		loadingDialog = new LoadingDialog(BackReasonActivity.this,
				R.string.netloading);

	}

	@Override
	public void onChildClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);

			break;

		// The reason is trimmed before the check, so whitespace-only input counts as empty and
		// shows the prompt toast instead of sending.
		case R.id.submit:

			if (("").equals(content.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast("请输入拉黑原因",
						BackReasonActivity.this);
			} else {
				addMebDefriend(voItem);

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a MebDefriendVo with the logged-in driver as the defriending side and the order's
	 * publisher as the defriended side, attaches the trimmed reason and posts it. The driver's
	 * account id and name come from the stored user string parsed into a MebDriverVo.
	 */
	private void addMebDefriend(MyOrder voItem) {
		MebDefriendAddRequest mRequest = new MebDefriendAddRequest(
				11, UniversalUtil
						.getInstance().getLoginToken(BackReasonActivity.this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(BackReasonActivity.this));
		MebDefriendVo mebDefriendVo = new MebDefriendVo();

		String user = UniversalUtil.getInstance().getUser(
				BackReasonActivity.this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(
				MebDriverVo.class, user);

		mebDefriendVo.setDefriendAccountId(mebDriverVo.getMebAcc().getId());
		mebDefriendVo.setDefriendName(mebDriverVo.getName());

		mebDefriendVo.setBeDefriendAccountId(voItem
				.getReleaseAccountId());

		mebDefriendVo.setBeDefriendClientType(voItem
				.getReleaseAccountType());
		mebDefriendVo.setBedefriendName(voItem.getReleaseName());
		mebDefriendVo.setBeDefriendPhone(voItem.getReleasePhone());
		// Trimmed the same way as in the empty check, so the stored reason has no surrounding
		// whitespace.
		mebDefriendVo.setDefriendReason(content.getText().toString()
				.trim());

		mRequest.setMebDefriendVo(mebDefriendVo);

		HttpRequest httpRequest = new HttpRequest();
		// beforeTask shows the dialog, and both successRequest and failureRequest cancel it before
		// they react.
		httpRequest.sendRequest(BackReasonActivity.this, mRequest,
				MebDefriendAddReply.class,
				"/mobile/mmebDefr/addMebDefriend.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						MebDefriendAddReply addReply = (MebDefriendAddReply) reply;
						// On success the screen closes with the slide-left exit and then shows the
						// confirmation toast.
						if (addReply.checkSuccess()) {

							finish();
							overridePendingTransition(R.anim.fixed,
									R.anim.slide_left_exit);
							UniversalUtil.getInstance().showToast("添加成功",
									BackReasonActivity.this);

						} else if (TextUtils.equals(
								addReply.getReturnCode(), "5555")) {

						} else if ("23_01_05".equals(addReply
								.getReturnCode())) {

							// Reply code "23_01_05" gets its own message. Any other non-success
							// code except "5555" falls through to the generic failure toast, while
							// "5555" shows nothing.
							UniversalUtil.getInstance().showToast("已经被拉入黑名单",
									BackReasonActivity.this);

						} else {
							UniversalUtil.getInstance().showToast("添加失败",
									BackReasonActivity.this);

						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						// The transport-failure toast uses the application context rather than
						// this activity.
						UniversalUtil.getInstance()
								.showToast(
										R.string.failurerequest,
										BaseApplication.instance
												.getApplicationContext());
					}
				});
	}

	/**
	 * A back key-down closes the screen the same way the back button does and consumes the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
