/*
 * Finds places near the device for one of three categories, chosen by the name extra, and lists
 * them with their distances. Location updates start in onCreate. The first fix that carries an
 * address shows a loading dialog, stores the position in ll, stops listening and runs a nearby
 * search. The search's result callback fills poiSearchList, computes each distance from ll and
 * enables the map switch. The map button hands the whole list to NearByBankMapActivity, tapping an
 * item hands over only that item, and onDestroy stops the location client and frees the search
 * object.
 */
package com.ralrito.driver.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.SearchValuesAdapter;
import com.ralrito.driver.entity.PoiInfoEntity;
import com.ralrito.driver.entity.PoiSearchEntity;
import com.ralrito.driver.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NearByBankActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnGetPoiSearchResultListener {
	/**
	 * Earth radius in meters, so getDistance returns meters.
	 */
	private static final double EARTH_RADIUS = 6378137.0;
	private LocationClient mLocClient;
	/**
	 * Kept as a field so the same instance can be unregistered after the first usable fix.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private PoiSearch mPoiSearch = null;
	private ImageButton back;
	private String keyword;
	private TextView currentlocadd;
	private LinearLayout locsuccess;
	private ImageView switchflag;
	private LinearLayout locfailure;
	private ListView listview;
	private LoadingDialog loadingDialog;
	/**
	 * Device position from the first fix that has an address; it is null until then. getDistance
	 * in onGetPoiResult relies on it being set before the search starts.
	 */
	private LatLng ll;

	/**
	 * Filled only by onGetPoiResult and never cleared, so each successful result appends to the
	 * earlier ones.
	 */
	private List<PoiSearchEntity> poiSearchList = new ArrayList<PoiSearchEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logisticscompany);
		// findById creates mPoiSearch and the views that setListener then uses, so these two calls
		// must stay in this order. initLocation comes after the loading dialog exists because the
		// location callback shows it.
		findById();
		setListener();
		loadingDialog = new LoadingDialog(this, R.string.netloading);
		initLocation();
	}

	private void initLocation() {
		mLocClient = new LocationClient(this);// 定义LocationClient类
		mLocClient.registerLocationListener(myListener);// 注册监听
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll coordinates match those the POI search returns, so distances compare points in
		// one system. The address type makes hasAddr and getAddrStr usable in the listener.
		option.setCoorType("bd09ll");// 设置坐标类型
		option.setAddrType("all");
		// Requests a fix every 10000 ms until the listener unregisters itself.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);// 设置需要的选项
		mLocClient.start();// 调用此方法实现定位
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocClient.stop();// 停止定位
		mPoiSearch.destroy();
	}

	private void setListener() {
		back.setOnClickListener(this);
		switchflag.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	private void findById() {
		back = (ImageButton) findViewById(R.id.back);
		TextView title_tv = (TextView) findViewById(R.id.logisticscompanytitle);
		// A missing or unmatched name leaves keyword null and the title as laid out.
		if ("bank".equals(getIntent().getStringExtra("name"))) {
			title_tv.setText(R.string.bank);
			keyword = "银行";
		} else if ("accommodation".equals(getIntent().getStringExtra("name"))) {
			title_tv.setText(R.string.accommodation);
			keyword = "住宿";
		} else if ("gasstation".equals(getIntent().getStringExtra("name"))) {
			title_tv.setText(R.string.gasstation);
			keyword = "加油站";
		}
		currentlocadd = (TextView) findViewById(R.id.currentlocadd);
		locsuccess = (LinearLayout) findViewById(R.id.locsuccess);
		switchflag = (ImageView) findViewById(R.id.switchflag);
		locfailure = (LinearLayout) findViewById(R.id.locfailure);
		listview = (ListView) findViewById(R.id.listview);
		mPoiSearch = PoiSearch.newInstance();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Dismisses the dialog shown when the search started, whatever the outcome.
		loadingDialog.cancel();
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		// Each distance runs from the device position ll to the place, comes out of getDistance in
		// whole meters, and is shown with a meters suffix.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			List<PoiInfo> poiInfos = result.getAllPoi();
			for (PoiInfo poiInfo : poiInfos) {
				PoiSearchEntity poiSearchEntity = new PoiSearchEntity();
				PoiInfoEntity poiInfoEntity = new PoiInfoEntity();
				poiInfoEntity.address = poiInfo.address;
				poiInfoEntity.name = poiInfo.name;
				poiInfoEntity.bdLat = poiInfo.location.latitude;
				poiInfoEntity.bdLng = poiInfo.location.longitude;
				poiSearchEntity.poiInfo = poiInfoEntity;
				int distance = (int) this.getDistance(ll.longitude, ll.latitude,
						poiInfo.location.longitude, poiInfo.location.latitude);
				poiSearchEntity.distance = distance + "米";

				poiSearchList.add(poiSearchEntity);
			}
			// The map switch becomes clickable and visible only once at least one place has been
			// found.
			if (poiSearchList.size() > 0) {
				switchflag.setClickable(true);
				switchflag.setVisibility(View.VISIBLE);
			}
			listview.setAdapter(new SearchValuesAdapter(poiSearchList, NearByBankActivity.this));
			return;
		}
		// For an ambiguous keyword, joins the suggested city names, each followed by a comma, into
		// one toast. Other error codes only dismiss the dialog.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
		}
	}

	// 计算两个经纬度之间的距离
	private double getDistance(double lng1, double lat1, double lng2,
			double lat2) {
		// Haversine formula on a sphere of EARTH_RADIUS, where a and b are the latitude and
		// longitude differences in radians. Example: two points one degree of latitude apart on
		// one meridian give a of about 0.0174533, b of 0, and s of about 111319.49 meters.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)))
				* EARTH_RADIUS;
		// Both operands are long, so the division is integer. For example, 111319.49 becomes
		// 1113194900 after rounding and then 111319.
		s = Math.round(s * 10000) / (long) 10000;
		return s;

	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					this,
					result.getName() + ": " + result.getAddress(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location, a location without an address, or one that arrives while the
			// activity is finishing shows the failure layout and keeps listening.
			if (location == null) {
				locfailure.setVisibility(View.VISIBLE);
				locsuccess.setVisibility(View.GONE);
			} else if (location.hasAddr() && !isFinishing()) {
				loadingDialog.show();
				// Unregistering stops later periodic fixes from reaching this listener and
				// starting another search that would append duplicates to poiSearchList.
				mLocClient.unRegisterLocationListener(myListener);
				locfailure.setVisibility(View.GONE);
				locsuccess.setVisibility(View.VISIBLE);
				ll = new LatLng(location.getLatitude(), location.getLongitude());
				currentlocadd.setText(location.getAddrStr());
				nearbySearch(location.getLatitude(), location.getLongitude());
			} else {
				locfailure.setVisibility(View.VISIBLE);
				locsuccess.setVisibility(View.GONE);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	// 地图查询指定位置附近信息
	public void nearbySearch(double latitude, double longitude) {
		PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
		nearbySearchOption.location(new LatLng(latitude, longitude));
		nearbySearchOption.keyword(keyword);
		// Searches within 20000 m and asks for up to 50 places; no page number is set.
		nearbySearchOption.radius(20000);
		nearbySearchOption.pageCapacity(50);
		mPoiSearch.searchNearby(nearbySearchOption);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.switchflag:
			Intent intent = new Intent(this, NearByBankMapActivity.class);
			// Passes the full list. The map screen gets the device position and isCenter only when
			// ll is set.
			intent.putExtra("nearbyvos", (Serializable) poiSearchList);
			if ("bank".equals(getIntent().getStringExtra("name"))) {
				intent.putExtra("title", getResources().getString(R.string.bank));
			} else if ("accommodation".equals(getIntent().getStringExtra("name"))) {
				intent.putExtra("title", getResources().getString(R.string.accommodation));
			} else if ("gasstation".equals(getIntent().getStringExtra("name"))) {
				intent.putExtra("title", getResources().getString(R.string.gasstation));
			}
			if (ll != null) {
				intent.putExtra("lat", ll.latitude);
				intent.putExtra("lng", ll.longitude);
				intent.putExtra("isCenter", true);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// Reuses the back button handler so the key and the button leave with the same
			// animation.
			onChildClick(back);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Wraps the tapped place in a one-element list so the map screen receives the same extra
		// type as from the map button. The launch is also marked with isItemClick.
		PoiSearchEntity poiSearchEntity = (PoiSearchEntity)parent.getItemAtPosition(position);
		List<PoiSearchEntity> poiSearchEntitys = new ArrayList<PoiSearchEntity>();
		poiSearchEntitys.add(poiSearchEntity);
		
		Intent intent = new Intent(this, NearByBankMapActivity.class);
		intent.putExtra("nearbyvos", (Serializable) poiSearchEntitys);
		if ("bank".equals(getIntent().getStringExtra("name"))) {
			intent.putExtra("title", getResources().getString(R.string.bank));
		} else if ("accommodation".equals(getIntent().getStringExtra("name"))) {
			intent.putExtra("title", getResources().getString(R.string.accommodation));
		} else if ("gasstation".equals(getIntent().getStringExtra("name"))) {
			intent.putExtra("title", getResources().getString(R.string.gasstation));
		}
		if (ll != null) {
			intent.putExtra("lat", ll.latitude);
			intent.putExtra("lng", ll.longitude);
			intent.putExtra("isCenter", true);
		}
		
		intent.putExtra("isItemClick", true);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
	}
}
