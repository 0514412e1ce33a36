/*
 * Shows push orders, each a goods remark with a grab button, and sends a grab request when the
 * button is tapped. getView styles the button from the item's state string. "未抢" leaves it
 * clickable, while "已抢" and "已成交" disable it, each with its own text and background. A tap first
 * checks login and then authentication, and only after both does doOrderRequest post the grab with
 * the driver's and the item's ids. Its callback restyles the button through the holder, writes the
 * new state back into the item and refreshes the list, while one shared loading dialog covers the
 * request.
 */
package com.ralrito.driver.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.reply.AddRobReply;
import com.ralrito.client.business.match.goods.request.AddRobRequest;
import com.ralrito.client.business.match.goods.returncode.AddRobReturnCode;
import com.ralrito.client.business.match.goods.vo.AppDayGoodspushVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;

import java.util.List;

/**
 * 推货单适配器
 */
public class PushGoodsAdapter extends BaseAdapter {
    /**
     * May be null: getCount then returns 0 and getItem returns null, so getView is never asked for
     * a row.
     */
    private List<AppDayGoodspushVo> appDayGoodspushList;
    private Activity mContext;
    /**
     * One dialog serves every row; it is shown before each grab request and cancelled on both
     * success and failure.
     */
    private LoadingDialog loadingDialog;

    //限时抢单的构造函数
    public PushGoodsAdapter(List<AppDayGoodspushVo> appDayGoodspushList, Activity mContext) {
        this.appDayGoodspushList = appDayGoodspushList;
        this.mContext = mContext;
        // Built once, with the activity as its context, and reused for each request.
        loadingDialog = new LoadingDialog(mContext, R.string.netloading);
    }

    @Override
    public int getCount() {
        return appDayGoodspushList == null ? 0 : appDayGoodspushList.size();
    }

