package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.my.activity.setting.SettingActivity;
import com.ralrito.driver.my.activity.setting.ShippingActivity;
import com.ralrito.driver.util.UniversalUtil;

/**
 * 我的（第三个标签）：登录的司机或登录入口，以及各个“我的”页面的入口
 */
public class ProfileActivity extends BaseActivity {

	private RelativeLayout beforeloginlayout;// 未登录
	private RelativeLayout afterloginlayout;// 已登录
	private ImageView hadportrait;// 头像
	private TextView name;// 姓名
	private TextView phone;// 账号
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hadportrait)
				.showImageOnFail(R.drawable.hadportrait)
				.showImageOnLoading(R.drawable.hadportrait)
				.displayer(new RoundedBitmapDisplayer(100))
				.cacheInMemory(true).cacheOnDisk(true).build();

		beforeloginlayout = (RelativeLayout) findViewById(R.id.beforeloginlayout);
		afterloginlayout = (RelativeLayout) findViewById(R.id.afterloginlayout);
		hadportrait = (ImageView) findViewById(R.id.hadportrait);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		Button directlogin = (Button) findViewById(R.id.directlogin);

		directlogin.setOnClickListener(this);
		findViewById(R.id.myinfolayout).setOnClickListener(this);
		findViewById(R.id.myroute).setOnClickListener(this);
		findViewById(R.id.commonlyusedaddresslayout).setOnClickListener(this);
		findViewById(R.id.myclient).setOnClickListener(this);
		findViewById(R.id.mygarage).setOnClickListener(this);
		findViewById(R.id.trucklayout).setOnClickListener(this);
		findViewById(R.id.wonderactivities).setOnClickListener(this);
		findViewById(R.id.type).setOnClickListener(this);
		findViewById(R.id.settinglayout).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录、退出或资料修改后回到本页时刷新头部
		if (UniversalUtil.getInstance().isLogin(this)) {
			beforeloginlayout.setVisibility(View.GONE);
			afterloginlayout.setVisibility(View.VISIBLE);
			MebDriverVo mebDriverVo = UniversalUtil.getInstance()
					.string2Bean(MebDriverVo.class, UniversalUtil.getInstance().getUser(this));
			if (mebDriverVo != null) {
				name.setText(mebDriverVo.getName());
				phone.setText(UniversalUtil.getInstance().getAccount(this));
				BaseApplication.instance.getImageLoader().displayImage(
						Constant.IMG_PARH + mebDriverVo.getHeadPicPath() + mebDriverVo.getHeadPicName(),
						hadportrait, options);
			}
		} else {
			beforeloginlayout.setVisibility(View.VISIBLE);
			afterloginlayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onChildClick(View v) {
		Class<?> target = null;
		switch (v.getId()) {
		case R.id.directlogin:
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(R.anim.slide_bottom_in, R.anim.portrait_fixed);
			return;
		case R.id.settinglayout:// 设置自己处理登录
			target = SettingActivity.class;
			break;
		case R.id.myinfolayout:
			target = MyProfileActivity.class;
			break;
		case R.id.myroute:
			target = MyRouteActivity.class;
			break;
		case R.id.commonlyusedaddresslayout:
			target = CommonlyUsedAddress.class;
			break;
		case R.id.myclient:
			target = ContactActivity.class;
			break;
		case R.id.mygarage:
			target = MyGarageActivity.class;
			break;
		case R.id.trucklayout:
			target = TruckGoodsActivity.class;
			break;
		case R.id.wonderactivities:
			target = EventActivity.class;
			break;
		case R.id.type:// 运输种类
			target = ShippingActivity.class;
			break;
		default:
			return;
		}
		if (target != SettingActivity.class && UniversalUtil.getInstance().hasNeedLogin(this, false)) {
			return;
		}
		startActivity(new Intent(this, target));
		overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
	}
}
