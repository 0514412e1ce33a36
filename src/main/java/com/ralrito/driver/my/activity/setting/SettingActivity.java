/*
 * Settings screen for the driver app. It opens the news, help, about, feedback, push-setting,
 * blacklist and password screens, and it handles login, logout and the request to allow station
 * location (允许上位). Login state from UniversalUtil decides which of the login and logout buttons
 * shows, and whether the location button or its icon appears. The location state comes from the
 * user JSON stored under key "user" in the "User" preferences. A successful request rewrites that
 * JSON with state "12", so later resumes show the request as pending. Logout asks for confirmation
 * and clears local stores only after the server reports success.
 */
package com.ralrito.driver.my.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccRequest;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.stationlocation.reply.OpenLocationReply;
import com.ralrito.client.business.stationlocation.request.StationLocationRequest;
import com.ralrito.client.business.stationlocation.returncode.OpenLocationReturnCode;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.my.activity.ChangePassActivity;
import com.ralrito.driver.my.activity.LoginActivity;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;

/**
 * 设置中心
 */
public class SettingActivity extends BaseActivity{
	private ImageButton back;
	private RelativeLayout news_center;//新闻中心
	private RelativeLayout help;//帮助
	private RelativeLayout about_us;//关于我们
	private RelativeLayout feedback;//意见反馈
	private RelativeLayout push_set;//推送设置
	private RelativeLayout blacklist;//黑名单
	/**
	 * This row gets a click listener only in onResume's logged-out branch, and its id has no case
	 * in onChildClick.
	 */
	private RelativeLayout allowposition;//允许上位
	private ImageView allowpositioniv;//第一次申请状态
	private Button allowpositionbtn;//多次进申请状态
	private RelativeLayout changepass;//修改密码
	private Button login;
	private Button logout;
	private TextView about_versions;
	
	private LoadingDialog loadingDialog;//加载
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Records this screen's simple class name as the app's current location; onDestroy resets
		// it to an empty string.
		BaseApplication.instance.setLocation(this.getClass().getSimpleName());
		initView();
		// Created after initView, before any click can reach doAllowPosition, whose beforeTask
		// shows it.
		loadingDialog = new LoadingDialog(this,R.string.applyforing);
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		news_center = (RelativeLayout) findViewById(R.id.news_center);
		help = (RelativeLayout) findViewById(R.id.help);
		about_us = (RelativeLayout) findViewById(R.id.about_us);
		feedback = (RelativeLayout) findViewById(R.id.feedback);
		push_set = (RelativeLayout) findViewById(R.id.push_set);
		blacklist = (RelativeLayout) findViewById(R.id.blacklist);
		
		allowposition = (RelativeLayout) findViewById(R.id.allowposition);
		allowpositioniv = (ImageView) findViewById(R.id.allowpositioniv);
		allowpositionbtn = (Button) findViewById(R.id.allowpositionbtn);//第二次申请
		
