/*
 * Binds one row per evaluation record. The goods fields come from the record's nested goods
 * object, and the row adds a read-only star score, an optional bad-review reason and the
 * evaluation time. Rows reuse their child views through a holder in the view tag. Only the whole
 * row and the shipper area get click listeners, rebuilt on each bind. Each listener captures its
 * record and either opens the goods detail screen with the nested goods id or, when a shipper
 * exists, starts the shipper detail lookup. The Activity is used only for the slide-in transition.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.client.business.meb.evaluation.vo.EvaluationManagementVo;
import com.ralrito.driver.R;
import com.ralrito.driver.logisticshall.activity.CarDetailsActivity;
import com.ralrito.driver.logisticshall.activity.MebAccManage;
import com.ralrito.driver.util.UniversalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 评价历史Adapter
 */
public class EvaluateHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private Activity mActivity;
	/**
	 * The constructor overwrites this with the caller's own list reference, so the adapter reads
	 * whatever that list holds at bind time.
	 */
	private List<EvaluationManagementVo> evaluations = new ArrayList<EvaluationManagementVo>();

	public EvaluateHistoryAdapter(Context context, List<EvaluationManagementVo> evaluations,Activity mActivity) {
		this.evaluations = evaluations;
		this.mContext = context;
		this.mActivity = mActivity;
	}

	@Override
	public int getCount() {
		return evaluations.size();
	}

	@Override
	public Object getItem(int position) {
		return evaluations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions stand in as ids, so they are not stable when the list changes.
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups and the holder are made only for a newly inflated row; recycled rows read the
		// holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_evaluate_history_item, null);
			holder = new ViewHolder();
			holder.item_ry = (RelativeLayout) convertView
					.findViewById(R.id.item_ry);
			holder.person_ry = (RelativeLayout) convertView
					.findViewById(R.id.person_ry);
			// 用车日期
			holder.transport_time = (TextView) convertView
					.findViewById(R.id.transport_time);
			// 用车地点
			holder.pickup_address = (TextView) convertView
					.findViewById(R.id.pickup_address);
			// 收货地址
			holder.delivery_address = (TextView) convertView
					.findViewById(R.id.delivery_address);
			// 发货方
			holder.company = (TextView) convertView.findViewById(R.id.company);
			// 评价理由
			holder.reason = (TextView) convertView.findViewById(R.id.reason);
			holder.room_ratingbar = (RatingBar) convertView
					.findViewById(R.id.room_ratingbar);
			// 时间
			holder.reason_time = (TextView) convertView
					.findViewById(R.id.reason_time);
			// The bar is disabled once, at inflation, so it only displays the score that getView
			// sets later. That score goes through intValue, which truncates any fraction: 4.5
			// shows as 4 stars.
			holder.room_ratingbar.setEnabled(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rebound every time so that a recycled row acts on the record at its current position.
		holder.item_ry.setOnClickListener(new clickAction(position)); // 列表
		holder.person_ry.setOnClickListener(new clickAction(position));	// 发货方
		EvaluationManagementVo voItem = evaluations.get(position);
		// Every goods field is read through getMatGoodsVo, not from the evaluation record itself.
		holder.transport_time.setText("用车时间：" + voItem.getMatGoodsVo().getNeedCarTime());
		holder.pickup_address.setText(voItem.getMatGoodsVo().getStartAreaName()
				+ voItem.getMatGoodsVo().getStartAddress());
		holder.delivery_address.setText(voItem.getMatGoodsVo().getEndAreaName()
				+ voItem.getMatGoodsVo().getEndAddress());
		// A missing shipper leaves the name part of the label empty.
		holder.company.setText("发货方：" + (voItem.getMatGoodsVo().getMebAccSendVo() == null ? "" : voItem.getMatGoodsVo().getMebAccSendVo().getName()));
		// 对发货人的评价原因
		if (voItem.getBadEvalReason() != null && !"".equals(voItem.getBadEvalReason())) {
			holder.reason.setVisibility(View.VISIBLE);
			// Reaching this point means the reason is non-null and non-empty. Codes "25", "26" and
			// "27" each get a fixed label. Any other code is first made visible and then hidden in
			// the final else, so "30", for example, ends up GONE.
			if ("25".equals(voItem.getBadEvalReason())) {
				holder.reason.setText("差评原因：运输额外费用少");
			} else if ("26".equals(voItem.getBadEvalReason())) {
				holder.reason.setText("差评原因：接货地址变化");
			} else if ("27".equals(voItem.getBadEvalReason())) {
				holder.reason.setText("差评原因：其他原因");
			} else {
				holder.reason.setVisibility(View.GONE);
			}
		} else {
			// Visibility is set on every path because a recycled row may still have the reason
			// showing from an earlier record.
			holder.reason.setVisibility(View.GONE);
		}
		// 分数
		holder.room_ratingbar.setRating(voItem.getScore().intValue());
		holder.reason_time.setText("评价时间：" + voItem.getCreateDatetimeStr());
		return convertView;
	}

	/**
	 * Built per view per bind; the record is fetched once in the constructor from the adapter's
	 * list.
	 */
	public class clickAction implements View.OnClickListener {
		EvaluationManagementVo voItem = null;
		int position = 0;

		public clickAction(int position) {
			voItem = evaluations.get(position);
		}

		@Override
		public void onClick(View v) {
			// getView attaches this listener only to item_ry and person_ry, so only those two
			// cases are reached from rows bound here.
			switch (v.getId()) {
			// 呼叫
			case R.id.phone:
				UniversalUtil.getInstance().callCustomerServicePhone(voItem.getMatGoodsVo().getMebAccSendVo().getAccount(),mContext);
				break;
				// 列表
			case R.id.item_ry:
				// 点击列表，跳转到货物详情页
				Intent toCar = new Intent(mContext, CarDetailsActivity.class);
				Bundle bundle = new Bundle();
				// The detail screen is given the nested goods id, not the evaluation's own id.
				bundle.putLong("id", voItem.getMatGoodsVo().getId());
				toCar.putExtras(bundle);
				mContext.startActivity(toCar);
				mActivity.overridePendingTransition(R.anim.slide_right_in, // 右侧滑入动画效果
						R.anim.fixed);
				break;
				// 发货方
			case R.id.person_ry:
				// 点击发货方，跳转到发货人详情页
				if (voItem.getMatGoodsVo().getMebAccSendVo() != null) {
					// Reached only when the goods has a shipper, so a click on a row without one
					// does nothing.
					MebAccManage.getMebConsignerVo(mContext,voItem.getMatGoodsVo().getMebAccSendVo().getId(),mActivity);
				}
				break;
			}
		}

	}

	/**
	 * Holds one inflated row's child views so rebinding skips findViewById.
	 */
	class ViewHolder {
		// 详情列表
		RelativeLayout item_ry;
		// 发货方
		RelativeLayout person_ry;
		// 用车时间
		TextView transport_time;
		// 用车地点
		TextView pickup_address;
		// 收货地址
		TextView delivery_address;
		// 发货方
		TextView company;
		// 评价分数
		RatingBar room_ratingbar;
		// 差评理由
		TextView reason;
		// 评价时间
		TextView reason_time;
	}
}
