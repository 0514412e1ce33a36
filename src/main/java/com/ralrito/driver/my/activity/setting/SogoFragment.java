/*
 * Shows MebDefriendVo rows as a paged list with pull-to-refresh and load-more, filtered to the
 * stored user's account. Both onRefresh and onLoad go through infoMebDefriend. It posts one page
 * request, and its callback appends the returned rows to wareHouseAll behind a single adapter. Two
 * pending-gesture flags tell that shared callback which indicator to finish. isLoader and page
 * carry paging state from one reply to the next request, and the empty view replaces the list when
 * nothing has been gathered.
 */
package com.ralrito.driver.my.activity.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebdefriend.reply.MebDefriendPaginationReply;
import com.ralrito.client.business.meb.mebdefriend.request.MebDefriendPaginationRequest;
import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendQueryVo;
import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.BackSogoAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class SogoFragment extends Fragment implements PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener{
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	/**
	 * Rows gathered across all pages so far; the adapter is built on this same list, so later
	 * addAll calls show up after notifyDataSetChanged without a new adapter.
	 */
	private List<MebDefriendVo> wareHouseAll;
	/**
	 * Next page number to request; a successful refresh resets it to 1 and each full page advances
	 * it by one.
	 */
	private Page page=new Page();
	/**
	 * True only while the last reply filled a whole page, so another page may exist; it starts
	 * false, so a load before any full reply sends nothing.
	 */
	private boolean isLoader;
	private BackSogoAdapter mAdapter;
	/**
	 * Set by onRefresh and cleared once the reply or failure is handled; it makes the request ask
	 * for page 1 and makes the success path replace the rows.
	 */
	private boolean isRefreshFlag=false;
	/**
	 * Set by onLoad so the callback knows to settle the load-more footer; cleared once the footer
	 * is settled.
	 */
	private boolean isLoaderFlag=false;
	private View emptyview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View childView=inflater.inflate(R.layout.industry, container,false);
		wareHouseAll=new ArrayList<MebDefriendVo>();
		refreshLayout=(PullToRefreshLayout) childView.findViewById(R.id.refresh_view);
		listView=(PullableListView) childView.findViewById(R.id.content_view);
		emptyview = childView.findViewById(R.id.emptyview);
		listView.setOnLoadListener(this);
		refreshLayout.setOnRefreshListener(this, true);
		return childView;
	}
	@Override
	public void onRefresh() {
		isRefreshFlag=true;
		// Same request as load-more; this flag alone switches it to page 1 and to replacing the
		// rows.
		infoMebDefriend();
		
	}

	@Override
	public void onLoad() {
		isLoaderFlag=true;
		// If the last page was short, no request is sent and the footer is set to HIDE at once.
		if(isLoader){
			infoMebDefriend();
		}else{
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag=false;
		}
	}
	private void infoMebDefriend(){
		MebDefriendPaginationRequest wareHouseRequest=new MebDefriendPaginationRequest(11, UniversalUtil.getInstance().getLoginToken(getActivity()), 
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(getActivity()));
		MebDefriendQueryVo mebDefriendQueryVo=new MebDefriendQueryVo();
		String user=UniversalUtil.getInstance().getUser(getActivity());
		HttpRequest httpRequest=new HttpRequest();
		// The stored user string is parsed into MebDriverVo, and its account id becomes the
		// defriendAccountId filter for the query.
		MebDriverVo mebDriverVo=UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		mebDefriendQueryVo.setDefriendAccountId(mebDriverVo.getMebAcc().getId());
		mebDefriendQueryVo.setBeDefriendClientType("2");
	
		wareHouseRequest.setMebDefriendQueryVo(mebDefriendQueryVo);
 
		// Refresh asks for page 1 but leaves page untouched until a reply succeeds, so a failed
		// refresh keeps the load-more position.
		if(isRefreshFlag){
			wareHouseRequest.setCurrentPage(1);
		}else{
			wareHouseRequest.setCurrentPage(page.getCurrentPage());
		}
		wareHouseRequest.setPageDataCount(page.getPageSize());
		
		
		httpRequest.sendRequest(getActivity(), wareHouseRequest, MebDefriendPaginationReply.class,
				"/mobile/mmebDefr/pageInfoMebDefriend.do", new HttpAsyncTask.TaskCallBack() {
					
					@Override
					public void successRequest(AbstractReply reply) {
						MebDefriendPaginationReply wareHouseReply=(MebDefriendPaginationReply) reply;
		
					if(wareHouseReply.checkSuccess()){
						List<MebDefriendVo> friendVo = JSON.parseArray(wareHouseReply.getItems().toString(),MebDefriendVo.class);

						// A null parse counts as zero rows, which is handled like a short page
						// below.
						int findGoodsCount=friendVo==null?0:friendVo.size();
						

						
						// On a refresh reply the pull header is finished, paging restarts at 1 and
						// old rows are dropped before this page is added, so the list is replaced
						// rather than extended.
						if(isRefreshFlag){
							refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
							page.setCurrentPage(1);
							isRefreshFlag=false;
							wareHouseAll.clear();
							if(findGoodsCount==page.getPageSize()){
								listView.finishLoading(PullableListView.INIT);
							}else{
								listView.finishLoading(PullableListView.HIDE);
							}
						}
						
						
						// A full page means more may follow. With a page size of 10, a refresh
						// returning 10 rows sets currentPage to 1 and then 2, with isLoader true.
						// A later load returning 4 rows leaves currentPage at 2 and sets isLoader
						// false, so onLoad stops sending requests until the next refresh.
						if(findGoodsCount==page.getPageSize()){
							
							page.setCurrentPage(page.getCurrentPage()+1);
							isLoader=true;
							if(isLoaderFlag){
								listView.finishLoading(PullableListView.INIT);
								isLoaderFlag=false;
							}
						}else{
							isLoader=false;
							if(isLoaderFlag){
								listView.finishLoading(PullableListView.HIDE);
								isLoaderFlag=false;
							}
						}
						// Empty pages never touch the adapter; it is created on the first
						// non-empty page and updated in place after that.
						if(findGoodsCount>0){
							wareHouseAll.addAll(friendVo);
							if(mAdapter==null){
								mAdapter=new BackSogoAdapter(getActivity(), wareHouseAll);
								listView.setAdapter(mAdapter);
							}else{
								mAdapter.notifyDataSetChanged();
							}
						}
						// The empty view shows only when no rows have been gathered.
						if(wareHouseAll!=null&&wareHouseAll.size()>0){
							refreshLayout.setVisibility(View.VISIBLE);
							emptyview.setVisibility(View.GONE);
						}else{
							refreshLayout.setVisibility(View.GONE);
							emptyview.setVisibility(View.VISIBLE);
						}
					}else{
						// Error reply: only the pending indicators are finished with FAIL, and the
						// rows and paging stay as they were.
						refreshFailureRequestView();
						if(TextUtils.equals(wareHouseReply.getReturnCode(), "5555")){
						}
						
					}
					}
					
					@Override
					public void failureRequest() {
						// No reply at all: the same indicator handling, plus a toast shown through
						// the application context.
						refreshFailureRequestView();
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
						
					}

					@Override
					public void beforeTask() {

						
					}
				});
	}
	/**
	 * Finishes whichever gesture is pending with FAIL and clears its flag; page is not changed, so
	 * the next load asks for the same page number again.
	 */
	private void refreshFailureRequestView(){
		if(isRefreshFlag){
			isRefreshFlag=false;
			refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		}
		if(isLoaderFlag){
			isLoaderFlag=false;
			listView.finishLoading(PullableListView.FAIL);
		}
	}
}
