/*
 * Turns each FindGoodsVo into a distribution_item row with the route, the weight, the time the
 * vehicle is needed, the shop name and a button that passes the goods' phone to
 * callCustomerServicePhone. It takes DistributionActivity itself because that object is the
 * Context for inflation, string lookup and the login check. Rows are recycled through a ViewHolder
 * kept as the view's tag.
 */
package com.ralrito.driver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralrito.client.business.match.goods.vo.FindGoodsVo;
import com.ralrito.driver.R;
import com.ralrito.driver.home.activity.DistributionActivity;
import com.ralrito.driver.util.UniversalUtil;

import java.util.List;

/**
 * 描述: 货源查询结果Adapter, one goods item a row: route, weight, time needed, shipper, and a
 * button that calls the shipper (see DistributionFragment).
 */
public class DistributionAdapter extends BaseAdapter {
	private DistributionActivity mContext;
	private List<FindGoodsVo> distributions;

	public DistributionAdapter(DistributionActivity mContext,
			List<FindGoodsVo> distributions) {
		this.mContext = mContext;
		this.distributions = distributions;
	}

	@Override
	public int getCount() {
		return distributions.size();
	}

	@Override
	public Object getItem(int position) {
		return distributions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			// Inflation and findViewById run only for a new row; a recycled convertView brings its
			// holder back through getTag.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.distribution_item, null);
			holder = new ViewHolder();
			holder.location = (TextView) convertView
					.findViewById(R.id.location);
			holder.goodsweight = (TextView) convertView
					.findViewById(R.id.goodsweight);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.logistics = (TextView) convertView
					.findViewById(R.id.logistics);
			holder.order = (Button) convertView.findViewById(R.id.order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FindGoodsVo findGoodsVo = distributions.get(position);
		// String concatenation prints a null area name as "null"; for example, a start of A and an
		// end of B give "A → B".
		holder.location.setText(findGoodsVo.getStartAreaName() + " → "
				+ findGoodsVo.getEndAreaName());
		// The unit is read from R.string.ton, so a weight of 5 shows as 货重：5 followed by that
		// string.
		holder.goodsweight.setText("货重：" + findGoodsVo.getGoodsWeight()
				+ mContext.getResources().getString(R.string.ton));
		holder.date.setText("用车时间：" + findGoodsVo.getNeedCarTime());
		holder.logistics.setText("货主：" + findGoodsVo.getShopName());
		// The listener captures this row's findGoodsVo and is replaced on every bind, so a
		// recycled button never calls an earlier item's number.
		holder.order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 联系货主需要登录
				if (!UniversalUtil.getInstance().hasNeedLogin(mContext, false)) {
					// Runs only when hasNeedLogin returns false; otherwise this click calls
					// nothing.
					UniversalUtil.getInstance().callCustomerServicePhone(
							findGoodsVo.getPhone(), mContext);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		// 起点 → 终点
		TextView location;
		// 货重
		TextView goodsweight;
		// 用车时间
		TextView date;
		// 货主
		TextView logistics;
		// 联系货主
		Button order;
	}
}
