/*
 * Shows each MebAccAccountLogVo from the given list as an integral_itme row with its remark, its
 * score change and its creation time string. Row views are recycled through a ViewHolder kept in
 * the tag, and row ids are the positions.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrito.client.business.meb.mebacc.vo.MebAccAccountLogVo;
import com.ralrito.driver.R;

import java.util.List;

/**
 * 积分明细Adapter
 */
public class GradeAdapter extends BaseAdapter {
	private Context mContext;
	private List<MebAccAccountLogVo> mLogs;

	public GradeAdapter(Context mContext, List<MebAccAccountLogVo> mLogs) {
		this.mContext = mContext;
		this.mLogs = mLogs;
	}

	@Override
	public int getCount() {
		return mLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return mLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Only new rows are inflated and looked up; a recycled row returns its cached holder
			// from getTag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.integral_itme, null);
			viewHolder = new ViewHolder();
			viewHolder.type = (TextView) convertView.findViewById(R.id.type);
			viewHolder.score = (TextView) convertView.findViewById(R.id.score);
			viewHolder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MebAccAccountLogVo logVo = mLogs.get(position);
		viewHolder.type.setText(logVo.getRemark());
		// Appending "" turns the score into a String; given a bare int, setText would treat it as
		// a string resource id and fail to find it.
		viewHolder.score.setText(logVo.getScore() + "");
		viewHolder.date.setText(logVo.getCreateDatetimeStr());
		return convertView;
	}

	class ViewHolder {
		TextView type;// 积分来源
		TextView score;// 积分变动
		TextView date;// 时间
	}
}
