/*
 * Shows a paged list of information items of type "2" loaded from the server, with pull-to-refresh
 * at the top and load-more at the bottom, and opens a detail screen for a tapped item. onRefresh
 * and onLoad set isRefreshFlag or isLoaderFlag to mark which gesture started the request, then
 * getNews sends it. The reply handler uses those flags to close the matching indicator and clears
 * them. Page tracks the next page to ask for, and isLoader records whether the last reply was a
 * full page, which gates further load-more requests. Loaded items accumulate in informationAll,
 * which backs the adapter.
 */
package com.ralrito.driver.my.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.appmanage.reply.InformationReply;
import com.ralrito.client.business.appmanage.request.InformationRequest;
import com.ralrito.client.business.appmanage.vo.InformationVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.NewsAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class CarsNewFragment extends Fragment implements AdapterView.OnItemClickListener,
		PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {
	/**
	 * Backing list for NewsAdapter; the adapter holds this same list, so the list is cleared and
	 * appended in place rather than replaced.
	 */
	private List<InformationVo> informationAll;
	private PullableListView listView;
	private NewsAdapter mAdapter;
	/**
	 * currentPage is the next page number to request, and it advances only after a full page
	 * arrives.
	 */
	private Page page = new Page();
	private boolean isRefreshFlag = false;
	private boolean isLoaderFlag = false;
	private View emptyview;
	/**
	 * True when the last reply filled a whole page, meaning another page may exist. It starts
	 * false, so load-more does nothing until a full reply has arrived.
	 */
	private boolean isLoader;
	private PullToRefreshLayout refreshLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.industry, container, false);
		informationAll = new ArrayList<InformationVo>();
		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.refresh_view);
		listView = (PullableListView) rootView.findViewById(R.id.content_view);
		emptyview = rootView.findViewById(R.id.emptyview);

		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);

		refreshLayout.setOnRefreshListener(this, true);

		return rootView;
	}

	@Override
	public void onRefresh() {
		isRefreshFlag = true;
		this.getNews();
	}

	@Override
	public void onLoad() {
		isLoaderFlag = true;
		// When the last page was short, nothing more is requested and the footer is closed with
		// HIDE.
		if (isLoader) {
			this.getNews();
		} else {
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag = false;
		}
	}

	/**
	 * A refresh always asks for page 1, otherwise the request uses the current page held in page;
	 * both send the page size from page.
	 */
	private void getNews() {
		InformationRequest request = new InformationRequest(
				11, UniversalUtil
						.getInstance().getLoginToken(this.getActivity()),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(this.getActivity()));
		request.setInformationType("2");

		if (isRefreshFlag) {
			request.setCurrentPage(1);
		} else {
			request.setCurrentPage(page.getCurrentPage());
		}
		request.setPageDataCount(page.getPageSize());

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this.getActivity(), request,
				InformationReply.class,
				"/mobile/information/findInformations.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						// The reply is dropped if the fragment is no longer attached, since the
						// adapter below is built with getActivity().
						if (getActivity() != null) {
							InformationReply informationReply = (InformationReply) reply;
							String code = reply.getReturnCode();
							if ("0000".equals(code)) {

								List<InformationVo> informationVos = JSON
										.parseArray(informationReply.getItems()
												.toString(),
												InformationVo.class);
								// This count drives the rest of the handler: a count equal to the
								// page size means more pages may follow.
								int findGoodsCount = 0;
								if (informationVos == null) {
									findGoodsCount = 0;
								} else {
									findGoodsCount = informationVos.size();
								}
								// Refresh example with a page size of 10 and 10 items back: the
								// header closes SUCCEED, page resets to 1, the old items are
								// dropped and the footer returns to INIT. The block below then
								// moves page to 2 and sets isLoader.
								if (isRefreshFlag) {
									refreshLayout
											.refreshFinish(PullToRefreshLayout.SUCCEED);
									page.setCurrentPage(1);
									isRefreshFlag = false;
									informationAll.clear();
									if (findGoodsCount == page.getPageSize()) {
										listView.finishLoading(PullableListView.INIT);
									} else {
										listView.finishLoading(PullableListView.HIDE);
									}
								}

								// Load-more example with 4 items on page 2 and a page size of 10:
								// isLoader becomes false and the footer closes with HIDE, so later
								// onLoad calls send nothing until a refresh brings a full page
								// again.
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

								// New items are appended; the adapter is created on the first
								// non-empty reply and only notified after that.
								if (findGoodsCount > 0) {
									informationAll.addAll(informationVos);
									if (mAdapter == null) {
										mAdapter = new NewsAdapter(
												getActivity(),
												informationAll);
										listView.setAdapter(mAdapter);
									} else {
										mAdapter.notifyDataSetChanged();
									}
								}

								// An empty list hides the refresh layout and shows the empty view,
								// for example after a refresh that clears the list and returns 0
								// items.
								if (informationAll == null
										|| informationAll.size() <= 0) {
									refreshLayout
											.setVisibility(View.GONE);
									emptyview.setVisibility(View.VISIBLE);
								} else {
									refreshLayout
											.setVisibility(View.VISIBLE);
									emptyview.setVisibility(View.GONE);

								}
							} else {
								// Any code other than "0000" closes whichever indicator was active
								// with FAIL and leaves the list as it was.
								refreshFailureRequestView();
								if (TextUtils.equals(
										informationReply.getReturnCode(),
										"5555")) {
								}
							}
						}
					}

					@Override
					public void failureRequest() {
						refreshFailureRequestView();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());
					}
				});

	}

	// 请求失败
	private void refreshFailureRequestView() {
		// Clears each active gesture flag so the next refresh or load starts from a clean state,
		// and closes the matching indicator with FAIL.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The item is taken from the list's adapter at the tapped position.
		InformationVo inforVo = (InformationVo) parent
				.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setClass(getActivity(), NewDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The item's url goes under "news" and a fixed title under "titel", the keys
		// NewDetailsActivity is started with.
		bundle.putString("news", inforVo.getUrl());
		bundle.putString("titel", "资讯");
		intent.putExtras(bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.fixed);

	}

}
