/*
 * Shows the driver's order summary (counts to evaluate, cancelled or abnormal, finished, and the
 * praise rate) and up to two current orders, each as a card with pickup and delivery details and
 * action buttons. Each onResume calls findRobDesc, whose success callback stores the counts and
 * the order list in fields and posts message 1 to the handler; the handler's setText then copies
 * those fields into the views. Pickup and delivery buttons open a confirm dialog and then call
 * needCarRequest or getUpdate, and either one calls findRobDesc again on success. A location
 * client started in onCreate stores its first fix in releaseLat and releaseLng, which getUpdate
 * sends with a delivery confirmation.
 */
package com.ralrito.driver.logisticshall.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.reply.AddShipperAndPhotosReply;
import com.ralrito.client.business.match.goods.reply.FindOrderNumReply;
import com.ralrito.client.business.match.goods.request.FindOrderNumRequest;
import com.ralrito.client.business.match.goods.request.NeedCarRequest;
import com.ralrito.client.business.match.goods.request.UpdateArrivalGoodsConfirmRequest;
import com.ralrito.client.business.match.goods.vo.MatGoodsVo;
import com.ralrito.client.business.meb.evaluation.reply.EvaluationManagementOneInfoReply;
import com.ralrito.client.business.meb.evaluation.returncode.EvaluationManagementReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.home.activity.HomeActivity;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.CustomDialog;

import java.util.List;

/**
 * 找货界面
 */
public class LogisticshallActivity extends BaseActivity {
	private TextView three_num;//需要评价
	private TextView five_num;//取消或异常
	private RelativeLayout three_ly;
	private RelativeLayout five_ly;
	private TextView ordercount;//完成订单
	private TextView highpraise;
	private RelativeLayout ordercount_ly;
	private RelativeLayout highpraise_ly;
	/**
	 * Views without the day_ prefix make up the first card, which always shows element 0 of
	 * matGoodsVoList.
	 */
	private RelativeLayout transit_layout;//运输中
	private TextView transport_time;//用车时间
	private TextView pickup_address;//提货地址
	private RelativeLayout item_ry;
	private TextView delivery_address;//送货地址
	private RelativeLayout person_ry;
	private TextView company;//发货人
	private Button receiving;
	private Button contacts;//个人
	private Button arrival;//送达
	private TextView transit_tv;
	
	/**
	 * The day_ fields mirror the first-card fields but belong to the second card, which shows
	 * element 1 of matGoodsVoList.
	 */
	private TextView day_transit_tv;
	private RelativeLayout day_transit_layout;//运输中
	private TextView day_transport_time;//用车时间
	private TextView day_pickup_address;//提货地址
	private RelativeLayout day_item_ry;
	private TextView day_delivery_address;//送货地址
	private RelativeLayout day_person_ry;
	private TextView day_company;//发货人
	private Button day_receiving;
	private Button day_contacts;//个人
	private Button day_arrival;//送达
	private Button arrival_one;
	
	/**
	 * The four summary strings are written only by findRobDesc's success callback and reach the
	 * screen only through setText.
	 */
	private String needEvalNum = ""; //需要评价数量
	
	private String finishOrderNum = "";//完成订单数量
	
	private String notSuccNum = "";//异常取消数量
	
	private String highPraiseRate = "";//好评率
	
	/**
	 * Replaced only when a successful reply carries a non-null list, so a reply without a list
	 * leaves the earlier orders on screen. Index 0 feeds the first card and index 1 the second,
	 * and the click handlers read the same indices.
	 */
	private List<MatGoodsVo> matGoodsVoList;//货品信息
	
	/**
	 * Created as a field so that the same instance can be registered in initLocation and later
	 * unregistered by itself in onReceiveLocation.
	 */
	private MyLocationListenner myListener = new MyLocationListenner();
	
    private LocationClient mLocClient;

	/**
	 * Stays empty until the first non-null location arrives; getUpdate sends whatever value is
	 * here at the time of the call.
	 */
	private String releaseLat = "";//纬度
	
	private String releaseLng = "";//经度
	
	private Button day_arrival_one;
	
	/**
	 * Card backgrounds; setText recolours them for order states 5 and 6.
	 */
	private LinearLayout one_ly,two_ly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before intnView, because every findViewById call there looks up
		// views in this layout.
		setContentView(R.layout.logisticshall);
		
