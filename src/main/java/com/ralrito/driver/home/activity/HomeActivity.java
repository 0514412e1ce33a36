/*
 * Driver home screen: it shows an ad carousel, the driver's current order and shortcuts to other
 * screens, and it reports the driver's position while an order is in progress. In onCreate it
 * starts periodic Baidu location fixes and registers a receiver for two broadcast actions that
 * light the push-goods and message icons. It then shows the carousel from a JSON copy cached in
 * SharedPreferences and refreshes it from the server. On each resume of a logged-in user,
 * doRequestOrderState shows the first goods in state "5" or "6" and sets the arrival button's tag,
 * which later picks the pickup or delivery request. That query also sets isUpdateDriverLocation,
 * which the location listener reads before uploading a position.
 */
package com.ralrito.driver.home.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.base.AbstractReturnCodeConstant;
import com.ralrito.client.business.appmanage.reply.InformationReply;
import com.ralrito.client.business.appmanage.request.CarouselRequest;
import com.ralrito.client.business.appmanage.vo.InformationVo;
import com.ralrito.client.business.match.goods.constant.FindGoodsConstant;
import com.ralrito.client.business.match.goods.reply.AddShipperAndPhotosReply;
import com.ralrito.client.business.match.goods.reply.FindDayGoodspushReply;
import com.ralrito.client.business.match.goods.reply.FindMatGoodsReply;
import com.ralrito.client.business.match.goods.request.FindDayGoodspushRequest;
import com.ralrito.client.business.match.goods.request.FindMatGoodsRequest;
import com.ralrito.client.business.match.goods.request.NeedCarRequest;
import com.ralrito.client.business.match.goods.request.UpdateArrivalGoodsConfirmRequest;
import com.ralrito.client.business.match.goods.returncode.MatGoodsReturnCode;
import com.ralrito.client.business.match.goods.vo.MatGoodsVo;
import com.ralrito.client.business.meb.evaluation.reply.EvaluationManagementOneInfoReply;
import com.ralrito.client.business.meb.mebacc.reply.MebDriverReply;
import com.ralrito.client.business.meb.mebacc.request.MebDriverRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.ImageAdapter;
import com.ralrito.driver.my.activity.LineManagerAuthentication;
import com.ralrito.driver.my.activity.LoginActivity;
import com.ralrito.driver.my.activity.setting.NewsActivity;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.CustomDialog;
import com.ralrito.driver.view.LoadingDialog;
import com.ralrito.driver.view.ShufflingGallery;

import java.util.List;

/**
 * 营运主页
 */
public class HomeActivity extends BaseActivity {
	private LinearLayout orderlayout;
	private TextView usrcartime, deliveryadd, shippingadd, shipper;
	private RelativeLayout orderdetaillayout;
	/**
	 * The arrival button's tag holds "已取货" or "已到货", set by doRequestOrderState; onChildClick
	 * reads the tag, not the text, to choose which request to send.
	 */
	private Button contactshipper, contactreceiving, treasure_chest_ly,customer_service_ly, arrival;
	private View line;
	private ImageView pushgoods, message, orderstate;

	/** 货源查询 */
	private LinearLayout source_lookup_layout, startorder;
	/** 我常走的线路 */
	private Button oftenrunline, violationquery;

	/**
	 * Shown in beforeTask of the order-related requests and cancelled on both their success and
	 * failure paths, so it never stays up after a reply.
	 */
	private LoadingDialog loadingDialog;

	/** 轮播控件 */
	private ShufflingGallery gallery;
	private LinearLayout indicator_linearlayout;
	/**
	 * Preferences file "DriverShuffling"; its "shuffling" key holds the raw JSON of the last
	 * non-empty carousel reply, so onCreate can show images before the network answers.
	 */
	private SharedPreferences shufflingSp;
	/**
	 * Current carousel items; the indicator dot count and the gallery click position both index
	 * into this list, and each successful doGetPics replaces it.
	 */
	private List<InformationVo> informationVos;

	/**
	 * Created and started in initLocation and stopped in onDestroy.
	 */
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();

