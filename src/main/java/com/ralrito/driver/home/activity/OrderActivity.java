/*
 * Shows the driver a list of goods offers near the current position and keeps it up to date. A
 * Baidu LocationClient reports a fix every 90 seconds, and the first usable fix triggers a
 * findDayGoodspush request with that latitude and longitude, which replaces the list and its
 * adapter. Each fix is also uploaded when no upload has succeeded yet or when it is more than 200
 * m from the last accepted position. Goods broadcast with action "driverstartorder" are put at the
 * top of the same list. The "isStartOrder" preference is true from onCreate until onDestroy, which
 * also unregisters the receiver and stops location.
 */
package com.ralrito.driver.home.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.base.AbstractReturnCodeConstant;
import com.ralrito.client.business.match.goods.reply.FindDayGoodspushReply;
import com.ralrito.client.business.match.goods.request.FindDayGoodspushRequest;
import com.ralrito.client.business.match.goods.vo.AppDayGoodspushVo;
import com.ralrito.client.business.match.goods.vo.GoodsVo;
import com.ralrito.client.business.meb.mebacc.reply.MebDriverReply;
import com.ralrito.client.business.meb.mebacc.request.MebDriverRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.OrderAdapter;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单
 */
public class OrderActivity extends BaseActivity implements OrderAdapter.OrderListener {
	private ListView listView;
	private Button closeOrder;
	private OrderAdapter adapter;
	private List<AppDayGoodspushVo> appDayGoodspushList;
	private LocationClient mLocClient;
	/**
	 * Built when the field is set so that initLocation can register it with the LocationClient.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	private LoadingDialog loadingDialog;
	private TextView emptylabel;
	private SharedPreferences sp;
	private View emptyView;
	/**
	 * Last position the server accepted through uploadLocation; stays null until an upload
	 * succeeds, and serves as the reference for the 200 m check and as the position used by
	 * refreshOrder.
	 */
	private BDLocation curLocation;

