package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.util.UniversalUtil;

/**
 * 我的等级：当前等级，等级规则入口
 */
public class MyGradesActivity extends BaseActivity {
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_grades);
		back = (ImageButton) findViewById(R.id.back);
		TextView level_tv = (TextView) findViewById(R.id.level_tv);// 当前等级
		Button rulesof_seniority = (Button) findViewById(R.id.rulesof_seniority);// 等级规则
		back.setOnClickListener(this);
		rulesof_seniority.setOnClickListener(this);

		MebDriverVo mebDriverVo = UniversalUtil.getInstance()
				.string2Bean(MebDriverVo.class, UniversalUtil.getInstance().getUser(this));
		level_tv.setText(mebDriverVo.getMebAcc().getMebAccAccountVo().getAccountGradeName());
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.rulesof_seniority:
			startActivity(new Intent(this, GradeActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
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
