/*
 * Hosts the app's three main screens as tabs of a TabHost, each tab an embedded activity, with
 * three text views acting as the tab bar. On creation it reads the installed version name and then
 * sends three requests: a version check that may show an optional or a forced upgrade dialog, a
 * device report carrying that version and the previously saved push token, and, only when logged
 * in, a fetch of the driver's details. Those details are cached as a string under "user" in the
 * "User" preferences. The isForce flag set by the upgrade dialogs decides whether the back key
 * exits at once or needs a second press within two seconds.
 */
package com.ralrito.driver.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.appmanage.reply.CheckAppVersionReply;
import com.ralrito.client.business.appmanage.reply.NotifyAppDeviceReply;
import com.ralrito.client.business.appmanage.request.CheckAppVersionRequest;
import com.ralrito.client.business.appmanage.request.NotifyAppDeviceRequest;
import com.ralrito.client.business.appmanage.vo.AppVersionVo;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.home.activity.HomeActivity;
import com.ralrito.driver.logisticshall.activity.LogisticshallActivity;
import com.ralrito.driver.my.activity.LoginActivity;
import com.ralrito.driver.my.activity.ProfileActivity;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.service.UpdateService;
import com.ralrito.driver.util.ForceUpdateManager;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.CustomDialog;
import com.ralrito.driver.view.SelectDialog;

import java.util.Timer;
import java.util.TimerTask;

public class LogisticsInfoActivity extends TabActivity implements OnClickListener {

	/**
	 * Tags for the three tabs, also used as their indicator labels; initTabHost adds them in this
	 * order, so clickTab indices 0, 1 and 2 match home, logistics hall and profile.
	 */
	public static final String TAB_HOME = "home";
	public static final String TAB_LOGISTICSHALL = "logisticshall";
	public static final String TAB_PROFILE = "profile";

