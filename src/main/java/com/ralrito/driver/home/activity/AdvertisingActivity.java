/*
 * Reads the InformationVo passed as the "informationVo" extra, shows its title if it is non-empty
 * and loads its URL in a WebView with JavaScript on. Links inside the page stay in that WebView,
 * and the back key walks the WebView's history before it closes the screen.
 */
package com.ralrito.driver.home.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrito.client.business.appmanage.vo.InformationVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;

/**
 * 广告详情: shows the page of the carousel item tapped on the home tab (extra "informationVo").
 */
public class AdvertisingActivity extends BaseActivity {
	private ImageButton back;
	private TextView titletv;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advertising);
		// Callers must put this extra, because the lines below read its title and URL directly.
		InformationVo informationVo = (InformationVo) getIntent()
				.getSerializableExtra("informationVo");
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		titletv = (TextView) findViewById(R.id.titletv);
		// An empty or null title leaves the layout's own titletv text in place.
		if (!TextUtils.isEmpty(informationVo.getTitle())) {
			titletv.setText(informationVo.getTitle());
		}
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing the link to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(informationVo.getUrl());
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
			// 先在网页内后退，退到第一页再关闭
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				// Reuses the back button's path, so closing by key and closing by button share the
				// same exit animation.
				onChildClick(back);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
