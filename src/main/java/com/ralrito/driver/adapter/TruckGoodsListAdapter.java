/*
 * Shows the goods entries of one loading order (container) in a list, one row per entry, and lets
 * the driver call the entry's publisher or delete the entry from the order. getView fills each row
 * from a MatOrderContainerDescVo and gives its phone and delete buttons an OnMyClickListener for
 * that position. A delete first asks for confirmation, then getDelete posts a removal request for
 * that entry and its container. On a confirmed server reply, the entry leaves the shared descVos
 * list and the list redraws.
 */
package com.ralrito.driver.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.container.reply.RemoveContainerDescReply;
import com.ralrito.client.business.match.container.request.RemoveContainerDescRequest;
import com.ralrito.client.business.match.container.vo.MatOrderContainerDescVo;
import com.ralrito.client.business.match.container.vo.MatOrderContainerVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;

import java.util.ArrayList;
import java.util.List;

public class TruckGoodsListAdapter extends BaseAdapter {
    
    
    /**
     * The constructor replaces this initial list with the caller's list, so the adapter and its
     * caller hold one list object and the removal in getDelete changes the caller's list too.
     */
    private List<MatOrderContainerDescVo> descVos = new ArrayList<MatOrderContainerDescVo>();
    private Context mContext;
    /**
     * Container the rows belong to; getDelete sends its id and order count with every removal.
     */
    private MatOrderContainerVo containerVo;
	/**
	 * Compared with "1" in getView, where that value hides the delete button.
	 */
	private String isFull;

	public TruckGoodsListAdapter(Context mContext, List<MatOrderContainerDescVo> descVos,MatOrderContainerVo containerVo,String isFull) {
        this.mContext = mContext;
        this.descVos = descVos;
        this.containerVo = containerVo;
        this.isFull = isFull;
    }

    @Override
    public int getCount() {
        return descVos.size();
    }