	/**
	 * Static, so one value is shared by every instance of this class; true only while the latest
	 * order query returned a goods in state "5" or "6", and the location listener uploads
	 * positions only while it is true.
	 */
	public static boolean isUpdateDriverLocation = false;
	/**
	 * First goods from the last successful state query; the contact and arrival buttons read it,
	 * and they sit in the detail panel that is visible only after such a query.
	 */
	private MatGoodsVo matGoodsVo;

	/**
	 * Latest fix as strings, empty until the first non-null location arrives; haveArrivalGoods
	 * sends them with the delivery confirmation.
	 */
	private String releaseLat = "";
	private String releaseLng = "";

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	MyBroadcast broadcastReceiver = null;

	/**
	 * Last location the server accepted. It stays null until the first successful upload, and the
	 * 200 m distance check measures from it.
	 */
	private BDLocation curLocation;

	/**
	 * Earth radius in metres; getDistance multiplies the central angle by it.
	 */
	private static final double EARTH_RADIUS = 6378137.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// Location tracking starts here, but it uploads nothing until doRequestOrderState sets
		// isUpdateDriverLocation.
		initLocation();
		broadcastReceiver = new MyBroadcast();
		IntentFilter filter = new IntentFilter();
		// Only these two actions reach MyBroadcast, which compares the action string against the
		// same literals.
		filter.addAction("pishMsgS");
		filter.addAction("messageSJ");
		registerReceiver(broadcastReceiver, filter);
		loadingDialog = new LoadingDialog(this, R.string.netloading);

