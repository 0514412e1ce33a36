/*
 * Shows shortcut buttons that open driver tools and nearby-place searches. While this screen
 * exists, its simple class name is stored through BaseApplication.instance.setLocation, and
 * onDestroy resets it to "". Most buttons open their screen only when hasNeedLogin(this, false)
 * returns false. Bank and accommodation skip that check. The driver-location button also depends
 * on the stored user's stateLocationOpen value.
 */
package com.ralrito.driver.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.my.activity.AssistActivity;
import com.ralrito.driver.my.activity.setting.NewsActivity;
import com.ralrito.driver.util.UniversalUtil;

public class ChestActivity extends BaseActivity {

	private ImageButton back;
	private Button information;// 通讯信息
	private Button driversupport;// 司机支持
	private Button bank;// 就近银行
	private Button logisticscompany;// 物流公司
	private Button infopart;// 信息部
	private Button gasstation;// 加油站
	private Button driverloc;// 司机定位
	private Button accommodation;// 住宿


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chest);
		BaseApplication.instance.setLocation(getClass().getSimpleName());
		findById();
		setListener();
	}

	/**
	 * Every button, the back button included, uses this activity as its click listener.
	 */
	private void setListener() {
		back.setOnClickListener(this);
		driversupport.setOnClickListener(this);
		bank.setOnClickListener(this);
		logisticscompany.setOnClickListener(this);
		infopart.setOnClickListener(this);
		accommodation.setOnClickListener(this);
		gasstation.setOnClickListener(this);
		driverloc.setOnClickListener(this);
		information.setOnClickListener(this);
	}

	private void findById() {
		back = (ImageButton) findViewById(R.id.back);
		driversupport = (Button) findViewById(R.id.driversupport);
		bank = (Button) findViewById(R.id.bank);
		logisticscompany = (Button) findViewById(R.id.logisticscompany);
		infopart = (Button) findViewById(R.id.infopart);
		accommodation = (Button) findViewById(R.id.accommodation);
		gasstation = (Button) findViewById(R.id.gasstation);
		driverloc = (Button) findViewById(R.id.driverloc);
		information = (Button) findViewById(R.id.information);
	}

	@Override
	public void onChildClick(View v) {
		// Compares by reference, which matches both a tap on the back button and the call that
		// onKeyDown makes with this field.
		if (v == back) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
		} else {
			switch (v.getId()) {
			case R.id.driversupport:
				if (!UniversalUtil.getInstance().hasNeedLogin(this, false)) {
					startActivity(new Intent(ChestActivity.this,
							AssistActivity.class));
					overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
				}
				break;
			case R.id.information:
				if (!UniversalUtil.getInstance().hasNeedLogin(this, false)) {
					startActivity(new Intent(ChestActivity.this,
							NewsActivity.class));
					overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
				}
				break;
			case R.id.gasstation:
				if (!UniversalUtil.getInstance().hasNeedLogin(this, false)) {
					// Gas station, bank and accommodation all open NearByBankActivity and are told
					// apart by the "name" extra: "gasstation", "bank" or "accommodation".
					startActivity(new Intent(ChestActivity.this,
							NearByBankActivity.class).putExtra("name",
							"gasstation"));
					overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
				}
				break;
			case R.id.bank:
				// Unlike the other targets, this one and accommodation open without the login
				// check.
				startActivity(new Intent(ChestActivity.this,
						NearByBankActivity.class).putExtra("name", "bank"));
				overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
				break;
			case R.id.accommodation:
				startActivity(new Intent(ChestActivity.this,
						NearByBankActivity.class).putExtra("name",
						"accommodation"));
				overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
				break;
			case R.id.logisticscompany:
				if (!UniversalUtil.getInstance().hasNeedLogin(this, false)) {
					startActivity(new Intent(ChestActivity.this,
							LogisticsCompanyActivity.class));
					overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
				}
				break;

			case R.id.driverloc:
				if (!UniversalUtil.getInstance().hasNeedLogin(this, false)) {
					// The user is parsed again from storage on each tap, so any status stored
					// since onCreate is taken into account.
					MebDriverVo mebDrivervo = UniversalUtil.getInstance()
							.string2Bean(
									MebDriverVo.class,
									UniversalUtil.getInstance().getUser(
											getApplicationContext()));
					String stateLocationOpen = mebDrivervo
							.getStateLocationOpen();
					// "0", "12" and "13" each show a toast and stay on this screen. Any other
					// value opens DriverLocActivity, null included, because TextUtils.equals(null,
					// "0") is false.
					if (TextUtils.equals(stateLocationOpen,
							"0")) {
						UniversalUtil.getInstance().showToast(
								"对不起，您还没有申请，请到设置中申请司机定位！",
								getApplicationContext());
					} else if (TextUtils.equals(stateLocationOpen,
							"12")) {
						UniversalUtil.getInstance().showToast("正在申请中，请耐心等待！",
								getApplicationContext());
					} else if (TextUtils.equals(stateLocationOpen,
							"13")) {
						UniversalUtil.getInstance().showToast(
								"申请失败，请到设置中重新申请司机定位！",
								getApplicationContext());
					} else {
						startActivity(new Intent(this, DriverLocActivity.class));
						overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
					}
				}
				break;
			case R.id.infopart:
				if (!UniversalUtil.getInstance().hasNeedLogin(this, false)) {
					startActivity(new Intent(ChestActivity.this,
							InfoDepartmentActivity.class));
					overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Routes the back key through the back-button path so the exit animation matches,
				// and returns true so the default handling is skipped.
				onChildClick(back);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the setLocation call made in onCreate.
		BaseApplication.instance.setLocation("");
	}
	

}