		changepass = (RelativeLayout) findViewById(R.id.changepass);
		login = (Button) findViewById(R.id.login);
		logout = (Button) findViewById(R.id.logout);
		about_versions = (TextView) findViewById(R.id.about_versions);
		back = (ImageButton) findViewById(R.id.back);
		// The back arrow has its own listener instead of going through onChildClick, so the login
		// check there does not apply to it.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.this.finish();
				overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			}
		});
		// These rows and buttons use the activity itself as listener; allowposition and
		// allowpositionbtn are registered later in onResume, depending on login state.
		news_center.setOnClickListener(this);
		help.setOnClickListener(this);
		about_us.setOnClickListener(this);
		feedback.setOnClickListener(this);
		push_set.setOnClickListener(this);
		blacklist.setOnClickListener(this);
		login.setOnClickListener(this);
		logout.setOnClickListener(this);
		changepass.setOnClickListener(this);
		// Shows the installed version with a "V" prefix, e.g. versionName 2.3.1 gives "V2.3.1"; if
		// the package lookup throws, the view keeps its layout text.
		PackageManager manager = this.getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			about_versions.setText("V" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// onResume applies the same visibility rule again and reads the login state afresh each
		// time.
		if (UniversalUtil.getInstance().isLogin(this)) {//已经登入
			login.setVisibility(View.GONE);
			logout.setVisibility(View.VISIBLE);
		} else {//未登入
			login.setVisibility(View.VISIBLE);
			logout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onChildClick(View v) {
		// Every click, including the login button, first goes through hasNeedLogin; when it
		// returns true, no case below runs.
		if (UniversalUtil.getInstance().hasNeedLogin(SettingActivity.this, false))
			return;
		switch (v.getId()) {
		case R.id.news_center://新闻中心
			startActivity(new Intent(SettingActivity.this,NewsActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.help://帮助
			startActivity(new Intent(SettingActivity.this,UserManualActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.about_us://关于我们
			startActivity(new Intent(SettingActivity.this,AboutActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		// Login slides in from the bottom, while the other screens here slide in from the right.
		case R.id.login:
			startActivity(new Intent(this,LoginActivity.class));
			overridePendingTransition(R.anim.slide_bottom_in, R.anim.portrait_fixed);
			break;
		case R.id.feedback://意见反馈
			startActivity(new Intent(SettingActivity.this,FeedBackActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.push_set://推送设置
			startActivity(new Intent(SettingActivity.this,PuchSetingActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.changepass://修改密码
			startActivity(new Intent(this,ChangePassActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.blacklist://进入黑名单
			startActivity(new Intent(SettingActivity.this,BackListActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		// The button is visible and gets this listener only in onResume's logged-in branch.
		case R.id.allowpositionbtn:
			doAllowPosition();
			break;
		case R.id.logout://登出
			// Logout needs confirmation: the first button (取消) only dismisses the dialog, and the
			// second (确定) dismisses it and then calls Logout.
			UniversalUtil.getInstance().showDialog(SettingActivity.this , "退出提示", "是否要退出当前账号？", "取消", "确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {//取消
					dialog.dismiss();
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {//确定
					dialog.dismiss();
					Logout();
				}
			});
			break;
		}
	}
	/**
	 * 允许上位
	 */
	private void doAllowPosition() {
		// The request carries 11, the login token, the Umeng token and the account, and the
		// account is set again as the mobile field.
		StationLocationRequest request = new StationLocationRequest(11,UniversalUtil.getInstance().getLoginToken(getApplicationContext()), UniversalUtil.getInstance().getUmengToken(),
                UniversalUtil.getInstance().getAccount(getApplicationContext()));
        request.setMobile(UniversalUtil.getInstance().getAccount(getApplicationContext()));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, request, OpenLocationReply.class, "/mobile/stationLocation/modifyOpenLocation.do", new HttpAsyncTask.TaskCallBack() {
            // beforeTask shows the loading dialog, and both outcome callbacks below cancel it.
            public void beforeTask() {
                loadingDialog.show();
            }
            @Override
            public void failureRequest() {
                loadingDialog.cancel();
                UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
            }
            public void successRequest(AbstractReply reply) {
                loadingDialog.cancel();
                OpenLocationReply openLocationReply = (OpenLocationReply) reply;
                String code = openLocationReply.getReturnCode();
                // On "0000" the stored user JSON is read, its stateLocationOpen is set to "12" and
                // it is written back with commit, so the next onResume shows the same pending text
                // the button gets here; "5555" shows nothing.
                if (TextUtils.equals("0000", code)) {
                	allowpositionbtn.setText(R.string.applyforing);
                    allowpositionbtn.setClickable(true);
                    MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, UniversalUtil.getInstance().getUser(getApplicationContext()));
                    mebDriverVo.setStateLocationOpen("12");
                    String user = UniversalUtil.getInstance().bean2String(mebDriverVo);
                    SharedPreferences userSp = getSharedPreferences("User", MODE_PRIVATE);
                    userSp.edit().putString("user",user).commit();
                } else if (TextUtils.equals(code, "5555")) {
                	
                } else {
                	// Any other code shows the text mapped to it in
                	// OpenLocationReturnCode.messageMap; an instance is created just before the
                	// lookup.
                	new OpenLocationReturnCode();
                    String msg = OpenLocationReturnCode.messageMap.get(code);
                    UniversalUtil.getInstance().showToast(msg, getApplicationContext());
                }
            }
        });
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back mirrors the back arrow: it finishes with the same exit animation and
		// consumes the event, while other keys go to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
     * 登出
     */
    private void Logout() {
    	MebAccRequest request = new MebAccRequest(11, UniversalUtil.getInstance().getLoginToken(getApplicationContext()), 
    			UniversalUtil.getInstance().getUmengToken(),UniversalUtil.getInstance().getAccount(getApplicationContext()));
    	// The account to log out is sent through a MebAccVo as well as being passed to the request
    	// constructor.
    	MebAccVo vo=new MebAccVo();
    	vo.setAccount(UniversalUtil.getInstance().getAccount(this));
    	request.setMebAccVo(vo);
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.sendRequest(this, request, MebAccReply.class, "/mobile/mebacc/logout.do", new HttpAsyncTask.TaskCallBack() {

            // Nothing is shown while the logout request runs, because this beforeTask is empty,
            // unlike the one in doAllowPosition.
            public void beforeTask() {
            }

            public void successRequest(AbstractReply reply) {
            	MebAccReply mebAccReply = (MebAccReply) reply;
                // Local state is cleared only after the server confirms success. Any other reply
                // or a network failure leaves the user logged in and the screen open; all but
                // "5555" (handled by the session dialog) show a message.
                if (mebAccReply.checkSuccess()) {
                    // clear stored time and order
                	SharedPerferencesUtil.clearTime(SettingActivity.this);
    				SharedPerferencesUtil.clearOrder(SettingActivity.this);
                    // Besides the stored time, order and user info, the whole "driver" preference
                    // file is cleared, and only then does the screen close.
                    UniversalUtil.getInstance().clearUserInfo(SettingActivity.this);
                    SharedPreferences sp = SettingActivity.this.getSharedPreferences("driver", MODE_MULTI_PROCESS);
                    sp.edit().clear().commit();
                    SettingActivity.this.finish();
                    overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
                } else if (TextUtils.equals(mebAccReply.getReturnCode(), "5555")) {
                } else {
                	new MebAccReturnCode();
                	UniversalUtil.getInstance().showToast(MebAccReturnCode.messageMap.get(mebAccReply.getReturnCode()), getApplicationContext());
                }
            }

            public void failureRequest() {
            	UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
            }
        });

    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the buttons follow login changes made on other screens such as
		// LoginActivity.
		if (UniversalUtil.getInstance().isLogin(this)) {
			login.setVisibility(View.GONE);
			logout.setVisibility(View.VISIBLE);
			allowpositioniv.setVisibility(View.GONE);
			allowpositionbtn.setVisibility(View.VISIBLE);
			// The listener is set here rather than in initView, so the button takes clicks only
			// after a logged-in resume.
			allowpositionbtn.setOnClickListener(this);
			String user = UniversalUtil.getInstance().getUser(getApplicationContext());
			MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
			// Maps stateLocationOpen to the button: "9" is approved and not clickable, "12" is
			// pending, "13" is failed (apply again), and "0" is not applied; any other value
			// leaves the earlier text and clickability.
			String applyForType = mebDriverVo.getStateLocationOpen();
			if (TextUtils.equals(applyForType, "9")) {//已通过
                allowpositionbtn.setText(R.string.applyforsuccess);
                allowpositionbtn.setClickable(false);
            } else if (TextUtils.equals(applyForType, "12")) {//申请中
            	allowpositionbtn.setText(R.string.applyforing);
                allowpositionbtn.setClickable(true);
            } else if (TextUtils.equals(applyForType, "13")) {//失败
            	allowpositionbtn.setText(R.string.applyforagain);
                allowpositionbtn.setClickable(true);
            } else if (TextUtils.equals(applyForType, "0")) {//未申请
            	allowpositionbtn.setText(R.string.applyfor);
                allowpositionbtn.setClickable(true);
            }
		} else {
			login.setVisibility(View.VISIBLE);
			logout.setVisibility(View.GONE);
			// While logged out the row itself takes clicks, but with no matching case they do
			// nothing beyond the hasNeedLogin check.
			allowposition.setOnClickListener(this);
			allowpositioniv.setVisibility(View.VISIBLE);
			allowpositionbtn.setVisibility(View.GONE);
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the location recorded in onCreate.
		BaseApplication.instance.setLocation("");
	}
	
	
	
}
