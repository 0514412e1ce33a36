package com.ralrito.driver.home.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;

/**
 * 车辆违章查询: opens the public traffic-violation query site in a web view; the app's own server
 * has no such service.
 */
public class ViolationQueryActivity extends BaseActivity {
	/** 交通安全综合服务管理平台（违章查询） */
	private static final String VIOLATION_QUERY_URL = "https://www.122.gov.cn/";

	private ImageButton back;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.violationquery);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(VIOLATION_QUERY_URL);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				onChildClick(back);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