		intnView();
		
		// Starts positioning early so that a location is likely stored before the driver confirms
		// a delivery.
		initLocation();
		
	}

	/**
	 * 绑定控件
	 */
	@SuppressWarnings("deprecation")
	private void intnView() {
		// The ids given this activity as their click listener here are the ones that onChildClick
		// switches on; a view added here needs a matching case there.
		three_num = (TextView) findViewById(R.id.three_num);
		five_num = (TextView) findViewById(R.id.five_num);
		three_ly = (RelativeLayout) findViewById(R.id.three_ly);
		five_ly = (RelativeLayout) findViewById(R.id.five_ly);
		
		ordercount = (TextView) findViewById(R.id.ordercount);
		highpraise = (TextView) findViewById(R.id.highpraise);
		three_ly.setOnClickListener(this);
		five_ly.setOnClickListener(this);
		ordercount_ly = (RelativeLayout) findViewById(R.id.ordercount_ly);
		highpraise_ly = (RelativeLayout) findViewById(R.id.highpraise_ly);
		ordercount_ly.setOnClickListener(this);
		highpraise_ly.setOnClickListener(this);
		
		transit_layout = (RelativeLayout) findViewById(R.id.transit_layout);
		transport_time = (TextView) findViewById(R.id.transport_time);
		pickup_address = (TextView) findViewById(R.id.pickup_address);
		item_ry = (RelativeLayout) findViewById(R.id.item_ry);
		delivery_address = (TextView) findViewById(R.id.delivery_address);
		person_ry = (RelativeLayout) findViewById(R.id.person_ry);
		company = (TextView) findViewById(R.id.company);
		receiving = (Button) findViewById(R.id.receiving);
		contacts = (Button) findViewById(R.id.contacts);
		arrival = (Button) findViewById(R.id.arrival);
		transit_tv = (TextView) findViewById(R.id.transit_tv);
		day_transit_tv = (TextView) findViewById(R.id.day_transit_tv);
		
		day_transit_layout = (RelativeLayout) findViewById(R.id.day_transit_layout);
		day_transport_time = (TextView)findViewById(R.id.day_transport_time);
		day_pickup_address = (TextView)findViewById(R.id.day_pickup_address);
		day_item_ry = (RelativeLayout)findViewById(R.id.day_item_ry);
		day_delivery_address = (TextView)findViewById(R.id.day_delivery_address);
		day_person_ry = (RelativeLayout)findViewById(R.id.day_person_ry);
		day_company = (TextView)findViewById(R.id.day_company);
		day_receiving = (Button)findViewById(R.id.day_receiving);
		day_contacts = (Button)findViewById(R.id.day_contacts);
		
		item_ry.setOnClickListener(this);
		person_ry.setOnClickListener(this);
		day_receiving.setOnClickListener(this);
		receiving.setOnClickListener(this);
		contacts.setOnClickListener(this);
		arrival.setOnClickListener(this);
		day_item_ry.setOnClickListener(this);
		day_person_ry.setOnClickListener(this);
		day_contacts.setOnClickListener(this);
		
		// arrival_one and day_arrival_one confirm a pickup (needCarRequest), while arrival and
		// day_arrival confirm a delivery (getUpdate).
		one_ly = (LinearLayout) findViewById(R.id.one_ly);
		two_ly = (LinearLayout) findViewById(R.id.two_ly);
		day_arrival = (Button) findViewById(R.id.day_arrival);
		day_arrival_one = (Button) findViewById(R.id.day_arrival_one);
		arrival_one = (Button) findViewById(R.id.arrival_one);
		day_arrival.setOnClickListener(this);
		day_arrival_one.setOnClickListener(this);
		arrival_one.setOnClickListener(this);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so setText runs there even when findRobDesc's callback posts from
	 * elsewhere.
	 */
	@SuppressLint({ "HandlerLeak", "ShowToast" })
	Handler handler = new Handler() {
		
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			// Only what == 1, which findRobDesc posts after a successful reply, triggers a redraw;
			// any other code is ignored.
			switch (msg.what) {
			case 1:
				setText();
				break;

			default:
				break;
			}
		};
	};
	
	@Override
	public void onChildClick(View v) {
		// First-card cases read element 0 and day_ cases read element 1; setText makes these views
		// visible only when the list holds that many orders.
		switch (v.getId()) {
		case R.id.three_ly:
			Intent three_ly_intent = new Intent(this,EvaluateActivity.class);
			startActivity(three_ly_intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
			
		case R.id.five_ly:
			Intent five_ly_intent = new Intent(this,ExceptionActivity.class);
			startActivity(five_ly_intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
			
		case R.id.ordercount_ly://完成订单
			startActivity(new Intent(this,OverDoodsActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
			
		case R.id.highpraise_ly://好评率
			startActivity(new Intent(this,EvaluateHistoryActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		
		case R.id.item_ry://货品信息
			Intent intent = new Intent(this,CarDetailsActivity.class);
			Bundle bundle = new Bundle();
			// The details screen receives the goods id under the key "id".
			bundle.putLong("id", matGoodsVoList.get(0).getId());
			intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		
		case R.id.person_ry://发货方信息
			// Asks for the shipper's details by the sender account id, passing this activity both
			// as the context and as the callback.
			MebAccManage.getMebConsignerVo(this, matGoodsVoList.get(0).getMebAccSendVo().getId(), this);
			break;
			
		case R.id.contacts://个人
			// The sender's name and account are shown in the dialog, and the account is the number
			// that gets dialled.
			callPhome(matGoodsVoList.get(0).getMebAccSendVo().getName(),matGoodsVoList.get(0).getMebAccSendVo().getAccount());
			break;
			
		case R.id.receiving://收货方
			callReceivingPhome(matGoodsVoList.get(0).getReceiptPhone());
			break;

		case R.id.arrival://送达
			// Cancel only dismisses the dialog; confirm dismisses it and then sends the delivery
			// confirmation for the first order.
			UniversalUtil.getInstance().showDialog(LogisticshallActivity.this, "提示",
					"您好，请确认货物已送达！", "取消",  "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getUpdate(matGoodsVoList.get(0));
						}
					});
			break;
			
		case R.id.day_item_ry://货品信息
			Intent day_intent = new Intent(this,CarDetailsActivity.class);
			Bundle daybundle = new Bundle();
			daybundle.putLong("id", matGoodsVoList.get(1).getId());
			day_intent.putExtras(daybundle);
			startActivity(day_intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
			
		case R.id.day_person_ry://发货方
			MebAccManage.getMebConsignerVo(this, matGoodsVoList.get(1).getMebAccSendVo().getId(), this);
			break;
			
		case R.id.day_receiving://收货放电话
			callReceivingPhome(matGoodsVoList.get(1).getReceiptPhone());
			break;
			
		case R.id.day_contacts://个人
			callPhome(matGoodsVoList.get(1).getMebAccSendVo().getName(),matGoodsVoList.get(1).getMebAccSendVo().getAccount());
			break;
		
		case R.id.day_arrival://送达
			UniversalUtil.getInstance().showDialog(LogisticshallActivity.this, "提示",
					"您好，请确认货物已送达！", "取消",  "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							getUpdate(matGoodsVoList.get(1));
						}
					});
			break;
			
		case R.id.arrival_one://取货
			// On confirm, reports a pickup for the first order; the server may refuse it, and
			// needCarRequest shows a toast for each refusal code it knows.
			UniversalUtil.getInstance().showDialog(LogisticshallActivity.this, "提示",
					"您好，确认已取货？", "取消",  "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							needCarRequest(matGoodsVoList.get(0));
						}
					});
			break;
			
		case R.id.day_arrival_one://取货
			// Same pickup flow as arrival_one, but for the second order.
			UniversalUtil.getInstance().showDialog(LogisticshallActivity.this, "提示",
					"您好，确认已取货？", "取消",  "确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							needCarRequest(matGoodsVoList.get(1));
						}
					});
			break;
			
		}
	}
	
	@SuppressLint({ "ShowToast", "ShowToast" })
	@SuppressWarnings("deprecation")
	private void setText() {
		// The summary values are shown as they were received; highPraiseRate is passed through
		// unchanged from the reply.
		three_num.setText(needEvalNum);
		five_num.setText(notSuccNum);
		ordercount.setText(finishOrderNum);
		highpraise.setText(highPraiseRate);
		
		// State "5" is labelled 待运输 and shows the contact and pickup buttons while hiding the
		// receiver and delivery buttons; state "6" is labelled 运输中 and shows the receiver, contact
		// and delivery buttons while hiding pickup. Any other state leaves labels, colours and
		// button visibility as the previous call left them, and only the time and address lines
		// below are refreshed.
		if (matGoodsVoList!=null && matGoodsVoList.size()>0) {
			transit_layout.setVisibility(View.VISIBLE);
			if ("5".equals(matGoodsVoList.get(0).getState())) {
				// The shared HomeActivity flag becomes true when either card is in state 5 or 6,
				// and it is set to false only when the list is null or empty. Example: a list
				// holding states [6, 5] sets the flag to true, gives the first card its delivery
				// button and the second card its pickup button.
				HomeActivity.isUpdateDriverLocation = true;
				transit_tv.setText("待运输");
				transit_tv.setTextColor(this.getResources().getColor(R.color.transit_tv));
				one_ly.setBackgroundColor(getResources().getColor(R.color.twoly));
				receiving.setVisibility(View.GONE);
				contacts.setVisibility(View.VISIBLE);
				arrival.setVisibility(View.GONE);
				arrival_one.setVisibility(View.VISIBLE);
			}else if ("6".equals(matGoodsVoList.get(0).getState())) {
				HomeActivity.isUpdateDriverLocation = true;
				transit_tv.setText("运输中");
				transit_tv.setTextColor(this.getResources().getColor(R.color.transit));
				one_ly.setBackgroundColor(getResources().getColor(R.color.onely));
				receiving.setVisibility(View.VISIBLE);
				contacts.setVisibility(View.VISIBLE);
				arrival.setVisibility(View.VISIBLE);
				arrival_one.setVisibility(View.GONE);
			}
			
			// Area name and address are concatenated with no separator, for example start area
			// plus start address.
			transport_time.setText("用车时间："+matGoodsVoList.get(0).getNeedCarTime());
			pickup_address.setText(matGoodsVoList.get(0).getStartAreaName()+matGoodsVoList.get(0).getStartAddress());
			delivery_address.setText(matGoodsVoList.get(0).getEndAreaName()+matGoodsVoList.get(0).getEndAddress());
			company.setText("发货方："+matGoodsVoList.get(0).getMebAccSendVo().getName());
		} else {
			HomeActivity.isUpdateDriverLocation = false;
			transit_layout.setVisibility(View.GONE);
		}
		
		// The second card needs at least two orders; elements after index 1 are never displayed.
		if (matGoodsVoList!=null && 1<matGoodsVoList.size()) {
			day_transit_layout.setVisibility(View.VISIBLE);

			if ("5".equals(matGoodsVoList.get(1).getState())) {
				HomeActivity.isUpdateDriverLocation = true;
				day_transit_tv.setText("待运输");
				day_transit_tv.setTextColor(this.getResources().getColor(R.color.transit_tv));
				two_ly.setBackgroundColor(getResources().getColor(R.color.twoly));
				day_receiving.setVisibility(View.GONE);
				day_contacts.setVisibility(View.VISIBLE);
				day_arrival.setVisibility(View.GONE);
				day_arrival_one.setVisibility(View.VISIBLE);

			}else if ("6".equals(matGoodsVoList.get(1).getState())) {
				HomeActivity.isUpdateDriverLocation = true;
				day_transit_tv.setText("运输中");
				day_transit_tv.setTextColor(this.getResources().getColor(R.color.transit));
				two_ly.setBackgroundColor(getResources().getColor(R.color.onely));
				day_receiving.setVisibility(View.VISIBLE);
				day_contacts.setVisibility(View.VISIBLE);
				day_arrival.setVisibility(View.VISIBLE);
				day_arrival_one.setVisibility(View.GONE);
			}
			
			day_transport_time.setText("用车时间："+matGoodsVoList.get(1).getNeedCarTime());
			day_pickup_address.setText(matGoodsVoList.get(1).getStartAreaName()+matGoodsVoList.get(1).getStartAddress());
			day_delivery_address.setText(matGoodsVoList.get(1).getEndAreaName()+matGoodsVoList.get(1).getEndAddress());
			day_company.setText("发货方："+matGoodsVoList.get(1).getMebAccSendVo().getName());
		} else {
			// Hiding only the second card leaves the first card and the location flag as the block
			// above set them.
			day_transit_layout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including the first start, so counts and cards
		// stay current after the driver comes back from a detail screen.
		findRobDesc();
	}
	
	// 定位
	private void initLocation(){
    	// The client is asked for a fix every 10 seconds, but the listener unregisters itself
    	// after the first non-null location, so only that first location is kept.
    	mLocClient = new LocationClient(this);
    	mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for address information along with coordinates, although the listener below reads
        // only latitude and longitude.
        option.setAddrType("all"); // 返回当前地址
        option.setScanSpan(10000); // 设置发起定位请求的间隔时间为10S或10S以上
        mLocClient.setLocOption(option);
        mLocClient.start();
    }
    
    @Override 
    protected void onDestroy() {
        // mLocClient is always created in onCreate, so it is non-null here; stopping it ends
        // positioning for this screen.
        super.onDestroy();
        // 退出的时候关闭gps
        // 退出时销毁定位
        mLocClient.stop();
    }
    
	// 找货界面请求
	private void findRobDesc(){
		// The first argument is 11; the other three are the stored login token, push token and
		// account, in the same order as the other two requests.
		FindOrderNumRequest findRobDesc = new FindOrderNumRequest(11,
				UniversalUtil.getInstance().getLoginToken(this), 
				UniversalUtil.getInstance().getUmengToken(), 
				UniversalUtil.getInstance().getAccount(LogisticshallActivity.this));
		
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, findRobDesc,
				FindOrderNumReply.class, "/mobile/needCar/findOrderNum.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						FindOrderNumReply findOrderReply = (FindOrderNumReply) reply;
						// On success, the counts are converted to strings for setText. Failure
						// code 5555 is skipped without a toast, and any other failure shows 请求失败.
						if (findOrderReply.checkSuccess()) {
							needEvalNum = String.valueOf(findOrderReply.getNeedEvalNum());//需要评价
							finishOrderNum = String.valueOf(findOrderReply.getFinishOrderNum());//完成订单数量
							notSuccNum = String.valueOf(findOrderReply.getCancelAleNum());//异常取消数量
							highPraiseRate = findOrderReply.getHighPraiseRate();
							if (findOrderReply.getMatGoodsVoList()!=null) {
								matGoodsVoList = findOrderReply.getMatGoodsVoList();
							}
							// View updates are handed to the handler instead of being made
							// directly inside the callback.
							LogisticshallActivity.this.handler.sendMessage(Message.obtain(
									LogisticshallActivity.this.handler, 1, null));
						} else if (!TextUtils.equals(findOrderReply.getReturnCode(), "5555")) {
							UniversalUtil.getInstance().showToast("请求失败", getApplicationContext());
						}
					}

					// A network failure is ignored, so the screen keeps whatever it showed before.
					@Override
					public void failureRequest() {

					}
				});
	}
	
	// 联系他
	private void callPhome(String name,final String phone){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		// Html.fromHtml turns the br tag into a line break and toString drops the markup, so the
		// dialog shows a plain two-line message with the name and the phone number.
		builder.setTitle("联系他").setMessage(Html.fromHtml("联系人：" + name + "<br>" + "联系电话：" + phone).toString())
		.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// ACTION_CALL dials at once without the dialler's confirmation step, which on
				// Android requires the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));  
				startActivity(intent); 
			}
		}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	// 联系收货方
	private void callReceivingPhome(final String phone){
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		// The same dialog as callPhome, but without a contact name, because only the receipt phone
		// is available for the receiver.
		builder.setTitle("联系他").setMessage(Html.fromHtml("联系电话：" + phone).toString())
		.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phone));  
				startActivity(intent); 
			}
		}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	/**
	 * 定位服务的回调函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 拿到第一次定位结果后不再接收位置
			if (location != null) {
				// Only the listener is removed; the client keeps running until onDestroy stops it.
				// Null locations are skipped, so the coordinates are never overwritten with
				// missing data.
				mLocClient.unRegisterLocationListener(myListener);
				releaseLat = String.valueOf(location.getLatitude());
				releaseLng = String.valueOf(location.getLongitude());
			}
		}

		/**
		 * POI results are not used.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	//正在使用车请求
	private void needCarRequest(MatGoodsVo matGoodsVo){
		NeedCarRequest addRequest = new NeedCarRequest(11, 
				UniversalUtil.getInstance().getLoginToken(this), 
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));
		
		// The driver's name comes from the "user" JSON in the "User" preferences, parsed into
		// MebDriverVo; an empty string is the default when nothing is stored.
		SharedPreferences userSp = getSharedPreferences("User",
				MODE_PRIVATE);
		MebDriverVo mebInfoVo = UniversalUtil
				.getInstance().string2Bean(MebDriverVo.class,
						userSp.getString("user", ""));
		addRequest.setLogisticsName(mebInfoVo.getName());//司机姓名
		// The goods number, the shipper's account and account type, and the goods id identify
		// which order is being picked up.
		addRequest.setGoodsNo(matGoodsVo.getGoodsNo());//货
		addRequest.setConsignerAccount(matGoodsVo.getMebAccSendVo().getAccount());//账号
		addRequest.setConsignerAccountType(matGoodsVo.getMebAccSendVo().getAccountType());//账号类型
		addRequest.setGoodsId(matGoodsVo.getId());

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, addRequest,
				AddShipperAndPhotosReply.class,
				"/mobile/needCar/addShipperAndPhotos.do", new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						AddShipperAndPhotosReply pickUpReply = (AddShipperAndPhotosReply) reply;
						// On success the screen is refreshed, so the card moves to the state the
						// server now reports. The codes ALREADY_CANCEL and NTO_IN_PICK_PERIOD get
						// their own messages, the second saying pickup is allowed only within an
						// hour of the use time; 5555 shows nothing, and any other code shows 提交失败.
						if (pickUpReply.checkSuccess()) {
							findRobDesc();
							UniversalUtil.getInstance().showToast("提交成功", LogisticshallActivity.this);
						} else if ("ALREADY_CANCEL".equals(pickUpReply.getReturnCode())) {
							UniversalUtil.getInstance().showToast("该订单已取消", LogisticshallActivity.this);
						}  else if ("NTO_IN_PICK_PERIOD".equals(pickUpReply.getReturnCode())) {
							UniversalUtil.getInstance().showToast("当前时间不能取货，请在用车时间前后1小时内取货！", LogisticshallActivity.this);
						} else if (!TextUtils.equals(pickUpReply.getReturnCode(), "5555")) {
							UniversalUtil.getInstance().showToast("提交失败 ", LogisticshallActivity.this);
						}
					}

					@Override
					public void failureRequest() {
						// The application context is used, so the toast does not depend on this
						// activity still being shown.
						UniversalUtil.getInstance().showToast(R.string.failurerequest,BaseApplication.instance.getApplicationContext());
					}
				});
	}
	
	// 跟新送达货物请求
	@SuppressLint("ShowToast")
	private void getUpdate(MatGoodsVo voItem) {
		UpdateArrivalGoodsConfirmRequest updateRequest = new UpdateArrivalGoodsConfirmRequest(11, 
				UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), 
				UniversalUtil.getInstance().getAccount(this));
		// Sends the goods id with the last stored coordinates, which are empty strings if no fix
		// has arrived yet.
		updateRequest.setGoodsId(voItem.getId());//货品id
		updateRequest.setNowLat(releaseLat);//纬度
		updateRequest.setNowLng(releaseLng);//经度

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, updateRequest,
				EvaluationManagementOneInfoReply.class, "/mobile/needCar/upArrivalGoodsConfirm.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						EvaluationManagementOneInfoReply arrivalReply = (EvaluationManagementOneInfoReply) reply;
						if (arrivalReply.checkSuccess()) {
							// A confirmed delivery reloads the summary, so the finished count and
							// the cards reflect the change.
							findRobDesc();
							UniversalUtil.getInstance().showToast("提交成功", LogisticshallActivity.this);
						} else if (!TextUtils.equals(arrivalReply.getReturnCode(), "5555")) {
							// For any failure code other than 5555, the toast text is whatever
							// messageMap holds for the returned code.
							EvaluationManagementReturnCode codeEnum = new EvaluationManagementReturnCode();
							String msg = codeEnum.messageMap.get(arrivalReply.getReturnCode());
							UniversalUtil.getInstance().showToast(msg, getApplicationContext());
						}
					}

					@Override
					public void failureRequest() {
						UniversalUtil.getInstance().showToast(R.string.failurerequest,BaseApplication.instance.getApplicationContext());
					}
				});
	}

}
