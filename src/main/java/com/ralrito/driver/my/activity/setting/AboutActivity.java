/*
 * Shows an about screen with the app name and the installed package's version name. It also shows
 * a customer-service phone line, rendered from HTML so that the number gets its own font color.
 * The back button and the hardware back key both close the screen with the same exit animation.
 */
package com.ralrito.driver.my.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;

public class AboutActivity extends BaseActivity {
	private ImageButton back;
	private TextView versions,phoneTv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		versions = (TextView) findViewById(R.id.versions);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		phoneTv = (TextView) findViewById(R.id.phone_tv);
		String versionName = "";
		PackageManager pm = getPackageManager();
		PackageInfo info = null;
		try {
			// Looks up this app's own package with no flags. If the lookup throws, the version
			// text keeps whatever the layout set.
			info = pm.getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versions.setText(getString(R.string.app_name) + " " + "(" + "V" + versionName + ")");
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		phoneTv.setText(Html.fromHtml("客服电话：" + "<font color=\"#0181fb\">" + "400-000-0000" + "</font>"));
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
		boolean result = false;
		// Only the key-down of back is consumed: it finishes the screen and returns true. Every
		// other key or action goes to the superclass.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
