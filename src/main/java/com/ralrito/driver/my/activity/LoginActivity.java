/*
 * Signs a driver in with a mobile number and password by posting the credentials to the login
 * endpoint. On return code "0000" it saves the session in three preference files, then either
 * leaves or opens the authentication screen. On creation it prefills the last used number and
 * loads a space-separated list of earlier numbers into a dropdown, which the arrow button, item
 * clicks and password focus open and close. Numbers are shown in 3-4-4 groups, but the spaces are
 * stripped before sending and saving. A successful login also records the number in the history
 * and sends a device notification whose result is ignored.
 */
package com.ralrito.driver.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.appmanage.reply.NotifyAppDeviceReply;
import com.ralrito.client.business.appmanage.request.NotifyAppDeviceRequest;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccLoginRequest;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.HistoryAccountsAdapter;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.EditTextWithDel;
import com.ralrito.driver.view.LoadingDialog;
import com.ralrito.driver.view.RalritoListview;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own listener for the view clicks dispatched to onChildClick, dropdown item clicks,
 * password focus changes and text changes in the account field.
 */
public class LoginActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,View.OnFocusChangeListener,EditTextWithDel.AddSearchTextChangedListener{

	private Button register_btn;
	private Button retrievepassword_btn;
	private Button login_btn;
	private ImageButton back;
	private LoadingDialog loadingDialog;
	private SharedPreferences userSp;
	private SharedPreferences lastUserSp;
	/**
	 * Account number with spaces removed, set on each login attempt and read later by the success
	 * callback and saveHistoryAccount.
	 */
	private String mobiles;
	private String password;
	private SharedPreferences historyAccountSp;
	
