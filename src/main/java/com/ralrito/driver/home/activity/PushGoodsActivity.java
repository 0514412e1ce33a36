/*
 * Shows a paged list of goods offers with pull-to-refresh and load-more. A refresh asks for page 1
 * and replaces the list; load-more asks for the stored current page, and only while the last reply
 * filled a whole page. A full page of 10 items advances the page counter and keeps loading
 * enabled, while a shorter page turns loading off. isRefreshFlag and isLoaderFlag tell the one
 * shared callback which gesture to finish, and refreshFailureRequestView ends that gesture with
 * FAIL.
 */
package com.ralrito.driver.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.base.AbstractReturnCodeConstant;
import com.ralrito.client.business.match.goods.reply.FindDayGoodspushReply;
import com.ralrito.client.business.match.goods.request.FindDayGoodspushRequest;
import com.ralrito.client.business.match.goods.vo.AppDayGoodspushVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.PushGoodsAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时货源预览
 */
public class PushGoodsActivity extends BaseActivity
		implements PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {
	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private PushGoodsAdapter adapter;
	private ImageButton back;
	private List<AppDayGoodspushVo> appDayGoodspushList;
	private View emptyview;
	/**
	 * Set by onRefresh and cleared once the reply or failure has been handled.
	 */
	private boolean isRefreshFlag = false;
	/**
	 * Set by onLoad so that the callback knows to reset the footer.
	 */
	private boolean isLoaderFlag = false;
	private Page page;
	/**
	 * True only after a reply returned a full page; it starts false, so a load before that only
	 * hides the footer.
	 */
	private boolean isLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushgoods);
		BaseApplication.instance.setLocation(PushGoodsActivity.this.getClass().getSimpleName());
		appDayGoodspushList = new ArrayList<AppDayGoodspushVo>();
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(PushGoodsActivity.this);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableListView) findViewById(R.id.content_view);
		page = new Page();
		// Replies are compared with this size to decide whether another page may exist.
		page.setPageSize(10);
		emptyview = findViewById(R.id.emptyview);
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
		// When the last page was short, no request is made and the footer is hidden at once.
		if (isLoader) {
			doRequest();
		} else {
			listView.finishLoading(PullableListView.HIDE);
		}
	}

	private void doRequest() {
		FindDayGoodspushRequest request = new FindDayGoodspushRequest(11,
				UniversalUtil.getInstance().getLoginToken(PushGoodsActivity.this),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(PushGoodsActivity.this));
		request.setPageDataCount(page.getPageSize());
		// A refresh always asks for page 1, whatever the counter holds.
		if (isRefreshFlag) {
			request.setCurrentPage(1);
		} else {
			request.setCurrentPage(page.getCurrentPage());
		}
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(PushGoodsActivity.this, request,
				FindDayGoodspushReply.class, "/mobile/needCar/findDayGoodspush.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void successRequest(AbstractReply result) {
						FindDayGoodspushReply reply = (FindDayGoodspushReply) result;
						if (reply.checkSuccess()) {
							List<AppDayGoodspushVo> vos = JSON.parseArray(reply.getItems().toString(),
									AppDayGoodspushVo.class);
							int count = vos == null ? 0 : vos.size();
							if (isRefreshFlag) {
								refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								// The counter and the list are reset only after a successful
								// refresh, so a failed refresh keeps the old rows.
								page.setCurrentPage(1);
								isRefreshFlag = false;
								appDayGoodspushList.clear();
								if (count == page.getPageSize()) {
									listView.finishLoading(PullableListView.INIT);
								} else {
									listView.finishLoading(PullableListView.HIDE);
								}
							}
							// Worked case: a refresh returning 10 items sets the page to 2 and
							// enables loading; the next load returning 4 items appends them,
							// leaves the page at 2 and disables loading.
							if (count == page.getPageSize()) {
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
							if (count > 0) {
								appDayGoodspushList.addAll(vos);
								if (adapter == null) {
									adapter = new PushGoodsAdapter(appDayGoodspushList,
											PushGoodsActivity.this);
									listView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							}
							// Visibility depends on the whole accumulated list, not just this
							// page, so an empty later page still keeps earlier rows on screen.
							if (appDayGoodspushList != null && appDayGoodspushList.size() > 0) {
								refreshLayout.setVisibility(View.VISIBLE);
								emptyview.setVisibility(View.GONE);
							} else {
								refreshLayout.setVisibility(View.GONE);
								emptyview.setVisibility(View.VISIBLE);
							}
						} else {
							refreshFailureRequestView();
							String code = reply.getReturnCode();
							// Return code "5555" shows no toast, as in the order screen.
							if (!TextUtils.equals(code, "5555")) {
								String toast = AbstractReturnCodeConstant.messageMap.get(code);
								UniversalUtil.getInstance().showToast(toast,
										PushGoodsActivity.this);
							}
						}
					}

					@Override
					public void failureRequest() {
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
	 * Ends whichever gesture started the request with FAIL and clears its flag, so the next
	 * gesture starts clean.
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
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Stores "0" through saveOrder before closing, as the close button on the order screen
			// does.
			SharedPerferencesUtil.saveOrder(this, "0");
			this.finish();
			this.overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyListener;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through the back button's handler so that both exits store the
			// same value.
			onChildClick(back);
			isKeyListener = true;
		} else {
			isKeyListener = super.onKeyDown(keyCode, event);
		}
		return isKeyListener;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the name that onCreate stored in the application.
		BaseApplication.instance.setLocation("");
	}

}
