/*
 * Binds a list of finished goods orders to list rows and turns taps on a row into actions for that
 * order. getView reuses row views through a ViewHolder kept in the view tag. It fills in the car
 * time, the pickup and delivery addresses and the sender's name, then gives every button and area
 * a new clickAction for the row's position. clickAction reads the item once when it is built and
 * switches on the tapped view's id: it calls the sender, opens the goods details, looks up the
 * sender, opens the evaluation screen, or saves the sender as a favourite contact. Saving goes
 * through getCollect, which posts a request and reports the outcome by toast.
 */
package com.ralrito.driver.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.vo.MatGoodsVo;
import com.ralrito.client.business.meb.contacts.reply.MebContactsAddReply;
import com.ralrito.client.business.meb.contacts.request.MebContactsAddRequest;
import com.ralrito.client.business.meb.contacts.vo.MebContactsVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.R;
import com.ralrito.driver.logisticshall.activity.CarDetailsActivity;
import com.ralrito.driver.logisticshall.activity.EvaluationActivity;
import com.ralrito.driver.logisticshall.activity.MebAccManage;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经完成的货物适配器
 */
public class OverDoodsAdapter extends BaseAdapter {
    /**
     * Starts empty, but the only constructor always replaces it with the caller's list.
     */
    private List<MatGoodsVo> matGoodsVos = new ArrayList<MatGoodsVo>();//已经完成的货物的集合
    private Context mContext;
    /**
     * Used only to apply the slide transition after an activity starts and to pass to the sender
     * lookup; mContext starts the activities.
     */
    private Activity mActivity;


    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show once the
     * adapter is notified.
     */
    public OverDoodsAdapter(Context mContext, List<MatGoodsVo> matGoodsVos, Activity mActivity) {
        this.matGoodsVos = matGoodsVos;
        this.mContext = mContext;
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw, since the size is read without a
        // check.
        return matGoodsVos.size();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views found only once; recycled rows get them back
        // from the tag instead of calling findViewById again.
        if (convertView == null) {
            //已完成的列表条目
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_overdoods_item, null);
            viewHolder = new ViewHolder();
            viewHolder.item_ry = (RelativeLayout) convertView.findViewById(R.id.item_ry);//条目
            viewHolder.person_ry = (RelativeLayout) convertView.findViewById(R.id.person_ry);//个人
            viewHolder.pickup_address = (TextView) convertView.findViewById(R.id.pickup_address);//提货地址
            viewHolder.transport_time = (TextView) convertView.findViewById(R.id.transport_time);//运输时间
            viewHolder.affirm_but = (Button) convertView.findViewById(R.id.affirm_but);//评价按钮
            viewHolder.phone = (Button) convertView.findViewById(R.id.phone);//拨打电话按钮
            viewHolder.delivery_address = (TextView) convertView.findViewById(R.id.delivery_address);//交货地址
            viewHolder.collect = (Button) convertView.findViewById(R.id.collect);//收藏按钮
            viewHolder.company = (TextView) convertView.findViewById(R.id.company);//公司
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Listeners are replaced on every bind because a recycled row may have served another
        // position; each new clickAction captures the item now at this position.
        viewHolder.affirm_but.setOnClickListener(new clickAction(position));
        viewHolder.phone.setOnClickListener(new clickAction(position));
        viewHolder.collect.setOnClickListener(new clickAction(position));
        viewHolder.item_ry.setOnClickListener(new clickAction(position));
        viewHolder.person_ry.setOnClickListener(new clickAction(position));

        // An item without a sender shows an empty company, as the person_ry click also allows.
        MatGoodsVo voItem = matGoodsVos.get(position);
        viewHolder.transport_time.setText("用车时间：" + voItem.getNeedCarTime());//运输时间
        // Area name and street address are joined with no separator: area "A" and address "B" show
        // as "AB", and a null part shows as "null".
        viewHolder.pickup_address.setText(voItem.getStartAreaName() + voItem.getStartAddress());//提货地址
        viewHolder.delivery_address.setText(voItem.getEndAreaName() + voItem.getEndAddress());//交货地址
        viewHolder.company.setText("发货方：" + (voItem.getMebAccSendVo() == null ? "" : voItem.getMebAccSendVo().getName()));//公司


        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return matGoodsVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row, not the order, when the list
        // changes.
        return position;
    }

    class ViewHolder {
        RelativeLayout item_ry;//条目
        RelativeLayout person_ry;//个人
        Button collect;//收藏按钮
        TextView pickup_address;//提货地址
        TextView transport_time;//运输时间
        Button phone;//电话按钮
        Button affirm_but;//评价按钮
        TextView delivery_address;//交货地址
        TextView company;//公司
    }

