/*
 * Shows a splash layout for two seconds, then opens the guide on a first start or the main tab
 * screen otherwise, and finishes itself so the back key does not return here.
 */
package com.ralrito.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.ralrito.driver.R;

public class SplashActivity extends Activity {

	private SharedPreferences sp;

	/**
	 * Handler bound to the looper of the thread creating the activity; onDestroy clears its queue.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		sp = getSharedPreferences("FirstStart", MODE_PRIVATE);
		
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// isFirst defaults to true, so the guide opens until false is stored under this
				// key.
				if (sp.getBoolean("isFirst", true)) {
					startActivity(new Intent(SplashActivity.this, GuideActivity.class));
				}
				else {
					startActivity(new Intent(SplashActivity.this, LogisticsInfoActivity.class));
				}
				overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
				finish();
			}

		}, 2000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面销毁后（如按返回键离开）不再打开下一个页面
		mHandler.removeCallbacksAndMessages(null);
	}

}
