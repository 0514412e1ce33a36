/*
 * Builds a guide pager with one full-screen image page for each drawable in image, plus a final
 * account-type page holding the fastlogin button. Tapping it stores isFirst as false in the
 * FirstStart preferences, opens LogisticsInfoActivity with a slide-in animation and finishes this
 * screen.
 */
package com.ralrito.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页 Activity
 */

public class GuideActivity extends BaseActivity {

	// 界面标识数组
	private Integer[] image = { R.drawable.guide1 };

	// 定义ViewPager适配器
	private GuideAdapter adapter;

	// 定义一个List型的变量views
	private List<View> views;

	private SharedPreferences sp;

	private Button fastlogin;

	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		sp = getSharedPreferences(Constant.FIRSTSTART, Context.MODE_PRIVATE);
		views = new ArrayList<View>();
		// With the single drawable listed, the pager ends up with two pages: one image and then
		// the account page.
		for (int i = 0; i < image.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setImageDrawable(getResources().getDrawable(image[i]));
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			views.add(iv);
		}
		View selectAccountTypeView = LayoutInflater.from(this).inflate(R.layout.selectaccounttype, null);
		fastlogin = (Button) selectAccountTypeView.findViewById(R.id.fastlogin);
		// fastlogin is the only view given this listener here, so onChildClick ignores v.
		fastlogin.setOnClickListener(this);
		views.add(selectAccountTypeView);
		// 实例化ViewPager适配器
		adapter = new GuideAdapter(views);
		vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(adapter);
	}

	@Override
	public void onChildClick(View v) {
		// 设置引导页不显示标识
		sp.edit().putBoolean("isFirst", false).commit();
		Intent intent = new Intent(GuideActivity.this, LogisticsInfoActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
		// Finishing removes the guide from the back stack, so Back from the next screen doesn't
		// return here.
		finish();
	}
}
