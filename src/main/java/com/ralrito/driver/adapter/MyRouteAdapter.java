/*
 * Shows the user's custom routes read-only, one addline_item row per MebRunLineVo, with the start
 * and end regions joined by a red separator. A null list produces no rows, and the row's delete
 * icon and line number are always hidden.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrito.client.business.meb.mebacc.vo.MebRunLineVo;
import com.ralrito.driver.R;

import java.util.List;

/**
 * 
 * <p>Description: 自定义路线的适配器</p>
 */
public class MyRouteAdapter extends BaseAdapter {

	/**
	 * Used only to get a LayoutInflater for new rows.
	 */
	private Context mContext;
	/** 自定义路线集合 **/
	private List<MebRunLineVo> mLines;
	
	public MyRouteAdapter(List<MebRunLineVo> lines, Context context) {
		this.mContext = context;
		this.mLines = lines;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked to read mLines in that case.
		return mLines ==null ? 0 : mLines.size();
	}

	@Override
	public Object getItem(int position) {
		return mLines ==null ? null : mLines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.addline_item, null);
			viewHolder = new ViewHolder();
			viewHolder.delete = (ImageView) convertView.findViewById(R.id.delete);
			viewHolder.linenumber = (TextView) convertView.findViewById(R.id.linenumber);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both views are hidden on every bind, so no recycled row ever shows them.
		viewHolder.delete.setVisibility(View.GONE);
		viewHolder.linenumber.setVisibility(View.GONE);
		
		MebRunLineVo mebRunLineVo = mLines.get(position);
		
		String startpoint = "";
		// A null or empty name becomes "", so concatenation never inserts the text "null"; e.g.
		// province "A", city null and county "C" give "AC".
		String startProvinceName = TextUtils.isEmpty(mebRunLineVo.getFromProvinceName())?"":mebRunLineVo.getFromProvinceName();
		String startCityName = TextUtils.isEmpty(mebRunLineVo.getFromCityName())?"":mebRunLineVo.getFromCityName();
		String startCountyName = TextUtils.isEmpty(mebRunLineVo.getFromCountryName())?"":mebRunLineVo.getFromCountryName();
		startpoint = startProvinceName+startCityName+startCountyName;
		
		String endpoint = "";
		String endProvinceName = TextUtils.isEmpty(mebRunLineVo.getToProvinceName())?"":mebRunLineVo.getToProvinceName();
		String endCityName = TextUtils.isEmpty(mebRunLineVo.getToCityName())?"":mebRunLineVo.getToCityName();
		String endCountyName = TextUtils.isEmpty(mebRunLineVo.getToCountryName())?"":mebRunLineVo.getToCountryName();
		endpoint = endProvinceName+endCityName+endCountyName;
		
		// Html.fromHtml turns the font tag into a colored span, so only the separator is red and
		// the two place strings keep the default color.
		viewHolder.address.setText(Html.fromHtml(startpoint+"  <font color=#cc0000>至</font>  " + endpoint));
		
		return convertView;
	}
	
	class ViewHolder{
		ImageView delete;			// 删除某条线路
		TextView linenumber;		// 第几条线路
		TextView address;			// 具体线路
	}

}