    /**
     * One instance is made per view per bind, and it fetches its item in the constructor. A tap
     * therefore acts on the item the row showed when it was last bound.
     */
    public class clickAction implements View.OnClickListener {
        MatGoodsVo voItem = null;
        int position = 0;

        public clickAction(int position) {
            this.voItem = matGoodsVos.get(position);
        }

        @Override
        public void onClick(View v) {
            // All five views share this listener class, so the view id alone picks the action; any
            // other id does nothing.
            switch (v.getId()) {
                case R.id.phone://拨打电话
                    // The sender's account is passed as the number to dial, the same value
                    // getCollect stores as the contact's mobile.
                    UniversalUtil.getInstance().callCustomerServicePhone(voItem.getMebAccSendVo().getAccount(), mContext);
                    break;
                case R.id.item_ry://条目
                    Intent toCar = new Intent(mContext, CarDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    // The details screen receives only the goods id, under the key "id".
                    bundle.putLong("id", voItem.getId());//设置货物编号
                    toCar.putExtras(bundle);
                    mContext.startActivity(toCar);
                    // Called right after startActivity so the slide-in animation applies to the
                    // screen just started.
                    mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
                    break;
                case R.id.person_ry://个人
                    if (voItem.getMebAccSendVo() != null) {
                        //根据用户id查询发货方的信息
                        MebAccManage.getMebConsignerVo(mContext, voItem.getMebAccSendVo().getId(), mActivity);
                    }
                    break;
                case R.id.affirm_but:
                    //到评价发货人页面
                    Intent evaluation = new Intent(mContext, EvaluationActivity.class);
                    Bundle bundles = new Bundle();
                    bundles.putString("title", "评价发货人");
                    bundles.putString("type", "2");//评价司机为1 评价货主为2
                    bundles.putString("update", "update");//是否从列表进入评价页面
                    // The whole item goes in as a Serializable, so MatGoodsVo and everything it
                    // holds must serialize.
                    bundles.putSerializable("voItem", voItem);//带过去一个MatGoodsVo
                    evaluation.putExtras(bundles);
                    mContext.startActivity(evaluation);
                    mActivity.overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
                    break;
                case R.id.collect:
                    getCollect(voItem);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 收藏发货方
     */
    private void getCollect(MatGoodsVo voItem) {
        // The request carries the session's login token, push token and account, all read through
        // UniversalUtil.
        MebContactsAddRequest request = new MebContactsAddRequest(11, UniversalUtil.getInstance().getLoginToken(mContext),
                UniversalUtil.getInstance().getUmengToken(), UniversalUtil
                .getInstance().getAccount(mContext));
        String user = UniversalUtil.getInstance().getUser(mContext);
        // The stored user JSON is the logged-in driver (MebDriverVo), as the log-in writes it.
        MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
        MebContactsVo mebContactsVo = new MebContactsVo();
        // The logged-in driver's account id owns the new contact; the sender's name, account and
        // id fill the contact side.
        mebContactsVo.setMebAccId(mebDriverVo.getMebAcc().getId());
        mebContactsVo.setName(voItem.getMebAccSendVo().getName());
        mebContactsVo.setMobile(voItem.getMebAccSendVo().getAccount());
        mebContactsVo.setToMebAccId(voItem.getMebAccSendVo().getId());
        mebContactsVo.setType("2");
        mebContactsVo.setIsCollect("1");
        request.setMebContactsVo(mebContactsVo);
        HttpRequest httpRequest = new HttpRequest();
        // The call is asynchronous, and its callbacks only show toasts, so no row changes after a
        // favourite is saved.
        httpRequest.sendRequest(mContext, request, MebContactsAddReply.class,
                "/mobile/mmebCont/addContacts.do", new HttpAsyncTask.TaskCallBack() {

                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public void successRequest(AbstractReply reply) {
                        MebContactsAddReply contactsAddReply = (MebContactsAddReply) reply;
                        if (contactsAddReply.checkSuccess()) {
                            UniversalUtil.getInstance().showToast("收藏成功", mContext);
                        } else {
                            String returnCode = contactsAddReply.getReturnCode();
                            // A "5555" code shows no toast; "230501_1" is reported as already
                            // saved and any other code as a failure.
                            if (!TextUtils.equals(returnCode, "5555")) {
                                if ("230501_1".equals(contactsAddReply.getReturnCode())) {
                                    UniversalUtil.getInstance().showToast("已经收藏", mContext);
                                } else {
                                    UniversalUtil.getInstance().showToast("收藏失败", mContext);
                                }
                            }
                        }
                    }

                    @Override
                    public void failureRequest() {
                        // Runs when the request itself fails rather than when the server rejects
                        // it, and asks the user to retry.
                        UniversalUtil.getInstance().showToast("连接失败 请重试", mContext);
                    }
                });
    }
}
