/*
 * Hosts a two-page ViewPager with a tab strip bound above it, and closes with a slide-left exit
 * animation from either the on-screen back button or the hardware back key. onCreate inflates the
 * layout, sets MyPagerAdapter on the pager, binds the tab strip to that pager and then styles the
 * strip in setTabsValue. The adapter stores the two page fragments in fields of this activity, so
 * repeated getItem calls for the same position hand back the same instance.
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

public class BackListActivity extends BaseFragmentActivity {

    /**
     * Created lazily by MyPagerAdapter.getItem for position 1 and reused afterwards; sogoFragment
     * is handled the same way for position 0.
     */
    private AplFragment aplFragment;
    private SogoFragment sogoFragment;
    private PagerSlidingTabStrip tabs;
    /**
     * Screen metrics used by setTabsValue to turn dp and sp sizes into pixels, so they must be
     * read before that call.
     */
    private DisplayMetrics dm;
    private ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backlist);

        dm = getResources().getDisplayMetrics();
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        // 设置Fragment预加载
        pager.setOffscreenPageLimit(2);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // The adapter supplies two pages, so with the offscreen limit of 2 both pages stay created
        // once built.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabs.setViewPager(pager);

        setTabsValue();

    }

    /**
     * Converts the dp and sp sizes to pixels with dm, and the int cast truncates the result: 1 dp
     * at density 3.0 gives 3 px, and 14 sp at scaled density 2.0 gives 28 px.
     */
    private void setTabsValue() {

        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);

        // 设置Tab的分割线颜色
        tabs.setDividerColor(Color.parseColor("#c3c3c3"));

        // Draws a 1 dp underline beneath the whole strip.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));

        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));

        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(Color.parseColor("#ffa400"));

        // 设置选中Tab文字的颜色
        tabs.setSelectedTextColor(Color.parseColor("#fba30b"));

        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);

    }

    /**
     * The page count and the titles both come from the titles array, so adding a page means adding
     * a title and a matching case in getItem.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles = { "商户", "物流公司" };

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
         * Returns the cached fragment for position 0 or 1 and creates it on first use; any other
         * position falls through the switch and yields null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (sogoFragment == null) {
                        sogoFragment = new SogoFragment();
                    }
                    fragment = sogoFragment;
                    break;
                case 1:
                    if (aplFragment == null) {
                        aplFragment = new AplFragment();
                    }
                    fragment = aplFragment;
                    break;

            }
            return fragment;
        }

    }

    /**
     * The back button finishes the screen with a fixed enter animation and a slide-left exit.
     */
    @Override
    public void onChildClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
                break;
        }
    }

    /**
     * Only the key-down event of the back key is consumed, returning true and finishing with the
     * same animation as the back button; other keys and actions go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    overridePendingTransition(R.anim.fixed,
                            R.anim.slide_left_exit);
                    return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
