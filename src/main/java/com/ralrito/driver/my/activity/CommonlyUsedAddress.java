/*
 * Shows the user's saved start and end addresses as two swipeable tabs, each backed by its own
 * list fragment. Both fragments are held in activity fields. getItem fills these fields on first
 * creation; findById fills them from the fragment manager after recreation. The create button
 * opens CreateNewAddressActivity with a type matching the visible tab. When that activity returns
 * OK, the same tab's fragment re-requests its addresses.
 */
package com.ralrito.driver.my.activity;

import android.content.Intent;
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
import android.widget.Button;
import android.widget.ImageButton;

import com.ralrito.driver.BaseFragmentActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.fragment.EndAddressListFragment;
import com.ralrito.driver.fragment.StartAddressListFragment;
import com.ralrito.driver.view.PagerSlidingTabStrip;

public class CommonlyUsedAddress extends BaseFragmentActivity {
	private PagerSlidingTabStrip tabs;
	/**
	 * Set in findById and read by setTabsValue to convert dp and sp into pixels, so onCreate must
	 * call findById first.
	 */
	private DisplayMetrics dm;
	private ViewPager pager;
	private ImageButton back;
	private Button createnewaddress;
	/**
	 * Distinguishes the create-address result from any other result this activity receives.
	 */
	private final int REQUESTCODE = 1001;
	private StartAddressListFragment startAddressListFragment;
	private EndAddressListFragment endAddressListFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonlyusedaddress);
		findById();
		setListener();
		setTabsValue();
	}

	private void setListener() {
		back.setOnClickListener(this);
		createnewaddress.setOnClickListener(this);
	}

	private void findById() {
		back = (ImageButton) findViewById(R.id.back);
		createnewaddress = (Button) findViewById(R.id.createnewaddress);
		dm = getResources().getDisplayMetrics();
		pager = (ViewPager) findViewById(R.id.pager);
		// With only two pages, a limit of 2 keeps both fragments alive while the user switches
		// tabs.
		pager.setOffscreenPageLimit(2);
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// 重建时恢复的碎片不经 getItem，按 FragmentPagerAdapter 给它们的标签取回
		startAddressListFragment = (StartAddressListFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
		endAddressListFragment = (EndAddressListFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		// The lookups above run first so the fields point at restored fragments. getItem then
		// reuses them rather than creating duplicates.
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		pager.setCurrentItem(0);
		tabs.setViewPager(pager);

	}

	/**
	 * Sizes are converted at runtime. For example, 1dp at a density of 2.0 becomes 2 px and 16sp
	 * at a scaled density of 3.0 becomes 48 px; the int cast truncates any fraction.
	 */
	private void setTabsValue() {
		tabs.setShouldExpand(true);
		tabs.setDividerColor(Color.parseColor("#c3c3c3"));
		// 设置Tab底部线的高度
		tabs.setUnderlineHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab Indicator的高度
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		// 设置Tab标题文字的大小
		tabs.setTextSize((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 16, dm));

		tabs.setIndicatorColor(Color.parseColor("#ffa400"));
		tabs.setSelectedTextColor(Color.parseColor("#fba30b"));

		// 取消点击Tab时的背景色
		tabs.setTabBackground(0);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.createnewaddress:
			Intent intent = new Intent(this, CreateNewAddressActivity.class);
			// The type extra is a string, "0" for the start tab and "1" for the end tab, matching
			// the adapter's page positions.
			int currentPosition = pager.getCurrentItem();
			if (currentPosition == 0) {
				intent.putExtra("type", "0");
			} else if (currentPosition == 1) {
				intent.putExtra("type", "1");
			}
			// The result comes back in onActivityResult under this request code.
			startActivityForResult(intent, REQUESTCODE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or otherwise finished create screen leaves the lists untouched.
		if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
			// The tab is read again on return. The user cannot have switched tabs while the other
			// activity covered this one, so this is the tab the address was created for.
			int currentPosition = pager.getCurrentItem();
			if (currentPosition == 0) {
				startAddressListFragment.doRequestAddress();
			} else if (currentPosition == 1) {
				endAddressListFragment.doRequestAddress();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				onChildClick(back);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The title array's length is the page count, so adding a tab means adding a title and a
		 * case in getItem.
		 */
		private final String[] titles = { "起点地址", "终点地址" };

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

		/**
		 * Each fragment is created once and kept in the activity's fields so that onActivityResult
		 * can reach it (fragments restored after recreation are looked up in findById instead);
		 * positions other than 0 and 1 return null.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			switch (position) {
			case 0:
				if (startAddressListFragment == null) {
					startAddressListFragment = new StartAddressListFragment();
				}
				fragment = startAddressListFragment;
				break;
			case 1:
				if (endAddressListFragment == null) {
					endAddressListFragment = new EndAddressListFragment();
				}
				fragment = endAddressListFragment;
				break;
			default:
				break;
			}
			return fragment;
		}
	}
}