	/**
	 * 收到推送的货源时插入到列表顶部，列表中已有该货源（或货源编号为空）时忽略
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			GoodsVo goodsVo = (GoodsVo) intent.getSerializableExtra("goodsVo");
			if (goodsVo != null) {
				for (AppDayGoodspushVo appDayGoodspushVo : appDayGoodspushList) {
					// Goods ids are compared with longValue() because == on two Long objects would
					// compare references. One list entry with a null id is enough to make every
					// later push be ignored.
					if (appDayGoodspushVo.getGoodsId() == null
							|| goodsVo.getGoodsId() == null
							|| appDayGoodspushVo.getGoodsId()
									.longValue() == goodsVo.getGoodsId()
											.longValue()) {
						return;
					}
				}
				AppDayGoodspushVo pushVo = new AppDayGoodspushVo();
				pushVo.setAccountId(goodsVo.getAccountId());
				pushVo.setGoodsId(goodsVo.getGoodsId());
				pushVo.setGoodsNo(goodsVo.getGoodsNo());
				pushVo.setNeedCarTime(goodsVo.getNeedCarTime());
				pushVo.setStartAreaName(goodsVo.getStartAreaName());
				pushVo.setStartAddress(goodsVo.getStartAddressDetail());
				pushVo.setEndAreaName(goodsVo.getEndAreaName());
				pushVo.setEndAddress(goodsVo.getEndAddressDetail());
				pushVo.setDistance(String.valueOf(goodsVo.getDistanceDriver()));
				pushVo.setShopName(goodsVo.getShopName());
				pushVo.setState("未抢");
				// Index 0 puts the newest push at the top. The adapter was built on this same list
				// object (here or in doRequest), so notifyDataSetChanged shows the new row.
				appDayGoodspushList.add(0, pushVo);
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// The adapter is still null if neither a non-empty fetch nor an earlier push has
				// happened yet.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					adapter = new OrderAdapter(appDayGoodspushList,
							OrderActivity.this);
					adapter.setOrderListener(OrderActivity.this);
					listView.setAdapter(adapter);
				}
			}
		}
	};
	/**
	 * 地球半径（米）
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		appDayGoodspushList = new ArrayList<AppDayGoodspushVo>();
		// Written with commit() so the flag is stored before onCreate goes on; onDestroy sets it
		// back to false.
		sp = getSharedPreferences("startorder", Context.MODE_MULTI_PROCESS);
		sp.edit().putBoolean("isStartOrder", true).commit();
		// Stores this activity's simple class name in the application; onDestroy resets it to an
		// empty string.
		BaseApplication.instance
				.setLocation(OrderActivity.this.getClass().getSimpleName());
		listView = (ListView) findViewById(R.id.listview);
		closeOrder = (Button) findViewById(R.id.closeorder);
		emptylabel = (TextView) findViewById(R.id.emptylabel);
		emptylabel.setText("附近暂无货源，请耐心等待！");
		emptylabel.setTextSize(18);
		closeOrder.setOnClickListener(OrderActivity.this);
		emptyView = findViewById(R.id.emptyView);
		loadingDialog = new LoadingDialog(this, R.string.netloading);
		IntentFilter filter = new IntentFilter();
		filter.addAction("driverstartorder");
		// Registered before location starts, so pushes that arrive before the first fix are still
		// listed.
		registerReceiver(receiver, filter);
		initLocation();
	}

	private void doRequest(final BDLocation location) {
		FindDayGoodspushRequest request = new FindDayGoodspushRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(OrderActivity.this),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(OrderActivity.this));
		// The carrier account id comes from the stored user string parsed into MebDriverVo, so a
		// logged-in user with a meb account must already be saved.
		MebDriverVo vo = UniversalUtil.getInstance()
				.string2Bean(MebDriverVo.class, UniversalUtil.getInstance()
						.getUser(getApplicationContext()));
		request.setCarrierAccountId(vo.getMebAcc().getId());
		request.setLat(String.valueOf(location.getLatitude()));
		request.setLng(String.valueOf(location.getLongitude()));
		request.setType("2");
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(OrderActivity.this, request,
				FindDayGoodspushReply.class, "/mobile/needCar/findDayGoodspush.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void successRequest(AbstractReply result) {
						// The dialog opened in beforeTask is cancelled on both success and
						// failure.
						loadingDialog.cancel();
						FindDayGoodspushReply reply = (FindDayGoodspushReply) result;
						if (reply.checkSuccess()) {
							List<AppDayGoodspushVo> vos = JSON.parseArray(
									reply.getItems().toString(),
									AppDayGoodspushVo.class);
							// A null parse result counts as zero items.
							int count = vos == null ? 0 : vos.size();
							if (count > 0) {
								emptyView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								// Replaces the whole list instead of merging, so rows that were
								// pushed before this reply are dropped.
								appDayGoodspushList = vos;
								adapter = new OrderAdapter(appDayGoodspushList,
										OrderActivity.this);
								adapter.setOrderListener(OrderActivity.this);
								listView.setAdapter(adapter);
							} else {
								emptyView.setVisibility(View.VISIBLE);
								listView.setVisibility(View.GONE);
							}
						} else {
							String code = reply.getReturnCode();
							// Return code "5555" shows no toast; every other failure code shows
							// its text from messageMap.
							if (!TextUtils.equals(code, "5555")) {
								String toast = AbstractReturnCodeConstant.messageMap
										.get(code);
								UniversalUtil.getInstance().showToast(toast,
										OrderActivity.this);
							}
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());
					}

					@Override
					public void beforeTask() {
						loadingDialog.show();
					}
				});
	}

	/**
	 * 计算两点间的距离（米）
	 */
	private double getDistance(double long1, double lat1, double long2,
			double lat2) {
		// Haversine distance, with longitude given before latitude. For example, two points on the
		// same longitude 0.001° of latitude apart give a ≈ 1.7453e-5 rad, and s ≈ 1.7453e-5 ×
		// 6378137 ≈ 111.32 m.
		double a, b;
		lat1 = rad(lat1);
		lat2 = rad(lat2);
		a = lat1 - lat2;
		b = rad(long1) - rad(long2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2)
						* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimals, so 111.319492 becomes 111.3195.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	/**
	 * 转化为弧度(rad)
	 * */
	private static double rad(double d) {
		// For example, 180 degrees becomes π.
		return d * Math.PI / 180.0;
	}

	private void initLocation() {
		this.mLocClient = new LocationClient(OrderActivity.this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Asks for Baidu bd09ll coordinates. setAddrType("all") makes the address string that
		// uploadLocation sends available, and the scan span of 90000 ms means one fix every 90
		// seconds.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(90000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 是否在下一次定位时请求货源：首次定位前，或刷新时还没有位置
	 */
	private boolean isFirst = true;

	/**
	 * Runs for every fix. The first usable fix fetches goods, and any non-null fix may be
	 * uploaded.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (isFirst) {
				// isFirst stays true here, so the next fix tries again.
				if (location == null) {
					UniversalUtil.getInstance().showToast("未获取到当前位置，请重试",
							OrderActivity.this);
				} else {
					// Cleared before the request so that later fixes do not fetch again;
					// refreshOrder can set it back.
					isFirst = false;
					doRequest(location);
				}
			}

			if (location != null) {
				if (curLocation == null) {
					uploadLocation(location);
				} else {
					double distance = getDistance(curLocation.getLongitude(),
							curLocation.getLatitude(), location.getLongitude(),
							location.getLatitude());
					// Only moves of more than 200 m are uploaded. A 0.002° latitude move (about
					// 222.6 m) is sent, a 0.001° move (about 111.3 m) is not. curLocation changes
					// only when an upload succeeds, so a failed upload is retried on the next fix.
					if (distance > 200) {
						uploadLocation(location);
					}
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void uploadLocation(final BDLocation location) {
		MebDriverRequest request = new MebDriverRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(OrderActivity.this),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(OrderActivity.this));
		MebDriverVo mebDriverVo = new MebDriverVo();
		mebDriverVo.setBdLat(String.valueOf(location.getLatitude()));
		mebDriverVo.setBdLng(String.valueOf(location.getLongitude()));
		mebDriverVo.setAddrLngLat(location.getAddrStr());
		request.setMebDriverVo(mebDriverVo);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(OrderActivity.this, request,
				MebDriverReply.class, "/mobile/mebacc/upDriverAddr.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void successRequest(AbstractReply result) {
						MebDriverReply reply = (MebDriverReply) result;
						if (reply.checkSuccess()) {
							// The reference point moves only when the server confirms the upload;
							// failures leave it unchanged.
							curLocation = location;
						}
					}

					@Override
					public void failureRequest() {

					}

					@Override
					public void beforeTask() {

					}
				});
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.closeorder:
			// Stores "0" through saveOrder and returns RESULT_OK to the caller before the screen
			// closes.
			SharedPerferencesUtil.saveOrder(OrderActivity.this, "0");
			OrderActivity.this.setResult(RESULT_OK);
			this.finish();
			this.overridePendingTransition(R.anim.fixed,
					R.anim.slide_left_exit);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyListener;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the same path as the close button, so the stored value and the
			// result are the same either way.
			onChildClick(closeOrder);
			isKeyListener = true;
		} else {
			isKeyListener = super.onKeyDown(keyCode, event);
		}
		return isKeyListener;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.instance.setLocation("");
		sp.edit().putBoolean("isStartOrder", false).commit();
		unregisterReceiver(receiver);
		// Stops the 90-second fixes so that no callback runs after the activity is gone.
		mLocClient.stop();
	}

	@Override
	public void refreshOrder() {
		// 还没有上传成功的位置时，在下一次定位时请求货源
		if (curLocation == null) {
			isFirst = true;
		} else {
			// Uses the last position the server accepted, which may be older than the latest fix.
			doRequest(curLocation);
		}
	}

}
