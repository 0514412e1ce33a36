/*
 * ListView adapter that shows one AppHelpVo title per row, reusing the news item layout. Recycled
 * rows keep their ViewHolder in the view tag, so findViewById runs only when a row is first
 * inflated. The list is held by reference and must not be null.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrito.client.business.appmanage.vo.AppHelpVo;
import com.ralrito.driver.R;

import java.util.List;

/**
 * 描述: 使用手册Adapter, one help page title a row; a tap opens the page's URL (see
 * UserManualActivity). Rows look like the news rows.
 */
public class AppHelpAdapter extends BaseAdapter {
	private Context mContext;
	private List<AppHelpVo> appHelpVos;

	public AppHelpAdapter(Context mContext, List<AppHelpVo> appHelpVos) {
		this.mContext = mContext;
		this.appHelpVos = appHelpVos;
	}

	@Override
	public int getCount() {
		return appHelpVos.size();
	}

	@Override
	public Object getItem(int position) {
		return appHelpVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the item id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			// Inflating with a null parent means any layout params on the row's XML root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.news_itme, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppHelpVo appHelpVo = appHelpVos.get(position);
		viewHolder.title.setText(appHelpVo.getTitle());
		return convertView;
	}

	class ViewHolder {
		// 标题
		TextView title;
	}
}