	private TabHost mTabHost;
	/**
	 * Index of the selected tab, 0 to 2; select uses it to highlight the matching text view.
	 */
	private int clickTab = 0;
	/**
	 * True during the two-second window after a first back press; a second press while it is set
	 * exits the app.
	 */
	private boolean isExits = false;
	private String versionName;
	/**
	 * Holds a push token: findById first sets the current one, then doNotifyAppDevice overwrites
	 * it with the value saved after the last successful device report.
	 */
	private String uMengdevice = "";
	/**
	 * Set by forceUpdateDialog and cleared when an optional update is offered; while true, the
	 * back key exits immediately instead of asking for a second press.
	 */
	private boolean isForce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Registers this activity with the application's activity stack; onDestroy removes it
		// again.
		BaseApplication.instance.addActivity2Stack(this);
		findById();
		setlistener();
		initTabHost();
		// Must run before doUpdate and doNotifyAppDevice, which both send versionName; if the
		// package lookup fails, versionName stays null.
		this.getLocalVersion();
		doUpdate();
		doNotifyAppDevice();
		// The user details request is sent only when the user is logged in; guests skip it.
		if (UniversalUtil.getInstance().isLogin(this)) {
			doUpdateUserInfo();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.instance.removeActivityFromStack(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Both branches call onAppStart and enable the push agent with the application's register
		// callback; the first uses the application's agent, the second the instance fetched for
		// this context.
		boolean registered = BaseApplication.instance.mPushAgent.isRegistered();
		boolean enabled = BaseApplication.instance.mPushAgent.isEnabled();
		if (!registered && !enabled) {
			BaseApplication.instance.mPushAgent.onAppStart();
			BaseApplication.instance.mPushAgent.enable();
			BaseApplication.instance.mPushAgent
					.enable(BaseApplication.instance.mRegisterCallback);
		} else {
			PushAgent mPushAgent = PushAgent.getInstance(this);
			mPushAgent.onAppStart();
			mPushAgent.enable();
			mPushAgent.enable(BaseApplication.instance.mRegisterCallback);
		}
	}

	/**
	 * Fetches the logged-in driver's details and, on success, converts the driver object to a
	 * string with bean2String and stores it under "user" in the private "User" preferences, where
	 * PushDialogActivity reads it back with string2Bean. Failures are ignored with no message.
	 */
	private void doUpdateUserInfo() {
		MebAccRequest mebAccRequest = new MebAccRequest(
				11,
				UniversalUtil.getInstance().getLoginToken(
						getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(
						getApplicationContext()));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, mebAccRequest, MebAccReply.class,
				"/mobile/mebacc/findDetails.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void failureRequest() {

					}

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						MebAccReply mebAccReply = (MebAccReply) reply;
						String code = mebAccReply.getReturnCode();
						// Only return code "0000" counts as success; any other code leaves the
						// previously cached user untouched.
						if (TextUtils.equals("0000", code)) {
							MebDriverVo mebDriverVo = mebAccReply
									.getMebDriverVo();
							String user = UniversalUtil.getInstance()
									.bean2String(mebDriverVo);
							SharedPreferences userSp = getSharedPreferences(
									"User", Context.MODE_PRIVATE);
							userSp.edit().putString("user", user).commit();
						}
					}
				});
	}

	/**
	 * Reports app version, OS release and phone model together with the push token saved after the
	 * last successful report, so the server receives the old token alongside the device details.
	 */
	private void doNotifyAppDevice() {
		NotifyAppDeviceRequest notifyAppDeviceRequest = new NotifyAppDeviceRequest(
				11,
				UniversalUtil.getInstance().getLoginToken(
						getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(
						getApplicationContext()));
		notifyAppDeviceRequest.setAppVersion(versionName);
		notifyAppDeviceRequest.setOsVersion(Build.VERSION.RELEASE);
		notifyAppDeviceRequest.setPhoneModel(Build.MODEL);
		// Reads the token stored by an earlier successful report; this replaces the current token
		// that findById put in uMengdevice.
		uMengdevice = SharedPerferencesUtil.readMengdevice(this);
		notifyAppDeviceRequest.setuMengdeviceTokenOld(uMengdevice);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, notifyAppDeviceRequest,
				NotifyAppDeviceReply.class, "/mobile/app/notifyAppDevice.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void failureRequest() {

					}

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						// 服务器已收到旧token，此后保存当前token
						SharedPerferencesUtil.saveMengdevice(LogisticsInfoActivity.this,
								UniversalUtil.getInstance().getUmengToken());
					}
				});
	}

	/**
	 * Any new intent delivered to this running instance switches back to the home tab, index 0.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		switchActivity(0);
	}

	/**
	 * Asks the server whether a newer version exists than versionName. A forced version goes to
	 * forceUpdateDialog; an optional one gets a cancellable dialog whose upgrade button stores the
	 * download address in BaseApplication.apkUrl and starts UpdateService. When no new version is
	 * reported, no dialog appears.
	 */
	private void doUpdate() {
		CheckAppVersionRequest request = new CheckAppVersionRequest(
				11,
				UniversalUtil.getInstance().getLoginToken(
						getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(
						getApplicationContext()));
		request.setAppVersion(versionName);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, request, CheckAppVersionReply.class,
				"/mobile/app/checkAppVersion.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void failureRequest() {
						// This is the only request in this activity that shows a toast on failure;
						// the other two fail with no message.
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
						final CheckAppVersionReply checkAppVersionReply = (CheckAppVersionReply) reply;
						if (checkAppVersionReply.isHaveNewVersion()) {
							if (checkAppVersionReply.getNewVersion().isForce()) {
								final AppVersionVo appVersionVo = checkAppVersionReply
										.getNewVersion();
								forceUpdateDialog(appVersionVo);
							} else {
								// Clears the flag so the back key returns to the two-press exit.
								isForce = false;
								CustomDialog.Builder builder = new CustomDialog.Builder(
										LogisticsInfoActivity.this);
								// Remarks arrive as HTML; Html.fromHtml(...).toString() drops the
								// markup so the dialog shows plain text.
								builder
										.setTitle(
												"检查到新版本(v"
														+ checkAppVersionReply
																.getNewVersion()
																.getVersion()
														+ ")")
										.setMessage(
												Html.fromHtml(
														checkAppVersionReply
																.getNewVersion()
																.getRemarks())
														.toString())
										.setPositiveButton(
												"升级",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
														final AppVersionVo appVersionVo = checkAppVersionReply
																.getNewVersion();
														if (appVersionVo != null) {
															// The address is the base URL joined directly to the
															// file name with no separator inserted; it is stored
															// on the application before UpdateService is
															// started.
															BaseApplication.apkUrl = appVersionVo
																	.getFileURL()
																	+ appVersionVo
																			.getFileName();
															Intent intent = new Intent(
																	LogisticsInfoActivity.this,
																	UpdateService.class);
															startService(intent);
														}

													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.cancel();
													}
												});
								builder.setMsgGravity(Gravity.LEFT);
								CustomDialog dialog = builder.create();
								dialog.show();
							}

						}

					}
				});

	}

	/**
	 * Shows an upgrade dialog that back presses and outside touches cannot dismiss. The upgrade
	 * button starts an in-app download; only when not on Wi-Fi is there also a cancel button,
	 * which terminates the application and exits the process. On Wi-Fi the user's only choice is
	 * to upgrade.
	 */
	public void forceUpdateDialog(final AppVersionVo appVersionVo) {
		// Makes a back press in this activity exit the app instead of going through the two-press
		// exit.
		isForce = true;
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("检查到新版本(v" + appVersionVo.getVersion() + ")")
				.setMessage(Html.fromHtml(appVersionVo.getRemarks()).toString())
				.setPositiveButton("立刻升级",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								if (appVersionVo != null) {
									String apkUrl = appVersionVo.getFileURL()
											+ appVersionVo.getFileName();
									forceUpdate(apkUrl);
								}

							}
						});
		if (!UniversalUtil.getInstance().isWifi(this)) {
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling a forced upgrade does not let the app continue: the
							// application is torn down, the activity finished and the process
							// ended.
							BaseApplication.instance.onTerminate();
							finish();
							System.exit(0);
						}
					});
		}
		builder.setMsgGravity(Gravity.LEFT);
		CustomDialog customDialog = builder.create();
		customDialog.setCancelable(false);
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
	}

	/**
	 * Shows a non-dismissable progress dialog and hands its text view and progress bar to
	 * ForceUpdateManager, which starts downloading apkUrl. The dialog's cancel button ends the
	 * whole process, because a forced version cannot be skipped.
	 */
	private void forceUpdate(String apkUrl) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.forcedownload, null);
		TextView tv_progress = (TextView) contentView
				.findViewById(R.id.tv_progress);
		ProgressBar progressbar = (ProgressBar) contentView
				.findViewById(R.id.progressbar);
		Button cancel_btn = (Button) contentView
				.findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseApplication.instance.onTerminate();
				finish();
				System.exit(0);
			}
		});

		SelectDialog dialog = new SelectDialog(R.style.mystyle, this,
				contentView, Gravity.CENTER, false);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		ForceUpdateManager forceUpdateManager = new ForceUpdateManager(this,
				apkUrl, tv_progress, progressbar);
		forceUpdateManager.startFouceUpdate();
	}

	/**
	 * Reads the version name of this installed package and also passes it to the application; on
	 * NameNotFoundException only the stack trace is printed and versionName keeps its previous
	 * value.
	 */
	private void getLocalVersion() {
		PackageInfo packageinfo;
		try {
			packageinfo = getPackageManager().getPackageInfo(getPackageName(),
					0);
			versionName = packageinfo.versionName;
			BaseApplication.instance.setVersionName(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the three tabs in a fixed order, then opens the tab named by a one-shot preference: "1"
	 * selects the logistics hall and "2" the profile, while any other value keeps clickTab as it
	 * is, 0 on first creation. The preference is then reset to "0", so the redirect happens only
	 * once.
	 */
	private void initTabHost() {
		mTabHost = getTabHost();

		mTabHost.addTab(mTabHost.newTabSpec(TAB_HOME)
				.setIndicator(TAB_HOME)
				.setContent(new Intent(this, HomeActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_LOGISTICSHALL)
				.setIndicator(TAB_LOGISTICSHALL)
				.setContent(new Intent(this, LogisticshallActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(TAB_PROFILE)
				.setIndicator(TAB_PROFILE)
				.setContent(new Intent(this, ProfileActivity.class)));
		String toShall = SharedPerferencesUtil.readLogisticshall(this);
		if ("1".equals(toShall)) {
			clickTab = 1;
		} else if ("2".equals(toShall)) {
			clickTab = 2;
		}
		// setCurrentTab uses the insertion index, so clickTab 1 opens the logistics hall tab,
		// which was added second.
		mTabHost.setCurrentTab(clickTab);
		select(clickTab);
		SharedPerferencesUtil.saveLogisticshall(this, "0");
	}

	private TextView home;
	private TextView logisticshall;
	private TextView profile;

	/**
	 * Must run before setlistener and initTabHost, which dereference these text views.
	 */
	protected void findById() {
		home = (TextView) findViewById(R.id.home);
		logisticshall = (TextView) findViewById(R.id.logisticshall);
		profile = (TextView) findViewById(R.id.profile);
		uMengdevice = UniversalUtil.getInstance().getUmengToken();
	}

	protected void setlistener() {
		home.setOnClickListener(this);
		logisticshall.setOnClickListener(this);
		profile.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home:
			clickTab = 0;
			mTabHost.setCurrentTabByTag(TAB_HOME);
			break;
		case R.id.logisticshall:
			if (!UniversalUtil.getInstance().isLogin(this)) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_bottom_in,
						R.anim.portrait_fixed);
				return;
			}
			clickTab = 1;
			mTabHost.setCurrentTabByTag(TAB_LOGISTICSHALL);
			break;
		case R.id.profile:
			clickTab = 2;
			mTabHost.setCurrentTabByTag(TAB_PROFILE);
			break;
		}
		select(clickTab);
	}

	/**
	 * Highlights exactly one of the three tab labels; an index outside 0 to 2 clears all three.
	 */
	private void select(int tabIndex) {
		home.setSelected(0 == tabIndex);
		logisticshall.setSelected(1 == tabIndex);
		profile.setSelected(2 == tabIndex);
	}

	/**
	 * Consumes every back key-down. With a forced update pending it exits at once; otherwise it
	 * defers to pressAgainToExit. All other keys go through normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (isForce) {
				BaseApplication.instance.onTerminate();
				finish();
				System.exit(0);
			} else {
				pressAgainToExit();
			}
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * A first press sets isExits, shows a toast and schedules a Timer to clear the flag after 2000
	 * ms; a second press within that window terminates the app. For example, presses at 0 ms and
	 * 1500 ms exit, while presses at 0 ms and 2500 ms just show the toast twice.
	 */
	private void pressAgainToExit() {
		if (!isExits) {
			isExits = true;
			Toast.makeText(this, R.string.exits, Toast.LENGTH_SHORT).show();
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					isExits = false;
					// Each first press creates a new Timer; cancelling it from inside its own task
					// lets its background thread end once the task returns.
					timer.cancel();
				}
			}, 2000);
		} else {
			BaseApplication.instance.onTerminate();
			finish();
			System.exit(0);
		}
	}

	/**
	 * Switches tabs by index, as onNewIntent does. Unlike onClick it does not check login. An
	 * index outside 0 to 2 changes no tab but still re-applies the highlight for the current
	 * clickTab.
	 */
	public void switchActivity(int tabPosition) {
		switch (tabPosition) {
		case 0:
			clickTab = 0;
			mTabHost.setCurrentTabByTag(TAB_HOME);
			break;
		case 1:
			clickTab = 1;
			mTabHost.setCurrentTabByTag(TAB_LOGISTICSHALL);
			break;
		case 2:
			clickTab = 2;
			mTabHost.setCurrentTabByTag(TAB_PROFILE);
			break;
		}
		select(clickTab);
	}

}
