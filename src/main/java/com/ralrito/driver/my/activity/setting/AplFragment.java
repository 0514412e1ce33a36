/*
 * Shows a pull-to-refresh, load-more list of the accounts the logged-in driver has defriended,
 * fetched from the server page by page. Both gestures go through infoMebDefriend, which builds the
 * paginated request. Its callback appends results to wareHouseAll, advances page and finishes the
 * header or footer. isRefreshFlag and isLoaderFlag record which gesture is waiting for a reply.
 * isLoader records whether the last reply was a full page, which is what allows another load-more.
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
import com.ralrito.driver.adapter.BackAplAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class AplFragment extends Fragment implements PullableListView.OnLoadListener,
		PullToRefreshLayout.OnRefreshListener {
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private BackAplAdapter mAdapter;
	/**
	 * True only after a successful reply that held exactly a full page; onLoad reads it to decide
	 * whether to request the next page.
	 */
	private boolean isLoader;
	private List<MebDefriendVo> wareHouseAll;
	private Page page = new Page();
	/**
	 * Set by onRefresh and cleared when its reply is handled. While it is set, the request asks
	 * for page 1 and a success clears the accumulated list first.
	 */
	private boolean isRefreshFlag = false;
	/**
	 * Marks a load-more in progress so the footer is finished exactly once, with INIT, HIDE or
	 * FAIL, when the reply arrives.
	 */
	private boolean isLoaderFlag = false;
	private View emptyview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.industry, container, false);
		wareHouseAll = new ArrayList<MebDefriendVo>();
		refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
		listView = (PullableListView) view.findViewById(R.id.content_view);
		emptyview = view.findViewById(R.id.emptyview);
		listView.setOnLoadListener(this);
		refreshLayout.setOnRefreshListener(this, true);
		return view;
	}

	@Override
	public void onRefresh() {
		isRefreshFlag = true;
		infoMebDefriend();
	}

	@Override
	public void onLoad() {
		// When no further page is expected, the footer is hidden at once and no request is sent.
		isLoaderFlag = true;
		if (isLoader) {
			infoMebDefriend();
		} else {
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag = false;
		}
	}

	private void infoMebDefriend() {
		final MebDefriendPaginationRequest wareHouseRequest = new MebDefriendPaginationRequest(
				11, UniversalUtil.getInstance().getLoginToken(getActivity()),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(getActivity()));
		MebDefriendQueryVo mebDefriendQueryVo = new MebDefriendQueryVo();
		String jsonString = UniversalUtil.getInstance().getUser(getActivity());
		HttpRequest httpRequest = new HttpRequest();
		// The defriending account id comes from the stored user JSON, parsed as a MebDriverVo.
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, jsonString);
		mebDefriendQueryVo.setDefriendAccountId(mebDriverVo.getMebAcc().getId());
		mebDefriendQueryVo.setBeDefriendClientType("4");
		wareHouseRequest.setMebDefriendQueryVo(mebDefriendQueryVo);
		// A refresh always asks for page 1. page itself is reset only after the reply succeeds, so
		// a failed refresh leaves the load-more position unchanged.
		if (isRefreshFlag) {
			wareHouseRequest.setCurrentPage(1);
		} else {
			wareHouseRequest.setCurrentPage(page.getCurrentPage());
		}
		wareHouseRequest.setPageDataCount(page.getPageSize());

		httpRequest.sendRequest(getActivity(), wareHouseRequest, MebDefriendPaginationReply.class,
				"/mobile/mmebDefr/pageInfoMebDefriend.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@SuppressWarnings("unchecked")
					@Override
					public void successRequest(AbstractReply result) {
						MebDefriendPaginationReply wareHouseReply = (MebDefriendPaginationReply) result;
						if (wareHouseReply.checkSuccess()) {
							List<MebDefriendVo> friendVo = JSON.parseArray(wareHouseReply.getItems().toString(),
									MebDefriendVo.class);
							int findGoodsCount = (friendVo == null) ? 0 : friendVo.size();
							if (isRefreshFlag) {
								refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								page.setCurrentPage(1);
								isRefreshFlag = false;
								wareHouseAll.clear();
								if (findGoodsCount == page.getPageSize()) {
									listView.finishLoading(PullableListView.INIT);
								} else {
									listView.finishLoading(PullableListView.HIDE);
								}
							}
							// A full page means more may follow. For example, with a page size of
							// 10, a refresh returning 10 items sets currentPage to 1 above and to
							// 2 here, so the next onLoad requests page 2. If that returns 4 items,
							// isLoader turns false and the footer is hidden.
							if (findGoodsCount == page.getPageSize()) {
								page.setCurrentPage(page.getCurrentPage() + 1);
								isLoader = true;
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
							if (findGoodsCount > 0) {
								wareHouseAll.addAll(friendVo);
								// The adapter is built on the first non-empty batch; later batches
								// only notify it of changes to wareHouseAll.
								if (mAdapter == null) {
									mAdapter = new BackAplAdapter(getActivity(), wareHouseAll);
									listView.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}
							}
							// Shows the empty view instead of the list whenever nothing has been
							// accumulated, e.g. after a refresh that returns zero items.
							if (wareHouseAll != null && wareHouseAll.size() > 0) {
								refreshLayout.setVisibility(View.VISIBLE);
								emptyview.setVisibility(View.GONE);
							} else {
								refreshLayout.setVisibility(View.GONE);
								emptyview.setVisibility(View.VISIBLE);
							}
						} else {
							refreshFailureRequestView();
							if (TextUtils.equals(wareHouseReply.getReturnCode(), "5555")) {
							}
						}
					}

					@Override
					public void failureRequest() {
						refreshFailureRequestView();
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}
				});
	}

	/**
	 * 刷新请求失败视图
	 */
	private void refreshFailureRequestView() {
		// Ends whichever gesture is pending with FAIL. page is not advanced, so a retry asks for
		// the same page again. With neither flag set, nothing changes.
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
