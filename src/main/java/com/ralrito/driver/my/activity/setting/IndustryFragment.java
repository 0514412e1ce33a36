/*
 * Shows a paged list of news items of information type "1", with pull-to-refresh and load-more,
 * and opens an item's URL in NewDetailsActivity when it is tapped. onRefresh and onLoad set a flag
 * naming the pending gesture, then call getNews. getNews picks the page number from that flag, and
 * its callback reads the same flags to finish the right widget before clearing them. page holds
 * the next page to fetch. isLoader records whether the last reply filled a whole page.
 * informationAll is the one list the adapter displays. After a successful reply, the empty view
 * replaces the list whenever informationAll is empty.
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

public class IndustryFragment extends Fragment implements AdapterView.OnItemClickListener,PullableListView.OnLoadListener,PullToRefreshLayout.OnRefreshListener{

	private NewsAdapter mAdapter;
	/**
	 * True only after a reply returned exactly a full page; onLoad requests another page only when
	 * this is set.
	 */
	private boolean isLoader;
	private Page page = new Page();
	/**
	 * Accumulates every loaded item. The adapter is built over this same list, so it is changed in
	 * place with clear and addAll, never replaced.
	 */
	private List<InformationVo> informationAll;
	/**
	 * Set while a pull-to-refresh or a load-more is waiting for its reply; the callback and
	 * refreshFailureRequestView clear them.
	 */
	private boolean isRefreshFlag = false;
	private boolean isLoaderFlag = false;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private View emptyview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.industry, container, false);
		informationAll=new ArrayList<InformationVo>();

		refreshLayout = (PullToRefreshLayout) view
				.findViewById(R.id.refresh_view);
		listView = (PullableListView) view.findViewById(R.id.content_view);
		emptyview = view.findViewById(R.id.emptyview);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(this, true);
		return view;
	}

	@Override
	public void onRefresh() {
		isRefreshFlag = true;
		getNews();
	}

	@Override
	public void onLoad() {
		isLoaderFlag = true;
		// If the last page was short there is nothing more to fetch, so the footer is hidden at
		// once and the flag is reset without sending a request.
		if (isLoader) {
			getNews();
		} else {
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag = false;
		}

	}
	private void getNews() {
		InformationRequest request=new InformationRequest(11,
				UniversalUtil.getInstance().getLoginToken(getActivity()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(getActivity()));

		//1/资讯-行业
		request.setInformationType("1");

		// A refresh always restarts at page 1. Load-more asks for the stored current page, which
		// the callback advanced after the previous full page.
		if (isRefreshFlag) {
			request.setCurrentPage(1);
		} else {
			request.setCurrentPage(page.getCurrentPage());
		}
		request.setPageDataCount(page.getPageSize());

		HttpRequest task = new HttpRequest();
		task.sendRequest(getActivity(), request,InformationReply.class,
				"/mobile/information/findInformations.do", new HttpAsyncTask.TaskCallBack() {
					@Override
					public void successRequest(AbstractReply reply) {
						// The fragment may be detached by the time the reply arrives, and
						// returning early avoids touching its views without an activity.
						if (getActivity() == null) {
							return;
						}
						InformationReply rep = (InformationReply) reply;
						String returnCode = reply.getReturnCode();
						if ("0000".equals(returnCode)) {
							// The items are turned into a string and parsed again with fastjson
							// into InformationVo objects. A null result counts as size 0.
							List<InformationVo> info = JSON.parseArray(rep.getItems()
									.toString(), InformationVo.class);
							int size = (info == null) ? 0 : info.size();
							// A refresh resets the page to 1 and clears the old items before the
							// new ones are appended, so the list shows only the first page again.
							if (isRefreshFlag) {
								refreshLayout
								.refreshFinish(PullToRefreshLayout.SUCCEED);
								page.setCurrentPage(1);
								isRefreshFlag = false;
								informationAll.clear();
	                            if (size == page.getPageSize()) {
	                            	listView.finishLoading(PullableListView.INIT);
								}else{
									listView.finishLoading(PullableListView.HIDE);
								}
							}
							// Example with a page size of 10: a refresh that returns 10 items sets
							// the page to 1, then advances it to 2 and sets isLoader, so the next
							// onLoad asks for page 2. A reply of 7 leaves the page unchanged and
							// turns load-more off.
							if (size == page.getPageSize()) {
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
							if (size > 0) {
								informationAll.addAll(info);
								// The adapter is created on the first non-empty result. After that
								// it is only notified, because it already holds informationAll.
								if (mAdapter == null) {
									mAdapter = new NewsAdapter(getActivity(), informationAll);
									listView.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}
							}
							if(informationAll != null && informationAll.size()>0){
								refreshLayout.setVisibility(View.VISIBLE);
								emptyview.setVisibility(View.GONE);
							}else{
								refreshLayout.setVisibility(View.GONE);
								emptyview.setVisibility(View.VISIBLE);
							}
						} else {
							// A non-success code only finishes any pending refresh or load as
							// failed.
							refreshFailureRequestView();
							if (TextUtils.equals(rep.getReturnCode(), "5555")) {
							}

						}
					}

					@Override
					public void failureRequest() {
						refreshFailureRequestView();
						// The toast uses the application context rather than getActivity(), so it
						// does not depend on the fragment still being attached.
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}

					@Override
					public void beforeTask() {
					}
				});
	}
	/**
	 * Finishes only the widgets whose gesture is pending, marking them FAIL and clearing their
	 * flags so that later replies do not act on them again.
	 */
	private void refreshFailureRequestView() {
		if (isRefreshFlag) {
			isRefreshFlag = false;
			refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		}
		if (isLoaderFlag) {
			isLoaderFlag = false;
			listView.finishLoading(PullableListView.FAIL);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InformationVo inforVo = (InformationVo) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setClass(getActivity(), NewDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The bundle keys "news" and "titel" are used as spelled here, and the receiving screen
		// has to read the same keys.
		bundle.putString("news", inforVo.getUrl());
		bundle.putString("titel", "资讯");
		intent.putExtras(bundle);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in,
				R.anim.fixed);
	}
}
