/*
 * Lists blacklist entries, each row showing a portrait, the name with phone number, a company line
 * and the reason. Each row has a remove button, and clicking the row opens a details screen.
 * Portraits come from the application's shared image loader, using rounded display options built
 * once in the constructor. Removal is asynchronous: a request carrying the entry id with the login
 * token, push token and account is sent. Only a successful reply removes the record from the
 * caller's list and refreshes the rows.
 */
package com.ralrito.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebdefriend.reply.MebDefriendMoveReply;
import com.ralrito.client.business.meb.mebdefriend.request.MebDefriendMoveRequest;
import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.my.activity.setting.BackDetailsActivity;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;

import java.util.List;

/**
 * @explain 个人黑名单适配器
 * 
 */
public class BackAplAdapter extends BaseAdapter {

	/** 上下文 */
	private Context mContext = null;
	/** 黑名单 */
	private List<MebDefriendVo> mebDefriendVos = null;
	/**
	 * The loader comes from the application object and is shared, not created by this adapter.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	public BackAplAdapter(Context mContext, List<MebDefriendVo> mebDefriendVos) {
		super();
		this.mContext = mContext;
		this.mebDefriendVos = mebDefriendVos;
		imageLoader = BaseApplication.instance.getImageLoader();
		// The empty-uri, failure and loading cases all show the same default portrait.
		// resetViewBeforeLoading clears a recycled image view before the new load, and the rounded
		// displayer takes 100 as its corner radius.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hadportrait)
				.showImageOnFail(R.drawable.hadportrait)
				.showImageOnLoading(R.drawable.hadportrait)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(100))
				.cacheOnDisk(true)
				.build();

	}

	@Override
	public int getCount() {
		// Expects the list passed to the constructor to be non-null.
		return mebDefriendVos.size();
	}

	@Override
	public Object getItem(int position) {
		return mebDefriendVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.back_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.hadportrait = (ImageView) convertView
					.findViewById(R.id.hadportrait);
			viewHolder.name_phone = (TextView) convertView
					.findViewById(R.id.name_phone);
			viewHolder.company = (TextView) convertView
					.findViewById(R.id.company);
			viewHolder.reason = (TextView) convertView.findViewById(R.id.reason);
			viewHolder.recover = (Button) convertView.findViewById(R.id.recover);
			viewHolder.item_ry=(RelativeLayout) convertView.findViewById(R.id.item_ry);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MebDefriendVo mebDefriendVo = mebDefriendVos.get(position);
		// The client type decides which nested record supplies the portrait and company text. "2"
		// uses the consigner and its shop name, "3" uses the info record and its name, and "1"
		// sets only a portrait. Both are first reset to the default portrait and no company, which
		// is what shows when the type matches none of these or the nested record is null.
		viewHolder.company.setText("");
		imageLoader.displayImage(null, viewHolder.hadportrait, options);
		if("2".equals(mebDefriendVo.getBeDefriendClientType())){
			if(mebDefriendVo.getMebConsignerVo() !=null){
				imageLoader.displayImage("http://203.0.113.1/nfs"+
						mebDefriendVo.getMebConsignerVo().getHeadPicPath()+
						mebDefriendVo.getMebConsignerVo().getHeadPicName(),
						viewHolder.hadportrait ,options);
				viewHolder.company.setText(mebDefriendVo.getMebConsignerVo().getShopName());
			}
		}else if("3".equals(mebDefriendVo.getBeDefriendClientType())){
			if(mebDefriendVo.getMebInfoVo() !=null){
				imageLoader.displayImage("http://203.0.113.1/nfs"+
						mebDefriendVo.getMebInfoVo().getHeadPicPath()+
						mebDefriendVo.getMebInfoVo().getHeadPicName(),
						viewHolder.hadportrait ,options);
				viewHolder.company.setText(mebDefriendVo.getMebInfoVo().getName());
			}
		}else if("1".equals(mebDefriendVo.getBeDefriendClientType())){
			if(mebDefriendVo.getMebDriverVo() !=null){
				imageLoader.displayImage("http://203.0.113.1/nfs"+
						mebDefriendVo.getMebDriverVo().getHeadPicPath()+
						mebDefriendVo.getMebDriverVo().getHeadPicName(),
						viewHolder.hadportrait ,options);
			}
		}
		// Name and phone are shown as name (phone).
		viewHolder.name_phone.setText(mebDefriendVo.getBedefriendName()+" "+ "("+mebDefriendVo.getBeDefriendPhone()+")");
		viewHolder.reason.setText("入黑原因："+mebDefriendVo.getDefriendReason());
		viewHolder.recover.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position captured at bind time is passed along, but the row is removed by
				// its record, since earlier removals may have moved it.
				recover(mebDefriendVo,position);
			}
		});
		viewHolder.item_ry.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The whole record is passed to the details screen as a Serializable extra under
				// the key voItem.
				Intent toDetails = new Intent(mContext,BackDetailsActivity.class);
				Bundle bundles = new Bundle();
				bundles.putSerializable("voItem", mebDefriendVo);
				toDetails.putExtras(bundles);
				mContext.startActivity(toDetails);
			}
		});
		return convertView;
	}
	
	/**
	 * 司机移除黑名单
	 * @param mebDefriendVo
	 * @param position
	 */
	private void recover(final MebDefriendVo mebDefriendVo,final int position) {
		// The request is built from the login token and account read through the context plus the
		// push token; only the entry id is set on top.
		MebDefriendMoveRequest mRequest = new MebDefriendMoveRequest(
				11,
				UniversalUtil.getInstance().getLoginToken(mContext),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(mContext));
		mRequest.setId(mebDefriendVo.getId());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest
				.sendRequest(
						mContext,
						mRequest,
						MebDefriendMoveReply.class,
						"/mobile/mmebDefr/moveMebDefriend.do",
						new HttpAsyncTask.TaskCallBack() {
							// Left empty, so this adapter shows no progress indicator while the
							// request runs.
							@Override
							public void beforeTask() {

							}

							@Override
							public void successRequest(AbstractReply reply) {
								MebDefriendMoveReply moveReply = (MebDefriendMoveReply) reply;
								// Only a successful reply changes the list. The record is removed
								// by equality, the rows are rebound and a success toast is shown.
								if (moveReply.checkSuccess()) {
									mebDefriendVos.remove(mebDefriendVo);
									notifyDataSetChanged();
									UniversalUtil.getInstance()
											.showToast("移除成功",mContext);
								} else if(!TextUtils.equals(moveReply.getReturnCode(), "5555")){
									UniversalUtil.getInstance().showToast(
											"移除失败 请重试",mContext);
								}
							}

							// Left empty, so a request that fails before any reply leaves the list
							// unchanged with no message from this adapter.
							@Override
							public void failureRequest() {

							}

						});
	}
	
	class ViewHolder {
		ImageView hadportrait;
		TextView name_phone;
		TextView company;
		TextView reason;
		Button recover;
		RelativeLayout item_ry;
	}
}