	/**
	 * In-memory copy of the saved history, newest first, and the list handed to the dropdown
	 * adapter; saveHistoryAccount edits it in place.
	 */
	private List<String> historyAccounts;
	private RalritoListview listView;
	private HistoryAccountsAdapter adapter;
	private ImageButton arrow;
	private EditTextWithDel account_et;
	private EditText password_et;
	/**
	 * Duplicate flag written by saveHistoryAccount's scan and reset at the start of each scan.
	 */
	private boolean isExists=false;
	private String  uMengdevice = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Views must be looked up first, because setListener and initView dereference them.
		findById();
		setListener();
		initView();
	}

	private void setListener() {
		arrow.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		retrievepassword_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		password_et.setOnFocusChangeListener(this);
		account_et.setAddSearchTextChangedListener(this);
	}

	private void initView() {
		userSp=getSharedPreferences("User", Context.MODE_PRIVATE);
		lastUserSp=getSharedPreferences("LastAccount", Context.MODE_PRIVATE);
	    String lastAccount = lastUserSp.getString("account", "");
        // Splits the saved number at characters 0-2, 3-6 and 7-10, so it needs at least 11
        // characters; for example "12345678901" becomes "123 4567 8901", with the cursor placed at
        // the end.
        if(!TextUtils.isEmpty(lastAccount)) {
        	
        	String start = lastAccount.substring(0, 3);
    		String middle = lastAccount.substring(3, 7);
    		String end = lastAccount.substring(7, 11);
    		String formatPhone  = start+" "+middle+" "+end;
			account_et.setText(formatPhone);
    		account_et.setSelection(formatPhone.length());
        }
		loadingDialog=new LoadingDialog(this, R.string.loginloading);
		historyAccountSp=getSharedPreferences("HistoryAccount", Context.MODE_PRIVATE);
		
		String historyAccountsStr = historyAccountSp.getString("historyAccounts", "");
		// The saved value is numbers separated by single spaces, and split drops the trailing
		// empty piece left by the trailing space saveHistoryAccount writes. An adapter is attached
		// only when something was saved.
		if(!TextUtils.isEmpty(historyAccountsStr)){
			String[] historyAccountsArray = historyAccountsStr.split(" ");
			historyAccounts = new ArrayList<String>(Arrays.asList(historyAccountsArray));
			adapter=new HistoryAccountsAdapter(historyAccounts, this);
			listView.setAdapter(adapter);
		}else{
			historyAccounts = new ArrayList<String>();
		}
	
		// The arrow is shown only when two or more numbers are saved; with one or none, the
		// dropdown cannot be opened.
		if(historyAccounts!=null&&historyAccounts.size()>1){
			arrow.setVisibility(View.VISIBLE);
		}else{
			arrow.setVisibility(View.GONE);
		}
        
		
	}

	private void findById() {
		listView=(RalritoListview) findViewById(R.id.historyaccount);
		account_et=(EditTextWithDel) findViewById(R.id.account_et);
		login_btn=(Button) findViewById(R.id.login);
		password_et=(EditText) findViewById(R.id.password);
		register_btn=(Button) findViewById(R.id.freeregistration);
		retrievepassword_btn=(Button) findViewById(R.id.retrievepassword);
		back=(ImageButton) findViewById(R.id.back);
		arrow=(ImageButton) findViewById(R.id.arrow);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.portrait_fixed, R.anim.slide_top_exit);
			break;
		case R.id.arrow:
			// The arrow's tag holds the dropdown state; a tag other than "arrow_down" or
			// "arrow_up" leaves everything as it is.
			String tag = (String) arrow.getTag();
			if("arrow_down".equals(tag)){
				arrow.setTag("arrow_up");
				arrow.setImageResource(R.drawable.arrow_up);
				listView.setVisibility(View.VISIBLE);
			}else if("arrow_up".equals(tag)){
				arrow.setTag("arrow_down");
				arrow.setImageResource(R.drawable.arrow_down);
				listView.setVisibility(View.GONE);
			}
			break;
		case R.id.login:
			
			// Removes the spaces added by the display grouping so the raw number is sent and
			// stored. Checks run in order: empty account, empty password, then password format via
			// isPassword. The first failing check shows its toast and stops.
			mobiles=account_et.getText().toString().trim().replace(" ", "");
			password=password_et.getText().toString().trim();
			if(mobiles.length()==0){
				UniversalUtil.getInstance().showToast(R.string.accounthint, getApplicationContext());
			    return;
			}
			if(password.length()==0){
				UniversalUtil.getInstance().showToast(R.string.inputpasswordprompt, getApplicationContext());
			    return;
			}
			if(!UniversalUtil.getInstance().isPassword(password)){
				UniversalUtil.getInstance().showToast(R.string.inputcorrectpasswordprompt, getApplicationContext());
			    return;
			}
			doLogin();
			break;
		case R.id.retrievepassword:
			startActivity(new Intent(this, ForgotActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.freeregistration:
			Intent registerIntent = new Intent(this, RegisterActivity.class);
     		// The location extra is passed on to registration only when it equals the
     		// application's location; a missing extra never matches.
     		if(BaseApplication.instance.getLocation().equals(getIntent().getStringExtra("location"))){
     			registerIntent.putExtra("location", getIntent().getStringExtra("location"));
     		}
     		
			startActivity(registerIntent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		}
		
	}

	private void doLogin() {
		// The request carries the currently stored login token, push token and account, with the
		// typed credentials attached in a MebAccVo.
		MebAccLoginRequest request=new MebAccLoginRequest(11, UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(getApplicationContext()));
		MebAccVo mebAccVo=new MebAccVo();
		mebAccVo.setAccount(mobiles);
		mebAccVo.setPwd(password);
		request.setMebAccVo(mebAccVo);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, request, MebAccReply.class, "/mobile/mebacc/login.do",
				new HttpAsyncTask.TaskCallBack() {
					
					@Override
					public void beforeTask() {
						loadingDialog.show();
					}
					
					@Override
					public void successRequest(AbstractReply reply) {
						// The loading dialog is dismissed first in both callbacks, so it closes on
						// any reply or failure.
						loadingDialog.cancel();
						
						MebAccReply mebAccReply=(MebAccReply)reply;
						String code = mebAccReply.getReturnCode();
						
						// "0000" is the only code treated as success; any other code is looked up
						// in MebAccReturnCode's message map and shown as a toast.
						if (TextUtils.equals("0000", code)) {
							String token = mebAccReply.getLoginToken();
							String accountType = mebAccReply.getMebAccVo().getAccountType();
							
							MebDriverVo mebDriverVo = mebAccReply.getMebDriverVo();
							String user=UniversalUtil.getInstance().bean2String(mebDriverVo);
							
							// LastAccount keeps only the number for prefilling. User keeps the
							// full session, including account type, serialized driver bean and
							// token. "driver" is opened with MODE_MULTI_PROCESS, Android's flag
							// for preferences read across processes.
							lastUserSp.edit().putString("account", mobiles).commit();
							
							userSp.edit().putString("account", mobiles).putString("accountType", accountType)
								.putString("user", user).putBoolean("islogin", true)
								.putString("token", token).commit();
							
							SharedPreferences sp = getSharedPreferences("driver", Context.MODE_MULTI_PROCESS);
							sp.edit().putBoolean("islogin", true).putString("account", mobiles).commit();
							
							// The history is saved and the device notified before any navigation,
							// so both happen whichever screen follows.
							saveHistoryAccount();
							doNotifyAppDevice();
							
				
							String location=getIntent().getStringExtra("location");
							boolean isAuth = getIntent().getBooleanExtra("isAuth", false);
							// With a matching location, the page finishes when isAuth is false, or
							// when checkFlag is neither "0" nor "3". For "0" or "3", the
							// authentication screen opens on top and this page stays in the back
							// stack; "0" also shows a retry toast. A location that doesn't match
							// always finishes.
							if(BaseApplication.instance.getLocation().equals(location)){
								if(!isAuth){
									finish();
									overridePendingTransition(R.anim.portrait_fixed, R.anim.slide_top_exit);
									return;
								}
								
								
								String checkFlag = mebDriverVo.getCheckFlag();
								if("0".equals(checkFlag)||"3".equals(checkFlag)){
									if("0".equals(checkFlag)){
										UniversalUtil.getInstance().showToast("认证失败，请重新认证", getApplicationContext());
									}
									Intent useCarIntent = new Intent(LoginActivity.this, LineManagerAuthentication.class);
									useCarIntent.putExtra("accountType", accountType);
									useCarIntent.putExtra("location", BaseApplication.instance.getLocation());
									startActivity(useCarIntent);
									overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
									return;
								}
								finish();
								overridePendingTransition(R.anim.portrait_fixed, R.anim.slide_top_exit);
								return;
							}
								
							finish();
							overridePendingTransition(R.anim.portrait_fixed, R.anim.slide_top_exit);
								
						} else {
							MebAccReturnCode mebAccReturnCode = new MebAccReturnCode();
							String msg = mebAccReturnCode.messageMap.get(code);
							UniversalUtil.getInstance().showToast(msg, getApplicationContext());
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
					}
				});

	
	
	}
	
	private void doNotifyAppDevice() {
		// Reads account and token through UniversalUtil after the login preferences are committed.
		// It then adds app version, OS release, phone model and the previously saved device token.
		// All callbacks are empty, so the outcome is not checked.
		String accountStr =  UniversalUtil.getInstance().getAccount(getApplicationContext());
		String tokenStr = UniversalUtil.getInstance().getLoginToken(getApplicationContext());
		NotifyAppDeviceRequest notifyAppDeviceRequest = new NotifyAppDeviceRequest(11,tokenStr,
				UniversalUtil.getInstance().getUmengToken(),accountStr);
		notifyAppDeviceRequest.setAppVersion(BaseApplication.instance.getVersionName());
		notifyAppDeviceRequest.setOsVersion(Build.VERSION.RELEASE);
		notifyAppDeviceRequest.setPhoneModel(Build.MODEL);
		uMengdevice  = SharedPerferencesUtil.readMengdevice(LoginActivity.this);
		notifyAppDeviceRequest.setuMengdeviceTokenOld(uMengdevice);
		
		
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, notifyAppDeviceRequest, NotifyAppDeviceReply.class, "/mobile/app/notifyAppDevice.do", new HttpAsyncTask.TaskCallBack() {
			
			@Override
			public void successRequest(AbstractReply abstractReply) {
				
				
			}
			
			@Override
			public void failureRequest() {
				
			}

			@Override
			public void beforeTask() {
				
			}
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the same 3-4-4 grouping as initView, so the entry needs at least 11 characters. The
		// dropdown is then collapsed and the arrow reset to its down state.
		String account = historyAccounts.get(position);
		//添加空格
		if(!TextUtils.isEmpty(account)){
			String start = account.substring(0, 3);
			String middle = account.substring(3, 7);
			String end = account.substring(7, 11);
			String formatPhone  = start+" "+middle+" "+end;
			account_et.setText(formatPhone);
			account_et.setSelection(formatPhone.length());
		}
		
		
		
		arrow.setTag("arrow_down");
		arrow.setImageResource(R.drawable.arrow_down);
		listView.setVisibility(View.GONE);
	}

	//最多保存5个历史账号，最新的在前，以空格分隔
	private void saveHistoryAccount() {
		// A number already in the list leaves both list and storage untouched, so it keeps its old
		// position instead of moving to the front.
		if(historyAccounts!=null&&historyAccounts.size()!=0){
			isExists=false;
			for (int i = 0; i < historyAccounts.size(); i++) {
				String historyAccount=historyAccounts.get(i);
				if(mobiles.equals(historyAccount)){
					isExists=true;
					break;
				}
			}
			if(!isExists){
				// At the cap, the last and oldest entry is dropped before the new one is put in
				// front; with a cap of five, [A,B,C,D,E] plus N becomes [N,A,B,C,D], saved as "N A
				// B C D " with a trailing space.
				if(historyAccounts.size()>=Constant.MAXHISTORYACCOUNTCOUNT){
					historyAccounts.remove(historyAccounts.size()-1);
				}
				historyAccounts.add(0, mobiles);
				// 本页可能仍开着（去认证时），下拉列表要跟着变
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				String historyAccountsStr="";
				for (String historyAccount : historyAccounts) {
					historyAccountsStr+=historyAccount+" ";
				}
				SharedPreferences.Editor editor = historyAccountSp.edit();
				// clear empties the whole HistoryAccount file before the single key is written
				// again.
				editor.clear();
				editor.putString("historyAccounts", historyAccountsStr);
				editor.commit();
			}
		}else if(historyAccounts!=null){
			// With an empty list, only the number itself is saved, with no trailing space, and it
			// becomes the list's first entry.
			historyAccountSp.edit().putString("historyAccounts", mobiles).commit();
			historyAccounts.add(mobiles);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus in the password field closes the dropdown and resets the arrow tag and
		// image; losing focus changes nothing.
		if(hasFocus){
			arrow.setTag("arrow_down");
			arrow.setImageResource(R.drawable.arrow_down);
			listView.setVisibility(View.GONE);
		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On key-down, the back key goes through the back button's branch so it gets the same exit
		// animation, and returning true stops default handling. Other keys and key-up events go to
		// the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				onChildClick(back);
				return true;
			default:
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void afterTextChanged() {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		
		// Passes each edit of the account field, with its change range, to automaticSpace; any
		// spaces it inserts are removed again at login.
		UniversalUtil.getInstance().automaticSpace(account_et, s,start, before, count);
		
	}

}