    @Override
    public Object getItem(int position) {
        return descVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they move when an earlier row is deleted.
        return position;
    }
    
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are inflated once and recycled by the ListView; the ViewHolder kept in the tag
        // spares later binds the findViewById lookups.
        if (convertView == null) {
            // Inflating with a null parent drops the root layout params from the XML, which is
            // what the lint suppression above covers.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.truck_goods_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.truck_time = (TextView) convertView.findViewById(R.id.truck_time);
            viewHolder.initial_position = (TextView) convertView.findViewById(R.id.initial_position);
            viewHolder.end_position = (TextView) convertView.findViewById(R.id.end_position);          
            viewHolder.remark = (TextView) convertView.findViewById(R.id.remark);
            viewHolder.shipper = (TextView) convertView.findViewById(R.id.shipper);
            viewHolder.idCarCheck = (ImageView) convertView.findViewById(R.id.idCarCheck);
            viewHolder.carCheck = (ImageView) convertView.findViewById(R.id.carCheck);
            viewHolder.truck_delete = (ImageView) convertView.findViewById(R.id.truck_delete);
            viewHolder.call_phone = (ImageView) convertView.findViewById(R.id.call_phone);
            viewHolder.goods_num = (TextView) convertView.findViewById(R.id.goods_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind, not only on inflate, because a recycled row must act on
        // its new position.
        viewHolder.call_phone.setOnClickListener(new OnMyClickListener(position));
        viewHolder.truck_delete.setOnClickListener(new OnMyClickListener(position));
        
        MatOrderContainerDescVo descVo = descVos.get(position);
        viewHolder.goods_num.setText("订单编号："+descVo.getGoodsNo());
        // Joins need-car time, goods species and size, car type and car length, followed by the
        // metre unit; a null field appears as the text "null" through string concatenation.
        viewHolder.truck_time.setText(descVo.getNeedCarTime()+"  "+descVo.getGoodsSpeciesName()+" "+descVo.getGoodsSizeName()+"  "
        		+descVo.getCarTypeName()+" "+descVo.getCarLengthName()+"米");
        viewHolder.initial_position.setText("从"+descVo.getStartAddress());
        viewHolder.end_position.setText(descVo.getEndAddress());
        // Both branches set visibility because a recycled row may still show the previous item's
        // remark; a null or empty need description hides it.
        if(descVo.getNeedDesc()!= null && !"".equals(descVo.getNeedDesc())){
        	viewHolder.remark.setVisibility(View.VISIBLE);
        	viewHolder.remark.setText("备注："+descVo.getNeedDesc());
        }else{
        	viewHolder.remark.setVisibility(View.GONE);
        }
        
        viewHolder.shipper.setText(descVo.getReleaseName());
        // Only the exact string "1" shows both check badges; any other value, null included, hides
        // them.
        if("1".equals(descVo.getCheckFlag())){
        	viewHolder.idCarCheck.setVisibility(View.VISIBLE);
        	viewHolder.carCheck.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.idCarCheck.setVisibility(View.GONE);
        	viewHolder.carCheck.setVisibility(View.GONE);
        }
        if("1".equals(isFull)){
        	viewHolder.truck_delete.setVisibility(View.GONE);
        }
        return convertView;
    }
    
	/**
	 * Child views of one row, stored as that row's tag.
	 */
	class ViewHolder {
        TextView goods_num;
        TextView truck_time;
        TextView initial_position;
        TextView end_position;
        TextView remark;
        TextView shipper;
        ImageView idCarCheck;
        ImageView carCheck;
        ImageView call_phone;
        ImageView truck_delete;
    }
	
	/**
	 * Tied to one row position; the phone call uses the item read at construction, while a delete
	 * goes by the position.
	 */
	class OnMyClickListener implements View.OnClickListener{
		MatOrderContainerDescVo itemVo;
		int position;
		
        public OnMyClickListener(int position) {
            this.position=position;
            // Read at bind time, so a call reaches the publisher of the item shown when the row
            // was last bound.
            itemVo=descVos.get(position);
        }
		
		@Override
		public void onClick(View v) {
			// One listener class serves both row buttons, so the action is chosen by the clicked
			// view's id.
			switch (v.getId()) {
			case R.id.call_phone:
				UniversalUtil.getInstance().callCustomerServicePhone(itemVo.getReleaseTelphone(), mContext);
				break;
			case R.id.truck_delete:
				//当为最后一个订单时
				if(1==descVos.size()){
					// The two dialogs differ only in their text; the first button just dismisses,
					// the second dismisses and runs getDelete for this position.
					UniversalUtil.getInstance().showDialog(mContext,"提示", "确定要删除此装车单吗？", "取消", "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									getDelete(position);
								}
							});
				}else{
					UniversalUtil.getInstance().showDialog(mContext,"提示", "是否要删除此单货物？", "取消", "确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									getDelete(position);
								}
							});
				}
				
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
     * 从装车单中删除货物
     */
    private void getDelete(final int position) {
    	// Kept as final so the success callback below can remove this exact object.
    	final MatOrderContainerDescVo descVo = descVos.get(position);
    	// The request takes 11 plus the login token, the getUmengToken value and the account, all
    	// read from UniversalUtil.
    	RemoveContainerDescRequest request = new RemoveContainerDescRequest(11,UniversalUtil.getInstance().getLoginToken(mContext),
                UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(mContext));
        String user = UniversalUtil.getInstance().getUser(mContext);
        // Requires a stored user whose parsed MebDriverVo has a MebAcc, since its id is read
        // without a null check.
        MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
        request.setMebAccId(mebDriverVo.getMebAcc().getId());
        // The entry is named by its own id and goods id, the container by its id and current order
        // count.
        request.setId(descVos.get(position).getId());
        request.setOrderCount(containerVo.getOrderCount());
        request.setGoodsId(descVos.get(position).getGoodsId());
        request.setOrderContainerId(containerVo.getId());
        
        HttpRequest httpRequest = new HttpRequest();
        // The reply is parsed as RemoveContainerDescReply and handed to one of the callbacks
        // below.
        httpRequest.sendRequest(mContext, request, RemoveContainerDescReply.class, "/mobile/container/removeContainer.do",
                new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                    }

					@Override
                    public void successRequest(AbstractReply result) {
                    	RemoveContainerDescReply removeReply = (RemoveContainerDescReply) result;
                        if (removeReply.checkSuccess()) {
                        	//标记装车单数据已变更
                        	SharedPerferencesUtil.saveAddGoods(mContext, "1");
                        	// The list is changed only after the server confirms the delete. The
                        	// item is removed by itself, since another delete may have shifted the
                        	// list.
                        	descVos.remove(descVo);//刷新删除的项目
                        	notifyDataSetChanged();
                        } else if (TextUtils.equals(removeReply.getReturnCode(), "5555")) {
                        } else {
                        	// Any other server-side failure keeps the row and asks the user to try
                        	// again.
                        	UniversalUtil.getInstance().showToast("删除失败 请重试", mContext);
                        }
                    }

                    @Override
                    public void failureRequest() {
                        // A failed request shows the generic failure string; the list is
                        // unchanged.
                        UniversalUtil.getInstance().showToast(R.string.failurerequest, mContext);
                    }
                });
    }

}
