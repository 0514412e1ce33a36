/*
 * Shows the current driver's paged list of defriend entries, filtered to client type "3", with
 * pull-to-refresh at the top and load-more at the bottom. onRefresh and onLoad set isRefreshFlag
 * or isLoaderFlag and call infoMebDefriend, which builds the query from the stored user and the
 * page state and posts it. The reply handler reads those flags to close the matching indicator and
 * then clears them. Page holds the next page number, isLoader records whether the last reply was a
 * full page, and wareHouseAll collects the loaded entries for BackDriverAdapter.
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
import com.ralrito.driver.adapter.BackDriverAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

//司机
public class DriverFragment extends Fragment implements PullableListView.OnLoadListener,
		PullToRefreshLayout.OnRefreshListener {
	/**
	 * The adapter holds this list once it is created, so the list is changed in place: cleared on
	 * refresh and appended on each non-empty reply.
	 */
	private List<MebDefriendVo> wareHouseAll;
	private PullableListView listView;
	private BackDriverAdapter mAdapter;
	/**
	 * Next page to request; it advances by one only when a reply fills a whole page.
	 */
	private Page page = new Page();
	private boolean isRefreshFlag = false;
	private boolean isLoaderFlag = false;
	private View emptyview;
	/**
	 * Whether the last reply was a full page. It starts false, so load-more before any reply just
	 * hides the footer.
	 */
	private boolean isLoader;
	private PullToRefreshLayout refreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.industry, container, false);
		wareHouseAll = new ArrayList<MebDefriendVo>();
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		listView = (PullableListView) rootView.findViewById(R.id.content_view);
		emptyview = rootView.findViewById(R.id.emptyview);

		listView.setOnLoadListener(this);
		refreshLayout.setOnRefreshListener(this, true);
		return rootView;
	}

	@Override
	public void onRefresh() {
		isRefreshFlag = true;
		infoMebDefriend();
	}

	@Override
	public void onLoad() {
		isLoaderFlag = true;
		// Load-more only sends a request when the previous page was full. Otherwise it closes the
		// footer with HIDE.
		if (isLoader) {
			infoMebDefriend();
		} else {
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag = false;
		}
	}

	/**
	 * The query uses the logged-in driver's account id as the defriending side. A refresh forces
	 * page 1 while load-more uses the current page held in page, and both send the page size from
	 * page.
	 */
	private void infoMebDefriend() {

		MebDefriendPaginationRequest wareHouseRequest = new MebDefriendPaginationRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(this.getActivity()), UniversalUtil
						.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(this.getActivity()));

		MebDefriendQueryVo mebDefriendQueryVo = new MebDefriendQueryVo();
		String user = UniversalUtil.getInstance().getUser(
				this.getActivity());
		HttpRequest httpRequest = new HttpRequest();

		// The stored user string must parse to a MebDriverVo that has a MebAcc, because the
		// account id is read from it directly.
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(
				MebDriverVo.class, user);
		mebDefriendQueryVo.setDefriendAccountId(mebDriverVo.getMebAcc().getId());

		mebDefriendQueryVo.setBeDefriendClientType("3");

		wareHouseRequest.setMebDefriendQueryVo(mebDefriendQueryVo);
		if (isRefreshFlag) {
			wareHouseRequest.setCurrentPage(1);
		} else {
			wareHouseRequest.setCurrentPage(page.getCurrentPage());
		}
		wareHouseRequest.setPageDataCount(page.getPageSize());

		httpRequest
				.sendRequest(
						this.getActivity(),
						wareHouseRequest,
						MebDefriendPaginationReply.class,
						"/mobile/mmebDefr/pageInfoMebDefriend.do",
						new HttpAsyncTask.TaskCallBack() {

							@Override
							public void beforeTask() {
							}

							@Override
							public void successRequest(AbstractReply reply) {
								MebDefriendPaginationReply wareHouseReply = (MebDefriendPaginationReply) reply;
								// Success is decided by checkSuccess here, rather than by
								// comparing the return code directly.
								if (wareHouseReply.checkSuccess()) {
									List<MebDefriendVo> friendVo = JSON
											.parseArray(wareHouseReply
													.getItems().toString(),
													MebDefriendVo.class);
									// The count is compared with the page size to decide whether
									// more pages may exist.
									int findGoodsCount = 0;
									if (friendVo == null) {
										findGoodsCount = 0;
									} else {
										findGoodsCount = friendVo.size();
									}
									// Handling of a refresh reply: the header closes with SUCCEED, the
									// page number resets to 1, and the old entries are dropped
									// before the new ones are appended.
									if (isRefreshFlag) {
										refreshLayout
												.refreshFinish(PullToRefreshLayout.SUCCEED);
										page.setCurrentPage(1);
										isRefreshFlag = false;
										wareHouseAll.clear();
										if (findGoodsCount == page
												.getPageSize()) {
											listView.finishLoading(PullableListView.INIT);
										} else {
											listView.finishLoading(PullableListView.HIDE);
										}
									}

									// With a page size of 10, a full reply of 10 on page 2 moves
									// page to 3, sets isLoader and resets the footer to INIT if
									// load-more was active. A reply of 7 items sets isLoader false
									// and hides the footer.
									if (findGoodsCount == page.getPageSize()) {
										page.setCurrentPage(page
												.getCurrentPage() + 1);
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

									// The adapter is built over wareHouseAll on the first
									// non-empty reply and only notified after that; an empty reply
									// leaves the list untouched.
									if (findGoodsCount > 0) {
										wareHouseAll.addAll(friendVo);
										if (mAdapter == null) {
											mAdapter = new BackDriverAdapter(
													getActivity(),
													wareHouseAll);
											listView.setAdapter(mAdapter);
										} else {
											mAdapter.notifyDataSetChanged();
										}
									}

									// After a refresh that returns nothing, the cleared list is
									// empty, so the refresh layout is hidden and the empty view is
									// shown instead.
									if (wareHouseAll == null
											|| wareHouseAll.size() <= 0) {
										refreshLayout
												.setVisibility(View.GONE);
										emptyview.setVisibility(View.VISIBLE);
									} else {
										refreshLayout
												.setVisibility(View.VISIBLE);
										emptyview.setVisibility(View.GONE);

									}
								} else {
									// 请求失败
									refreshFailureRequestView();
									if (TextUtils.equals(
											wareHouseReply.getReturnCode(),
											"5555")) {
									}
								}
							}

							@Override
							public void failureRequest() {
								// A transport failure gets the same indicator reset as a failed
								// reply, plus a toast shown through the application context.
								refreshFailureRequestView();
								UniversalUtil
										.getInstance()
										.showToast(
												R.string.failurerequest,
												BaseApplication.instance
														.getApplicationContext());
							}
						});
	}

	// 请求失败
	private void refreshFailureRequestView() {
		// Resets whichever flag started the request and closes its indicator with the failure
		// state, FAIL for the refresh header and for the load footer.
		if (isRefreshFlag) {
			isRefreshFlag = false;
			refreshLayout
					.refreshFinish(PullToRefreshLayout.FAIL);
		}
		if (isLoaderFlag) {
			isLoaderFlag = false;
			listView.finishLoading(PullableListView.FAIL);
		}
	}
}
