/*
 * Shows five push-reminder switches, keeps each one's state in local storage and syncs it with a
 * server record. On create, initListener turns each stored int into a switch position, an outgoing
 * "1"/"0" flag in appPush and an opening snapshot. queryPush then fetches the server record;
 * through handler message 1001 it overwrites storage and reruns initListener, so all three follow
 * the server. Each switch change updates appPush and storage at once. Leaving by the back button
 * or back key compares appPush with the snapshots and either finishes directly or first submits
 * appPush to the server.
 */
package com.ralrito.driver.my.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.apppushinstall.reply.AppPushInstallInfoReply;
import com.ralrito.client.business.apppushinstall.reply.AppPushInstallModifyReply;
import com.ralrito.client.business.apppushinstall.request.AppPushInstallInfoRequest;
import com.ralrito.client.business.apppushinstall.request.AppPushInstallModifyRequest;
import com.ralrito.client.business.apppushinstall.vo.AppPushInstallVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.SwitchButton;

public class PuchSetingActivity extends BaseActivity{
	
	private SwitchButton goods_remind;						//货源提醒
	private SwitchButton carrier_remind;					//有车找货提醒
	private SwitchButton no_carrier_remind;					//无车找货提醒
	private SwitchButton evaluate_remind;					//评价提醒
	private SwitchButton message_remind;					//消息提醒
	
