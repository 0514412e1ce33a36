/*
 * Dialog-styled screen for a pushed order cancellation. It reads a GoodsVo passed under the extra
 * key "conLabel", shows its consignor label and cancellation reason, and offers two buttons. Both
 * buttons send a cancelOrder request for that goods id on behalf of the driver cached in the
 * "User" preferences, using state "10" or "9". On success, state "10" shows a confirmation dialog
 * before closing, while "9" closes at once.
 */
package com.ralrito.driver.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.appmanage.vo.AndroidPushCustomMessage;
import com.ralrito.client.business.match.goods.reply.CancelOrderReply;
import com.ralrito.client.business.match.goods.request.CancelOrderRequest;
import com.ralrito.client.business.match.goods.vo.GoodsVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.SelectDialog;

/**
 * 描述:接收推送的dialog
 */
public class PushDialogActivity extends BaseActivity {

	private TextView shipper_receiver, cancel_reason;
	private Button rob_goods, cancel_goods;
	AndroidPushCustomMessage pushCustomMessage = new AndroidPushCustomMessage();
	private GoodsVo goodsVo = new GoodsVo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puch_dialog);
		// Touches outside the dialog window do not close it; only the back key or the buttons do.
		setFinishOnTouchOutside(false);
		shipper_receiver = (TextView) findViewById(R.id.shipper_receiver);
		cancel_reason = (TextView) findViewById(R.id.cancel_reason);
		rob_goods = (Button) findViewById(R.id.rob_goods);
		cancel_goods = (Button) findViewById(R.id.cancel_goods);
		rob_goods.setOnClickListener(this);
		cancel_goods.setOnClickListener(this);
		Bundle bundle = this.getIntent().getExtras();
		// The launching intent must carry a serialized GoodsVo under the key "conLabel"; its label
		// and deletion reason fill the two text views.
		goodsVo = (GoodsVo) bundle.getSerializable("conLabel");
		shipper_receiver.setText("发货方：" + goodsVo.getConLabel());
		cancel_reason.setText("取消原因：" + goodsVo.getDeleteReason());

	}

	/**
	 * A back key-down closes the screen and is consumed, without sending any request.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void onChildClick(View view) {
		switch (view.getId()) {
		case R.id.rob_goods:
			cancelOrder("10");
			break;
		case R.id.cancel_goods:
			cancelOrder("9");
			break;
		default:
			break;
		}
	}

	private SelectDialog logisticsDialog;

	@SuppressLint("InflateParams")
	private void showLogisticsDialog() {
		View logisticsView = LayoutInflater.from(PushDialogActivity.this)
				.inflate(R.layout.result_code_dialog, null);
		Button affirm = (Button) logisticsView.findViewById(R.id.affirm);
		affirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logisticsDialog.cancel();
				finish();
			}
		});
		logisticsDialog = new SelectDialog(PushDialogActivity.this,
				logisticsView, Gravity.CENTER, false);
		logisticsDialog.show();
	}

	/**
	 * Builds the request from the login session plus the driver's member account id. On success,
	 * the state code decides the next step. On failure, a toast is shown and the screen closes,
	 * except for return code "5555", which leaves the screen open with no message.
	 */
	private void cancelOrder(final String state) {
		CancelOrderRequest cancelOrderRequest = new CancelOrderRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(PushDialogActivity.this),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(PushDialogActivity.this));
		// Relies on LogisticsInfoActivity having cached the driver's details under "user" in these
		// preferences.
		SharedPreferences userSp = getSharedPreferences("User",
				Context.MODE_PRIVATE);
		MebDriverVo mebInfoVo = UniversalUtil.getInstance()
				.string2Bean(MebDriverVo.class,
						userSp.getString("user", ""));
		cancelOrderRequest.setGoodsId(goodsVo.getGoodsId());
		cancelOrderRequest.setAccountId(mebInfoVo.getMebAcc().getId());
		cancelOrderRequest.setState(state);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(PushDialogActivity.this, cancelOrderRequest,
				CancelOrderReply.class, "/mobile/needCar/cancelOrder.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void failureRequest() {
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());

					}

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						CancelOrderReply cancelOrderReply = (CancelOrderReply) reply;
						if (cancelOrderReply.checkSuccess()) {
							if ("10".equals(state)) {
								showLogisticsDialog();
							} else {
								finish();
							}
							// The toast is shown after the state-specific step, so for state "9"
							// it appears after finish has already been called.
							UniversalUtil.getInstance().showToast("提交成功",
									PushDialogActivity.this);
						} else {
							if (!TextUtils.equals(
									cancelOrderReply.getReturnCode(), "5555")) {
								UniversalUtil.getInstance().showToast("提交失败",
										PushDialogActivity.this);
								finish();
							}
						}
					}
				});
	}
}
