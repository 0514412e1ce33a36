/*
 * Shows each PoiSearchEntity as a row with the name and address from its poiInfo and its distance
 * field. The row layout is chosen at construction, and any layout passed in must contain TextViews
 * with the ids name, address and meters, because getView looks up those three. Views are recycled
 * through a ViewHolder tag.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrito.driver.R;
import com.ralrito.driver.entity.PoiSearchEntity;

import java.util.List;

/**
 * 描述: 周边搜索结果Adapter, one place a row: name, address and distance (see NearByBankActivity).
 */
public class SearchValuesAdapter extends BaseAdapter {
	private List<PoiSearchEntity> poiSearchList;
	private Context mContext;
	/** 条目布局，默认 logisticscompany_item；信息部列表用 infodepartment_item（同样的 id） */
	private int itemLayout;

	public SearchValuesAdapter(List<PoiSearchEntity> poiSearchList,
			Context mContext) {
		// Delegates to the three-argument constructor, so both paths set the same fields.
		this(poiSearchList, mContext, R.layout.logisticscompany_item);
	}

	public SearchValuesAdapter(List<PoiSearchEntity> poiSearchList,
			Context mContext, int itemLayout) {
		this.poiSearchList = poiSearchList;
		this.mContext = mContext;
		this.itemLayout = itemLayout;
	}

	@Override
	public int getCount() {
		return poiSearchList.size();
	}

	@Override
	public Object getItem(int position) {
		return poiSearchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			// Every row inflates the one itemLayout fixed at construction, so a recycled view
			// always has the ids its holder expects.
			convertView = LayoutInflater.from(mContext).inflate(itemLayout,
					null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.address);
			viewHolder.meters = (TextView) convertView
					.findViewById(R.id.meters);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PoiSearchEntity poiSearchEntity = poiSearchList.get(position);
		viewHolder.name.setText(poiSearchEntity.poiInfo.name);
		viewHolder.address.setText(poiSearchEntity.poiInfo.address);
		// The distance value is passed to setText as it is; no unit is added here.
		viewHolder.meters.setText(poiSearchEntity.distance);
		return convertView;
	}

	class ViewHolder {
		// 名称
		TextView name;
		// 地址
		TextView address;
		// 距离
		TextView meters;
	}
}
