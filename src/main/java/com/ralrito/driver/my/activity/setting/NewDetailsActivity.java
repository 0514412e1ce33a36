package com.ralrito.driver.my.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;

/**
 * 资讯详情: shows the page whose URL comes in the extra "news", under the title given in the
 * extra "titel" (资讯, 详情 or 活动详情, as the caller sets it).
 */
public class NewDetailsActivity extends BaseActivity {
	private TextView title;
	private WebView mWebView;
	private ImageButton back;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_details);
		Bundle bundle = getIntent().getExtras();
		title = (TextView) findViewById(R.id.title);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title.setText(bundle.getString("titel"));
		mWebView = (WebView) findViewById(R.id.news_webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links on the page open in this view, not in a browser.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(bundle.getString("news"));
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
