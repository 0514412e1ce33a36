package com.ralrito.driver.my.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralrito.driver.R;

/**
 * 我的车库：就是联系人列表（ContactActivity，布局 contact 里的 vehiclelist），只换标题
 */
public class MyGarageActivity extends ContactActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.mygaragetitle)).setText("我的车库");
	}
}
