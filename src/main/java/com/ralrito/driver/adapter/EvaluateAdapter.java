/*
 * Fills one list row per goods record with the vehicle time, pickup and delivery addresses and
 * shipper name, reusing row views through a holder kept in the view tag. Each time a row is bound,
 * its clickable views get fresh listeners built for that row's position. Each listener looks up
 * its record when it is created. On click it branches on the view id to dial the shipper, open the
 * goods detail screen, look up the shipper's details, or open the evaluation screen. The Activity
 * is used only to set the slide-in transition after a screen starts.
 */
package com.ralrito.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.client.business.match.goods.vo.MatGoodsVo;
import com.ralrito.driver.R;
import com.ralrito.driver.logisticshall.activity.CarDetailsActivity;
import com.ralrito.driver.logisticshall.activity.EvaluationActivity;
import com.ralrito.driver.logisticshall.activity.MebAccManage;
import com.ralrito.driver.util.UniversalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 评价Adapter
 */
public class EvaluateAdapter extends BaseAdapter {
	private Context mContext;
	private Activity mActivity;
	/**
	 * The constructor replaces this initial list with the caller's list reference, so changes the
	 * caller makes to that list show up on the next getCount and getView.
	 */
	private List<MatGoodsVo> matGoodsVos = new ArrayList<MatGoodsVo>();

	public EvaluateAdapter(Context context, List<MatGoodsVo> matGoodsVos,Activity mActivity) {
		this.matGoodsVos = matGoodsVos;
		this.mContext = context;
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		return matGoodsVos.size();
	}

	@Override
	public Object getItem(int position) {
		return matGoodsVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id changes whenever items are inserted or removed
		// above that row.
		return position;
	}

	/**
	 * Inflating with a null parent is what the suppressed lint check flags; the row's root layout_
	 * attributes are not applied that way.
	 */
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a newly inflated row runs the findViewById lookups; a recycled row reuses the
		// holder from its tag, so setTag must come after every lookup.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_evaluate_item, null);
			holder = new ViewHolder();
			holder.item_ry = (RelativeLayout) convertView
					.findViewById(R.id.item_ry);
			holder.person_ry = (RelativeLayout) convertView
					.findViewById(R.id.person_ry);
			// 发货地址
			holder.pickup_address = (TextView) convertView
					.findViewById(R.id.pickup_address);
			// 用车日期
			holder.transport_time = (TextView) convertView
					.findViewById(R.id.transport_time);
			// 评价按钮
			holder.affirm_but = (Button) convertView
					.findViewById(R.id.affirm_but);
			// 呼叫按钮
			holder.phone = (Button) convertView.findViewById(R.id.phone);
			// 收货地址
			holder.delivery_address = (TextView) convertView
					.findViewById(R.id.delivery_address);
			// 发货方
			holder.company = (TextView) convertView.findViewById(R.id.company);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are replaced on every bind, not only on inflation, because a recycled row
		// would otherwise keep acting on the record it showed before.
		holder.affirm_but.setOnClickListener(new clickAction(position)); // 评价
		holder.phone.setOnClickListener(new clickAction(position));	// 呼叫
		holder.item_ry.setOnClickListener(new clickAction(position));	// 列表
		holder.person_ry.setOnClickListener(new clickAction(position));	// 发货方
		MatGoodsVo voItem = matGoodsVos.get(position);
		holder.transport_time.setText("用车时间：" + voItem.getNeedCarTime());
		holder.pickup_address.setText(voItem.getStartAreaName()
				+ voItem.getStartAddress());
		holder.delivery_address.setText(voItem.getEndAreaName()
				+ voItem.getEndAddress());
		// When there is no shipper record, the label is shown with an empty name instead of the
		// code calling getName on null.
		holder.company.setText("发货方：" + (voItem.getMebAccSendVo() == null ? "" : voItem.getMebAccSendVo().getName()));
		return convertView;
	}

	/**
	 * A new instance is made per clickable view per bind. It fetches its record in the
	 * constructor, so a click acts on the record that sat at that position when the row was bound.
	 */
	public class clickAction implements View.OnClickListener {
		MatGoodsVo voItem = null;
		int position = 0;

		public clickAction(int position) {
			voItem = matGoodsVos.get(position);
		}

		@Override
		public void onClick(View v) {
			// One class serves all four views, so the clicked view's id picks the action; an id
			// with no matching case does nothing.
			switch (v.getId()) {
			// 呼叫
			case R.id.phone:
				UniversalUtil.getInstance().callCustomerServicePhone(voItem.getMebAccSendVo().getAccount(),mContext);
				break;
				// 列表
			case R.id.item_ry:
				// 点击列表，跳转到货物详情页
				Intent toCar = new Intent(mContext, CarDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The goods detail screen receives only the record id, under the key "id".
				bundle.putLong("id", voItem.getId());
				toCar.putExtras(bundle);
				mContext.startActivity(toCar);
				// This goes straight after startActivity so that the slide-in animation applies to
				// the transition just started.
				mActivity.overridePendingTransition(R.anim.slide_right_in, // 右侧滑入动画效果
						R.anim.fixed);
				break;
				// 发货方
			case R.id.person_ry:
				// 点击发货方，跳转到发货人详情页
				MebAccManage.getMebConsignerVo(mContext,voItem.getMebAccSendVo().getId(),mActivity);
				break;
				// 评价
			case R.id.affirm_but:
				// 点击评价按钮，跳转到评价页
				Intent evaluation = new Intent(mContext, EvaluationActivity.class);
				Bundle bundles = new Bundle();
				// The evaluation screen gets a title, the type "2" and the whole record as a
				// Serializable extra, instead of just an id.
				bundles.putString("title", "评价发货人");
				bundles.putString("type", "2");
				bundles.putSerializable("voItem", voItem);
				evaluation.putExtras(bundles);
				mContext.startActivity(evaluation);
				mActivity.overridePendingTransition(R.anim.slide_right_in, // 右侧滑入动画效果
						R.anim.fixed);
				break;
			}
		}

	}

	/**
	 * Caches one inflated row's child views so rebinding skips the findViewById lookups.
	 */
	class ViewHolder {
		RelativeLayout item_ry;
		// 发货方
		RelativeLayout person_ry;
		// 用车时间
		TextView transport_time;
		// 发货地址
		TextView pickup_address;
		// 收货地址
		TextView delivery_address;
		// 发货方
		TextView company;
		// 评价按钮
		Button affirm_but;
		// 呼叫按钮
		Button phone;
	}
}
