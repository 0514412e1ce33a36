/*
 * Screen for choosing which transport types the driver accepts: trunk line (干线运输) and same-city
 * (同城运输). Both checkboxes start from the stored user JSON. Each state change is mirrored into
 * isAcceptLine or isAcceptCity as "1" or "0", and submit sends those two values to updInfo.do. On
 * success the reply's MebDriverVo replaces the stored user JSON and the screen closes.
 */
package com.ralrito.driver.my.activity.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;

/**
 * 运输种类
 */
public class ShippingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{
	private ImageButton back;
	private Button submit;
	private CheckBox maintransportation;//干线运输
	private CheckBox citytransportation;//同城运输
	private LoadingDialog loadingDialog;
	/**
	 * These values are sent on submit and are set only by onCheckedChanged: "1" when checked, "0"
	 * when unchecked, and null until that box's state first changes.
	 */
	private String isAcceptLine;
	private String isAcceptCity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipping);
		initView();
		loadingDialog=new LoadingDialog(this, R.string.submitloading);
	}
	private void initView() {
		String user = UniversalUtil.getInstance().getUser(this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		back = (ImageButton) findViewById(R.id.back);
		submit = (Button) findViewById(R.id.submit);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
		maintransportation = (CheckBox) findViewById(R.id.maintransportation);
		// Listeners are attached before the setChecked calls below, so a call that changes a box's
		// state also sets the matching field; CompoundButton calls the listener only on an actual
		// change.
		maintransportation.setOnCheckedChangeListener(this);
		citytransportation = (CheckBox) findViewById(R.id.citytransportation);
		citytransportation.setOnCheckedChangeListener(this);
		// Only the exact string "1" counts as accepted; null or any other value leaves the box
		// unchecked.
		if ("1".equals(mebDriverVo.getIsAcceptCity())) {
			citytransportation.setChecked(true);
		}else{
			citytransportation.setChecked(false);
		}
		if ("1".equals(mebDriverVo.getIsAcceptLine())) {
			maintransportation.setChecked(true);
		}else{
			maintransportation.setChecked(false);
		}
	}
	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.submit:
			// At least one type must be chosen; with both boxes unchecked a toast appears and
			// nothing is sent.
			if (maintransportation.isChecked() || citytransportation.isChecked()) {
				submitShip();
			}else{
				UniversalUtil.getInstance().showToast("请选择运输种类", ShippingActivity.this);
			}
			
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.maintransportation:
			if (isChecked) {
				isAcceptLine = "1";
			}else{
				isAcceptLine = "0";
			}
			break;
		case R.id.citytransportation:
			if (isChecked) {
				isAcceptCity = "1";
			}else{
				isAcceptCity = "0";
			}
			break;
		}
	}
	private void submitShip(){
		final MebAccRequest mebaccRequest=new MebAccRequest(11, UniversalUtil.getInstance().getLoginToken(this), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));
		// A fresh MebDriverVo carries only the two flags; for example, line checked and city
		// unchecked gives isAcceptLine "1" and isAcceptCity "0".
		MebDriverVo mebDriverVo=new MebDriverVo();
		mebDriverVo.setIsAcceptCity(isAcceptCity);
		mebDriverVo.setIsAcceptLine(isAcceptLine);
		mebaccRequest.setMebDriverVo(mebDriverVo);
		HttpRequest httpRequest=new HttpRequest();
		httpRequest.sendRequest(this, mebaccRequest, MebAccReply.class, "/mobile/mebacc/updInfo.do", new HttpAsyncTask.TaskCallBack() {
			@Override
			public void beforeTask() {
				// The checkboxes are disabled while the request runs and are enabled again in both
				// outcome callbacks.
				loadingDialog.show();
				maintransportation.setEnabled(false);
				citytransportation.setEnabled(false);
			}
			@Override
			public void successRequest(AbstractReply reply) {
				loadingDialog.cancel();
				maintransportation.setEnabled(true);
				citytransportation.setEnabled(true);
				MebAccReply mebAccReply=(MebAccReply) reply;
				if (mebAccReply.checkSuccess()) {
					UniversalUtil.getInstance().showToast("提交成功", ShippingActivity.this);
					// The stored user becomes the MebDriverVo returned by the server, not the one
					// sent, and it is saved with commit before the screen finishes.
					MebDriverVo mebDriverVo = mebAccReply.getMebDriverVo();
					String user = UniversalUtil.getInstance().bean2String(mebDriverVo);
					SharedPreferences userSp = getSharedPreferences("User", MODE_PRIVATE);
		            userSp.edit().putString("user",user).commit(); 
					finish();
					overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);		            
				}else{
					// "5555" gets no toast; any other failed reply shows a generic retry message.
					if (TextUtils.equals(mebAccReply.getReturnCode(), "5555")) {
						
					}else{
						UniversalUtil.getInstance().showToast("提交失败 请重试", ShippingActivity.this);
					}
				}
			}
			@Override
			public void failureRequest() {
				loadingDialog.cancel();
				maintransportation.setEnabled(true);
				citytransportation.setEnabled(true);
				UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
			}
		});
	}
}
