/*
 * Shows only the title of each InformationVo from the given list as a news_itme row, recycling row
 * views with a ViewHolder stored in the tag. getItem returns the InformationVo itself, so a click
 * handler can read more than the title from it.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrito.client.business.appmanage.vo.InformationVo;
import com.ralrito.driver.R;

import java.util.List;

/**
 * 描述: 资讯Adapter, one title a row; a tap opens the item's URL (see IndustryFragment).
 */
public class NewsAdapter extends BaseAdapter {
	private Context mContext;
	private List<InformationVo> mInformationVo;

	public NewsAdapter(Context mContext, List<InformationVo> mInformationVo) {
		this.mContext = mContext;
		this.mInformationVo = mInformationVo;
	}

	@Override
	public int getCount() {
		return mInformationVo.size();
	}

	@Override
	public Object getItem(int position) {
		return mInformationVo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions and carry no meaning beyond the list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Lookups run only when convertView is null; otherwise the holder comes back through
		// getTag.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.news_itme, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		InformationVo information = mInformationVo.get(position);
		viewHolder.title.setText(information.getTitle());
		return convertView;
	}

	class ViewHolder {
		// 标题
		TextView title;
	}
}
