/*
 * Lists goods orders with state "4", supporting pull-down refresh and pull-up paging. onRefresh
 * and onLoad each set a flag naming the gesture and call getGoodList, which requests one page. In
 * the callback, that flag decides which spinner to stop, how to move the page counter and whether
 * to clear the list before appending. The list, matGoodsVos, is shared with the adapter. A page
 * holding exactly pageSize items means more may exist, so isLoader is set and the next pull-up
 * sends a request; a shorter page ends paging. refreshFailureRequestView clears whichever gesture
 * flag is still set after an error.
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
import com.ralrito.driver.adapter.OverDoodsAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 已完成货单
 */
public class OverDoodsActivity extends BaseActivity implements
		PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {
	/**
	 * Holds the page number to request next. It is reset to 1 by a successful refresh and advanced
	 * only when a full page arrives.
	 */
	private Page page = new Page();
	private ImageButton back;
	/**
	 * isRefreshFlag and isLoaderFlag mark which gesture's request is in flight. isLoader records
	 * whether the last page was full, which allows further pull-up requests.
	 */
	private boolean isRefreshFlag = false;
	private boolean isLoaderFlag = false;
	private boolean isLoader;
	private List<MatGoodsVo> matGoodsVos = new ArrayList<MatGoodsVo>();
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private OverDoodsAdapter mAdapter;
	private View emptyview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.over_goods);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableListView) findViewById(R.id.content_view);
		emptyview = findViewById(R.id.emptyview);
		back = (ImageButton) findViewById(R.id.back);
		listView.setOnLoadListener(this);
		back.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(this, true); // 刷新
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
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
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true; // 已处理
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/*
	 * 获取货单列表
	 */
	private void getGoodList() {
		// 请求已完成货单
		final FindMatGoodsRequest mebRequest = new FindMatGoodsRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(this), UniversalUtil.getInstance()
						.getUmengToken(), UniversalUtil.getInstance()
						.getAccount(this));

		// A refresh always asks for page 1, however far paging has gone; page itself is reset only
		// once the reply succeeds.
		if (isRefreshFlag) {
			mebRequest.setCurrentPage(1); // 页数
		} else {
			mebRequest.setCurrentPage(page.getCurrentPage());
		}

		mebRequest.setPageDataCount(page.getPageSize());
		String[] stateA = { "4" };
		mebRequest.setStateArr(stateA);
		HttpRequest request = new HttpRequest();
		String url = "/mobile/needCar/findGoodsList.do";
		request.sendRequest(this, mebRequest, FindMatGoodsReply.class, url,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						FindMatGoodsReply findMatGoodsReply = (FindMatGoodsReply) reply;
						if (findMatGoodsReply.checkSuccess()) {
							List<MatGoodsVo> goodsVos = findMatGoodsReply
									.getMatGoodsVoList();

							// 判断本次下拉刷新返回的数据列表大小
							int findGoodsCount;
							if (goodsVos == null) {
								findGoodsCount = 0;
							} else {
								findGoodsCount = goodsVos.size();
							}

							// Example with pageSize 10: a refresh returning 10 items sets the page
							// to 1, then the block below raises it to 2 and sets isLoader. A
							// refresh returning 7 hides the footer, leaves the page at 1 and
							// clears isLoader.
							if (isRefreshFlag) { // 下拉刷新，成功获取信息后
								
								refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED); // 刷新成功（停止刷新，恢复为”下拉刷新“状态）
								page.setCurrentPage(1);
								isRefreshFlag = false;
								// The adapter holds this same list object, so it must be cleared
								// in place rather than reassigned; clearing makes a refresh
								// replace the rows instead of extending them.
								matGoodsVos.clear();
								if (findGoodsCount == page.getPageSize()) { // 如果取回的数据数量等于每次请求的数量，视为“有更多”
									listView.finishLoading(PullableListView.INIT); // 恢复上拉加载状态（停止加载中动画，恢复为“等待加载”状态）
								} else {
									listView.finishLoading(PullableListView.HIDE); // 恢复上拉加载状态，并隐藏footerView（停止加载中动画，恢复为“等待加载”状态）
								}
							}

							if (findGoodsCount == page.getPageSize()) {
								page.setCurrentPage(page.getCurrentPage() + 1);
								isLoader = true;
								if (isLoaderFlag) { // 上拉加载，成功获取信息后）
									listView.finishLoading(PullableListView.INIT);
									isLoaderFlag = false;
								}
							} else {
								isLoader = false;
								if (isLoaderFlag) {
									listView.finishLoading(PullableListView.HIDE); // 恢复上拉加载状态并隐藏footerView（停止加载中动画，恢复为“等待加载”状态）
									isLoaderFlag = false;
								}
							}

							// The adapter is created once, on the first non-empty page; after
							// that, new rows only trigger notifyDataSetChanged on the shared list.
							if (findGoodsCount > 0) {
									matGoodsVos.addAll(goodsVos);
									if (mAdapter == null) {
										mAdapter = new OverDoodsAdapter(
												OverDoodsActivity.this,
												matGoodsVos,
												OverDoodsActivity.this);
										listView.setAdapter(mAdapter);
									} else {
										mAdapter.notifyDataSetChanged();
									}
							}
							// When no rows remain, the whole refresh layout is hidden and the
							// empty view shown in its place.
							if (matGoodsVos == null || matGoodsVos.size() <= 0) { // 货单为空
								refreshLayout.setVisibility(View.GONE);
								emptyview.setVisibility(View.VISIBLE);
							} else {
								refreshLayout.setVisibility(View.VISIBLE);
								emptyview.setVisibility(View.GONE);
							}
						} else {
							// A reply with a failing code stops the active spinner but shows no
							// toast.
							refreshFailureRequestView();
							if (TextUtils.equals(findMatGoodsReply.getReturnCode(),
									"5555")) {
							}

						}

					}

					@Override
					public void failureRequest() {// 失败刷新失败数据和停止动画
						// A transport failure both stops the spinner and shows the failurerequest
						// toast.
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

	/*
	 * 恢复状态，防止失败后一直转动动画
	 */
	private void refreshFailureRequestView() {
		// The two flags are checked separately so that each gesture's animation stops with its own
		// FAIL state.
		if (isRefreshFlag) {
			isRefreshFlag = false;
			refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		}
		if (isLoaderFlag) {
			isLoaderFlag = false;
			listView.finishLoading(PullableListView.FAIL);
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		isRefreshFlag = true;
		getGoodList();
	}

	// 上拉加载
	@Override
	public void onLoad() {
		isLoaderFlag = true;
		// isLoader is false after a short page. Then the footer is hidden and isLoaderFlag reset
		// at once, so no further request goes out until a refresh finds a full page.
		if (isLoader) {
			getGoodList();
		} else {
			// When the last page was short, the load spinner is stopped without a request.
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag = false;
		}
	}
}
