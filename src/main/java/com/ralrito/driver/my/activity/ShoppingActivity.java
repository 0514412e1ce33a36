/*
 * Hosts the mall page in a WebView. The URL is built from the base address plus the account id
 * read from the stored user JSON. The login token is set as a JSESSIONID cookie after all earlier
 * cookies are dropped. onResume rebuilds the URL and cookie and reloads when the stored token has
 * changed. Links to the mall's own host stay in the WebView, and other links go to the system.
 * Page scripts reach a "ralrito" object to update the stored score or to mark the session invalid.
 */
package com.ralrito.driver.my.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.activity.SessionUnvalidDialogActivity;
import com.ralrito.driver.util.UniversalUtil;

public class ShoppingActivity extends BaseActivity {
	// 商品页地址，后面拼接账号id；会话以 Cookie 带给页面
	private static final String COMMODITY_URL = "http://203.0.113.10/mobile/commodityInfo/findCommodityAll.do?id=";

	private WebView mWebView;
	private WebSettings settings;
	private ImageButton back;
	private String webUrl = COMMODITY_URL;
	private String session;
	private String user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping);
		mWebView = (WebView) findViewById(R.id.shoping_webview);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);

		settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Registered before the first load, so scripts on every page can call
		// window.ralrito.updateIntegral and window.ralrito.sessionUnvalid.
		mWebView.addJavascriptInterface(new MyJavascriptInterface(), "ralrito");
		mWebView.setWebViewClient(new MyWebViewClient());

		// Must run before loadUrl: it rewrites webUrl and sets the cookie, without which the bare
		// base URL ending in "id=" would load.
		initUserInfo();

		mWebView.loadUrl(webUrl);
	}

	/**
	 * 初始化用户信息
	 */
	private void initUserInfo() {
		user = UniversalUtil.getInstance().getUser(this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		// The stored user must contain an account; its id is appended, e.g. id 42 gives
		// "...findCommodityAll.do?id=42".
		Integer accountId = mebDriverVo.getMebAcc().getId();
		session = UniversalUtil.getInstance().getLoginToken(this);

		webUrl = COMMODITY_URL + accountId;

		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Removes every cookie, including those of an earlier session, before the current token is
		// set.
		cookieManager.removeAllCookie();
		cookieManager.setCookie(webUrl, "JSESSIONID=" + session + ";");
		// Flushes the cookie through CookieSyncManager so the page request carries it.
		CookieSyncManager.getInstance().sync();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Compares the stored token with the one captured at the last initUserInfo. After a
		// re-login the cache and history are cleared so old-session pages are neither reused nor
		// reachable by goBack.
		if (!UniversalUtil.getInstance().getLoginToken(this).equals(session)) {
			mWebView.clearCache(true);
			mWebView.clearHistory();

			initUserInfo();

			mWebView.loadUrl(webUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Unlike the hardware back key, which always closes, the on-screen button first steps
			// back through the page history.
			if (mWebView.canGoBack()) {
				mWebView.goBack(); // goBack()表示返回WebView的上一页面
			} else {
				finish();
				overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			}
			break;
		}
	}
	
	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 只有商城自己的页面在这里（带脚本接口）打开，别处的链接交给系统
			if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(COMMODITY_URL).getHost())) {
				view.loadUrl(url);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}
	}

	class MyJavascriptInterface {
		public MyJavascriptInterface() {}

		@JavascriptInterface
		public void updateIntegral(String integralStr) { // 在JS中调用window.ralrito.updateIntegral()会调用此方法
			try {
				int integral = 0;
				// A null or empty value stores a score of 0; a non-numeric value throws, is
				// caught, and leaves the stored user unchanged.
				if (!TextUtils.isEmpty(integralStr)) {
					integral = Integer.valueOf(integralStr);
				}
				// Re-reads the stored user JSON, sets the score and writes the whole object back
				// under "user" in "User".
				String user = UniversalUtil.getInstance().getUser(getApplicationContext());
				MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
				mebDriverVo.getMebAcc().getMebAccAccountVo().setAccountScore(integral);

				String updateUser = UniversalUtil.getInstance().bean2String(mebDriverVo);
				SharedPreferences userSp = ShoppingActivity.this.getSharedPreferences("User", Context.MODE_PRIVATE);
				userSp.edit().putString("user", updateUser).commit();
			} catch (Exception e) {
			}
		}

		@JavascriptInterface
		public void sessionUnvalid() { // 在JS中调用window.ralrito.sessionUnvalid()会调用此方法
			SharedPreferences userSp = ShoppingActivity.this.getSharedPreferences("User", Context.MODE_PRIVATE);

			// The logged-out flag is cleared in both "User" and the multi-process "driver"
			// preferences.
			userSp.edit().putBoolean("islogin", false).commit();

			SharedPreferences sp = ShoppingActivity.this.getSharedPreferences("driver", Context.MODE_MULTI_PROCESS);

			sp.edit().putBoolean("islogin", false).commit();

			// Shows the re-login prompt in a separate activity, with its text passed as the "msg"
			// extra.
			startActivity(new Intent(ShoppingActivity.this, SessionUnvalidDialogActivity.class).putExtra("msg", "请重新登录"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebView.clearCache(true);
		mWebView.clearHistory();
		// destroy comes last, since the WebView cannot be used once destroyed.
		mWebView.destroy();
	}
}
