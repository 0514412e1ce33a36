/*
 * Shows the nearby logistics entries passed in the intent as markers on a Baidu map, follows the
 * device location, and plans a driving route from the device to a tapped marker. onCreate centres
 * the map through setCenter, zooms by entry count and starts the location client. If the map was
 * opened from a list item, markers are drawn at once; otherwise the first location fix draws them.
 * A marker tap records endLoc and opens a "go here" dialog. Its button starts a driving search
 * from currentLoc, and onGetDrivingRouteResult draws the route in place of the previous one.
 */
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
import com.baidu.mapapi.map.MapStatusUpdate;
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
import com.ralrito.client.business.nearby.vo.NearbyLogisticsVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.SelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息部地图
 *
 */
public class InfoDepartMapActivity extends BaseActivity implements
		BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {

	private BaiduMap mBaiduMap;
	/**
	 * Stays null until the first location fix arrives. The gotohere handler refuses to plan a
	 * route while it is null.
	 */
	private LatLng currentLoc;
	private List<NearbyLogisticsVo> nearbyLogisticsVos;
	/**
	 * One icon per entry, in the same order as nearbyLogisticsVos. It stays null until initOverlay
	 * runs, so it also marks whether the markers have been drawn.
	 */
	private List<BitmapDescriptor> bds;
	private ImageView switchflag;
	private SelectDialog dialog;
	private ImageButton back;
	private TextView title;
	private MapView mMapView;
	private LocationClient mLocClient;
	/**
	 * Destination of the next route search, set by the most recent marker tap.
	 */
	private LatLng endLoc;
	private MyLocationListenner myListener = new MyLocationListenner();
	private RoutePlanSearch mSearch = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logisticscompanymap);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.infopart);
		// The "nearbyvos" extra must be present, because size() and get() are called on it with no
		// null check.
		nearbyLogisticsVos = (List<NearbyLogisticsVo>) getIntent()
				.getSerializableExtra("nearbyvos");
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		switchflag = (ImageView) findViewById(R.id.switchflag);
		switchflag.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		setCenter();
		int count = nearbyLogisticsVos.size();
		// The zoom steps out with the number of entries. For example, 10 entries give MAPSTATUS1,
		// 25 give MAPSTATUS2 and 31 give MAPSTATUS3, since each bound is inclusive.
		if (count <= 10) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(Constant.MAPSTATUS1));
		} else if (count <= 30) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(Constant.MAPSTATUS2));
		} else {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(Constant.MAPSTATUS3));
		}
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_geo);

		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
		mBaiduMap.setMyLocationConfigeration(config);

		// 设置标注的点击事件
		mBaiduMap.setOnMarkerClickListener(this);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// This runs after the map and its location layer are set up, because the listener writes
		// to mBaiduMap as soon as fixes arrive.
		initLocation();

		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	/**
	 * 选择地图中心点
	 */
	private void setCenter() {
		// 判断是否是点击条目进入地图界面的，如果是则不用把地图显示到当前位置了，直接显示nearbyLogisticsVos的第一个坐标
		if (getIntent().getBooleanExtra("isItemClick", false)) {
			// Coming from a list item, the markers are drawn now and the map centres on the first
			// entry. The list must therefore not be empty, or get(0) throws.
			initOverlay();
			NearbyLogisticsVo nearbyLogisticsVo = nearbyLogisticsVos.get(0);
			// Coordinates arrive as strings and are parsed with Double.valueOf. A missing or
			// non-numeric value throws here instead of skipping the entry.
			LatLng ll = new LatLng(Double.valueOf(nearbyLogisticsVo.getBdLat()),
					Double.valueOf(nearbyLogisticsVo.getBdLng()));
			// 改变地图
			MapStatus mMapStatus = new MapStatus.Builder().target(ll).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);
			return;
		}

		// If "isCenter" is set without coordinates, both lat and lng default to 0. If neither flag
		// is set, the map keeps its default centre until the first location fix moves it.
		boolean isCenter = getIntent().getBooleanExtra("isCenter", false);
		if (isCenter) {
			double lat = getIntent().getDoubleExtra("lat", 0d);
			double lng = getIntent().getDoubleExtra("lng", 0d);
			LatLng cenpt = new LatLng(lat, lng);

			// 构建地图状态
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).build();
			// 构建MapStatusUpdate，参数mMapStatus
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			// 改变地图
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}
	}

	/**
	 * 初始化覆盖物
	 */
	private void initOverlay() {
		// A separate descriptor is built from a fresh ImageView for each entry. addOverlay reads
		// bds.get(i), so both lists must stay the same length.
		bds = new ArrayList<BitmapDescriptor>();
		for (int i = 0; i < nearbyLogisticsVos.size(); i++) {
			ImageView mark = new ImageView(getApplicationContext());
			mark.setImageResource(R.drawable.location_logisticscompany);
			BitmapDescriptor bd = BitmapDescriptorFactory.fromView(mark);
			bds.add(bd);
		}
		addOverlay();
	}

	/**
	 * 将覆盖物添加到地图上
	 */
	private void addOverlay() {
		for (int i = 0; i < nearbyLogisticsVos.size(); i++) {
			NearbyLogisticsVo nearbyLogisticsVo = nearbyLogisticsVos.get(i);
			LatLng ll = new LatLng(Double.valueOf(nearbyLogisticsVo.getBdLat()),
					Double.valueOf(nearbyLogisticsVo.getBdLng()));
			OverlayOptions oo = new MarkerOptions().position(ll).icon(
					bds.get(i));
			// The cast to Marker holds because the options passed in are MarkerOptions.
			Marker marker = (Marker) mBaiduMap.addOverlay(oo);
			Bundle bundle = new Bundle();
			// The whole entry travels with its marker under "info", so onMarkerClick can recover
			// its coordinates and address.
			bundle.putSerializable("info", nearbyLogisticsVo);
			marker.setExtraInfo(bundle);
		}
	}

	/**
	 * 初始化定位相关代码
	 */
	private void initLocation() {
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// This asks for fixes in bd09ll, the same system as the entries' BdLat/BdLng values, so
		// the device position and the markers line up.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		// A new fix is requested every 60000 ms (one minute), and each fix runs onReceiveLocation.
		option.setScanSpan(60000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		Bundle bundle = marker.getExtraInfo();
		// Markers without a bundle carry no entry and are ignored.
		if (bundle != null) {
			NearbyLogisticsVo nearbyLogisticsVo = (NearbyLogisticsVo) bundle
					.getSerializable("info");
			LatLng ll = new LatLng(Double.valueOf(nearbyLogisticsVo.getBdLat()),
					Double.valueOf(nearbyLogisticsVo.getBdLng()));
			endLoc = ll;
			showDialog(nearbyLogisticsVo);
		}
		return false;
	}

	/**
	 * 显示去这里的对话框
	 */
	private void showDialog(NearbyLogisticsVo info) {
		// The gotohere button reports back to this activity's onChildClick. The dialog is kept in
		// a field so that handler can close it.
		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.gotohere, null);
		Button gotohere = (Button) contentView.findViewById(R.id.gotohere);
		gotohere.setOnClickListener(this);
		TextView address = (TextView) contentView.findViewById(R.id.address);
		address.setText(info.getAddress());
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
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mSearch.destroy();
		mMapView.onDestroy();
		// Clearing the field makes any location callback that arrives late return early, instead
		// of touching a destroyed map.
		mMapView = null;
		super.onDestroy();
		if (bds != null) {
			// Icons exist only if the markers were ever drawn, so this is skipped when bds is
			// still null.
			for (BitmapDescriptor bd : bds) {
				bd.recycle();
			}
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 方向，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			currentLoc = new LatLng(location.getLatitude(),
					location.getLongitude());
			// When not opened from a list item, every fix recentres the map on the device, and the
			// first one draws the markers.
			if (!getIntent().getBooleanExtra("isItemClick", false)) {
				MapStatusUpdate u = MapStatusUpdateFactory
						.newLatLng(currentLoc);
				mBaiduMap.setMapStatus(u);
				// Because initOverlay sets bds, this draws the markers only on the first fix, not
				// every minute.
				if (bds == null) {
					initOverlay();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		// The switch icon behaves exactly like the back button.
		case R.id.switchflag:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.gotohere:
			if (currentLoc == null) {
				UniversalUtil
						.getInstance()
						.showToast("对不起，定位当前位置失败！",
								getApplicationContext());
				return;
			}
			// The previous route is removed before searching, so at most one route is drawn at a
			// time.
			if (overlay != null) {
				overlay.removeFromMap();
			}
			PlanNode stNode = PlanNode.withLocation(currentLoc);
			// endLoc is set by the marker tap that opened the dialog holding this button.
			PlanNode enNode = PlanNode.withLocation(endLoc);
			mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
					.to(enNode));
			// The search result arrives later through onGetDrivingRouteResult, so the dialog can
			// close right after the request is made.
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
			break;
		}

	}

	/**
	 * The route currently drawn, kept so the next search can remove it.
	 */
	DrivingRouteOverlay overlay;

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code shows the toast and stops here.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			overlay = new MyDrivingRouteOverlay(mBaiduMap);
			// Only the first suggested route is drawn, and zoomToSpan then fits the map to it.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	/**
	 * Returning null for both end markers draws the route without start or end icons, and the line
	 * is black.
	 */
	private class MyDrivingRouteOverlay extends
			com.baidu.mapapi.overlayutil.DrivingRouteOverlay {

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

	/**
	 * Only driving searches are issued, so the transit and walking callbacks do nothing.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;

		// A back key press is routed through the same handler as the back button, so it gets the
		// same exit animation, and the event is consumed. Other keys fall through to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			onChildClick(back);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
