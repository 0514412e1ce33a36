/*
 * Hosts two news tabs in a ViewPager with a tab strip above it: position 0 is IndustryFragment and
 * position 1 is CarsNewFragment. onCreate reads the display metrics, sets up the pager and its
 * adapter, binds the strip to the pager and then styles the strip. setTabsValue converts dp and sp
 * sizes with dm, so dm must be read before that call. The back button and the hardware back key
 * both finish the screen with the same exit animation.
 */
package com.ralrito.driver.my.activity.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.ralrito.driver.BaseFragmentActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.view.PagerSlidingTabStrip;

public class NewsActivity extends BaseFragmentActivity {

	private DisplayMetrics dm;
	private IndustryFragment mIndustry;
	private CarsNewFragment mCarsNew;
	private PagerSlidingTabStrip tabs;
	private ImageButton back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_center);

		dm = getResources().getDisplayMetrics();
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// With only two pages, a limit of 2 keeps both fragments and their loaded lists alive
		// while the user switches tabs.
		pager.setOffscreenPageLimit(2);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		tabs.setViewPager(pager);
		setTabsValue();
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	/**
	 * 每个选项卡
	 * 
	 */
	private void setTabsValue() {
		// 设置Tab是自动填充满屏幕的
		tabs.setShouldExpand(true);
		// 设置Tab的分割线颜色
		tabs.setDividerColor(Color.parseColor("#c3c3c3"));
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置选项卡的文字大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 14, dm));
		// 设置Tab Indicator的颜色
		tabs.setIndicatorColor(Color.parseColor("#ffa400"));
		// 设置选中Tab文字的颜色
		tabs.setSelectedTextColor(Color.parseColor("#fba30b"));
		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The length of titles sets getCount, while getItem handles only positions 0 and 1. A
		 * third title would need a matching case, or getItem returns null for it.
		 */
		private final String[] titles = { "行业资讯", "车辆资讯"};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				// Each fragment is created once and cached in an activity field, so repeated
				// getItem calls for a position return the same instance.
				if (mIndustry == null) {
					mIndustry = new IndustryFragment();
				}
				fragment = mIndustry;
				break;
			case 1:
				if (mCarsNew == null) {
					mCarsNew = new CarsNewFragment();
				}
				fragment = mCarsNew;
				break;
			}

			return fragment;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes only the back key's down event, returning true so the default back handling
		// does not also run. Other keys go to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			NewsActivity.this.finish();
			NewsActivity.this
					.overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onChildClick(android.view.View v) {
		// Only the back button is handled here; any other clicked id is ignored.
		switch (v.getId()) {
		case R.id.back:
			NewsActivity.this.finish();
			NewsActivity.this
					.overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		default:
			break;
		}

	}
}