		// Views must be found before the cached carousel is drawn, because that block uses gallery
		// and indicator_linearlayout.
		initView();
		shufflingSp = getSharedPreferences("DriverShuffling", Activity.MODE_PRIVATE);
		// 首先取缓存的轮播图片数据
		String shuffling = shufflingSp.getString("shuffling", "");
		// An empty or absent cache skips straight to the network request; a cached list is shown
		// at once and replaced when doGetPics succeeds.
		if (!TextUtils.isEmpty(shuffling)) {
			informationVos = JSON.parseArray(shuffling, InformationVo.class);
			if (null != informationVos && informationVos.size() > 0) {
				indicator_linearlayout.removeAllViews();
				// Dots are built only for two or more items; with one item the indicator stays
				// empty.
				if (informationVos.size() > 1) {
					initIndicator();
					refreshIndicator(0);
				}
				initGallery();
				ImageAdapter imageAdapter = new ImageAdapter(this, informationVos);
				gallery.setAdapter(imageAdapter);
				gallery.startTimer();
			}
		}
		// The carousel is always refreshed from the server, even when a cached copy was shown.
		doGetPics();
	}

	private void initView() {
		// 运营登录
		orderlayout = (LinearLayout) findViewById(R.id.orderlayout);
		// This activity is the click listener for these views; the ids it handles are the cases
		// switched on in onChildClick.
		orderlayout.setOnClickListener(this);
		source_lookup_layout = (LinearLayout) findViewById(R.id.source_lookup_layout);
		source_lookup_layout.setOnClickListener(this);
		// 我常走的线路
		oftenrunline = (Button) findViewById(R.id.oftenrunline);
		oftenrunline.setOnClickListener(this);
		// 车辆违章查询
		violationquery = (Button) findViewById(R.id.violationquery);
		violationquery.setOnClickListener(this);
		// 百宝箱
		treasure_chest_ly = (Button) findViewById(R.id.treasure_chest_ly);
		treasure_chest_ly.setOnClickListener(this);
		// 客服电话
		customer_service_ly = (Button) findViewById(R.id.customer_service_ly);
		customer_service_ly.setOnClickListener(this);
		// 发货
		pushgoods = (ImageView) findViewById(R.id.pushgoods);
		pushgoods.setOnClickListener(this);
		// 消息
		message = (ImageView) findViewById(R.id.msg);
		message.setOnClickListener(this);
		// 轮播控件
		gallery = (ShufflingGallery) findViewById(R.id.gallery);
		indicator_linearlayout = (LinearLayout) findViewById(R.id.circleIndicator);
		// 订单详情
		orderdetaillayout = (RelativeLayout) findViewById(R.id.orderdetaillayout);
		usrcartime = (TextView) findViewById(R.id.usrcartime);
		deliveryadd = (TextView) findViewById(R.id.deliveryadd);
		shippingadd = (TextView) findViewById(R.id.shippingadd);
		shipper = (TextView) findViewById(R.id.shipper);
		contactshipper = (Button) findViewById(R.id.contactshipper);
		contactreceiving = (Button) findViewById(R.id.contactreceiving);
		line = findViewById(R.id.line);
		arrival = (Button) findViewById(R.id.arrival);
		orderstate = (ImageView) findViewById(R.id.orderstate);
		startorder = (LinearLayout) findViewById(R.id.startorder);
		contactshipper.setOnClickListener(this);
		contactreceiving.setOnClickListener(this);
		arrival.setOnClickListener(this);
		startorder.setOnClickListener(this);
	}

	// 广告位轮播
	private void doGetPics() {
		// Every request in this class is built from the login token, the Umeng token and the
		// account, read through UniversalUtil.
		CarouselRequest carouselRequest = new CarouselRequest(11, UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(getApplicationContext()));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, carouselRequest, InformationReply.class, "/mobile/information/findCarousel.do", new HttpAsyncTask.TaskCallBack() {
			@Override
			public void successRequest(AbstractReply result) {
				InformationReply informationReply = (InformationReply) result;
				String code = informationReply.getReturnCode();
				// Only return code "0000" updates the carousel; any other code or a failed request
				// keeps whatever is showing, cached or empty.
				if (TextUtils.equals("0000", code)) {
					informationVos = JSON.parseArray(informationReply.getItems().toString(), InformationVo.class);
					// The cache write sits inside this check, so an empty reply neither clears the
					// display nor overwrites the stored JSON.
					if (null != informationVos && informationVos.size() > 0) {
						indicator_linearlayout.removeAllViews();
						if (informationVos.size() > 1) {
							initIndicator();
							refreshIndicator(0);
						}
						initGallery();
						ImageAdapter imageAdapter = new ImageAdapter(HomeActivity.this, informationVos);
						gallery.setAdapter(imageAdapter);
						gallery.startTimer();
						// 缓存轮播图片的数据
						shufflingSp.edit().putString("shuffling", informationReply.getItems().toString()).commit();
					}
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
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the location client ends listener callbacks; the carousel timer is cancelled
		// and the receiver unregistered so none of them outlive the activity.
		mLocClient.stop();
		gallery.cancelTimer();
		unregisterReceiver(broadcastReceiver);
	}

	/**
	 * 初始化轮播组件属性
	 */
	private void initGallery() {
		// Interval is in milliseconds: 10 * 1000 means one slide every 10 seconds.
		gallery.setAutoInterval(10 * 1000);
		gallery.setOnItemChanged(new ShufflingGallery.ItemChange() {

			@Override
			public void change(int position) {
				// Keeps the highlighted dot matching the visible slide.
				refreshIndicator(position);
			}
		});
		gallery.setOnItemClick(new ShufflingGallery.OnItemClick() {

			@Override
			public void click(int position) {
				// Without a network connection the ad page is not opened; the click position
				// indexes informationVos directly.
				if (!UniversalUtil.getInstance().isNetworkConnected(HomeActivity.this)) {
					UniversalUtil.getInstance().showToast("网络异常，请检查网络情况！", HomeActivity.this);
					return;
				} else {
					InformationVo informationVo = informationVos.get(position);
					Intent intent = new Intent(HomeActivity.this, AdvertisingActivity.class);
					intent.putExtra("informationVo", informationVo);
					startActivity(intent);
					// The transition is set through the parent activity, as for every screen this
					// class opens.
					getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
				}

			}
		});
	}

	// 刷新轮播指示器
	private void refreshIndicator(int position) {
		// Highlights the child at position and resets all others. A position with no matching
		// child leaves every dot unselected, for example when a single item produced no dots.
		int count = indicator_linearlayout.getChildCount();

		for (int i = 0; i < count; i++) {
			if (i == position) {
				indicator_linearlayout.getChildAt(i).setBackgroundResource(R.drawable.home_img_ratio_selected);
			} else {
				indicator_linearlayout.getChildAt(i).setBackgroundResource(R.drawable.home_img_ratio);
			}
		}
	}

	/**
	 * Clears first so that repeated calls do not stack dots; adds one centred dot with a 3 px
	 * right margin per item.
	 */
	private void initIndicator() {
		indicator_linearlayout.removeAllViews();
		for (int i = 0; i < informationVos.size(); i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lParams.gravity = Gravity.CENTER;
			lParams.rightMargin = 3;
			imageView.setLayoutParams(lParams);
			imageView.setBackgroundResource(R.drawable.home_img_ratio);
			indicator_linearlayout.addView(imageView);
		}
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.pushgoods:
			// Push goods, messages, order list and start order all send a logged-out user to
			// LoginActivity, which slides up from the bottom instead of in from the right.
			if (!UniversalUtil.getInstance().isLogin(this)) {
				startActivity(new Intent(this, LoginActivity.class));
				getParent().overridePendingTransition(R.anim.slide_bottom_in, R.anim.portrait_fixed);
			} else {
				startActivity(new Intent(this, PushGoodsActivity.class));
				getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			}

			break;
		case R.id.msg:
			if (!UniversalUtil.getInstance().isLogin(this)) {
				startActivity(new Intent(this, LoginActivity.class));
				getParent().overridePendingTransition(R.anim.slide_bottom_in, R.anim.portrait_fixed);
			} else {
				// 消息事件
				startActivity(new Intent(this, MessageActivity.class));
				getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			}

			break;
		case R.id.orderlayout:
			if (!UniversalUtil.getInstance().isLogin(this)) {
				startActivity(new Intent(this, LoginActivity.class));
				getParent().overridePendingTransition(R.anim.slide_bottom_in, R.anim.portrait_fixed);
			} else {
				// startAuthentication returns true when it redirected or showed a toast; only
				// false lets the order screen open.
				if (!startAuthentication(this)) {
					startActivity(new Intent(this, OrderActivity.class));
					getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
				}
				
			}

			break;
		// Goods lookup, frequent lines, violation query, the chest and customer service need no
		// login.
		case R.id.source_lookup_layout:
			startActivity(new Intent(this, DistributionActivity.class));
			getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.contactshipper:
			// Uses the goods from the last state query; the name and account of the sending member
			// are shown in the call dialog.
			callPhome(matGoodsVo.getMebAccSendVo().getName(), matGoodsVo.getMebAccSendVo().getAccount());
			break;
		case R.id.contactreceiving:
			// An empty name makes callPhome omit the contact-name line and show only the phone.
			callPhome("", matGoodsVo.getReceiptPhone());
			break;
		case R.id.arrival:
			// Tag "已取货" sends the pickup request at once; "已到货" first asks for confirmation and
			// sends the delivery request only on "确定"; any other tag, including none, does
			// nothing.
			String tag = (String) arrival.getTag();
			if ("已取货".equals(tag)) {
				haveTakeGoods(matGoodsVo);
			} else if ("已到货".equals(tag)) {
				UniversalUtil.getInstance().showDialog(this, "提示", "您好，请确认货物已送达！", "取消", "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						haveArrivalGoods(matGoodsVo);
					}
				});
			}
			break;
		case R.id.startorder:
			if (!UniversalUtil.getInstance().isLogin(this)) {
				startActivity(new Intent(this, LoginActivity.class));
				getParent().overridePendingTransition(R.anim.slide_bottom_in, R.anim.portrait_fixed);
			} else {
				if (!startAuthentication(this)) {
					doStartOrder();
				}

			}
			break;
		case R.id.oftenrunline:
			startActivity(new Intent(this, NewsActivity.class));
			getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.violationquery:
			startActivity(new Intent(this, ViolationQueryActivity.class));
			getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.treasure_chest_ly:
			startActivity(new Intent(this, ChestActivity.class));
			getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.customer_service_ly:
			UniversalUtil.getInstance().callCustomerServicePhone(Constant.CUSTOMERSERVICEPHONE, this);
			break;
		}
	}

	// 开始接单
	private void doStartOrder() {
		// Before opening the order screen, this asks the server whether the driver may still take
		// orders; the carrier id comes from the user JSON stored by UniversalUtil.
		FindDayGoodspushRequest findDayGoodspushRequest = new FindDayGoodspushRequest(11,
				UniversalUtil.getInstance().getLoginToken(this), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class,
				UniversalUtil.getInstance().getUser(getApplicationContext()));
		findDayGoodspushRequest.setCarrierAccountId(mebDriverVo.getMebAcc().getId());
		findDayGoodspushRequest.setType("1");
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, findDayGoodspushRequest, FindDayGoodspushReply.class, "/mobile/needCar/findDayGoodspush.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						FindDayGoodspushReply findDayGoodspushReply = (FindDayGoodspushReply) reply;
						if (findDayGoodspushReply.checkSuccess()) {
							String state = findDayGoodspushReply.getState();
							// CAN_NOT_RECEIVE_ORDER shows a one-button notice and does not
							// navigate; any other state opens OrderActivity with request code
							// 1001.
							if (FindGoodsConstant.CAN_NOT_RECEIVE_ORDER.equals(state)) {
								startOrderDialog("提示", "您今天、明天待运输订单已满，暂不能抢单。", "我知道了");
							} else {
								Intent intent = new Intent(HomeActivity.this, OrderActivity.class);
								startActivityForResult(intent, 1001);
								getParent().overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
							}
						} else {
							String code = findDayGoodspushReply.getReturnCode();
							// Code "5555" gets no toast; other codes are turned into text through
							// AbstractReturnCodeConstant.messageMap.
							if (!TextUtils.equals(code, "5555")) {
								String msg = AbstractReturnCodeConstant.messageMap.get(code);
								UniversalUtil.getInstance().showToast(msg, HomeActivity.this);
							}
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						// The failure toast uses the application context.
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A dialog whose single button just closes it.
	 */
	private void startOrderDialog(String title, String msg, String positive) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle(title).setMessage(msg).setPositiveButton(positive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}

	/**
	 * 已到货接口
	 */

	private void haveArrivalGoods(MatGoodsVo voItem) {
		// Sends the goods id plus the latest fix; before any location has arrived, both
		// coordinates are empty strings.
		UpdateArrivalGoodsConfirmRequest updateRequest = new UpdateArrivalGoodsConfirmRequest(11,
				UniversalUtil.getInstance().getLoginToken(this), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));
		updateRequest.setGoodsId(voItem.getId());
		updateRequest.setNowLat(releaseLat);
		updateRequest.setNowLng(releaseLng);

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, updateRequest, EvaluationManagementOneInfoReply.class,
				"/mobile/needCar/upArrivalGoodsConfirm.do", new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						EvaluationManagementOneInfoReply addReply = (EvaluationManagementOneInfoReply) reply;
						// On success the order panel is queried again so its state, button text
						// and location flag follow the server.
						if (addReply.checkSuccess()) {
							doRequestOrderState();
						} else {
							if (!TextUtils.equals(addReply.getReturnCode(), "5555")) {
								// The server's own message is shown, except for code "5555", which
								// stays silent.
								UniversalUtil.getInstance().showToast(addReply.getMessage(), HomeActivity.this);
							}
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}
				});

	}

	/**
	 * 已取货接口
	 */

	private void haveTakeGoods(MatGoodsVo matGoodsVo) {
		// The pickup request carries the driver name from the stored user JSON and the goods
		// number, id and sender account details from the shown goods.
		NeedCarRequest addRequest = new NeedCarRequest(11, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class,
				UniversalUtil.getInstance().getUser(getApplicationContext()));
		addRequest.setLogisticsName(mebDriverVo.getName());
		addRequest.setGoodsNo(matGoodsVo.getGoodsNo());
		addRequest.setConsignerAccount(matGoodsVo.getMebAccSendVo().getAccount());
		addRequest.setConsignerAccountType(matGoodsVo.getMebAccSendVo().getAccountType());
		addRequest.setGoodsId(matGoodsVo.getId());

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, addRequest, AddShipperAndPhotosReply.class, "/mobile/needCar/addShipperAndPhotos.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						AddShipperAndPhotosReply wareHouseReply = (AddShipperAndPhotosReply) reply;
						if (wareHouseReply.checkSuccess()) {
							doRequestOrderState();
						} else {
							// Two return codes get specific messages; "5555" stays silent, and any
							// other failure shows a generic submit-failed toast.
							if ("ALREADY_CANCEL".equals(wareHouseReply.getReturnCode())) {
								UniversalUtil.getInstance().showToast("该订单已取消", HomeActivity.this);
							} else if ("NTO_IN_PICK_PERIOD".equals(wareHouseReply.getReturnCode())) {
								UniversalUtil.getInstance().showToast("当前时间不能取货，请在用车时间前后1小时内取货！", HomeActivity.this);
							} else if (!TextUtils.equals(wareHouseReply.getReturnCode(), "5555")) {
								UniversalUtil.getInstance().showToast("提交失败 ", HomeActivity.this);
							}
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}
				});
	}

	/**
	 * 货物状态查询接口
	 */

	private void doRequestOrderState() {

		// Asks for goods in states "5" and "6"; no dialog is shown because this also runs silently
		// on every resume.
		FindMatGoodsRequest findMatGoodsRequest = new FindMatGoodsRequest(11,
				UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(getApplicationContext()));

		String[] stateArr = { "5", "6" };
		findMatGoodsRequest.setStateArr(stateArr);
		findMatGoodsRequest.setStateExtend("1");
		findMatGoodsRequest.setDateExtend("1");

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, findMatGoodsRequest, FindMatGoodsReply.class, "/mobile/needCar/findGoodsList.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply result) {
						FindMatGoodsReply findMatGoodsReply = (FindMatGoodsReply) result;
						String code = findMatGoodsReply.getReturnCode();
						if ("0000".equals(code)) {
							List<MatGoodsVo> goodsVos = findMatGoodsReply.getMatGoodsVoList();
							if (goodsVos != null && goodsVos.size() > 0) {
								// Only the first goods in the list is displayed, even when several
								// are returned.
								matGoodsVo = goodsVos.get(0);
								String state = matGoodsVo.getState();
								// State "5" hides the receiver contact and divider and labels the
								// button "已取货"; state "6" shows them and labels it "已到货". Both
								// turn location uploads on.
								if ("5".equals(state)) {
									isUpdateDriverLocation = true;
									contactreceiving.setVisibility(View.GONE);
									line.setVisibility(View.GONE);
									orderdetaillayout.setVisibility(View.VISIBLE);
									arrival.setText("已取货");
									arrival.setTag("已取货");
									orderstate.setImageDrawable(getResources().getDrawable(R.drawable.transport));
								} else if ("6".equals(state)) {
									isUpdateDriverLocation = true;
									contactreceiving.setVisibility(View.VISIBLE);
									line.setVisibility(View.VISIBLE);
									orderdetaillayout.setVisibility(View.VISIBLE);
									arrival.setText("已到货");
									arrival.setTag("已到货");
									orderstate.setImageDrawable(getResources().getDrawable(R.drawable.transporting));
								} else {
									// For any other state the panel is hidden and uploads stop,
									// but the text fields below are still filled from this goods.
									isUpdateDriverLocation = false;
									orderdetaillayout.setVisibility(View.GONE);
								}

								// Each text is a resource format string with one placeholder; the
								// addresses join area name and street address with no separator.
								usrcartime.setText(String.format(getResources().getString(R.string.usrcartime),
										matGoodsVo.getNeedCarTime()));
								deliveryadd.setText(String.format(getResources().getString(R.string.deliveryadd), matGoodsVo
										.getStartAreaName() + matGoodsVo.getStartAddress()));
								shippingadd.setText(String.format(getResources().getString(R.string.shippingadd), matGoodsVo
										.getEndAreaName() + matGoodsVo.getEndAddress()));
								shipper.setText(String.format(getResources().getString(R.string.shipper), matGoodsVo.getMebAccSendVo().getName()));
							} else {
								// An empty list hides the panel and stops uploads.
								isUpdateDriverLocation = false;
								orderdetaillayout.setVisibility(View.GONE);
							}
						} else {
							// Code "5555" leaves the panel and the upload flag as they were; any
							// other error hides the panel, stops uploads and shows the text from
							// MatGoodsReturnCode.messageMap.
							if (!TextUtils.equals(code, "5555")) {
								orderdetaillayout.setVisibility(View.GONE);
								isUpdateDriverLocation = false;
								MatGoodsReturnCode returnCode = new MatGoodsReturnCode();
								String msg = returnCode.messageMap.get(code);
								UniversalUtil.getInstance().showToast(msg, getApplicationContext());
							}
						}
					}

					@Override
					public void failureRequest() {
						// A failed request hides the panel and stops uploads, like an error reply.
						orderdetaillayout.setVisibility(View.GONE);
						isUpdateDriverLocation = false;
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}
				});
	}

	/**
	 * 弹出联系人信息，确认后拨打电话
	 * 
	 * @param name
	 * @param phone
	 */
	private void callPhome(String name, final String phone) {
		// Html.fromHtml turns "<br>" into a line break, so name "A" and phone "123" give the two
		// lines "联系人：A" and "联系电话：123"; confirming starts ACTION_CALL on "tel:" plus the phone.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("联系他")
				.setMessage(
						Html.fromHtml((TextUtils.isEmpty(name) ? "" : "联系人：" + name + "<br>") + "联系电话：" + phone).toString())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
						startActivity(intent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();

	}

	/**
	 * 未认证或认证失败时进入认证页面，审核中时提示；需要拦截后续操作时返回true
	 */
	private boolean startAuthentication(Activity mContext) {
		// checkFlag "0" or "3" opens LineManagerAuthentication with the account type and a
		// "previousstep" extra; "2" shows an under-review toast; any other value, such as "1",
		// returns false so the caller continues.
		boolean result = true;
		String accountType = UniversalUtil.getInstance().getAccountType(mContext);
		String user = UniversalUtil.getInstance().getUser(mContext);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		String checkFlag = mebDriverVo.getCheckFlag();
		if ("0".equals(checkFlag) || "3".equals(checkFlag)) {
			Intent useCarIntent = new Intent(mContext, LineManagerAuthentication.class);
			useCarIntent.putExtra("accountType", accountType);
			useCarIntent.putExtra("previousstep", "previousstep");
			mContext.startActivity(useCarIntent);
			mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
		} else if ("2".equals(checkFlag)) {
			// 正在审核中
			UniversalUtil.getInstance().showToast(mContext.getResources().getString(R.string.certificationing), mContext);
		} else {
			result = false;
		}

		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A stored order flag of null or "0" shows the idle push icon; any other value, such as
		// the "1" saved by MyBroadcast, shows the active one.
		String isPush = SharedPerferencesUtil.readOrder(this);
		if (isPush != null && "0".equals(isPush)) {
			pushgoods.setImageResource(R.drawable.nopushgoods);
		} else if (isPush == null) {
			pushgoods.setImageResource(R.drawable.nopushgoods);
		} else {
			pushgoods.setImageResource(R.drawable.pushgoods);
		}
		// Every resume resets "isStartOrder" to false in the multi-process "startorder"
		// preferences, committing synchronously.
		SharedPreferences sp = getSharedPreferences("startorder", Context.MODE_MULTI_PROCESS);
		sp.edit().putBoolean("isStartOrder", false).commit();
		int sysType = SharedPerferencesUtil.readSys(this);
		int assType = SharedPerferencesUtil.readAss(this);
		int eventType = SharedPerferencesUtil.readEvent(this);
		int hitType = SharedPerferencesUtil.readHit(this);
		// The message icon is lit when any one of the four stored message types equals 1.
		if (1 == sysType || 1 == assType || 1 == eventType || 1 == hitType) {
			message.setImageResource(R.drawable.msg);
		} else {
			message.setImageResource(R.drawable.nomsg);
		}
		// umeng 数据统计
		MobclickAgent.onPageStart("UmTab"); // 统计页面
		// The order panel is refreshed on every return to this screen, but only for a logged-in
		// user.
		if (UniversalUtil.getInstance().isLogin(this)) {
			doRequestOrderState();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// umeng 数据统计
		MobclickAgent.onPageEnd("UmTab");
	}

	/**
	 * 根据两点经纬度计算距离（米）
	 */
	private double getDistance(double lng1, double lat1, double lng2, double lat2) {
		// Haversine formula. Two points 0.001° of latitude apart on the same longitude give a ≈
		// 1.745e-5 rad, so s ≈ a × 6378137 ≈ 111.3 m.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds the distance to four decimal places, that is, to a tenth of a millimetre.
		s = Math.round(s * 10000) / 10000.0;
		return s;

	}

	/**
	 * Degrees to radians: 180° gives π.
	 */
	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/** 地图功能 */

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// The client is bound to the application context; the listener registered here receives
		// every fix.
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener); // 注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Coordinates are in bd09ll; address type "all" requests address text, which
		// uploadLocation reads through getAddrStr.
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		// Scan span is in milliseconds, so a new fix is requested about every 90 seconds.
		option.setScanSpan(90000);
		mLocClient.setLocOption(option);

		mLocClient.start(); // 请求定位
	}

	/**
	 * Sends the fix's latitude, longitude and address string; curLocation moves only when the
	 * server reports success, so after a failed upload the next fix is measured from the old
	 * point, or uploaded outright if none was ever accepted.
	 */
	private void uploadLocation(final BDLocation location) {
		MebDriverRequest mebDriverRequest = new MebDriverRequest(11, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		MebDriverVo mebDriverVo = new MebDriverVo();

		mebDriverVo.setBdLat(String.valueOf(location.getLatitude()));
		mebDriverVo.setBdLng(String.valueOf(location.getLongitude()));
		mebDriverVo.setAddrLngLat(location.getAddrStr());
		mebDriverRequest.setMebDriverVo(mebDriverVo);

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, mebDriverRequest, MebDriverReply.class, "/mobile/mebacc/upDriverAddr.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						MebDriverReply mebDriverReply = (MebDriverReply) reply;
						if (mebDriverReply.checkSuccess()) {
							curLocation = location;
						}
					}

					@Override
					public void failureRequest() {

					}
				});
	}

	class MyBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Action "pishMsgS" also saves the order flag "1", so the next onResume keeps the
			// active push icon; "messageSJ" only changes the icon.
			if (action.equals("pishMsgS")) {
				SharedPerferencesUtil.saveOrder(HomeActivity.this, "1");
				pushgoods.setImageResource(R.drawable.pushgoods);
			} else if (action.equals("messageSJ")) {
				message.setImageResource(R.drawable.msg);
			}
		}
	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix shows a toast and leaves the stored coordinates unchanged.
			if (location == null) {
				UniversalUtil.getInstance().showToast("未获取到位置信息",HomeActivity.this.getApplicationContext());
				return;
			} else {
				// The coordinates are stored on every fix, even when nothing is uploaded, so the
				// delivery confirmation always uses the newest one.
				releaseLat = String.valueOf(location.getLatitude());
				releaseLng = String.valueOf(location.getLongitude());
				if (isUpdateDriverLocation) {
					// The first fix while an order is active always uploads; after that, only a
					// move of more than 200 m from the last accepted point does. From that point,
					// a fix 150 m away is skipped and one 250 m away is sent.
					if (curLocation == null) {
						uploadLocation(location);
					} else {
						double distance = getDistance(curLocation.getLongitude(), curLocation.getLatitude(),
								location.getLongitude(), location.getLatitude());
						if (distance > 200) {
							uploadLocation(location);
						}
					}
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

}
