/*
 * Binds a list of MebContactsVo vehicles to mygarage_item rows for MyGarageActivity, showing each
 * owner's name and whether the vehicle is marked as common. Each bind gives the row new listeners
 * tied to its position. The click listener toggles the row's dropdown panel, opens
 * AddVehicleActivity in modify mode for a result, or shows a toast. The checked-change listener
 * adds or removes the vehicle's id in a selection list, and the activity can read that list
 * through getIds.
 */
package com.ralrito.driver.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrito.client.business.meb.contacts.vo.MebContactsVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.my.activity.AddVehicleActivity;
import com.ralrito.driver.my.activity.MyGarageActivity;
import com.ralrito.driver.util.UniversalUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGarageAdapter extends BaseAdapter{
	
	/**
	 * Typed as the activity rather than a plain Context, so startActivityForResult delivers the
	 * edit result back to MyGarageActivity; also used for inflation and toasts.
	 */
	private MyGarageActivity mContext;
	
	/**
	 * Held by reference; getCount calls size() directly, so a null list throws when the list view
	 * asks for its count.
	 */
	private List<MebContactsVo> vehicles;
	
	private ImageLoader imageLoader;
	
	private DisplayImageOptions options;
	
	private boolean isEdit;
	
	/**
	 * Ids of the checked vehicles, compared by Integer value; it starts empty and changes only in
	 * OnMyCheckedChangeListener.
	 */
	private List<Integer> ids;

	/**
	 * Caches the row's child views on the inflated row through setTag, so findViewById runs once
	 * per inflated row rather than on every bind.
	 */
	class ViewHolder{
		CheckBox checkgarage;			 // 多选状态下出现的CheckBox
		TextView owner_tv;				 // 车主的名字
		ImageView isCollcet;			 // 是否为常用车符
		TextView level_tv;				 // 车主的级别
		TextView licensenumber_tv;		 // 车辆的车牌号
		ImageView identityauthentication;// 车主的身份认证
		ImageView carauthentication;	 // 车主的车辆认证
		ImageButton dropdown_ib;	 // 下拉按钮，更多操作
		LinearLayout dropdownlayout;	 // 下拉操作 编辑信息  寻找车主
		ImageView vehiclephoto_iv;		 // 车辆照片
		TextView vehicleinfo_tv;		 // 车辆详细信息
		TextView vehicleloc_tv;			 // 车辆位置信息
		TextView vehicledistance_tv;	 // 车辆距离信息
		TextView tradingcount_tv;		 // 交易次数
		Button contacthim_btn;			 // 联系车主
		Button modifyinfo_btn;			 // 编辑信息
		Button locationhim_btn;			 // 定位车主
	}
	
	/**
	 * Returns the live list rather than a copy, so the caller sees every later check or uncheck.
	 */
	public List<Integer> getIds() {
		return ids;
	}


	public MyGarageAdapter(List<MebContactsVo> vehicles, MyGarageActivity mContext) {
		this.mContext = mContext;
		this.vehicles = vehicles;
		ids = new ArrayList<Integer>();
		
		imageLoader = BaseApplication.instance.getImageLoader();
		// The default car logo stands in for an empty URI, a failed load and a load in progress;
		// resetViewBeforeLoading clears an image left by a recycled row, and results are cached in
		// memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_car_logo)
		.showImageOnFail(R.drawable.default_car_logo)
		.showImageOnLoading(R.drawable.default_car_logo)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	}

	public void isEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	@Override
	public int getCount() {
		return vehicles.size();
	}

	@Override
	public Object getItem(int position) {
		return vehicles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a vehicle if the list is reordered or
		// shortened.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			// Inflating with a null parent means the root's layout_ attributes from the XML are
			// not applied against the list view.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mygarage_item, null);
			viewHolder = new ViewHolder();
			viewHolder.checkgarage = (CheckBox) convertView.findViewById(R.id.checkgarage);
			viewHolder.owner_tv = (TextView) convertView.findViewById(R.id.owner);
			viewHolder.isCollcet = (ImageView) convertView.findViewById(R.id.isCollcet);
			viewHolder.level_tv = (TextView) convertView.findViewById(R.id.level);
			viewHolder.licensenumber_tv = (TextView) convertView.findViewById(R.id.licensenumber);
			viewHolder.identityauthentication = (ImageView) convertView.findViewById(R.id.identityauthentication);
			viewHolder.carauthentication = (ImageView) convertView.findViewById(R.id.carauthentication);
			viewHolder.dropdown_ib = (ImageButton) convertView.findViewById(R.id.dropdown);
			viewHolder.dropdownlayout = (LinearLayout) convertView.findViewById(R.id.dropdownlayout);
			viewHolder.vehiclephoto_iv = (ImageView) convertView.findViewById(R.id.vehiclephoto);
			viewHolder.vehicleinfo_tv = (TextView) convertView.findViewById(R.id.vehicleinfo);
			viewHolder.vehicleloc_tv = (TextView) convertView.findViewById(R.id.vehicleloc);
			viewHolder.vehicledistance_tv = (TextView) convertView.findViewById(R.id.vehicledistance);
			viewHolder.tradingcount_tv = (TextView) convertView.findViewById(R.id.tradingcount);
			viewHolder.contacthim_btn = (Button) convertView.findViewById(R.id.contacthim);
			viewHolder.modifyinfo_btn = (Button) convertView.findViewById(R.id.modifyinfo);
			viewHolder.locationhim_btn = (Button) convertView.findViewById(R.id.locationhim);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// 下拉按钮
		viewHolder.dropdown_ib.setOnClickListener(new OnMyClickListener(viewHolder, position));
		// 编辑信息
		viewHolder.modifyinfo_btn.setOnClickListener(new OnMyClickListener(viewHolder, position));
		// 定位
		viewHolder.locationhim_btn.setOnClickListener(new OnMyClickListener(viewHolder, position));
		// 联系我的时候
		viewHolder.contacthim_btn.setOnClickListener(new OnMyClickListener(viewHolder, position));
		// 批量操作
		viewHolder.checkgarage.setOnCheckedChangeListener(null);
		// The box is checked when ids holds this vehicle's id, e.g. ids [7, 12] and id 12 gives a
		// checked box.
		viewHolder.checkgarage.setChecked(ids.contains(vehicles.get(position).getId()));
		viewHolder.checkgarage.setOnCheckedChangeListener(new OnMyCheckedChangeListener(viewHolder, position));
		
		// Listeners are replaced on every bind, so a recycled row never acts on the position it
		// showed before. The box shows whether this vehicle's id is selected, set while no
		// listener is attached.
		MebContactsVo mebContactsVo = vehicles.get(position); 
		viewHolder.owner_tv.setText(mebContactsVo.getName());
		
		// 是否为常用车辆
		String isCollect = mebContactsVo.getIsCollect();
		// Only "0" and "1" are handled; any other value, null included, leaves the visibility the
		// recycled row already had.
		if("0".equals(isCollect)){
			viewHolder.isCollcet.setVisibility(View.GONE);
		}else if("1".equals(isCollect)){
			viewHolder.isCollcet.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * 下拉按钮事件监听
	 *
	 */
	class OnMyClickListener implements View.OnClickListener{
		
		/**
		 * The holder of the row this listener was attached to, used to reach its dropdown panel.
		 */
		private ViewHolder viewHolder;
		
		/**
		 * Position captured at bind time; the listener is replaced on the next bind, so it always
		 * matches the row's current vehicle.
		 */
		private int position;

		public OnMyClickListener(ViewHolder viewHolder, int position) {
			super();
			this.viewHolder = viewHolder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.dropdown:
					// The panel's open state lives in its tag string: "gone" shows it and stores
					// "visible", "visible" hides it and stores "gone"; a tag holding neither
					// string makes the click do nothing.
					if("gone".equals(viewHolder.dropdownlayout.getTag())){
						viewHolder.dropdownlayout.setVisibility(View.VISIBLE);
						viewHolder.dropdownlayout.setTag("visible");
					}else if("visible".equals(viewHolder.dropdownlayout.getTag())){
						viewHolder.dropdownlayout.setVisibility(View.GONE);
						viewHolder.dropdownlayout.setTag("gone");
					}
					break;
				case R.id.modifyinfo:
					// The caller's activity receives the result under request code 1001. The
					// vehicle goes along as a Serializable extra.
					mContext.startActivityForResult(new Intent(mContext,AddVehicleActivity.class).putExtra("type", "modify").putExtra("driver", vehicles.get(position)),1001);
					break;
				case R.id.locationhim:
					// Shows a fixed toast with the activity as context.
					UniversalUtil.getInstance().showToast("定位他", mContext);
					break;
			}
		}
	}
	/**
	 * 批量选择车辆，记录选中车辆的id
	 */
	class OnMyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

		private ViewHolder holder;
		
		private int position;
		
		public OnMyCheckedChangeListener(ViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Because id is an Integer, ids.remove(id) calls remove(Object) and drops the first
			// equal value; passing a plain int would call remove(int) and delete by index instead.
			Integer id = vehicles.get(position).getId();
			if(isChecked){
				ids.add(id);
			}else{
				ids.remove(id);
			}
		}
		
	}
}
