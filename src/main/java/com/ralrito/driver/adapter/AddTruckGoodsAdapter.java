/*
 * Shows goods orders as rows with order number, use time, cargo and vehicle details, route,
 * optional remark, publisher name and verification badges. The user can tick orders into a
 * separate selection list, which callers read through getAddList. The order list comes from the
 * caller and is only read here. The selection list starts empty in the constructor and is changed
 * only by the row check boxes bound in getView. Each row also has a phone icon that passes the
 * order's publisher phone number and the context to a shared utility.
 */
package com.ralrito.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrito.client.business.match.container.vo.MatOrderContainerDescVo;
import com.ralrito.driver.R;
import com.ralrito.driver.util.UniversalUtil;

import java.util.ArrayList;
import java.util.List;

public class AddTruckGoodsAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this empty list with the caller's list.
	 */
	private List<MatOrderContainerDescVo> orders=new ArrayList<MatOrderContainerDescVo>();
	private Context mContext;
	private List<MatOrderContainerDescVo> addMatList;
	
    public AddTruckGoodsAdapter(Context context,List<MatOrderContainerDescVo> orders) {
    	mContext=context;
        this.orders=orders;
        // Each adapter instance starts with an empty selection; it is not seeded from the orders.
        addMatList=new ArrayList<MatOrderContainerDescVo>();
    }
    
    /**
     * Returns the live selection list itself, so later ticks still change what the caller holds.
     */
    public List<MatOrderContainerDescVo>getAddList(){
    	return addMatList;
    }

    @Override
    public int getCount() {
        // Expects the constructor to have received a non-null order list.
        return orders.size();
    }

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.add_truck_goods_item, null);
            viewHolder = new ViewHolder();
            viewHolder.truck_time=(TextView) convertView.findViewById(R.id.truck_time);
            viewHolder.initial_position=(TextView) convertView.findViewById(R.id.initial_position);
            viewHolder.end_position=(TextView) convertView.findViewById(R.id.end_position);
            viewHolder.remark=(TextView) convertView.findViewById(R.id.remark);
            viewHolder.shipper=(TextView) convertView.findViewById(R.id.shipper);
            viewHolder.idCarCheck=(ImageView) convertView.findViewById(R.id.idCarCheck);
            viewHolder.carCheck=(ImageView) convertView.findViewById(R.id.carCheck);
            viewHolder.truck_check=(CheckBox)convertView.findViewById(R.id.truck_check);
            viewHolder.call_phone=(ImageView) convertView.findViewById(R.id.call_phone);
            viewHolder.goods_num=(TextView) convertView.findViewById(R.id.goods_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		final MatOrderContainerDescVo order=orders.get(position);
		// The phone listener captures the order object, so it always dials for the record the row
		// shows now.
		viewHolder.call_phone.setOnClickListener(new OnMyClickListener(position,order));
		// The listener is replaced on every bind, so it always refers to the order the row shows
		// now. A recycled box first shows whether this order is selected, with no listener on it.
		// Checking appends the order, and checking it twice adds it twice. Unchecking removes
		// the entries whose goods id matches this order.
		viewHolder.truck_check.setOnCheckedChangeListener(null);
		viewHolder.truck_check.setChecked(addMatList.contains(order));
		viewHolder.truck_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					addMatList.add(order);
				}else{
					// Iterating from the end keeps the indexes of entries not yet visited valid
					// after each removal.
					for(int i=addMatList.size()-1;i>=0;i--){
						if(order.getGoodsId()==addMatList.get(i).getGoodsId()){
							addMatList.remove(addMatList.get(i));
						}
					}
				}
			}
		});
		viewHolder.goods_num.setText("订单编号："+order.getGoodsNo());
		//用车时间：时间 物品名称  规格
		viewHolder.truck_time.setText(order.getNeedCarTime()+"  "+order.getGoodsSpeciesName()+" "+order.getGoodsSizeName()+"  "+order.getCarTypeName()+" "+order.getCarLengthName()+"米");
		viewHolder.initial_position.setText("从"+order.getStartAddress());
		viewHolder.end_position.setText(order.getEndAddress());
		// A null or empty remark hides the remark line. Visibility is set in both branches because
		// a recycled row keeps the previous row's state.
		if(order.getNeedDesc()==null||"".equals(order.getNeedDesc())){
			viewHolder.remark.setVisibility(View.GONE);
		}else{
			viewHolder.remark.setVisibility(View.VISIBLE);
			viewHolder.remark.setText("备注："+order.getNeedDesc());
		}
		viewHolder.shipper.setText(order.getReleaseName());
		// One flag controls both badges. Only the string "1" shows them, and null or any other
		// value hides them.
		if ("1".equals(order.getCheckFlag())) {
			viewHolder.idCarCheck.setVisibility(View.VISIBLE);
			viewHolder.carCheck.setVisibility(View.VISIBLE);
		}else{
			viewHolder.idCarCheck.setVisibility(View.GONE);
			viewHolder.carCheck.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * 监听
	 * 
	 */
	class OnMyClickListener implements View.OnClickListener {
		private int position;
		private MatOrderContainerDescVo itemVo;

		public OnMyClickListener(int position,MatOrderContainerDescVo itemVo) {
			this.position = position;
			this.itemVo=itemVo;
		}

		@Override
		public void onClick(View v) {
			// Acts only when the clicked view is the phone icon; a click from any other id does
			// nothing.
			switch (v.getId()) {
			case R.id.call_phone:
				UniversalUtil.getInstance().callCustomerServicePhone(itemVo.getReleaseTelphone(),mContext);
				break;
			}
		}
	}
	class ViewHolder {
		TextView  truck_time;
		TextView  initial_position;
		TextView  end_position;
		TextView  remark;
		TextView  shipper;
		ImageView  idCarCheck;
		ImageView  carCheck;
		CheckBox  truck_check;
		ImageView  call_phone;
		TextView  goods_num;
	
	}
	
}
