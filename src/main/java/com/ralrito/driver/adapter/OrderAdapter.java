/*
 * Shows the day's goods pushes as order_item rows and lets a driver grab an order, view the goods,
 * or look up the shipper. Each bind attaches an OnMyClickListener with the row's position, and the
 * state string sets the grab button's text, clickability and colors. A click acts only after the
 * login and authentication checks return false. Grabbing builds an AddRobRequest from the stored
 * user and the row's goods, posts it, and turns the reply code into a dialog or a toast.
 * Confirming some of those dialogs calls OrderListener.refreshOrder, so setOrderListener must be
 * called before the first grab.
 */
package com.ralrito.driver.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.reply.AddRobReply;
import com.ralrito.client.business.match.goods.request.AddRobRequest;
import com.ralrito.client.business.match.goods.returncode.AddRobReturnCode;
import com.ralrito.client.business.match.goods.vo.AppDayGoodspushVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.logisticshall.activity.CarDetailsActivity;
import com.ralrito.driver.logisticshall.activity.MebAccManage;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.CustomDialog;
import com.ralrito.driver.view.LoadingDialog;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	
	/**
	 * 刷新订单内容
	 */
	public interface OrderListener {
		/**
		 * Called when the user confirms the dialog after a grab that succeeded or hit an
		 * already-grabbed order; it is not called for THIS_DAY_ALREADY_HAD_ORDER.
		 */
		void refreshOrder();
	}

	class ViewHolder {
		TextView distance;					// 距离货单多远
		Button order;						// 抢单
		TextView usrcartime;				// 出车的要求时间
		TextView deliveryadd;				// 发单行政区划信息
		TextView shippingadd;				// 到货行政区划信息
		RelativeLayout orderdetaillayout;	// 整个货单信息布局，点击查看详情
		RelativeLayout shipperdetail;		// 货主信息，点击查看详情
		TextView shipper;					// 货主
		View margin;						// 下边的分割线
	}

	/** 上下文对象 **/
	private Activity mContext;
	
	/** 这天详细的工作信息 **/
	private List<AppDayGoodspushVo> appDayGoodspushList;
	
	/**
	 * Null until setOrderListener runs; orderDialog's button dereferences it without a check.
	 */
	private OrderListener orderListener;
	
	/** 抢单请求等待 **/
	private LoadingDialog loadingDialog;
	
	public OrderAdapter(List<AppDayGoodspushVo> appDayGoodspushList,
			Activity mContext) {
		super();
		this.appDayGoodspushList = appDayGoodspushList;
		this.mContext = mContext;
		loadingDialog = new LoadingDialog(mContext, R.string.netloading);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView never reads it in that case.
		return appDayGoodspushList == null ? 0 : appDayGoodspushList.size();
	}

	@Override
	public Object getItem(int position) {
		return appDayGoodspushList == null ? null : appDayGoodspushList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.order_item, null);
			holder = new ViewHolder();
			holder.order = (Button) convertView.findViewById(R.id.order);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			holder.usrcartime = (TextView) convertView.findViewById(R.id.usrcartime);
			holder.deliveryadd = (TextView) convertView.findViewById(R.id.deliveryadd);
			holder.shippingadd = (TextView) convertView.findViewById(R.id.shippingadd);
			holder.orderdetaillayout = (RelativeLayout) convertView.findViewById(R.id.orderdetaillayout);
			holder.shipperdetail = (RelativeLayout) convertView.findViewById(R.id.shipperdetail);
			holder.shipper = (TextView) convertView.findViewById(R.id.shipper);
			holder.margin = convertView.findViewById(R.id.margin);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Fetched before the listeners are set; getView reads the list without a null check, which
		// holds because getCount returns 0 for a null list.
		AppDayGoodspushVo appDayGoodspushVo = appDayGoodspushList.get(position);

		holder.order.setOnClickListener(new OnMyClickListener(position, holder));
		holder.orderdetaillayout.setOnClickListener(new OnMyClickListener(position, holder));
		holder.shipperdetail.setOnClickListener(new OnMyClickListener(position, holder));

		holder.distance.setText("距你"+appDayGoodspushVo.getDistance()+"千米");
		holder.usrcartime.setText(appDayGoodspushVo.getNeedCarTime());
		holder.deliveryadd.setText(appDayGoodspushVo.getStartAreaName() + appDayGoodspushVo.getStartAddress());
		holder.shippingadd.setText(appDayGoodspushVo.getEndAreaName() + appDayGoodspushVo.getEndAddress());
		holder.shipper.setText(appDayGoodspushVo.getShopName());
		
		// Only the three listed states restyle the button; any other value, null included, keeps
		// the style and clickability of the recycled row.
		String state = appDayGoodspushVo.getState();	// 车单的状态：已抢，未抢，已成交
		// 未抢
		if("未抢".equals(state)){
			holder.order.setText(R.string.grabsingle);
			holder.order.setClickable(true);
			holder.order.setBackgroundResource(R.drawable.white_orange_btn);
			holder.order.setTextColor(mContext.getResources().getColor(R.color.orange));
		}else if("已抢".equals(state)){ // 已经抢过了
			holder.order.setText(R.string.hasbeenrobbed);
			// This has to stay after setOnClickListener above, because setting a click listener
			// makes the view clickable again.
			holder.order.setClickable(false);
			holder.order.setBackgroundResource(R.drawable.robbed_btn);
			holder.order.setTextColor(mContext.getResources().getColor(R.color.black));
		}else if("已成交".equals(state)){ // 已经达成车单交易了
			holder.order.setText(R.string.clinchadeal);
			holder.order.setClickable(false);
			holder.order.setBackgroundResource(R.drawable.clinchdeal_btn);
			holder.order.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
		return convertView;
	}
	
	/**
	 * Shows a modal with one button; state only decides whether confirming also triggers
	 * refreshOrder, e.g. "" refreshes and "THIS_DAY_ALREADY_HAD_ORDER" just closes.
	 */
	private void orderDialog(String title, String msg, String positive, final String state){
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(title)
       	 	.setMessage(msg)
       	 	.setPositiveButton(positive,new DialogInterface.OnClickListener() {
       	 		@Override
       	 		public void onClick(DialogInterface dialog, int which) {
       	 			if("THIS_DAY_ALREADY_HAD_ORDER".equals(state)){
       	 				dialog.cancel();
       	 			}else{
       	 				dialog.cancel();
           	 			orderListener.refreshOrder();
       	 			}
       	 		}
       	 	});
       	 	CustomDialog dialog = builder.create();
       	 	// With both flags off, back and outside touches do not close the dialog, so the
       	 	// positive button is the only way out.
       	 	dialog.setCancelable(false);
       	 	dialog.setCanceledOnTouchOutside(false);
       	 	dialog.show();
	}

	public void setOrderListener(OrderListener orderListener) {
		this.orderListener = orderListener;
	}
	
	class OnMyClickListener implements View.OnClickListener{
		
		private int position;
		
		private ViewHolder holder;
		
		public OnMyClickListener(int position, ViewHolder holder) {
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Runs the action only when both checks return false for this activity; otherwise the
			// click is ignored here.
			if(!UniversalUtil.getInstance().hasNeedLogin(mContext,true) && !UniversalUtil.getInstance().hasNeedAuthentication(mContext)){
				switch(v.getId()){
					case R.id.order:
						doOrderRequest(position, holder);
						break;
					case R.id.orderdetaillayout:
						Intent toScope = new Intent(mContext, CarDetailsActivity.class);
						Bundle bundle = new Bundle();
						// The goods id goes as a long under "id", which is the key
						// CarDetailsActivity must read.
						bundle.putLong("id", appDayGoodspushList.get(position).getGoodsId());
						toScope.putExtras(bundle);
						mContext.startActivity(toScope);
						// Must follow startActivity to apply to that transition: the new screen
						// slides in from the right while this one stays fixed.
						mContext.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
						break;
					case R.id.shipperdetail:
						// The activity is passed twice, once for each of the two parameters that
						// getMebConsignerVo takes.
						MebAccManage.getMebConsignerVo(mContext,appDayGoodspushList.get(position).getAccountId(),mContext);	// 获取货主信息
						break;
				}
			}
		}
		
	}
	
	/**
	 * 司机端抢单
	 * @param position
	 */
	private void doOrderRequest(int position, final ViewHolder holder){
		// The logged-in user is stored as a string and parsed into MebDriverVo. If getMebAcc
		// returns null, reading its id throws.
		AddRobRequest addRobRequest = new AddRobRequest(11, UniversalUtil.getInstance().getLoginToken(mContext), UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(mContext));
		String accountType = UniversalUtil.getInstance().getAccountType(mContext);	// 账户的类型，司机，公司
		String user =  UniversalUtil.getInstance().getUser(mContext);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		Integer accountId = mebDriverVo.getMebAcc().getId();
		String phone = mebDriverVo.getPhone();
		
		addRobRequest.setRobAccountId(accountId);
		addRobRequest.setPhone(phone);
		
		// Position is captured at bind time, so it indexes the list as it was when the row was
		// last bound.
		final AppDayGoodspushVo appDayGoodspushVo = appDayGoodspushList.get(position);
		addRobRequest.setAccountId(appDayGoodspushVo.getAccountId());
		addRobRequest.setGoodsId(appDayGoodspushVo.getGoodsId());
		addRobRequest.setGoodsNo(appDayGoodspushVo.getGoodsNo());
		addRobRequest.setNeedCarTime(appDayGoodspushVo.getNeedCarTime());
		addRobRequest.setRobAccountType(accountType);			// 账户的类型，司机，公司
		
		HttpRequest httpRequest = new HttpRequest();
		// The callback owns the loading dialog: beforeTask shows it, and both the success and
		// failure paths cancel it before reacting.
		httpRequest.sendRequest(mContext, addRobRequest, AddRobReply.class, "/mobile/needCar/addRob.do", new HttpAsyncTask.TaskCallBack() {
			
			@Override
			public void successRequest(AbstractReply result) {
				loadingDialog.cancel();
				final AddRobReply addRobReply = (AddRobReply)result;
				if(addRobReply.checkSuccess()){
					// Flags the shared application state so the profile is updated after a
					// successful grab.
					BaseApplication.instance.isUpdateProfile = true;
					orderDialog("抢单成功", "您好，请至订单管理中联系发货方取货。", "继续抢单","");
				}else{
					new AddRobReturnCode();
					String returnCode = addRobReply.getReturnCode();
					// The reply code picks the outcome: "5555" shows nothing, "2101_18" and
					// THIS_DAY_ALREADY_HAD_ORDER open dialogs, and any other code is looked up in
					// messageMap for a toast, which gets null if the code is not in the map.
					if(TextUtils.equals(returnCode, "5555")){
						// 5555 不做处理
					}else if(TextUtils.equals(returnCode, "2101_18")){
						orderDialog("提示", "您好，该订单已被抢，继续加油。", "继续抢单","");
					}else if(TextUtils.equals(returnCode, "THIS_DAY_ALREADY_HAD_ORDER")){
						orderDialog("提示", "您已有待运输的订单，暂不能抢单。", "我知道了","THIS_DAY_ALREADY_HAD_ORDER");
					}else{
						String msg = AddRobReturnCode.messageMap.get(returnCode);
						UniversalUtil.getInstance().showToast(msg, mContext);
					}
				}
				
			}
			
			@Override
			public void failureRequest() {
				loadingDialog.cancel();
				// Uses the application context for the failure toast instead of the activity.
				UniversalUtil.getInstance().showToast(R.string.grabsinglefailure, BaseApplication.instance.getApplicationContext());
			}
			
			@Override
			public void beforeTask() {
				loadingDialog.show();
			}
		});
	}

}
