/*
 * Shows the logged-in driver's profile. On creation it reads the stored user record through
 * UniversalUtil, converts it to a MebDriverVo and fills in the account, grade, praise rate,
 * balance and score views. It then shows or hides the two verification badges. Leaving by the back
 * button or the hardware back key finishes the activity with the same exit animation.
 */
package com.ralrito.driver.my.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.util.UniversalUtil;

/**
 * 个人信息
 *
 */

public class MyPersonalActivity extends BaseActivity{
	private ImageButton back;
	
	private TextView account;
	private TextView grade;
	private TextView positive;
	private TextView balance;
	private TextView integral;
	private ImageView idCheck;
	private ImageView carCheck;
	private MebDriverVo mebDriverVo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_personal);
		initView();
	}
	private void initView() {
		account = (TextView) findViewById(R.id.account);//账号
		grade = (TextView) findViewById(R.id.grade);//等级
		positive = (TextView) findViewById(R.id.positive_ratio);//好评率
		balance = (TextView) findViewById(R.id.balance);//余额
		integral = (TextView) findViewById(R.id.integral);//可用积分
		idCheck = (ImageView) findViewById(R.id.id_check);//实名认证
		carCheck = (ImageView) findViewById(R.id.car_check);//车辆认证
		
		// The activity itself is passed as the click listener, and the back id is handled in
		// onChildClick.
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		//获取用户信息
		String user = UniversalUtil.getInstance().getUser(this);
		mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		
		// These getter chains dereference getMebAcc() and its account vo without a null check, so
		// a stored user record that lacks either one makes initView throw.
		account.setText(mebDriverVo.getMebAcc().getAccount());
		grade.setText(mebDriverVo.getMebAcc().getMebAccAccountVo().getAccountGradeName());
		positive.setText(String.valueOf(mebDriverVo.getHighPraiseRate()));
		balance.setText(mebDriverVo.getMebAcc().getMebAccAccountVo().getAccountBalance()+"");
		integral.setText(mebDriverVo.getMebAcc().getMebAccAccountVo().getAccountScore()+"");

		// One flag controls both badges: only the exact string "1" shows them, and null or any
		// other value hides both with GONE so they take no layout space.
		if("1".equals(mebDriverVo.getCheckFlag())){
			idCheck.setVisibility(View.VISIBLE);
			carCheck.setVisibility(View.VISIBLE);
		}else{
			idCheck.setVisibility(View.GONE);
			carCheck.setVisibility(View.GONE);
		}
	}
	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:{
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
		}break;
		}
	}
	
	
	/**
	 * The hardware back key leaves the same way as the back button, with the fixed/slide_left_exit
	 * pair; returning true consumes the key so the default back handling does not also run.
	 */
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