    @Override
    public Object getItem(int position) {
        return appDayGoodspushList == null ? null : appDayGoodspushList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pushgoods_item, null);
            viewHolder = new ViewHolder();
            viewHolder.order = (Button) convertView.findViewById(R.id.order);
            viewHolder.goodsRemark = (TextView) convertView.findViewById(R.id.goodsRemark);
            viewHolder.margin = convertView.findViewById(R.id.margin);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AppDayGoodspushVo appDayGoodspushVo = appDayGoodspushList.get(position);
        // A fresh listener on each bind ties the button to this row's current position and holder,
        // since recycled rows change position.
        viewHolder.order.setOnClickListener(new OnMyClickListener(position, viewHolder));
        viewHolder.goodsRemark.setText(appDayGoodspushVo.getGoodsRemark());
        String state = appDayGoodspushVo.getState();
        // States are compared literal-first, so a null or unknown state matches no branch and the
        // button keeps its previous style.
        if ("未抢".equals(state)) {
            viewHolder.order.setText(R.string.grabsingle);
            viewHolder.order.setClickable(true);
            viewHolder.order.setBackgroundResource(R.drawable.grabsingle_btn);
            viewHolder.order.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if ("已抢".equals(state)) {
            viewHolder.order.setText(R.string.hasbeenrobbed);
            // setOnClickListener above makes the button clickable, so clearing it here afterwards
            // stops taps on grabbed items from reaching the listener.
            viewHolder.order.setClickable(false);
            viewHolder.order.setBackgroundResource(R.drawable.robbed_btn);
            viewHolder.order.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if ("已成交".equals(state)) {
            viewHolder.order.setText(R.string.clinchadeal);
            viewHolder.order.setClickable(false);
            viewHolder.order.setBackgroundResource(R.drawable.clinchdeal_btn);
            viewHolder.order.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // The divider is hidden only on the last row: with 3 items, position 2 hides it while
        // positions 0 and 1 show it.
        if (position == appDayGoodspushList.size() - 1) {
            viewHolder.margin.setVisibility(View.GONE);
        } else {
            viewHolder.margin.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the row's ViewHolder so the success callback can restyle the button; the reply also
     * sets the item's state and refreshes the list, so a row recycled before the reply arrives
     * shows its own item again.
     */
    class OnMyClickListener implements View.OnClickListener {
        private int position;
        private ViewHolder holder;

        public OnMyClickListener(int position, ViewHolder holder) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // 校验登录 and 认证
            boolean needLogin = UniversalUtil.getInstance().hasNeedLogin(mContext, true); // 是否需要登录
            // The login check runs before the authentication check; either one ends the tap before
            // any request is built.
            if (needLogin) {
                return;
            }
            boolean hasNeedAuthentication = UniversalUtil.getInstance().hasNeedAuthentication(mContext);// 是否需要认证
            if (hasNeedAuthentication) {
                return;
            }
            // Only the order button is given this listener, so other ids fall through.
            switch (v.getId()) {
                case R.id.order:
                    doOrderRequest(position, holder);
                    break;
            }
        }


    }

    class ViewHolder {
        Button order;
        TextView goodsRemark;
        View margin;
    }


    /**
     * 执行抢单接口
     */
    private void doOrderRequest(final int position, final ViewHolder holder) {
        AddRobRequest addRobRequest = new AddRobRequest(11, UniversalUtil.getInstance().getLoginToken(mContext),
                UniversalUtil.getInstance().getUmengToken(), UniversalUtil
                .getInstance().getAccount(mContext));
        String accountType = UniversalUtil.getInstance().getAccountType(mContext);
        String user = UniversalUtil.getInstance().getUser(mContext);
        // The stored user is parsed as MebDriverVo; its account id and phone identify the driver
        // who grabs the order.
        MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
        Integer accountId = mebDriverVo.getMebAcc().getId();
        String phone = mebDriverVo.getPhone();
        addRobRequest.setRobAccountId(accountId);
        addRobRequest.setPhone(phone);
        // Read by position when the tap is handled and kept final so the callback updates this
        // same object.
        final AppDayGoodspushVo appDayGoodspushVo = appDayGoodspushList.get(position);
        addRobRequest.setAccountId(appDayGoodspushVo.getAccountId());//推货单生成人的账号ID
        addRobRequest.setGoodsId(appDayGoodspushVo.getGoodsId());//货物ID
        addRobRequest.setGoodsNo(appDayGoodspushVo.getGoodsNo());//货源编号
        addRobRequest.setRobAccountType(accountType);

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.sendRequest(mContext, addRobRequest, AddRobReply.class,
                "/mobile/needCar/addRob.do", new HttpAsyncTask.TaskCallBack() {

                    @Override
                    public void beforeTask() {
                        // Shown before the request starts; each callback below cancels it first.
                        loadingDialog.show();
                    }

                    @Override
                    public void successRequest(AbstractReply reply) {
                        loadingDialog.cancel();
                        AddRobReply addRobReply = (AddRobReply) reply;
                        if (addRobReply.checkSuccess()) {
                            // Sets the application-wide isUpdateProfile flag on every successful
                            // grab.
                            BaseApplication.instance.isUpdateProfile = true;
                            holder.order.setClickable(false);
                            holder.order.setText(R.string.hasbeenrobbed);
                            holder.order.setBackgroundResource(R.drawable.robbed_btn);
                            holder.order.setTextColor(mContext.getResources().getColor(R.color.black));
                            appDayGoodspushVo.setState("已抢");
                            notifyDataSetChanged();
                            UniversalUtil.getInstance().showToast(R.string.grabsinglesuccess, mContext);
                        } else {

                            AddRobReturnCode addRobReturnCode = new AddRobReturnCode();
                            String returnCode = addRobReply.getReturnCode();
                            // A "5555" code skips both the restyle and the toast.
                            if (!TextUtils.equals(returnCode, "5555")) {
                                // ADD_ROB_STATE_CHANGE shows the button as closed for the deal,
                                // and the item state is updated too, so a rebind keeps that look.
                                if (TextUtils.equals(returnCode, "ADD_ROB_STATE_CHANGE")) {//该状态不可以抢单
                                    holder.order.setText(R.string.clinchadeal);
                                    holder.order.setClickable(false);
                                    holder.order.setBackgroundResource(R.drawable.clinchdeal_btn);
                                    holder.order.setTextColor(mContext.getResources().getColor(R.color.black));
                                    appDayGoodspushVo.setState("已成交");
                                    notifyDataSetChanged();
                                }
                                // The toast text is looked up by return code in the static
                                // messageMap, the state-change code included; a code with no entry
                                // gives null.
                                String msg = AddRobReturnCode.messageMap.get(returnCode);
                                UniversalUtil.getInstance().showToast(msg, mContext);
                            }
                        }
                    }

                    @Override
                    public void failureRequest() {
                        loadingDialog.cancel();
                        // The toast uses the application context instead of the activity.
                        UniversalUtil.getInstance().showToast(R.string.grabsinglefailure, BaseApplication.instance.getApplicationContext());
                    }
                });
    }


}
