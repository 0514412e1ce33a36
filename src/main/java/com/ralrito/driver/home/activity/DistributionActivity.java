/*
 * Holds the goods search conditions (start and end province and city zip codes, the vehicle type
 * code, the sort order and the latest coordinates) and rebuilds a DistributionFragment from them
 * whenever one changes. Each condition is edited in a bottom SelectDialog: two linked wheels for
 * places, one wheel for vehicle types and a radio group for sorting. Finishing a dialog writes the
 * fields, updates the bar label and calls loadGoods. The province, city and vehicle lists are
 * inherited fields that initSelectDatas extends with no-limit entries at index 0, and an empty
 * string anywhere means no limit.
 */
package com.ralrito.driver.home.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrito.client.business.match.goods.constant.FindGoodsConstant;
import com.ralrito.driver.BaseFragmentActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.entity.City;
import com.ralrito.driver.entity.Province;
import com.ralrito.driver.entity.VehicleType;
import com.ralrito.driver.fragment.DistributionFragment;
import com.ralrito.driver.view.SelectDialog;
import com.ralrito.driver.view.WheelView;
import com.ralrito.driver.view.wheel.ObjectWheelAdapter;
import com.ralrito.driver.view.wheel.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源查询: the driver picks a start and an end (province and city, "全部" for any), a vehicle
 * type and a sort order; DistributionFragment then lists the matching goods (findGoods.do).
 * Every change loads a new fragment with the new conditions.
 */
public class DistributionActivity extends BaseFragmentActivity implements OnWheelChangedListener {
	private ImageButton back;
	private TextView startpointtext, endpointtext, vehicletypelabel, sorttv;
	private LinearLayout comprehensivesort, vehicletypelayout;

	/**
	 * Each dialog field is replaced on every show call; its cancel case in onChildClick closes the
	 * latest instance.
	 */
	private SelectDialog addressDialog, vehicleDialog, sortDialog;
	/**
	 * Wheels of the most recently shown dialog; finishAddress and finishVehicle read their current
	 * items.
	 */
	private WheelView province_wv, city_wv, vehicletype_wv;
	/** 地址对话框选的是起点（true）还是终点（false） */
	private boolean isSelectStart;

