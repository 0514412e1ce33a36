/*
 * Registers a driver account for a phone number passed in the intent extra "iphone", then logs
 * that account in and opens the authentication screen. An SMS code is requested through an
 * application-wide countdown kept in BaseApplication, so reopening the screen for the same number
 * keeps the remaining time instead of sending a new code. The Next button checks the code,
 * password and agreement, and only then calls doRegister. A successful registration calls doLogin
 * with the same number and password. A successful login writes the session to several preference
 * files, records the number in the history list and reports the device. A Baidu location client
 * runs from onCreate and supplies the latitude and longitude sent with the registration.
 */
package com.ralrito.driver.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.base.AbstractReturnCodeConstant;
import com.ralrito.client.business.appmanage.reply.NotifyAppDeviceReply;
import com.ralrito.client.business.appmanage.request.NotifyAppDeviceRequest;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccLoginRequest;
import com.ralrito.client.business.meb.mebacc.request.MebAccRequest;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.smscode.reply.PostSMSCodeReply;
import com.ralrito.client.business.smscode.request.PostSMSCodeRequest;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncCodeTask;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetCodeActivity extends BaseActivity implements TextWatcher {
	private Button mGetCode, mNext, contact;
	private EditText mInfoCode, mInfoPwd, mReferrer;
	private CheckBox mCheck;
	private ImageButton mBack;
	private String mIphone = "";
	private LoadingDialog loadingDialog;
	private SharedPreferences lastUserSp;
	private LocationClient mLocClient;
	/**
	 * Receives location fixes; it unregisters itself after the first non-null fix.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Set as strings from the first location fix and sent with the registration; null until a fix
	 * arrives.
	 */
	private String releaseLat;
	private String releaseLng;
	private String uMengdevice = "";
	/**
	 * Most-recent-first list of numbers that have logged in, loaded from "HistoryAccount" and
	 * rewritten by saveHistoryAccount.
	 */
	private List<String> historyAccounts;
	private SharedPreferences historyAccountSp;
	/**
	 * Set to true only in saveHistoryAccount when the current number is already in the history
	 * list; when true, the list is left unchanged.
	 */
	private boolean isExists = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_code);

		initLocation();

		loadingDialog = new LoadingDialog(this, R.string.registerloading);
		lastUserSp = getSharedPreferences("LastAccount", Context.MODE_PRIVATE);
		mIphone = getIntent().getStringExtra("iphone");
		historyAccountSp = getSharedPreferences("HistoryAccount", Context.MODE_PRIVATE);
		// History is stored as one space-separated string. For example, "a b " splits to ["a",
		// "b"], because String.split drops trailing empty strings.
		String historyAccountsStr = historyAccountSp.getString("historyAccounts", "");
		if (!TextUtils.isEmpty(historyAccountsStr)) {
			String[] historyAccountsArray = historyAccountsStr.split(" ");
			historyAccounts = new ArrayList<String>(Arrays.asList(historyAccountsArray));
		} else {
			historyAccounts = new ArrayList<String>();
		}
		initView();
		// A countdown that belongs to a different number is cancelled and cleared, so that
		// initCountDown starts a new one and sends a fresh SMS. The same number reuses the
		// countdown that is still running.
		if (!mIphone.equals(BaseApplication.historyAccount)) {
			BaseApplication application = (BaseApplication) getApplication();
			if (application.getTimeCount() != null) {
				application.getTimeCount().cancel();
				application.setTimeCount(null);
			}
		}
		BaseApplication.historyAccount = mIphone;
		// Runs after initView because it needs mGetCode to drive the button's countdown display.
		initCountDown();
	}

	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开GPS
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
		option.setAddrType("all");// 返回的定位结果包含地址信息
		// The client asks for a fix every 10000 ms until onDestroy stops it, although only the
		// first non-null fix is kept.
		option.setScanSpan(10000); // 设置发起定位请求的间隔时间为10000ms
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocClient.stop();
	}

	private void initView() {
		mGetCode = (Button) findViewById(R.id.get_code);
		mInfoCode = (EditText) findViewById(R.id.info_smscode);
		mInfoPwd = (EditText) findViewById(R.id.info_pwd);
		mCheck = (CheckBox) findViewById(R.id.agree_chock);
		mReferrer = (EditText) findViewById(R.id.info_referrer);
		contact = (Button) findViewById(R.id.contact);
		// Only the referrer field is watched, so that each edit can be passed to automaticSpace.
		mReferrer.addTextChangedListener(this);
		mNext = (Button) findViewById(R.id.referrer_next);
		mBack = (ImageButton) findViewById(R.id.back);

		TextView readprotocol = (TextView) findViewById(R.id.readprotocol);
		readprotocol.setText(Html.fromHtml("<u>" + getResources().getString(R.string.read_and_agree) + "</u>"));
		readprotocol.setOnClickListener(this);

		mGetCode.setOnClickListener(this);
		mNext.setOnClickListener(this);
		mBack.setOnClickListener(this);
		contact.setOnClickListener(this);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.get_code:
			// Sends a new code only when no countdown exists; while one is running, a tap just
			// refreshes the button.
			initCountDown();
			break;
		case R.id.readprotocol:
			startActivity(new Intent(this, ReadProtocolActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.referrer_next:
			if (UniversalUtil.getInstance().isBlank(mInfoCode.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast(R.string.pwd_empty_null, getApplicationContext());
			} else if (!UniversalUtil.getInstance().isPassword(mInfoPwd.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast(R.string.six_twenty, getApplicationContext());
			} else if (!mCheck.isChecked()) {
				UniversalUtil.getInstance().showToast(R.string.agreement_ok, getApplicationContext());
			} else {
				// 注册
				doRegister();
			}
			break;
		case R.id.contact:
			UniversalUtil.getInstance().callCustomerServicePhone("400-123-4567", this);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the number with type "0". A network failure shows a generic toast, and a reply that is
	 * not successful shows the message mapped from its return code. A successful reply shows
	 * nothing.
	 */
	private void getVerificationCode() {
		PostSMSCodeRequest postSMSCodeRequest = new PostSMSCodeRequest(11,
				UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(getApplicationContext()));
		postSMSCodeRequest.setMobile(mIphone);
		postSMSCodeRequest.setType("0");
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendCodeRequest(this, postSMSCodeRequest, PostSMSCodeReply.class, "/mobile/smscode/getCode.do",
				new HttpAsyncCodeTask.TaskCallBack() {
					@Override
					public void failureRequest() {
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}

					@Override
					public void successRequest(AbstractReply reply) {
						PostSMSCodeReply postSMSCodeReply = (PostSMSCodeReply) reply;
						String returnCode = postSMSCodeReply.getReturnCode();
						if (!postSMSCodeReply.checkSuccess()) {
							UniversalUtil.getInstance().showToast(AbstractReturnCodeConstant.messageMap.get(returnCode),
									getApplicationContext());
						}
					}

					@Override
					public void beforeTask() {

					}
				});
	}

	/**
	 * With no countdown, it starts one of 60000 ms that ticks every 1000 ms (60 ticks) and
	 * requests a code. Otherwise it rebinds the existing countdown to this screen's button and
	 * replays either onFinish or the current tick, so the button shows the correct state straight
	 * away.
	 */
	private void initCountDown() {
		BaseApplication application = (BaseApplication) getApplication();
		if (application.getTimeCount() == null) {
			application.setRegisterCountDown(60000, 1000, mGetCode, 1);
			getVerificationCode();
		} else {
			BaseApplication.TimeCount timeCount = application.getTimeCount();
			timeCount.setButton(mGetCode);
			if (timeCount.isFinish()) {
				timeCount.onFinish();
			} else {
				timeCount.onTick(timeCount.getMillisUntilFinished());
			}
		}
	}

	/**
	 * Sends the account (number, password, account type "1"), the driver details (phone, location,
	 * referrer) and the SMS code as the key. The loading dialog stays open after a successful
	 * registration; doLogin closes it.
	 */
	private void doRegister() {

		MebAccRequest request = new MebAccRequest(11,
				UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(getApplicationContext()));

		MebAccVo mebAccVo = new MebAccVo();
		mebAccVo.setAccount(mIphone);

		mebAccVo.setPwd(mInfoPwd.getText().toString().trim());

		mebAccVo.setAccountType("1");

		MebDriverVo mebDriverVo = new MebDriverVo();
		mebDriverVo.setPhone(mIphone);

		// These stay null if no location fix has arrived yet.
		mebDriverVo.setBdLat(releaseLat);
		mebDriverVo.setBdLng(releaseLng);

		// All spaces are removed from the referrer, so "123 4567" is sent as "1234567".
		mebDriverVo.setReferrer(mReferrer.getText().toString().trim().replace(" ", ""));
		request.setMebDriverVo(mebDriverVo);

		request.setMebAccVo(mebAccVo);
		request.setKey(mInfoCode.getText().toString().trim());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, request, MebAccReply.class, "/mobile/mebacc/register.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}

					@Override
					public void successRequest(AbstractReply reply) {
						MebAccReply mebAccRegReply = (MebAccReply) reply;
						if (mebAccRegReply.checkSuccess()) {
							UniversalUtil.getInstance().showToast("注册成功！请您完善认证信息。", GetCodeActivity.this);
							// The dialog is not cancelled here, because doLogin's callbacks cancel
							// it.
							doLogin();
						} else {
							loadingDialog.cancel();
							String code = mebAccRegReply.getReturnCode();
							String msg = AbstractReturnCodeConstant.messageMap.get(code);
							UniversalUtil.getInstance().showToast(msg, getApplicationContext());

							// 推荐人查询不到时清空推荐人
							if ("23_09".equals(code)) {
								mReferrer.setText("");
							}
						}
					}

					@Override
					public void beforeTask() {
						loadingDialog.show();
					}
				});
	}

	// 登录
	private void doLogin() {
		MebAccLoginRequest request = new MebAccLoginRequest(11,
				UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(getApplicationContext()));
		MebAccVo mebAccVo = new MebAccVo();
		mebAccVo.setAccount(mIphone);
		mebAccVo.setPwd(mInfoPwd.getText().toString().trim());
		request.setMebAccVo(mebAccVo);

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, request, MebAccReply.class, "/mobile/mebacc/login.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						MebAccReply mebAccReply = (MebAccReply) reply;
						String code = mebAccReply.getReturnCode();
						if (TextUtils.equals("0000", code)) { // 登录成功
							// 登录成功后业务流程
							String token = mebAccReply.getLoginToken();
							String accountType = mebAccReply.getMebAccVo().getAccountType();
							MebDriverVo mebDriverVo = mebAccReply.getMebDriverVo();
							String user = UniversalUtil.getInstance().bean2String(mebDriverVo);

							// 保存最近登录的帐号
							lastUserSp.edit().putString("account", mIphone).commit();
							// 保存完整的帐户信息
							SharedPreferences userSp = getSharedPreferences("User", Context.MODE_PRIVATE);
							userSp.edit().putString("account", mIphone).putString("accountType", accountType)
									.putString("user", user).putBoolean("islogin", true).putString("token", token)
									.commit();
							SharedPreferences sp = getSharedPreferences("driver",
									Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
							sp.edit().putBoolean("islogin", true).putString("account", mIphone).commit();
							saveHistoryAccount();

							// The device report runs after the token is saved to "User"; its
							// result is not used.
							doNotifyAppDevice();

							Intent toAuthen = new Intent(GetCodeActivity.this, LineManagerAuthentication.class);
							// The "location" extra is forwarded only when it equals the
							// application's current location.
							if (BaseApplication.instance.getLocation()
									.equals(getIntent().getStringExtra("location"))) {
								// 跳转业务流程
								toAuthen.putExtra("location", getIntent().getStringExtra("location"));
							}
							startActivity(toAuthen);
							overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
						} else {
							MebAccReturnCode returnCode = new MebAccReturnCode();
							String msg = returnCode.messageMap.get(code);
							UniversalUtil.getInstance().showToast(msg, getApplicationContext());
						}
					}

					@Override
					public void beforeTask() {
					}
				});
	}

	// 通知应用设备
	private void doNotifyAppDevice() {
		NotifyAppDeviceRequest notifyAppDeviceRequest = new NotifyAppDeviceRequest(11,
				UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(getApplicationContext()));
		notifyAppDeviceRequest.setAppVersion(BaseApplication.instance.getVersionName());
		notifyAppDeviceRequest.setOsVersion(Build.VERSION.RELEASE);
		notifyAppDeviceRequest.setPhoneModel(Build.MODEL); // 设置型号
		uMengdevice = SharedPerferencesUtil.readMengdevice(this);
		notifyAppDeviceRequest.setuMengdeviceTokenOld(uMengdevice);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, notifyAppDeviceRequest, NotifyAppDeviceReply.class,
				"/mobile/app/notifyAppDevice.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void failureRequest() {
					}

					@Override
					public void successRequest(AbstractReply reply) {

					}

					@Override
					public void beforeTask() {

					}
				});
	}
	
	/**
	 * Puts the current number first in the history list, capped at
	 * Constant.MAXHISTORYACCOUNTCOUNT. With a cap of 3, [a, b, c] plus d drops c and becomes [d,
	 * a, b], stored as "d a b ". An empty list stores just the number, and a number already
	 * present changes nothing.
	 */
	private void saveHistoryAccount() {
		//历史帐号
		if (historyAccounts == null) {
			return;
		} else if (historyAccounts.size() == 0) {
			historyAccountSp.edit().putString("historyAccounts", mIphone).commit();
		} else {
			for (int i = 0; i < historyAccounts.size(); i++) {
				if (mIphone.equals(historyAccounts.get(i))) {
					isExists = true;
					break;
				}
			}
			
			if (!isExists) {
				if (historyAccounts.size() >= Constant.MAXHISTORYACCOUNTCOUNT) {
					// The oldest entry, at the end of the list, is removed to make room.
					historyAccounts.remove(historyAccounts.size() - 1);
				}
				
				historyAccounts.add(0, mIphone);
				
				String historyAccountsStr = "";
				for (String historyAccount : historyAccounts) {
					historyAccountsStr += historyAccount + " ";
				}
				
				SharedPreferences.Editor editor = historyAccountSp.edit();
				// The whole preference file is cleared before the rebuilt string is written back.
				editor.clear();
				editor.putString("historyAccounts", historyAccountsStr);
				editor.commit();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same handler as the on-screen back button, so it gets the
		// same exit animation.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			onChildClick(mBack);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		UniversalUtil.getInstance().automaticSpace(mReferrer, s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Keeps only the first non-null fix: it stores the coordinates and unregisters itself, so
	 * later fixes are ignored while the client keeps running.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				mLocClient.unRegisterLocationListener(myListener);
				releaseLat = String.valueOf(location.getLatitude());
				releaseLng = String.valueOf(location.getLongitude());
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
}
