/*
 * Shows each MessageMode from the given list as a msg_list_item row with its content and its push
 * time. The list is kept by reference, so a caller that adds or removes messages must call
 * notifyDataSetChanged before the list next asks for rows.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrito.driver.R;
import com.ralrito.driver.util.MessageMode;

import java.util.List;

/**
 * 描述: 消息列表Adapter, one stored message a row: its text and push time (see MessageDetails).
 */
public class MsgListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MessageMode> msgList;

	public MsgListAdapter(Context mContext, List<MessageMode> msgList) {
		this.mContext = mContext;
		this.msgList = msgList;
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so the same message gets a new id when earlier ones are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated once and its two TextViews cached in the tag; recycled rows skip
		// the lookups.
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.msg_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.msg_content = (TextView) convertView
					.findViewById(R.id.msg_content);
			viewHolder.msg_time = (TextView) convertView
					.findViewById(R.id.msg_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MessageMode msg = msgList.get(position);
		viewHolder.msg_content.setText(msg.getContent());
		viewHolder.msg_time.setText(msg.getPushTime());
		return convertView;
	}

	class ViewHolder {
		// 内容
		TextView msg_content;
		// 时间
		TextView msg_time;
	}
}
