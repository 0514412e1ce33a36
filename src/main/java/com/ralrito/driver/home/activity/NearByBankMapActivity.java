package com.ralrito.driver.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.entity.PoiSearchEntity;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.SelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 周边地图: shows the places found nearby (extra "nearbyvos", PoiSearchEntity list) as markers,
 * under the title of the search (extra "title"); centred on the first place when one list item was
 * tapped ("isItemClick"), else on "lat"/"lng" when "isCenter". A marker tap offers a driving route
 * from the current position. Same extras as InfoDepartMapActivity.
 */
public class NearByBankMapActivity extends BaseActivity implements
		BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {

	private BaiduMap mBaiduMap;
	private MapView mMapView;
	private LatLng currentLoc;
	private LatLng endLoc;
	private List<PoiSearchEntity> poiSearchList;
	private List<BitmapDescriptor> bds;
	private ImageButton back;
	private ImageView switchflag;
	private TextView title;
	private SelectDialog dialog;
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private RoutePlanSearch mSearch = null;
	private DrivingRouteOverlay overlay;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logisticscompanymap);
		title = (TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("title"));
		poiSearchList = (List<PoiSearchEntity>) getIntent()
				.getSerializableExtra("nearbyvos");
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		switchflag = (ImageView) findViewById(R.id.switchflag);
		switchflag.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// 缩放级别随地点数量：10个以内16，30个以内15，更多14
		int count = poiSearchList.size();
		if (count <= 10) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(Constant.MAPSTATUS1));
		} else if (count <= 30) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(Constant.MAPSTATUS2));
		} else {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(Constant.MAPSTATUS3));
		}
		setCenter();
		initOverlay();

		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_geo);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
		mBaiduMap.setOnMarkerClickListener(this);
		mBaiduMap.setMyLocationEnabled(true);
		initLocation();

		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	/**
	 * 选择地图中心点：点击条目进入时为该地点，否则为传入的当前位置
	 */
	private void setCenter() {
		LatLng center = null;
		if (getIntent().getBooleanExtra("isItemClick", false)
				&& poiSearchList.size() > 0) {
			PoiSearchEntity entity = poiSearchList.get(0);
			center = new LatLng(entity.poiInfo.bdLat, entity.poiInfo.bdLng);
		} else if (getIntent().getBooleanExtra("isCenter", false)) {
			center = new LatLng(getIntent().getDoubleExtra("lat", 0d),
					getIntent().getDoubleExtra("lng", 0d));
		}
		if (center != null) {
			MapStatus mMapStatus = new MapStatus.Builder().target(center).build();
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
		}
	}

	/**
	 * 每个地点一个标注，标注带着它的地点
	 */
	private void initOverlay() {
		bds = new ArrayList<BitmapDescriptor>();
		for (int i = 0; i < poiSearchList.size(); i++) {
			PoiSearchEntity entity = poiSearchList.get(i);
			ImageView mark = new ImageView(getApplicationContext());
			mark.setImageResource(R.drawable.location_normal);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromView(mark);
			bds.add(bd);
			LatLng ll = new LatLng(entity.poiInfo.bdLat, entity.poiInfo.bdLng);
			OverlayOptions oo = new MarkerOptions().position(ll).icon(bd);
			Marker marker = (Marker) mBaiduMap.addOverlay(oo);
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", entity);
			marker.setExtraInfo(bundle);
		}
	}

	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(60000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle bundle = marker.getExtraInfo();
		if (bundle != null) {
			PoiSearchEntity entity = (PoiSearchEntity) bundle.getSerializable("info");
			endLoc = new LatLng(entity.poiInfo.bdLat, entity.poiInfo.bdLng);
			showDialog(entity);
		}
		return false;
	}

	/**
	 * 显示去这里的对话框
	 */
	private void showDialog(PoiSearchEntity entity) {
		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.gotohere, null);
		Button gotohere = (Button) contentView.findViewById(R.id.gotohere);
		gotohere.setOnClickListener(this);
		TextView address = (TextView) contentView.findViewById(R.id.address);
		address.setText(entity.poiInfo.name + "\n" + entity.poiInfo.address);
		dialog = new SelectDialog(this, contentView, Gravity.BOTTOM, 0f);
		dialog.show();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
		for (BitmapDescriptor bd : bds) {
			bd.recycle();
		}
	}

	/**
	 * 定位监听：只更新我的位置图层
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			currentLoc = new LatLng(location.getLatitude(), location.getLongitude());
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		case R.id.switchflag:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.gotohere:
			if (currentLoc == null) {
				UniversalUtil.getInstance().showToast("对不起，定位当前位置失败！",
						getApplicationContext());
				return;
			}
			if (overlay != null) {
				overlay.removeFromMap();
			}
			mSearch.drivingSearch(new DrivingRoutePlanOption().from(
					PlanNode.withLocation(currentLoc)).to(
					PlanNode.withLocation(endLoc)));
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		overlay = new MyDrivingRouteOverlay(mBaiduMap);
		overlay.setData(result.getRouteLines().get(0));
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return null;
		}

		@Override
		public int getLineColor() {
			return Color.BLACK;
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			onChildClick(back);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
