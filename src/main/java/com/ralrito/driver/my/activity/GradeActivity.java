/*
 * Shows the level-rules page in a WebView with JavaScript enabled and caching disabled. Links open
 * inside the same WebView. Both the on-screen back button and the back key step back through the
 * WebView's history, and they close the screen only when there is no page left to go back to.
 */
package com.ralrito.driver.my.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;

/**
 * 等级规则的Activity
 */
public class GradeActivity extends BaseActivity {

	private TextView my_title;
	private WebView mWebView;
	private ImageButton back;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regulation);
		my_title = (TextView) findViewById(R.id.title);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		my_title.setText("等级规则");
		// 显示webview
		mWebView = (WebView) findViewById(R.id.shoping_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes each visit fetch the rules from the network instead of showing a
		// stored copy.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.loadUrl("http://203.0.113.10/mobile/appRules/findRules.do?type=1&appType=11");// 加载等级规则的URL
		// Returning true after loading the URL keeps each link inside this WebView, which the back
		// handling depends on.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Steps back one page when WebView history exists; otherwise it finishes the screen
			// with the exit animation.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
				overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			onChildClick(back);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
