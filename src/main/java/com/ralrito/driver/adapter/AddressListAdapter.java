/*
 * ListView adapter that turns a list of MebAddressVo into two-line rows, with the
 * province-city-district label as the title and the detail address below. Rows are recycled
 * through a ViewHolder stored in each view's tag. The list passed in is kept by reference, so
 * changes to it appear after notifyDataSetChanged.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrito.client.business.meb.mebaddress.vo.MebAddressVo;
import com.ralrito.driver.R;

import java.util.List;

/**
 * 常用地址列表Adapter
 */
public class AddressListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MebAddressVo> mAddresses;

	public AddressListAdapter(Context mContext, List<MebAddressVo> mAddresses) {
		this.mContext = mContext;
		this.mAddresses = mAddresses;
	}

	@Override
	public int getCount() {
		// The list must not be null, because size() is called on it directly.
		return mAddresses.size();
	}

	@Override
	public Object getItem(int position) {
		return mAddresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// With a null parent, layout params set on the row's XML root are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.addresslist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MebAddressVo mebAddressVo = mAddresses.get(position);
		viewHolder.title.setText(mebAddressVo.getAddressLabel());
		viewHolder.address.setText(mebAddressVo.getAddressDesc());
		return convertView;
	}

	class ViewHolder {
		TextView title;// 省市区
		TextView address;// 详细地址
	}
}
