/*
 * Shows the phone number of the stored driver and follows the device's position on a map. A
 * LocationClient repeats a fix every 60000 ms, and commit asks for one at once; each fix goes to
 * MyLocationListenner, which moves the location marker, centres the map and prints the address.
 * The MapView follows the activity's pause, resume and destroy, and onDestroy stops location
 * before the map is torn down.
 */
package com.ralrito.driver.home.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.util.UniversalUtil;

/**
 * 司机定位: for a driver whose location service is open, shows the phone number the position is
 * shared under and the driver's current position on the map; "commit" locates again.
 */
public class DriverLocActivity extends BaseActivity {
	private ImageButton back;
	private TextView iphone_tv;
	private TextView currentlocadd;
	private Button commit;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driverloc);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		iphone_tv = (TextView) findViewById(R.id.iphone_tv);
		currentlocadd = (TextView) findViewById(R.id.currentlocadd);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();

		// The user string saved through UniversalUtil is parsed into a MebDriverVo; only its phone
		// is used here.
		MebDriverVo mebDriverVo = UniversalUtil.getInstance()
				.string2Bean(MebDriverVo.class,
						UniversalUtil.getInstance().getUser(getApplicationContext()));
		iphone_tv.setText("定位手机号：" + mebDriverVo.getPhone());

		// The zoom is set once; later fixes only move the centre, so a zoom the user picks is
		// kept.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(Constant.MAPSTATUS1));
		// NORMAL mode leaves the camera alone, which is why the listener centres the map itself;
		// true shows the direction, and drivercurloc replaces the default marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true,
				BitmapDescriptorFactory.fromResource(R.drawable.drivercurloc)));
		mBaiduMap.setMyLocationEnabled(true);
		initLocation();
	}

	private void initLocation() {
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		// A fix is repeated every 60000 ms, once a minute, until stop is called.
		option.setScanSpan(60000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 定位监听：把当前位置画到地图中心
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// onDestroy sets mMapView to null, so a callback arriving after teardown returns here
			// before it touches the map.
			if (mMapView == null) {
				return;
			}
			if (location == null) {
				// A null result leaves the marker where it was and only shows this message.
				currentlocadd.setText("未获取到位置信息");
				return;
			}
			// Accuracy comes from the fix radius; the direction is a fixed value, not read from
			// the location.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
					location.getLatitude(), location.getLongitude())));
			currentlocadd.setText(location.getAddrStr());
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
		case R.id.commit:
			// Asks the running client for a fix now; the result arrives through the same listener.
			mLocClient.requestLocation();
			break;
		}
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
		// Location stops first, so no further fix reaches the location layer, which is disabled
		// next, or the map, which is destroyed after it.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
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
