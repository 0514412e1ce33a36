/*
 * Shows promotions as rows holding an image, a name, a date range and a state badge. The image is
 * loaded asynchronously by the app-wide image loader. Display options built once in the
 * constructor apply to every row: a default logo while loading, for an empty URI and on failure,
 * with memory and disk caching. Rows reuse their child views through a holder in the view tag.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrito.client.business.appmanage.vo.PromotionVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;

import java.util.List;

/**
 * 描述: 活动Adapter
 */
public class EventAdapter extends BaseAdapter{
	/**
	 * Taken from BaseApplication.instance, so that instance must already be set when this adapter
	 * is constructed.
	 */
	private ImageLoader imageLoader;//加载图片
	private DisplayImageOptions options;//图片配置
	private Context mContext;
	private List<PromotionVo> mPromotions;
	
	public EventAdapter(Context mContext,List<PromotionVo> mPromotions) {
		this.mContext = mContext;
		this.mPromotions = mPromotions;
		imageLoader = BaseApplication.instance.getImageLoader();
		// resetViewBeforeLoading clears a recycled ImageView so it does not show the previous
		// promotion's picture while the new one loads.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.default_logo)
		.showImageOnFail(R.drawable.default_logo)
		.showImageOnLoading(R.drawable.default_logo).resetViewBeforeLoading(true)
		.cacheInMemory(true).cacheOnDisk(true).build();
	}
	
	@Override
	public int getCount() {
		return mPromotions.size();
	}

	@Override
	public Object getItem(int position) {
		return mPromotions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.event_itme, null);
			viewHolder = new ViewHolder();
			viewHolder.event_img = (ImageView) convertView.findViewById(R.id.event_img);
			viewHolder.state = (Button) convertView.findViewById(R.id.state);
			viewHolder.event_title =  (TextView) convertView.findViewById(R.id.event_title);
			viewHolder.event_time =  (TextView) convertView.findViewById(R.id.event_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PromotionVo promotion = mPromotions.get(position);
		// Called on every bind so the loader switches the recycled ImageView over to this row's
		// URL.
		imageLoader.displayImage(promotion.getImg_url(), viewHolder.event_img, options);
		viewHolder.event_title.setText("活动名称：" + promotion.getName());
		// The start and end dates are joined around the "至" separator, for example start 1, "至",
		// end 2.
		viewHolder.event_time.setText("活动日期：" + promotion.getStartDate() + "至" + promotion.getEndDate());
		// Only state "4" gets the in-progress label with white text on red; every other value,
		// including null, gets the ended label and colors. Both branches set the text, text color
		// and background, so a recycled row never keeps the other style.
		if ("4".equals(promotion.getState())) {
			viewHolder.state.setText("进行中");
			viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.white));
			viewHolder.state.setBackgroundColor(mContext.getResources().getColor(R.color.red));
		} else {
			viewHolder.state.setText("已结束");
			viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.black));
			viewHolder.state.setBackgroundColor(mContext.getResources().getColor(R.color.gray_tv));
		}
		return convertView;
	}

	
	/**
	 * Caches one row's child views so rebinding skips findViewById.
	 */
	class ViewHolder {
		// 图片
		ImageView event_img;
		// 状态
		Button state;
		// 标题
		TextView event_title;
		// 日期
		TextView event_time;
	}
	
}