	private ImageButton back;
	/**
	 * Snapshot flags ("1" on, "0" off) from the last initListener run; the exit check compares
	 * them with appPush to decide whether a submit is needed.
	 */
	private String goodsAtOpen;
	private String carrierAtOpen;
	private String noCarrierAtOpen;
	private String evaluateAtOpen;
	private String messageAtOpen;
	/**
	 * Id of the server record; it stays 0 until a query succeeds, and submitPush sends whatever
	 * value it holds.
	 */
	private Integer pushInstallId = 0 ;
	/**
	 * Flags sent on submit; every switch listener and every initListener run write into it.
	 */
	private AppPushInstallVo appPush = new AppPushInstallVo();
	/**
	 * Record from the last successful query, read by the handler; null until then.
	 */
	private AppPushInstallVo appPushInstall;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_setting);
		// Views must be found before initListener touches them; queryPush runs last because its
		// reply arrives later and reruns initListener.
		initView();
		initListener();
		queryPush();
	}
	
	/**
	 * initialization layout
	 */
	private void initView(){
		
		goods_remind=(SwitchButton)findViewById(R.id.goods_remind);
		carrier_remind=(SwitchButton)findViewById(R.id.carrier_remind);
		no_carrier_remind=(SwitchButton)findViewById(R.id.no_carrier_remind);
		evaluate_remind=(SwitchButton)findViewById(R.id.evaluate_remind);
		message_remind=(SwitchButton)findViewById(R.id.message_remind);
		back = (ImageButton)findViewById(R.id.back);
		back.setOnClickListener(this);
		
	}
	
	/**
	 * initialization of the switch listeners and their stored states
	 */
	private void initListener(){
		
		goods_remind.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean checkState) {
				
				// The stored value is the inverse of the flag: checked saves 0 and sets "1",
				// unchecked saves 1 and sets "0". All five switches use this same mapping.
				if(checkState){
					appPush.setGoodsRemindState("1");
					SharedPerferencesUtil.saveGoods(PuchSetingActivity.this, 0);
				}else{
					appPush.setGoodsRemindState("0");
					SharedPerferencesUtil.saveGoods(PuchSetingActivity.this, 1);
				}
				
			}
		});

		// The stored value decides the starting switch position, the outgoing flag, and the
		// snapshot in goodsAtOpen. The snapshot is compared on leaving to tell whether anything changed.
		// A value other than 0 or 1 leaves all three untouched.
		int goods = SharedPerferencesUtil.readGoods(this);
		switch (goods) {
		case 0:
			goods_remind.setChecked(true);
			appPush.setGoodsRemindState("1");
			goodsAtOpen = "1";
			break;
		case 1:
			goods_remind.setChecked(false);
			appPush.setGoodsRemindState("0");
			goodsAtOpen = "0";
			break;
		default:
			break;
		}
		
		carrier_remind.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean checkState) {
				
				if(checkState){
					appPush.setToCarrierRemindState("1");
					SharedPerferencesUtil.saveCarrier(PuchSetingActivity.this, 0);
				}else{
					appPush.setToCarrierRemindState("0");
					SharedPerferencesUtil.saveCarrier(PuchSetingActivity.this, 1);
				}
			}
		});

		// Same mapping as for goods: stored 0 gives switch on and "1", stored 1 gives switch off
		// and "0".
		int carrier = SharedPerferencesUtil.readCarrier(this);
		switch (carrier) {
		case 0:
			carrier_remind.setChecked(true);
			appPush.setToCarrierRemindState("1");
			carrierAtOpen = "1";
			break;
		case 1:
			carrier_remind.setChecked(false);
			appPush.setToCarrierRemindState("0");
			carrierAtOpen = "0";
			break;
		default:
			break;
		}
		
		no_carrier_remind.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean checkState) {
				
				if(checkState){
					appPush.setNoToCarrierRemindState("1");
					SharedPerferencesUtil.saveNoCarrier(PuchSetingActivity.this, 0);
				}else{
					appPush.setNoToCarrierRemindState("0");
					SharedPerferencesUtil.saveNoCarrier(PuchSetingActivity.this, 1);
				}
			}
		});

		int no_carrier = SharedPerferencesUtil.readNoCarrier(this);
		switch (no_carrier) {
		case 0:
			no_carrier_remind.setChecked(true);
			appPush.setNoToCarrierRemindState("1");
			noCarrierAtOpen = "1";
			break;
		case 1:
			no_carrier_remind.setChecked(false);
			appPush.setNoToCarrierRemindState("0");
			noCarrierAtOpen = "0";
			break;
		default:
			break;
		}
		
		evaluate_remind.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean checkState) {
				if(checkState){
					SharedPerferencesUtil.saveEvaluate(PuchSetingActivity.this, 0);
					appPush.setToEvalRemindState("1");
				}else{
					SharedPerferencesUtil.saveEvaluate(PuchSetingActivity.this, 1);
					appPush.setToEvalRemindState("0");
				}
				
			}
		});

		int evaluate = SharedPerferencesUtil.readEvaluate(this);
		switch (evaluate) {
		case 0:
			evaluate_remind.setChecked(true);
			appPush.setToEvalRemindState("1");
			evaluateAtOpen = "1";
			break;
		case 1:
			evaluate_remind.setChecked(false);
			appPush.setToEvalRemindState("0");
			evaluateAtOpen = "0";
			break;
		default:
			break;
		}		
		
		message_remind.setOnChangeListener(new SwitchButton.OnChangeListener() {
			@Override
			public void onChange(SwitchButton sb, boolean checkState) {
				if(checkState){
					SharedPerferencesUtil.saveMessage(PuchSetingActivity.this, 0);
					appPush.setMessRemindVoiceState("1");
				}else{
					appPush.setMessRemindVoiceState("0");
					SharedPerferencesUtil.saveMessage(PuchSetingActivity.this, 1);
				}
			}
		});

		int message = SharedPerferencesUtil.readMessage(this);
		switch (message) {
		case 0:
			message_remind.setChecked(true);
			appPush.setMessRemindVoiceState("1");
			messageAtOpen = "1";
			break;
		case 1:
			message_remind.setChecked(false);
			appPush.setMessRemindVoiceState("0");
			messageAtOpen = "0";
			break;
		default:
			break;
		}		
		

	}
	
	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Leaves without a request only when all five flags still match their snapshots. Any
			// difference, for example goods turned off after opening as "1" (now "0"), goes
			// through submitPush, which closes the screen once it gets a network failure or any
			// reply other than return code "5555".
			if(goodsAtOpen.equals(appPush.getGoodsRemindState())&& carrierAtOpen.equals(appPush.getToCarrierRemindState()) && noCarrierAtOpen.equals(appPush.getNoToCarrierRemindState()) && evaluateAtOpen.equals(appPush.getToEvalRemindState()) && messageAtOpen.equals(appPush.getMessRemindVoiceState())){
				finish(); 
				overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			}else{
				submitPush();
			}
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 查询推送设置
	 */
	@SuppressLint("HandlerLeak") 
	private void queryPush(){
		// The request carries the login token, push token and account from UniversalUtil, plus the
		// member account id set below.
		AppPushInstallInfoRequest mRequest = new AppPushInstallInfoRequest(11, UniversalUtil.getInstance().getLoginToken(PuchSetingActivity.this), UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(PuchSetingActivity.this));
		//查询数据
		String user = UniversalUtil.getInstance().getUser(PuchSetingActivity.this);
		// The stored user string is parsed into a MebDriverVo; its member account id selects whose
		// settings are fetched.
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		mRequest.setMecAccId(mebDriverVo.getMebAcc().getId());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(PuchSetingActivity.this,mRequest, AppPushInstallInfoReply.class, "/mobile/mAppPush/findAppPushInstallVo.do",
			new HttpAsyncTask.TaskCallBack() {

			@Override
			public void beforeTask() {
				
			}

			@Override
			public void successRequest(AbstractReply reply) {
				AppPushInstallInfoReply installInfoReply = (AppPushInstallInfoReply)reply;
				// The record and its id are kept; message 1001 then applies its flags.
				if (installInfoReply.checkSuccess()) {
					appPushInstall = installInfoReply.getVo();
					pushInstallId = appPushInstall.getId();
					mHandler.sendEmptyMessage(1001);
				}else {
					// Return code "5555" is singled out and gets no message here.
					if(!TextUtils.equals(installInfoReply.getReturnCode(),"5555")){
						UniversalUtil.getInstance().showToast("查询失败 请重试", PuchSetingActivity.this);
					}
				}
			}
			
			@Override
			public void failureRequest() {
				//设置 失败  网络不好
				UniversalUtil.getInstance().showToast("查询失败 请重试", PuchSetingActivity.this);

			}
		});
		
	}
	/**
	 * Writes the server's flags from the query reply into local storage, with the mapping of the
	 * switch listeners ("1" is stored as 0), and shows them on the switches. It only runs when the
	 * query has returned a record.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//查询设置
			case 1001:
				// Any flag value other than "0", including null, counts as on and is saved as 0.
				// For example, a goods flag of "0" saves 1, and initListener then shows the switch
				// off.
				if (appPushInstall != null) {
					if ("0".equals(appPushInstall.getGoodsRemindState())) {
						SharedPerferencesUtil.saveGoods(PuchSetingActivity.this, 1);
					} else {
						SharedPerferencesUtil.saveGoods(PuchSetingActivity.this, 0);
					}
					
					if ("0".equals(appPushInstall.getToCarrierRemindState())) {
						SharedPerferencesUtil.saveCarrier(PuchSetingActivity.this, 1);
					} else {
						SharedPerferencesUtil.saveCarrier(PuchSetingActivity.this, 0);
					}
					
					if ("0".equals(appPushInstall.getNoToCarrierRemindState())) {
						SharedPerferencesUtil.saveNoCarrier(PuchSetingActivity.this, 1);
					} else {
						SharedPerferencesUtil.saveNoCarrier(PuchSetingActivity.this, 0);
					}
					
					if ("0".equals(appPushInstall.getToEvalRemindState())) {
						SharedPerferencesUtil.saveEvaluate(PuchSetingActivity.this, 1);
					} else {
						SharedPerferencesUtil.saveEvaluate(PuchSetingActivity.this, 0);
					}
					
					if ("0".equals(appPushInstall.getMessRemindVoiceState())) {
						SharedPerferencesUtil.saveMessage(PuchSetingActivity.this, 1);
					} else {
						SharedPerferencesUtil.saveMessage(PuchSetingActivity.this, 0);
					}
					// Rerunning initListener re-reads the values just saved, so the switches,
					// appPush and the snapshots all take the server values; leaving without
					// touching a switch then sends no request.
					initListener();
				}
				break;

			default:
				break;
			}
			
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key uses the same comparison as the back button. Returning true keeps the
		// default back handling from also closing the screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if (goodsAtOpen.equals(appPush.getGoodsRemindState())
					&& carrierAtOpen.equals(appPush.getToCarrierRemindState())
					&& noCarrierAtOpen.equals(appPush.getNoToCarrierRemindState())
					&& evaluateAtOpen.equals(appPush.getToEvalRemindState())
					&& messageAtOpen.equals(appPush.getMessRemindVoiceState())) {
				finish();
				overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			} else {
				submitPush();
			}
			return true;
		} else {
			// Other keys go to the superclass.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	private void submitPush(){
		AppPushInstallModifyRequest modifyRequest = new AppPushInstallModifyRequest(11, UniversalUtil.getInstance().getLoginToken(PuchSetingActivity.this), UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(PuchSetingActivity.this));
		
		String user = UniversalUtil.getInstance().getUser(PuchSetingActivity.this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		// The member account id and the record id from the query tell the server which record to
		// update; without a successful query the id is 0.
		appPush.setMebAccId(mebDriverVo.getMebAcc().getId());
		appPush.setId(pushInstallId);
		modifyRequest.setVo(appPush);

		//提交设置
		
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(PuchSetingActivity.this,modifyRequest, AppPushInstallModifyReply.class, "/mobile/mAppPush/modifyAppPushInstallVo.do",
			new HttpAsyncTask.TaskCallBack() {
			@Override
			public void beforeTask() {
				
			}
			@Override
			public void successRequest(AbstractReply reply) {
				AppPushInstallModifyReply installModifyReply = (AppPushInstallModifyReply)reply;
				// Success closes silently. Other return codes close with a toast, except "5555",
				// which leaves the screen open with no message.
				if (installModifyReply.checkSuccess()) {
					finish();
					overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
				}else {
					if(!TextUtils.equals(installModifyReply.getReturnCode(),"5555")){
						finish();
						overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
						UniversalUtil.getInstance().showToast("设置失败 请重试", PuchSetingActivity.this);
					}
				}
			}
			@Override
			public void failureRequest() {
				// On network failure the screen still closes; the switch changes are already in
				// local storage even though the server did not receive them.
				finish();
				overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
				UniversalUtil.getInstance().showToast("设置失败 请重试", PuchSetingActivity.this);
			}
		});
		
	}
	
	
}
