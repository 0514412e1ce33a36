/*
 * Binds a caller-owned list of route records to list rows. Each row shows a 1-based route number
 * and a start-to-end address line, plus a delete icon that removes that route from the same list.
 * After a delete, the adapter refreshes itself and shows or hides the caller's add-route button
 * based on how many routes remain. The list, this adapter and that button therefore share state.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrito.client.business.meb.mebacc.vo.MebRunLineVo;
import com.ralrito.driver.R;

import java.util.List;

/**
 * @explain  添加或修改路线适配器 
 *
 */
public class AddLineAdapter extends BaseAdapter {

	
	/** 上下文*/
	private Context  mContext=null;
	/** 添加线路集合*/
	private List<MebRunLineVo> mLines =null;
	/** 添加路线按钮*/
	private Button mAddline;
	
	
	/**
	 * Only references are stored. The list passed here is the one that deletions modify, so the
	 * caller sees every removal.
	 */
	public AddLineAdapter(List<MebRunLineVo> lines,Context mContext,Button addline) {
		super();
		this.mContext = mContext;
		this.mLines=lines;
		this.mAddline=addline;
	}
	@Override
	public int getCount() {
		 
		// A null list counts as empty, so the list view shows no rows.
		return mLines==null?0:mLines.size();
	}

	@Override
	public Object getItem(int position) {
		return mLines==null?null:mLines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.addline_item, null);
			viewHolder = new ViewHolder();
			viewHolder.delete=(ImageView) convertView.findViewById(R.id.delete);
			viewHolder.linenumber=(TextView) convertView.findViewById(R.id.linenumber);
			viewHolder.address=(TextView) convertView.findViewById(R.id.address);
			convertView.setTag(viewHolder);
		} else {		
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// A new listener is attached on every bind, so a recycled row deletes the position it
		// shows now, not the one it showed before.
		viewHolder.delete.setOnClickListener(new OnMyClickListener(position));	
		// The string resource is a format pattern whose argument is the position plus one, turned
		// into a string. Position 0 gives "1", so the first row reads as route 1.
		viewHolder.linenumber.setText(String.format(mContext.getResources().getString(R.string.linenumber),position+1+""));
		MebRunLineVo mebRunLineVo=mLines.get(position);
		// Each end joins the province, city and county-level names with no separator. A null name
		// appears as the text null.
		String startpoint=""+mebRunLineVo.getFromProvinceName()+mebRunLineVo.getFromCityName()+mebRunLineVo.getFromCountryName();
		String endpoint=""+mebRunLineVo.getToProvinceName()+mebRunLineVo.getToCityName()+mebRunLineVo.getToCountryName();
		// Html.fromHtml renders the marked-up connector between the two ends in its own color.
		viewHolder.address.setText(Html.fromHtml(startpoint+"  <font color=#dc2230>至</font>  "+endpoint));
		return convertView;
	}
	
	/**
	 * 监听
	 *
	 */
	class OnMyClickListener implements View.OnClickListener
	{
		private int position ;
		public OnMyClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.delete:
				// Removes by index, using the position captured at the last bind.
				// notifyDataSetChanged then rebinds the rows, so their listeners pick up the
				// shifted positions.
				mLines.remove(position);
				notifyDataSetChanged();
				// The button is hidden only when exactly five routes remain after the delete. Any
				// other count, such as 4 or 6, shows it.
				if(mLines.size()==5){
					mAddline.setVisibility(View.GONE);
				}else{
					mAddline.setVisibility(View.VISIBLE);
				}
				break;
			}
			
		}
	} 
	class ViewHolder{
		ImageView delete ;
		TextView linenumber;
		TextView address;
	}
}
