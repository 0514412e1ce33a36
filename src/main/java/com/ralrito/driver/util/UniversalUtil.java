/*
 * A singleton that gathers UI, validation, network and session helpers used across screens. Its
 * only state is one reused Toast. The other helpers read the User preferences file (login flag,
 * token, account, user JSON), convert beans to and from JSON with fastjson, and query
 * ConnectivityManager. The login and authentication checks work in sequence: hasNeedLogin reads
 * the login flag and opens the login screen, while hasNeedAuthentication parses the stored user
 * JSON into a MebDriverVo and, depending on its check flag, opens the authentication screen or
 * shows a toast. sessionUnValid sets the login flag to false in both the User file and the driver
 * file before starting the session-expired screen.
 */
package com.ralrito.driver.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.activity.SessionUnvalidDialogActivity;
import com.ralrito.driver.my.activity.LineManagerAuthentication;
import com.ralrito.driver.my.activity.LoginActivity;
import com.ralrito.driver.view.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UniversalUtil {
	
	/**
	 * Created on the first getInstance call and kept for the life of the process, together with
	 * mToast.
	 */
	private static UniversalUtil instance;
    /**
     * The one Toast shared by both showToast methods; it keeps the Context it was first created
     * with.
     */
    private Toast mToast;

    private UniversalUtil(){}

    public static UniversalUtil getInstance(){
    	if (instance == null) {
			synchronized (UniversalUtil.class) {
				instance = new UniversalUtil();
			}
		}
    	return instance;
    }
    /**
     *判断字符串是否为空
     * @param str
     * @return
     */
    public boolean isBlank(String str) {
		// The literal texts null and NULL also count as blank, but a whitespace-only string such
		// as a single space does not.
		return (str == null || "".equals(str) || "null".equals(str) || "NULL"
				.equals(str));
	}
    /**
     * 验证登录密码的正则
     * @param password
     * @return
     */
	public boolean isPassword(String password) {
		// String.matches must match the whole string, so only 6 to 16 ASCII digits pass: 123456
		// passes, while 12345 and abc123 fail. A null password throws NullPointerException.
		String passRegex = "[0-9]{6,16}";
		return password.matches(passRegex);
	}
	
	/**
	 * 验证货物重量的正则
	 * @param goodsweight
	 * @return
	 */
	public boolean isGoodsWeight(String goodsweight) {
		// Accepts a whole number with no leading zero unless it is a single digit, with an
		// optional one-digit fraction, or a bare fraction such as .5; the empty last alternative
		// also lets the empty string pass. For example, 12.5 and 0.5 pass, while 012 and 1.25
		// fail.
		String goodsWeightRegex = "^(([1-9][0-9]+|[0-9])(\\.[0-9]{1})?|\\.[0-9]{1}|)$";
		return goodsweight.matches(goodsWeightRegex);
	}
	
	/**
	 * 身份证验证正则表达式
	 * @param idNum
	 * @return
	 */
	public boolean isIdNumber(String idNum){
		// Accepts 15 or 18 characters, all digits except the last, which may be a letter or a
		// digit; 14 digits followed by X passes, but 16 digits fails.
		Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
		Matcher idNumMatcher = idNumPattern.matcher(idNum);
		
		return idNumMatcher.matches();
	}
	
	/**
	 * 显示提示信息
	 * @param msg
	 * @param mContext
	 */
	public void showToast(String msg, Context mContext) {
		if (mToast == null) {
			mToast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
		} else {
			// Because the Toast is reused, a second message shown during the short duration
			// replaces the first instead of queueing after it.
			mToast.setText(msg);
		}
		mToast.show();
	}
	/**
	 * 显示提示信息
	 * @param resId
	 * @param mContext
	 */
	public void showToast(int resId,Context mContext){
		if(mToast == null){
			mToast = Toast.makeText(mContext, resId,Toast.LENGTH_SHORT);
		}else{
			mToast.setText(mContext.getResources().getString(resId));
		}
		mToast.show();
	}
	/**
     * 判断网络是否断开连接 true=连接，false=未连接
     * 
     * @return
     */
    public boolean isHasNet(Context mContext) {
        ConnectivityManager conn = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        // Returns false when there is no active network; unlike isNetworkConnected, a null Context
        // here throws instead of returning false.
        return (info != null && info.isAvailable());
    }
    /**
	 * 封装对话框dialog
	 * 
	 * @param mContext
	 * @param title
	 * @param message
	 * @param negative
	 * @param positive
	 * @param negativeListener
	 * @param positiveListener
	 */
	public void showDialog(Context mContext, String title, String message,
			String negative, String positive,DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnClickListener positiveListener) {
		// The dialog is built and shown in one call and no reference is returned, so the caller
		// can only close it through the button listeners.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(negative, negativeListener);
		builder.setPositiveButton(positive, positiveListener);
		builder.create().show();
	}
    
    /**
	 * 判断是否已登录
	 * 
	 * @param mContext
	 * @return
	 */

	public boolean isLogin(Context mContext) {
		// Reads the islogin flag from the User file; clearUserInfo and clearLoginToken remove it,
		// and sessionUnValid sets it to false.
		return mContext.getSharedPreferences("User", Context.MODE_PRIVATE)
				.getBoolean("islogin", false);
	}
	/**
	 * JavaBean转化成json字符串
	 * @param obj
	 * @return
	 */
    public String bean2String(Object obj) {
		// A null object gives an empty string rather than the text null, and string2Bean turns
		// that empty string back into null.
		String json = "";
		if (obj != null) {
			json = JSON.toJSONString(obj);
		}
		return json;
	}
    
    /**
     * json字符串转化成各类的javaBean
     * @param clz
     * @param json
     */
	public <T> T string2Bean(Class<T> clz, String json) {
		// null or "" gives null, so callers must check for null.
		return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, clz);
	}
	
	/**
	 * 获取登录成功之后返回的token
	 * @param context
	 * @return
	 */
	public String getLoginToken(Context context){
		// Returns the empty string before any login or after the User file has been cleared.
		return context.getSharedPreferences("User", Context.MODE_PRIVATE).getString("token", "");
	}
	
	/**
	 * 获取友盟token
	 * @return
	 */
	public String getUmengToken(){
		// Takes the push registration id from the application's push agent, not from preferences.
		return BaseApplication.instance.mPushAgent.getRegistrationId();
	}
	/**
	 * 清除Token
	 * @param con
	 */
	public static void clearLoginToken(Context con){
		SharedPreferences sp = con.getSharedPreferences("User", Context.MODE_PRIVATE);
		// Clears every key in the User file, not just the token, so the login flag, account and
		// user JSON are lost too; this matches clearUserInfo except that it is static.
		sp.edit().clear().commit();
	}
	
	/**
	 * 读取用户信息中的账号
	 * @param context
	 * @return
	 */
	public String getAccount(Context context){
		return context.getSharedPreferences("User", Context.MODE_PRIVATE).getString("account", "");
	}
	/**
	 * 读取用户信息中的账号类型
	 * @param context
	 * @return
	 */
	public String getAccountType(Context context){
		return context.getSharedPreferences("User", Context.MODE_PRIVATE).getString("accountType", "");
	}
	
	/**
	 * 获取用户信息json串的值
	 * @param context
	 * @return
	 */
	public String getUser(Context context){
		return context.getSharedPreferences("User", Context.MODE_PRIVATE).getString("user", "");
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getDateValue(Date date){
		if(date==null){
			return "";
		}
		// The yyyy-MM-dd pattern gives a zero-padded year, month and day with no time part.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");  
		return formatter.format(date);
	}
	
	/**
	 * 清空用户信息
	 * @param context
	 */
	public void clearUserInfo(Context context){
		SharedPreferences userSp = context.getSharedPreferences("User", Context.MODE_PRIVATE);
		userSp.edit().clear().commit();
	}
	
	/**
	 * 会话失效提示框
	 * @param reply
	 * @param context
	 */
	public void sessionUnValid(AbstractReply reply,Context context){
		SharedPreferences userSp = context.getSharedPreferences("User",Context.MODE_PRIVATE);
		// Both the private User file and the multi-process driver file hold an islogin flag, and
		// each is set to false so that a reader of either file sees the user as logged out.
		userSp.edit().putBoolean("islogin", false).commit();	
		SharedPreferences sp = context.getSharedPreferences("driver", Context.MODE_MULTI_PROCESS);
		sp.edit().putBoolean("islogin",false).commit();
		new MebAccReturnCode();
		// The text shown by SessionUnvalidDialogActivity is looked up by the reply's return code
		// and passed as the msg extra.
		String msg = MebAccReturnCode.messageMap.get(reply.getReturnCode());
		context.startActivity(new Intent(context,SessionUnvalidDialogActivity.class).putExtra("msg", msg));
	}
	
	/**
     * 是否需要登陆
     * 
     * @param mContext
     * @return true=需要登录，false=不需要登录
     */
    public boolean hasNeedLogin(Activity mContext , boolean isAuth) {
        boolean islogin = isLogin(mContext);
        if (!islogin) {
            Intent loginIntent = new Intent(mContext, LoginActivity.class);
            // The location is added only when it is non-empty, so LoginActivity receives no extra
            // at all rather than an empty one.
            if(!TextUtils.isEmpty(BaseApplication.instance.getLocation())){
            	loginIntent.putExtra("location",BaseApplication.instance.getLocation());
            }
            loginIntent.putExtra("isAuth", isAuth);
            mContext.startActivity(loginIntent);
			mContext.overridePendingTransition(R.anim.slide_bottom_in,
					R.anim.portrait_fixed);
            // Returning true tells the caller that the login screen has been started.
            return true;

        }
        return false;
    }
    
    /**
     * 是否认证
     * @param mContext
     * @return
     */
    public String hasAuthentication(Activity mContext) {
    	// Expects a user JSON saved in the User file, because an empty value makes string2Bean
    	// return null. The check flag is returned as-is for the caller to interpret.
    	MebDriverVo mebDriverVo = string2Bean(MebDriverVo.class, getUser(mContext));
		String checkFlag = mebDriverVo.getCheckFlag();
		return checkFlag;
    }
    
    /**
     * 是否需要认证
     * @param mContext
     * @return
     */
    public boolean hasNeedAuthentication(Activity mContext) {
    	boolean hasAuth = false;
    	MebDriverVo mebDriverVo = string2Bean(MebDriverVo.class, getUser(mContext));
		String checkFlag = mebDriverVo.getCheckFlag();
		// Flags 0 and 3 open the authentication screen, and only 0 also shows the
		// certificationfailure toast. Flag 2 shows the certificationing toast. Any other flag,
		// such as 1, does nothing and returns false. For example, flag 3 returns true and shows no
		// toast.
		if("0".equals(checkFlag) || "3".equals(checkFlag)) {
			  hasAuth = true;
        	if("0".equals(checkFlag)) {
        		showToast(mContext.getResources().getString(R.string.certificationfailure) ,mContext);
        	}
            Intent useCarIntent = new Intent(mContext, LineManagerAuthentication.class);
            useCarIntent.putExtra("location",BaseApplication.instance.getLocation());
            mContext.startActivity(useCarIntent);
    		mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
		}else if("2".equals(checkFlag)) {
			hasAuth = true;
			showToast(mContext.getResources().getString(R.string.certificationing) ,mContext);
		} 
        return hasAuth;
    }
    
    /**
     * 查看当前应用是在前台还是后台
     * 
     */
    public String isBackground(Context context) {		
		// Returns 1 for any importance other than foreground, 2 for foreground, and 3 when no
		// listed process has the package name.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The first process whose name equals the package name decides the result.
			if (appProcess.processName.equals(context.getPackageName())) {
				Log.i(context.getPackageName(), "此appimportace ="
						+ appProcess.importance
						+ ",context.getClass().getName()="+context.getClass().getName());
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.i(context.getPackageName(), "处于后台"
							+ appProcess.processName);
					return "1";
				} else {
					Log.i(context.getPackageName(), "处于前台"
							+ appProcess.processName);
					return "2";
				}
			}
		}
		return "3";
	}
    
    /**
     * EditText设置文字监听，按3-4-4的格式自动加上空格
     * 
     * @param et
     * @param charSequence
     * @param start
     * @param before
     * @param count
     */
    public void automaticSpace(EditText et, CharSequence charSequence, int start, int before, int count) {
    	if(charSequence == null ||charSequence.length() == 0) {
    		return ;
    	}
		// Rebuilds the text by keeping spaces only at input positions 3 and 8 and inserting a
		// space before the 4th and 9th characters, which gives groups of 3, 4 and 4.
		StringBuilder strBuilder = new StringBuilder();
		for(int i=0; i< charSequence.length(); i++) {
			if(i != 3 && i != 8 && charSequence.charAt(i) == ' ') {
				continue;
			}
			strBuilder.append(charSequence.charAt(i));
			if((strBuilder.length() == 4 || strBuilder.length() == 9) && 
					strBuilder.charAt(strBuilder.length()-1) != ' ') {
				// Example: typing 1381 appends 1, 3 and 8; the final 1 brings the length to 4, so
				// a space is inserted at index 3, giving 138 1.
				strBuilder.insert(strBuilder.length()-1, ' ');
			}
		}
		
		// Skipping setText when the text is already formatted stops repeated updates when this
		// runs from a text watcher, because setText notifies watchers again.
		if(!strBuilder.toString().equals(charSequence.toString())) {
			// For 1381 typed with start 3 and before 0, index starts at 4; charAt(3) is a space
			// and before is 0, so index becomes 5, the end of 138 1.
			int index = start + 1;
			// The caret moves past an inserted separator while typing and steps back over it while
			// deleting. A dropped space can leave start at or past the end of the rebuilt text.
			if(start < strBuilder.length() && strBuilder.charAt(start) == ' ') {
				if (before == 0) {
					index++;
				} else {
					index--;
				}
			} else {
				if (before == 1) {
					index--;
				}
			}
			et.setText(strBuilder.toString());
			et.setSelection(Math.min(index, strBuilder.length()));
		}
	}
    
    
    /**
     * 呼叫客服
     * @param phone
     * @param mContext
     */
	public void callCustomerServicePhone(String phone,Context mContext){
		// ACTION_CALL places the call directly instead of opening the dialer, and it requires the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));
		mContext.startActivity(intent);
	}
	
	@SuppressLint("SimpleDateFormat")
	public boolean DateCompare(String s1 ,String s2) throws Exception{
		Boolean flag = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Both strings must follow yyyy-MM-dd HH:mm:ss; parse throws ParseException on text it
		// cannot read, and the method passes that exception on.
		Date d1 = sdf.parse(s1);
		Date d2 = sdf.parse(s2);
		long diff = d1.getTime() - d2.getTime();

		// Integer division truncates before abs, so only whole days count: 23 h 59 min apart gives
		// 0 and false, while exactly 24 h gives 1 and true, whichever date comes first.
		long days = Math.abs(diff / (1000 * 60 * 60 * 24));

		if(days >= 1){
			flag = true;
		}else {
			flag = false;
        }
		return flag;
	} 
	/**
	 * 关闭输入法
	 * @param et
	 * @param mContext
	 */
	public void closeSoftKeyboard(EditText et,Context mContext){
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The EditText only supplies the window token; flag 0 hides the keyboard whatever way it
		// was opened.
		imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
	
	/**
	 * 判断网络是否可用
	 * @param context
	 * @return
	 */
	public boolean isNetworkConnected(Context context) {  
		// A null Context returns false instead of throwing.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context  
			.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	
	public boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Only the active network's type is checked, so the result is false when it is mobile or
		// when there is no active network.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
}
