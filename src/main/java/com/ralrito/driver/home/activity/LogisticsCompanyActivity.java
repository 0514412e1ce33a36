/*
 * Finds places near the device that match the screen's title and lists them. The location client
 * reports every 10 s. On the first fix that has an address, the listener unregisters itself,
 * records ll, shows the address and starts one nearby search. onGetPoiResult turns each hit into a
 * PoiSearchEntity with its distance in metres, fills the list and shows the map switch only when
 * something was found. Tapping a row or the switch builds the map Intent through mapIntent and
 * adds the current position. Subclasses change only the layout, title, row layout and map Intent
 * hooks.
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

/**
 * 物流公司: searches logistics companies around the current position (map search), lists them
 * with their distance, and shows all of them, or the tapped one, on the map
 * (NearByBankMapActivity).
 */
public class LogisticsCompanyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnGetPoiSearchResultListener {
	/** 地球半径（米） */
	private static final double EARTH_RADIUS = 6378137.0;
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private PoiSearch mPoiSearch = null;
	private ImageButton back;
	private TextView currentlocadd;
	private LinearLayout locsuccess;
	private ImageView switchflag;
	private LinearLayout locfailure;
	private ListView listview;
	private LoadingDialog loadingDialog;
	/**
	 * Current position in bd09ll coordinates. It stays null until the first fix with an address
	 * and is set just before the search starts, so the result callback can always measure
	 * distances from it.
	 */
	protected LatLng ll;

	/**
	 * Only appended to, never cleared. One search runs per screen because the listener unregisters
	 * itself before starting it.
	 */
	private List<PoiSearchEntity> poiSearchList = new ArrayList<PoiSearchEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		back = (ImageButton) findViewById(R.id.back);
		TextView title_tv = (TextView) findViewById(titleViewId());
		title_tv.setText(titleText());
		currentlocadd = (TextView) findViewById(R.id.currentlocadd);
		locsuccess = (LinearLayout) findViewById(R.id.locsuccess);
		switchflag = (ImageView) findViewById(R.id.switchflag);
		locfailure = (LinearLayout) findViewById(R.id.locfailure);
		listview = (ListView) findViewById(R.id.listview);
		mPoiSearch = PoiSearch.newInstance();

		back.setOnClickListener(this);
		switchflag.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		loadingDialog = new LoadingDialog(this, R.string.netloading);
		initLocation();
	}

	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		// Asks for a fix every 10 000 ms. A null fix, or one without an address, shows the failure
		// panel and leaves the listener registered, so a later fix can still start the search.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocClient.stop();
		mPoiSearch.destroy();
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// The dialog closes on every outcome. An error other than not-found or no-error closes it
		// with no toast and no list.
		loadingDialog.cancel();
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			for (PoiInfo poiInfo : result.getAllPoi()) {
				PoiSearchEntity poiSearchEntity = new PoiSearchEntity();
				PoiInfoEntity poiInfoEntity = new PoiInfoEntity();
				poiInfoEntity.address = poiInfo.address;
				poiInfoEntity.name = poiInfo.name;
				poiInfoEntity.bdLat = poiInfo.location.latitude;
				poiInfoEntity.bdLng = poiInfo.location.longitude;
				poiSearchEntity.poiInfo = poiInfoEntity;
				// getDistance takes longitude before latitude in each pair. Example: a hit 0.01°
				// of latitude north of ll at the same longitude gives a = 1.7453e-4 rad and s ≈
				// 1113.19 m, rounded to 1113 and shown as "1113米".
				int distance = (int) getDistance(ll.longitude, ll.latitude,
						poiInfo.location.longitude, poiInfo.location.latitude);
				poiSearchEntity.distance = distance + "米";
				poiSearchList.add(poiSearchEntity);
			}
			// 有结果时才能切换到地图
			if (poiSearchList.size() > 0) {
				switchflag.setClickable(true);
				switchflag.setVisibility(View.VISIBLE);
			}
			// The adapter is set even when no hit arrived, so an empty result shows an empty list
			// and leaves the map switch untouched.
			listview.setAdapter(new SearchValuesAdapter(poiSearchList, this, itemLayoutId()));
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	// 计算两个经纬度之间的距离（米）
	private double getDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		// Haversine formula on a sphere of EARTH_RADIUS metres. a and b are the latitude and
		// longitude differences in radians, and the result is rounded to whole metres.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2))) * EARTH_RADIUS;
		return Math.round(s);
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				locfailure.setVisibility(View.VISIBLE);
				locsuccess.setVisibility(View.GONE);
			} else if (location.hasAddr() && !isFinishing()) {
				// The isFinishing check keeps a late fix from showing the dialog or starting a
				// search for a screen that is closing.
				loadingDialog.show();
				// 只搜索一次
				mLocClient.unRegisterLocationListener(myListener);
				locfailure.setVisibility(View.GONE);
				locsuccess.setVisibility(View.VISIBLE);
				ll = new LatLng(location.getLatitude(), location.getLongitude());
				currentlocadd.setText(location.getAddrStr());
				PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
				nearbySearchOption.location(ll);
				// The keyword is the same string resource as the title, so a subclass that
				// overrides titleText also changes what is searched for. The search covers a 20
				// 000 m radius, with up to 50 results per page.
				nearbySearchOption.keyword(getString(titleText()));
				nearbySearchOption.radius(20000);
				nearbySearchOption.pageCapacity(50);
				mPoiSearch.searchNearby(nearbySearchOption);
			} else {
				locfailure.setVisibility(View.VISIBLE);
				locsuccess.setVisibility(View.GONE);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Hooks that subclasses override. onCreate reads layoutId, titleViewId and titleText, and
	 * onGetPoiResult reads itemLayoutId for the list rows.
	 */
	protected int layoutId() {
		return R.layout.logisticscompany;
	}

	protected int titleViewId() {
		return R.id.logisticscompanytitle;
	}

	/** 标题，也是搜索的关键字 */
	protected int titleText() {
		return R.string.logisticscompany;
	}

	protected int itemLayoutId() {
		return R.layout.logisticscompany_item;
	}

	/** 显示给定地点的地图页面 */
	protected Intent mapIntent(List<PoiSearchEntity> list) {
		// The default map screen gets the entities themselves under "nearbyvos".
		// InfoDepartmentActivity overrides this hook to send NearbyLogisticsVo instead.
		Intent intent = new Intent(this, NearByBankMapActivity.class);
		intent.putExtra("nearbyvos", (Serializable) list);
		intent.putExtra("title", getResources().getString(R.string.logisticscompany));
		return intent;
	}

	/**
	 * 打开地图，显示给定的地点
	 */
	private void showMap(List<PoiSearchEntity> list, boolean isItemClick) {
		Intent intent = mapIntent(list);
		// Before the first fix the map gets no position extras and no "isCenter".
		if (ll != null) {
			intent.putExtra("lat", ll.latitude);
			intent.putExtra("lng", ll.longitude);
			intent.putExtra("isCenter", true);
		}
		// "isItemClick" is added only for a single tapped row; the map switch sends the whole list
		// without it.
		if (isItemClick) {
			intent.putExtra("isItemClick", true);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.switchflag:
			showMap(poiSearchList, false);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row is wrapped in a one-element list, so showMap handles it the same way as
		// the full list.
		List<PoiSearchEntity> list = new ArrayList<PoiSearchEntity>();
		list.add((PoiSearchEntity) parent.getItemAtPosition(position));
		showMap(list, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through onChildClick(back) and is consumed, so it leaves with
		// the same exit animation as the on-screen button.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			onChildClick(back);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
