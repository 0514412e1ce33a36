/*
 * Lists loading orders, showing each one's number, how many orders it holds, its last change time
 * and whether it is full. Rows are recycled through a ViewHolder kept in the view tag, and getView
 * reads the item at the given position on every bind, so the list's current contents decide what
 * each row shows.
 */
package com.ralrito.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrito.client.business.match.container.vo.MatOrderContainerVo;
import com.ralrito.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 装车单适配器
 *
 */
public class TruckGoodsAdapter extends BaseAdapter {
    /**
     * Starts empty but is always replaced by the constructor's list, which is kept by reference.
     */
    private List<MatOrderContainerVo> containerVos = new ArrayList<MatOrderContainerVo>();
    private Context mContext;

    public TruckGoodsAdapter(Context mContext, List<MatOrderContainerVo> containerVos) {
        this.mContext = mContext;
        this.containerVos = containerVos;
    }

    @Override
    public int getCount() {
        return containerVos.size();
    }

    @Override
    public Object getItem(int position) {
        return containerVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its four text views found only once; recycled rows reuse them
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.truck_goods_item, null);
            viewHolder = new ViewHolder();
            viewHolder.is_full = (TextView) convertView.findViewById(R.id.is_full);
            viewHolder.truck_num = (TextView) convertView.findViewById(R.id.truck_num);
            viewHolder.truck_amount = (TextView) convertView.findViewById(R.id.truck_amount);
            viewHolder.truck_time = (TextView) convertView.findViewById(R.id.truck_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        MatOrderContainerVo containerVo = containerVos.get(position);
        // The number follows a fixed label, and a null order number shows as "null".
        viewHolder.truck_num.setText("装车单号：" + containerVo.getOrderNo());
        // The count is wrapped in fixed text: a count of 3 reads "装车数量：共3单".
        viewHolder.truck_amount.setText("装车数量：共" + containerVo.getOrderCount() + "单");
        viewHolder.truck_time.setText(containerVo.getLastModifyDatetime());
        // Only the exact string "0" shows not full on green; any other value, null included, shows
        // full on red.
        if ("0".equals(containerVo.getIsFull())) {
            viewHolder.is_full.setText("未装满");
            viewHolder.is_full.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.is_full.setBackgroundColor(mContext.getResources().getColor(R.color.fill_up_green));
        } else {
            viewHolder.is_full.setText("已装满");
            viewHolder.is_full.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.is_full.setBackgroundColor(mContext.getResources().getColor(R.color.fill_up_red));
        }
        return convertView;
    }

    class ViewHolder {
        TextView is_full;//是否是已经装满
        TextView truck_num;//装车单号
        TextView truck_amount;//装车订单数量
        TextView truck_time;//订单最后一次的修改时间
    }

    class OnMyClickListener implements View.OnClickListener {
        private int position;
        private ViewHolder holder;

        public OnMyClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                default:
                    break;
            }
        }
    }
}
