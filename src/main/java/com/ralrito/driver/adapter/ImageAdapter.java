/*
 * Binds each InformationVo to an item layout holding one ImageView and loads its getImg_url
 * picture through the application-wide Universal Image Loader instance. Every load uses one
 * DisplayImageOptions built in the constructor, which shows the shufflinglogo drawable while
 * loading, on an empty URI and on failure, and caches results in memory and on disk. Views are
 * recycled through a ViewHolder tag.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrito.client.business.appmanage.vo.InformationVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;

import java.util.List;

/**
 * 描述: 首页轮播图Adapter, one picture of an InformationVo a page (see HomeActivity).
 */
public class ImageAdapter extends BaseAdapter {
	private ImageLoader imageLoader;// 加载图片
	private DisplayImageOptions options;// 图片配置
	private Context mContext;
	private List<InformationVo> mInformationVo;

	public ImageAdapter(Context mContext, List<InformationVo> mInformationVo) {
		this.mContext = mContext;
		this.mInformationVo = mInformationVo;
		// The loader is read from BaseApplication.instance, so that static field must be set
		// before this adapter is built.
		imageLoader = BaseApplication.instance.getImageLoader();
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.shufflinglogo)
				.showImageOnFail(R.drawable.shufflinglogo)
				.showImageOnLoading(R.drawable.shufflinglogo)
				.cacheInMemory(true).cacheOnDisk(true).build();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (null == convertView) {
			// Passing the parent with false applies its layout parameters without attaching the
			// view; the list attaches it itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.viewflow_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		InformationVo information = mInformationVo.get(position);
		// Runs on every bind, so a recycled ImageView is given the current item's URL instead of
		// keeping the previous picture.
		imageLoader.displayImage(information.getImg_url(), viewHolder.image,
				options);
		return convertView;
	}

	class ViewHolder {
		// 图片
		ImageView image;
	}
}
