/*
 * Shows a paged list of goods found by route, location and vehicle filters, all read from the
 * fragment arguments, with pull-to-refresh and load-more. Both gestures call doRequest, which
 * sends a FindGoodsRequest. A refresh always asks for page 1, and a load-more asks for the page
 * number stored in page. The reply callback uses isRefreshFlag and isLoaderFlag to finish the
 * widget that started the request. A full page of results advances page and enables further
 * loading, and bounds saved from each reply carry over into later pages when sorting by ORDERBY_5.
 * The list and the empty view swap visibility after every successful reply.
 */
package com.ralrito.driver.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.constant.FindGoodsConstant;
import com.ralrito.client.business.match.goods.reply.FindGoodsReply;
import com.ralrito.client.business.match.goods.request.FindGoodsRequest;
import com.ralrito.client.business.match.goods.returncode.AddGoodsReturnCode;
import com.ralrito.client.business.match.goods.vo.BoundsVo;
import com.ralrito.client.business.match.goods.vo.FindGoodsVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.DistributionAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.home.activity.DistributionActivity;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class DistributionFragment extends Fragment implements PullableListView.OnLoadListener,PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private PullableListView listView;
    private DistributionAdapter adapter;
    private List<FindGoodsVo> distributions;
    /**
     * Set by onRefresh and cleared once the reply or failure is handled; while set, doRequest asks
     * for page 1 and the reply clears the old rows first.
     */
    private boolean isRefreshFlag = false;
    /**
     * Set by onLoad so the callbacks know to finish the load-more footer.
     */
    private boolean isLoaderFlag = false;
    /**
     * True only when the last reply filled a whole page; onLoad sends a request only while it is
     * set, and it starts false.
     */
    private boolean isLoader;
    /**
     * Next page number to request plus the page size; advanced by one after each full page.
     */
    private Page page;
    /**
     * Bounds from the last successful reply, reused for later pages under ORDERBY_5.
     */
    private BoundsVo bounds;
    private View emptyview;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        return inflater.inflate(R.layout.distributionfragment, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        distributions = new ArrayList<FindGoodsVo>();
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        listView = (PullableListView) view.findViewById(R.id.content_view);
        page = new Page();
        //空布局页面
        emptyview = view.findViewById(R.id.emptyview);
        listView.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this, true);
        
    }
    
    @Override
    public void onRefresh() {
        isRefreshFlag = true;
        doRequest();
    }
    
    @Override
    public void onLoad() {
        isLoaderFlag = true;
        // Before any full page has arrived isLoader is false, so the footer is just hidden and
        // nothing is sent.
        if (isLoader) {
            doRequest();
        } else {// 没有数据加载之后就设置它的状态
            listView.finishLoading(PullableListView.HIDE);
        }
    }
    
    private void doRequest() {
        // Stays 0 unless a user is logged in, in which case the id comes from the stored user
        // JSON.
        Integer accountId = 0;// 未登录状态下为0
        if (UniversalUtil.getInstance().isLogin(getActivity())) {
            String user = UniversalUtil.getInstance().getUser(getActivity());
            MebDriverVo mebDriverVo = UniversalUtil.getInstance()
                    .string2Bean(MebDriverVo.class, user);
            accountId = mebDriverVo.getMebAcc().getId();
        }

        // The arguments must be set, and orderByStr in them must be non-null because equals is
        // called on it directly.
        Bundle bundle = getArguments();
        FindGoodsRequest findGoodsRequest = new FindGoodsRequest(11, UniversalUtil.getInstance()
                .getLoginToken(getActivity()), UniversalUtil.getInstance().getUmengToken(), UniversalUtil
                .getInstance().getAccount(getActivity()));
        findGoodsRequest.setStartProvice(bundle.getString("startProviceZipCode"));
        findGoodsRequest.setStartCity(bundle.getString("startCityZipCode"));
        findGoodsRequest.setEndProvice(bundle.getString("endProviceZipCode"));
        findGoodsRequest.setEndCity(bundle.getString("endCityZipCode"));
        BoundsVo boundsVo = new BoundsVo();
        boundsVo.setLat(bundle.getString("releaseLat"));
        boundsVo.setLng(bundle.getString("releaseLng"));
        /**
         * 上拉加载，使用subSql：subLatfrom(Lat最小值)，subLngfrom(Lng最小值)，subLatto(Lat最大值)，subLngto(Lng最大值)
         */
        String orderByStr = bundle.getString("orderByStr");
        // Sub-bounds are copied only when sorting by ORDERBY_5, the stored page is past 1 and a
        // reply has supplied bounds; for example, page 2 with saved bounds sends all four
        // sub-limits, while page 1 sends only lat and lng.
        if(orderByStr.equals(FindGoodsConstant.ORDERBY_5) && page.getCurrentPage() > 1 && bounds != null)
        {
        	boundsVo.setSubLatfrom(bounds.getSubLatfrom());
            boundsVo.setSubLatto(bounds.getSubLatto());
            boundsVo.setSubLngfrom(bounds.getSubLngfrom());
            boundsVo.setSubLngto(bounds.getSubLngto());
        }
        findGoodsRequest.setBoundsVo(boundsVo);
        findGoodsRequest.setCarType(bundle.getString("mVehicleTypeCode"));
        findGoodsRequest.setOrderbyStr(bundle.getString("orderByStr"));
        findGoodsRequest.setAccountId(accountId);
        findGoodsRequest.setPageDataCount(page.getPageSize());
        // A refresh requests page 1, but the page field itself is reset only when the reply
        // arrives.
        if (isRefreshFlag) {
            findGoodsRequest.setCurrentPage(1);
        } else {
            findGoodsRequest.setCurrentPage(page.getCurrentPage());
        }
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.sendRequest(getActivity(), findGoodsRequest, FindGoodsReply.class,
                "/mobile/needCar/findGoods.do", new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                    }

                    @Override
                    public void successRequest(AbstractReply result) {
                        // Skips the reply once the fragment is detached, when getActivity returns
                        // null.
                        if (getActivity() != null) {
                            FindGoodsReply findGoodsReply = (FindGoodsReply) result;
                            if (findGoodsReply.checkSuccess()) {
                            	
                            	//保存返回的bounds，供上拉加载使用
                            	bounds = findGoodsReply.getBoundsVo();
                                // Items are turned into a string and parsed into FindGoodsVo; a
                                // null result counts as zero items.
                                List<FindGoodsVo> findGoodsVog = JSON.parseArray(findGoodsReply.getItems().toString(),
                                        FindGoodsVo.class);
                                int findGoodsCount = 0;
                                if (findGoodsVog == null) {
                                    findGoodsCount = 0;
                                } else {
                                    findGoodsCount = findGoodsVog.size();
                                }
                                // On refresh the old rows are cleared and page returns to 1,
                                // before the full-page check below can move it on.
                                if (isRefreshFlag) {
                                    refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                                    page.setCurrentPage(1);
                                    isRefreshFlag = false;
                                    distributions.clear();
                                    if (findGoodsCount == page.getPageSize()) {
                                        listView.finishLoading(PullableListView.INIT);
                                    } else {
                                        listView.finishLoading(PullableListView.HIDE);
                                    }
                                }
                                // With a page size of 10, a reply of 10 items moves page from 1 to
                                // 2 and allows another load, while 7 items leave page at 1 and
                                // stop further loading.
                                if (findGoodsCount == page.getPageSize()) {// 证明还有数据,等到isRefresh完成之后，在进行数据加载之后将page进行累加
                                    page.setCurrentPage(page.getCurrentPage() + 1);
                                    isLoader = true;
                                    // Only a pending load-more is finished here; a refresh has
                                    // already set the footer in the block above.
                                    if (isLoaderFlag) {
                                        listView.finishLoading(PullableListView.INIT);
                                        isLoaderFlag = false;
                                    }
                                } else {
                                    isLoader = false;
                                    if (isLoaderFlag) {
                                        listView.finishLoading(PullableListView.HIDE);
                                        isLoaderFlag = false;
                                    }
                                }

                                // 有新数据时才追加到列表
                                if (findGoodsCount > 0) {
                                    distributions.addAll(findGoodsVog);
                                    // Created on the first non-empty reply and reused afterwards,
                                    // since it holds this same distributions list.
                                    if (adapter == null) {
                                        adapter = new DistributionAdapter((DistributionActivity)getActivity(), distributions);
                                        listView.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // A refresh that returns zero items leaves the list empty, so the
                                // empty view replaces it.
                                if (distributions != null && distributions.size() > 0) {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    emptyview.setVisibility(View.GONE);
                                } else {
                                    refreshLayout.setVisibility(View.GONE);
                                    emptyview.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Ends any pending refresh or load as failed before any message is
                                // shown.
                                refreshFailureRequestView();
                                // Return code "5555" gets no message.
                                if (TextUtils.equals(findGoodsReply.getReturnCode(), "5555")) {

                                } else {
                                    // An instance is created before the static messageMap is read;
                                    // the toast shows the text mapped to the return code.
                                    new AddGoodsReturnCode();
                                    String msg = AddGoodsReturnCode.messageMap.get(findGoodsReply.getReturnCode());
                                    UniversalUtil.getInstance().showToast(msg, getActivity());
                                }
                            }
                        }
                    }

                    @Override
                    public void failureRequest() {
                        // The toast uses the application context rather than getActivity, which
                        // can be null once the fragment is detached.
                        refreshFailureRequestView();
                        UniversalUtil.getInstance().showToast(R.string.failurerequest,
                                BaseApplication.instance.getApplicationContext());
                    }
                });
    }

    /** 刷新请求失败的样式 */
    private void refreshFailureRequestView() {
        // Clears whichever flags are pending and marks those widgets failed; with neither flag set
        // it does nothing.
        if (isRefreshFlag) {
            isRefreshFlag = false;
            refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        }
        if (isLoaderFlag) {
            isLoaderFlag = false;
            listView.finishLoading(PullableListView.FAIL);
        }
    }
}
