package com.ralrito.driver.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;

/**
 * 车辆违章查询: the screen the home tab's violation query opens. No server path offers the query,
 * so the screen shows what it is and leads back.
 */
public class ViolationQueryActivity extends BaseActivity {
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.violationquery);
		back = (ImageButton) findViewById(R.id.back);
		// The only action is going back. The system back key is not overridden here, so it closes
		// the screen without the slide animation.
		back.setOnClickListener(this);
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
}
