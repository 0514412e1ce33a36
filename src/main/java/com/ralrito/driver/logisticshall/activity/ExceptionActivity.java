/*
 * Shows a pull-to-refresh, load-more list of goods records fetched from the goods list endpoint,
 * filtered to state "9". onRefresh and onLoad set isRefreshFlag or isLoaderFlag and then call
 * getGoodList. Its reply advances the page, fills the shared matGoodsVos list behind
 * ExceptionAdapter, finishes whichever indicator is active and switches between list and empty
 * view. isLoader records whether the last reply filled a page, which decides whether a later
 * load-more fetches or just hides the footer.
 */
package com.ralrito.driver.logisticshall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.reply.FindMatGoodsReply;
import com.ralrito.client.business.match.goods.request.FindMatGoodsRequest;
import com.ralrito.client.business.match.goods.vo.MatGoodsVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.ExceptionAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 异常单
 */
public class ExceptionActivity extends BaseActivity implements
		PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {
	/**
	 * Holds the current page number and page size; the number advances after each full page.
	 */
	private Page page = new Page();
	private PullableListView listView;
	private View emptyview;
	private ImageButton back;
	/**
	 * True while a pull-to-refresh request is in flight; cleared when its reply or failure
	 * arrives.
	 */
	private boolean isRefreshFlag = false;
	/**
	 * True while a load-more request is in flight; cleared when its result is shown.
	 */
	private boolean isLoaderFlag = false;
	/**
	 * Whether the last reply returned a full page. It starts false, so a load-more before any full
	 * page only hides the footer.
	 */
	private boolean isLoader;
	private PullToRefreshLayout refreshLayout;
	/**
	 * One list instance is handed to the adapter and only cleared or appended in place, so
	 * notifyDataSetChanged sees every change.
	 */
	private List<MatGoodsVo> matGoodsVos = new ArrayList<MatGoodsVo>();
	private ExceptionAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableListView) findViewById(R.id.content_view);
		emptyview = findViewById(R.id.emptyview);
		back = (ImageButton) findViewById(R.id.back);
		listView.setOnLoadListener(this);
		back.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this, true);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取货源列表
	 */
	private void getGoodList() {
		FindMatGoodsRequest mebRequest = new FindMatGoodsRequest(11,
				UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(this));
		// A refresh always asks for page 1; a load-more asks for the stored page.
		if (isRefreshFlag) {
			mebRequest.setCurrentPage(1);
		} else {
			mebRequest.setCurrentPage(page.getCurrentPage());
		}
		mebRequest.setPageDataCount(page.getPageSize());
		// Only goods in state "9" are requested.
		String [] stateA = {"9"};
		mebRequest.setStateArr(stateA);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, mebRequest, FindMatGoodsReply.class,
				"/mobile/needCar/findGoodsList.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						FindMatGoodsReply findMatGoodsReply = (FindMatGoodsReply) reply;

						if (findMatGoodsReply.checkSuccess()) {

							List<MatGoodsVo> goodsVos = findMatGoodsReply
									.getMatGoodsVoList();
							int findGoodsCount = 0;
							if (goodsVos == null) {
								findGoodsCount = 0;
							} else {
								findGoodsCount = goodsVos.size();
							}
							// A refresh resets the page to 1 and clears the list before the new
							// items are appended below, so it replaces the old contents rather
							// than adding to them.
							if (isRefreshFlag) {
								refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								page.setCurrentPage(1);
								isRefreshFlag = false;
								matGoodsVos.clear();
								// A full page (count equal to the page size) means more data may
								// exist, so loading stays open (INIT); a short page ends it (HIDE).
								if (findGoodsCount == page.getPageSize()) {
									listView.finishLoading(PullableListView.INIT);
								} else {
									listView.finishLoading(PullableListView.HIDE);
								}
							}
							// With a page size of 10, a refresh returning 10 items moves
							// currentPage to 2 and sets isLoader, so the next onLoad fetches page
							// 2. A reply with 4 items leaves the page unchanged and clears
							// isLoader, which ends paging.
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

							// The adapter is created on the first non-empty reply and only
							// notified afterwards.
							if (findGoodsCount > 0) {
								matGoodsVos.addAll(goodsVos);
								if (mAdapter == null) {
									mAdapter = new ExceptionAdapter(
											ExceptionActivity.this, matGoodsVos,
											ExceptionActivity.this);
									listView.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}
							}

							// The empty view is shown whenever the list ends up empty, for example
							// after a refresh that clears the list and returns no items.
							if (matGoodsVos != null && matGoodsVos.size() > 0) {
								refreshLayout.setVisibility(View.VISIBLE);
								emptyview.setVisibility(View.GONE);
							} else {
								refreshLayout.setVisibility(View.GONE);
								emptyview.setVisibility(View.VISIBLE);
							}

						} else {
							// A failed reply ends whichever refresh or load indicator is active.
							refreshFailureRequestView();
							if (TextUtils.equals(findMatGoodsReply.getReturnCode(),
									"5555")) {
							} else {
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

	/**
	 * 刷新请求失败
	 */
	private void refreshFailureRequestView() {
		// Only the operation that was in progress gets a failure status: FAIL for refresh and for
		// load-more.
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
	public void onRefresh() {
		// Marks this fetch as a refresh, so getGoodList requests page 1 and replaces the list.
		isRefreshFlag = true;
		getGoodList();
	}

	@Override
	public void onLoad() {
		// When the last page was short, the footer is hidden at once and no request is sent.
		isLoaderFlag = true;
		if (isLoader) {
			getGoodList();
		} else {
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag = false;
		}
	}
}
