/*
 * Shows a paged list of promotions with pull-to-refresh and load-more, and opens a detail page for
 * a tapped item. onRefresh and onLoad set isRefreshFlag or isLoaderFlag and then call
 * getPromotions. The async callback reads those flags to decide which widget to finish, whether to
 * reset paging, and whether another page may be loaded (isLoader). Every page accumulates in
 * promotionAll, the same list the adapter holds, and an empty result swaps the list for emptyview.
 */
package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.appmanage.reply.PromotionReply;
import com.ralrito.client.business.appmanage.request.PromotionRequest;
import com.ralrito.client.business.appmanage.vo.PromotionVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.EventAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.my.activity.setting.NewDetailsActivity;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class EventActivity extends BaseActivity implements AdapterView.OnItemClickListener,PullableListView.OnLoadListener,PullToRefreshLayout.OnRefreshListener{
	private View emptyview;//如果找不到活动时设置为默认背景页
	private PullToRefreshLayout refreshLayout;//下拉刷新
	private PullableListView listView;//ListView
	private ImageButton back;//返回按钮
	/**
	 * Holds the next page number to request and the page size; the page number advances only after
	 * a full page arrives.
	 */
	private Page page = new Page();//分页
	private List<PromotionVo> promotionAll;//列表显示的数据
	/**
	 * Set from the last successful reply: true when that reply filled a whole page, so onLoad may
	 * fetch another.
	 */
	private boolean isLoader;//是否继续加载
	private boolean isRefreshFlag = false;// 是否刷新过
	private boolean isLoaderFlag = false;//是否加载过
	private EventAdapter mAdapter;//ListView adapter
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event);
		// Created once and afterwards only cleared or appended to, because EventAdapter receives
		// this same instance and notifyDataSetChanged depends on it.
		promotionAll =new ArrayList<PromotionVo>();
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableListView) findViewById(R.id.content_view);
		emptyview = findViewById(R.id.emptyview);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(this, true);
	}
	@Override
	public void onRefresh() {
		isRefreshFlag = true;
		getPromotions();
	}
	@Override
	public void onLoad() {
		isLoaderFlag = true;
		// When no further page exists, load-more is hidden at once and no request is sent.
		if (isLoader){
			getPromotions();
		} else {
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag = false;
		}
	}
	/**
	 * 获取活动列表
	 */
	private void getPromotions(){
		//分页
		PromotionRequest request = new PromotionRequest(11, UniversalUtil.getInstance().getLoginToken(this),UniversalUtil.getInstance().getUmengToken(),UniversalUtil.getInstance().getAccount(this));
		// A refresh always asks for page 1, however far paging had gone.
		if (isRefreshFlag) {
			request.setCurrentPage(1);
		} else {
			request.setCurrentPage(page.getCurrentPage());
		}
		request.setPageDataCount(page.getPageSize());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, request, PromotionReply.class, "/mobile/promotion/findPromotions.do", new HttpAsyncTask.TaskCallBack() {
			@Override
			public void beforeTask() {
			}
			@Override
			public void successRequest(AbstractReply reply) {
				PromotionReply promotionReply = (PromotionReply) reply;
				String code = promotionReply.getReturnCode();
				
				if ("0000".equals(code)) {
					List<PromotionVo> promotionVos = JSON.parseArray(
							promotionReply.getItems().toString(), PromotionVo.class);
					// A null parse result counts as zero items.
					int promotionCount = promotionVos == null ? 0 : promotionVos.size();
					// A refresh resets paging to 1 and clears the old items before the new ones
					// are added below, so the list is replaced rather than extended.
					if (isRefreshFlag) {
						refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
						page.setCurrentPage(1);
						isRefreshFlag = false;
						promotionAll.clear();
						if (promotionCount == page.getPageSize()) {
							listView.finishLoading(PullableListView.INIT);
						} else {
							listView.finishLoading(PullableListView.HIDE);
						}
					}
					// With a page size of 10, a refresh returning 10 items moves the page to 2 and
					// allows load-more. A refresh returning 7 sets isLoader false, and load-more
					// stays hidden.
					if (promotionCount == page.getPageSize()) {// 返回满一页时还可继续加载下一页
						page.setCurrentPage(page.getCurrentPage() + 1);
						isLoader = true;
						// 判断是否加载更多
						if (isLoaderFlag) {
							 listView.finishLoading(PullableListView.INIT);
							 isLoaderFlag = false;
						}
					} else {
						isLoader = false;
						// 判断是否加载更多
						if (isLoaderFlag) {
							 listView.finishLoading(PullableListView.HIDE);
							 isLoaderFlag = false;
						}
					}
					// The adapter is created on the first non-empty reply and is only notified
					// after that.
					if (promotionCount > 0) {
						promotionAll.addAll(promotionVos);
						//保证所有的ListView的数据都是一样的，并不是只混合一个活动的数组，都是所有活动的数组
						if (mAdapter == null) {
							mAdapter = new   EventAdapter(EventActivity.this,promotionAll);
							listView.setAdapter( mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}
					}
					// Visibility depends on the whole accumulated list, so an empty later page
					// keeps the earlier items shown.
					if (promotionAll != null && promotionAll.size() > 0) {
						refreshLayout.setVisibility(View.VISIBLE);
						emptyview.setVisibility(View.GONE);
					} else {
						refreshLayout.setVisibility(View.GONE);
						emptyview.setVisibility(View.VISIBLE);
					}
				} else {
					// A non-success code finishes the pending spinner as failed. The page is not
					// advanced, so the next load asks for the same page again.
					refreshFailureRequestView();
					if (TextUtils.equals(promotionReply.getReturnCode(), "5555")) {

					}
				}
			}
			@Override
			public void failureRequest() {
				refreshFailureRequestView();
				UniversalUtil.getInstance().showToast(R.string.failurerequest,BaseApplication.instance.getApplicationContext());
			}
		});
	}
	// 失败刷新获取信息异步请求界面
	private void refreshFailureRequestView() {
		// Each flag is cleared as its widget is told FAIL, so a later reply is not handled as a
		// refresh or a load.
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key and the back button both finish with the same exit animation.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			 finish();
			 overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			 return true;
		}
		return super.onKeyDown(keyCode, event);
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
	//点击的跳转详情
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the promotion's URL under "news" and a fixed title under "titel" to
		// NewDetailsActivity.
		PromotionVo promotionVo = (PromotionVo)parent.getItemAtPosition(position);
		Intent intent = new Intent();
		intent.setClass(this, NewDetailsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("news", promotionVo.getUrl());
		bundle.putString("titel", "活动详情");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
		
	}
	
}