	/** 查询条件，空串表示不限 */
	private String startProviceZipCode = "";
	private String startCityZipCode = "";
	private String endProviceZipCode = "";
	private String endCityZipCode = "";
	/**
	 * The default sort is ORDERBY_1, which matches sortCheckedId, so the sort dialog first opens
	 * with that option checked.
	 */
	private String orderByStr = FindGoodsConstant.ORDERBY_1;
	private int sortCheckedId = R.id.comprehensivesort;
	/**
	 * These stay empty until the first location callback, and loadGoods sends whatever values are
	 * here when it runs.
	 */
	private String releaseLat = "";
	private String releaseLng = "";

	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribution);
		back = (ImageButton) findViewById(R.id.back);
		startpointtext = (TextView) findViewById(R.id.startpointtext);
		endpointtext = (TextView) findViewById(R.id.endpointtext);
		vehicletypelayout = (LinearLayout) findViewById(R.id.vehicletypelayout);
		vehicletypelabel = (TextView) findViewById(R.id.vehicletypelabel);
		comprehensivesort = (LinearLayout) findViewById(R.id.comprehensivesort);
		sorttv = (TextView) findViewById(R.id.sorttv);
		back.setOnClickListener(this);
		startpointtext.setOnClickListener(this);
		endpointtext.setOnClickListener(this);
		vehicletypelayout.setOnClickListener(this);
		comprehensivesort.setOnClickListener(this);

		// Order matters: the inherited province and vehicle lists are loaded first,
		// initSelectDatas then prepends the no-limit entries and sets mVehicleTypeCode, and only
		// after that can loadGoods read it.
		initProvinceDatas();
		initVehicleDatas();
		initSelectDatas();
		// The fix comes back through MyLocationListenner, not from start, so coordinates reach a
		// fragment only on a loadGoods call made after a callback has stored them.
		initLocation();
		loadGoods();
	}

	/**
	 * 省市、车型数据前面加上"全部"/"不限"，默认不限
	 */
	private void initSelectDatas() {
		// An empty list is created if the inherited one was not filled, so the no-limit entries
		// can still be added.
		if (provinceList == null) {
			provinceList = new ArrayList<Province>();
		}
		// This loop must run only once per screen; a second run would prepend another no-limit
		// city to every province.
		for (Province province : provinceList) {
			if (province.citys == null) {
				province.citys = new ArrayList<City>();
			}
			// Index 0 of every city list becomes the createCity entry; finishAddress treats a city
			// with an empty zipcode as no city limit.
			province.citys.add(0, createCity());
		}
		Province allProvince = new Province();
		allProvince.name = "全部";
		allProvince.zipcode = "";
		allProvince.citys = new ArrayList<City>();
		allProvince.citys.add(createCity());
		// The 全部 province goes to index 0 with an empty zipcode and a single city, so choosing it
		// sets no place limit at all.
		provinceList.add(0, allProvince);

		if (vehicleTypeList == null) {
			vehicleTypeList = new ArrayList<VehicleType>();
		}
		VehicleType allType = new VehicleType();
		allType.code = "";
		allType.vehicleName = "不限";
		// 不限 with the code "" is both index 0 and the starting selection, so the first load has no
		// vehicle filter.
		vehicleTypeList.add(0, allType);
		mVehicleTypeName = allType.vehicleName;
		mVehicleTypeCode = allType.code;
	}

	/**
	 * 定位，供按距离排序使用
	 */
	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Only stores the latest coordinates and triggers no reload, so a distance sort uses them from
	 * the next loadGoods on.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				releaseLat = String.valueOf(location.getLatitude());
				releaseLng = String.valueOf(location.getLongitude());
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * 按当前条件重新加载货源列表
	 */
	private void loadGoods() {
		// A new fragment carrying every current condition as arguments replaces the one in
		// R.id.container, so each change restarts the list instead of filtering the shown one; the
		// Bundle keys are the names the fragment has to read them by.
		DistributionFragment fragment = new DistributionFragment();
		Bundle bundle = new Bundle();
		bundle.putString("startProviceZipCode", startProviceZipCode);
		bundle.putString("startCityZipCode", startCityZipCode);
		bundle.putString("endProviceZipCode", endProviceZipCode);
		bundle.putString("endCityZipCode", endCityZipCode);
		bundle.putString("releaseLat", releaseLat);
		bundle.putString("releaseLng", releaseLng);
		bundle.putString("orderByStr", orderByStr);
		bundle.putString("mVehicleTypeCode", mVehicleTypeCode);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, fragment).commit();
	}

	/**
	 * 选择起点或终点：省、市两个滚轮
	 */
	private void showAddressDialog(boolean isStart) {
		// Remembered so that finishAddress knows whether to write the start fields or the end
		// fields.
		isSelectStart = isStart;
		View view = LayoutInflater.from(this).inflate(
				R.layout.selectdistributionaddress, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(isStart ? R.string.selectstartpointtext
				: R.string.selectendpointtext);
		province_wv = (WheelView) view.findViewById(R.id.province);
		city_wv = (WheelView) view.findViewById(R.id.city);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button finish = (Button) view.findViewById(R.id.finish);
		cancel.setOnClickListener(this);
		finish.setOnClickListener(this);
		province_wv.setViewAdapter(new ObjectWheelAdapter<Province>(this, provinceList));
		province_wv.setVisibleItems(7);
		city_wv.setVisibleItems(7);
		// Only the province wheel is listened to; a province change refreshes the city wheel
		// through onChanged.
		province_wv.addChangingListener(this);
		// Fills the city wheel for the current province before the dialog is shown.
		updateCities();
		addressDialog = new SelectDialog(this, view, Gravity.BOTTOM);
		addressDialog.show();
	}

	private void updateCities() {
		// Example: with the province wheel on item 0, the 全部 province, the city wheel gets its
		// single no-limit city.
		List<City> cities = provinceList.get(province_wv.getCurrentItem()).citys;
		city_wv.setViewAdapter(new ObjectWheelAdapter<City>(this, cities));
		// Resets to the first city so the selected index always exists in the new, possibly
		// shorter list.
		city_wv.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == province_wv) {
			updateCities();
		}
	}

	/**
	 * 地址选好：省为"全部"时不限，市为"全部"时只限省
	 */
	private void finishAddress() {
		Province province = provinceList.get(province_wv.getCurrentItem());
		// The city index is valid because updateCities reset the city wheel whenever the province
		// changed; the choice is also copied into the inherited mCurrent fields.
		City city = province.citys.get(city_wv.getCurrentItem());
		mCurrentProviceName = province.name;
		mCurrentProviceZipCode = province.zipcode;
		mCurrentCityName = city.name;
		mCurrentCityZipCode = city.zipcode;
		String text;
		// Example: a province with an empty zipcode restores the start or end prompt, a real
		// province with the empty-zipcode city shows the province name, and any other pair shows
		// the city name.
		if ("".equals(province.zipcode)) {
			text = getString(isSelectStart ? R.string.startpointtext : R.string.endpointtext);
		} else if ("".equals(city.zipcode)) {
			text = province.name;
		} else {
			text = city.name;
		}
		if (isSelectStart) {
			startProviceZipCode = province.zipcode;
			startCityZipCode = city.zipcode;
			startpointtext.setText(text);
		} else {
			endProviceZipCode = province.zipcode;
			endCityZipCode = city.zipcode;
			endpointtext.setText(text);
		}
		// The dialog closes before the reload; start and end are written separately, so changing
		// one keeps the other.
		addressDialog.cancel();
		loadGoods();
	}

	/**
	 * 选择车型
	 */
	private void showVehicleDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.selectdistributionvehicle, null);
		vehicletype_wv = (WheelView) view.findViewById(R.id.vehicletype);
		Button cancel = (Button) view.findViewById(R.id.vehiclecancel);
		Button finish = (Button) view.findViewById(R.id.vehiclefinish);
		cancel.setOnClickListener(this);
		finish.setOnClickListener(this);
		vehicletype_wv.setViewAdapter(new ObjectWheelAdapter<VehicleType>(this, vehicleTypeList));
		vehicletype_wv.setVisibleItems(7);
		vehicleDialog = new SelectDialog(this, view, Gravity.BOTTOM);
		vehicleDialog.show();
	}

	private void finishVehicle() {
		VehicleType vehicleType = vehicleTypeList.get(vehicletype_wv.getCurrentItem());
		mVehicleTypeName = vehicleType.vehicleName;
		mVehicleTypeCode = vehicleType.code;
		// An empty code means 不限, so the label falls back to the vehicletype string instead of
		// showing 不限.
		if ("".equals(mVehicleTypeCode)) {
			vehicletypelabel.setText(R.string.vehicletype);
		} else {
			vehicletypelabel.setText(mVehicleTypeName);
		}
		vehicleDialog.cancel();
		loadGoods();
	}

	/**
	 * 选择排序：综合、好评率最高、吨位从低到高、吨位从高到低、距离最近
	 */
	private void showSortDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.distributionsort, null);
		RadioGroup radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
		// The check is applied before the listener is attached; RadioGroup.check notifies a
		// listener, so the reverse order would reload as soon as the dialog opened.
		radiogroup.check(sortCheckedId);
		// Choosing the option that is already checked fires no change, so the dialog then stays
		// open until cancle is pressed.
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.comprehensivesort) {
					orderByStr = FindGoodsConstant.ORDERBY_1;
				} else if (checkedId == R.id.highprise) {
					orderByStr = FindGoodsConstant.ORDERBY_2;
				} else if (checkedId == R.id.tonnage) {
					orderByStr = FindGoodsConstant.ORDERBY_3;
				} else if (checkedId == R.id.tonnagedesc) {
					orderByStr = FindGoodsConstant.ORDERBY_4;
				} else if (checkedId == R.id.distance) {
					orderByStr = FindGoodsConstant.ORDERBY_5;
				} else {
					// Unknown ids return early, leaving orderByStr, the label and the dialog
					// unchanged.
					return;
				}
				sortCheckedId = checkedId;
				// The bar shows the chosen RadioButton's own text, so the label always matches the
				// dialog wording.
				sorttv.setText(((RadioButton) group.findViewById(checkedId)).getText());
				sortDialog.cancel();
				loadGoods();
			}
		});
		Button cancle = (Button) view.findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
		sortDialog = new SelectDialog(this, view, Gravity.BOTTOM);
		sortDialog.show();
	}

	@Override
	public void onChildClick(View v) {
		// The address, vehicle and sort dialogs use different cancel and finish ids, so one switch
		// can route the buttons of all three.
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.startpointtext:
			showAddressDialog(true);
			break;
		case R.id.endpointtext:
			showAddressDialog(false);
			break;
		case R.id.cancel:
			addressDialog.cancel();
			break;
		case R.id.finish:
			finishAddress();
			break;
		case R.id.vehicletypelayout:
			showVehicleDialog();
			break;
		case R.id.vehiclecancel:
			vehicleDialog.cancel();
			break;
		case R.id.vehiclefinish:
			finishVehicle();
			break;
		case R.id.comprehensivesort:
			showSortDialog();
			break;
		case R.id.cancle:
			sortDialog.cancel();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates so the listener does not outlive the screen.
		mLocClient.stop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the back button's path and so gets the same exit animation.
			onChildClick(back);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
