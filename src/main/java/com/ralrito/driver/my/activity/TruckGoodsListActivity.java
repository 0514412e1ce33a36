/*
 * Shows the goods of one loading order and lets the driver add goods or mark the order full or not
 * full. onCreate reads type from the intent. In "add" mode only the empty view is shown. In
 * "update" mode it also reads the order from voItem and enables pull-to-refresh, so getFind, which
 * needs the order's id, runs only in that mode. getFind pages through the order's goods with the
 * same refresh and load flags as TruckGoodsActivity. updateGoods sends the chosen full state, and
 * on success stores the addGoods flag as "1" and closes, which makes TruckGoodsActivity refresh
 * when it resumes.
 */
package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.container.reply.FindContainerDescByPagerReply;
import com.ralrito.client.business.match.container.reply.ModifyContainerReply;
import com.ralrito.client.business.match.container.request.FindContainerDescByPagerRequest;
import com.ralrito.client.business.match.container.request.ModifyContainerRequest;
import com.ralrito.client.business.match.container.vo.MatOrderContainerDescVo;
import com.ralrito.client.business.match.container.vo.MatOrderContainerVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.TruckGoodsListAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class TruckGoodsListActivity extends BaseActivity 
implements PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {

	/** 控制listView */
	private PullableListView listView;
	/** 是否还有更多数据可加载 */
	private boolean isLoader;
	/** 列表适配器 */
	private TruckGoodsListAdapter mAdapter;

	/**
	 * Section hidden in add mode and for an order that is already full.
	 */
	private LinearLayout laden;
	private PullToRefreshLayout refreshLayout;

	/** 分页对象 */
	private Page page = new Page();

	private ImageButton back;
	/**
	 * Hidden when the order is already full.
	 */
	private TextView add_goods;
	private RelativeLayout emptyview;
	private RelativeLayout rl_view;
	private Button wantBut;

	/** 控制是否在请求数据之后 的刷新操作 */
	private boolean isRefreshFlag = false;
	/** 控制是加载请求数据还是 上拉加载更多 */
	private boolean isLoaderFlag = false;

	private List<MatOrderContainerDescVo> containerVos;
	/**
	 * The order being viewed; it is set only in update mode, from the voItem extra.
	 */
	private MatOrderContainerVo containerVo;
	/**
	 * Either "add" or "update", taken from the starting intent.
	 */
	private String type = "";
	/**
	 * Full state of the order as read in onCreate; it is passed to the adapter and decides how
	 * wantBut opens AddTruckGoodsActivity.
	 */
	private String isFull = "0";
	private Button no_full,is_full;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truck_list);
		
		Intent intent = getIntent();
		// Extras are required: type is read unconditionally, and in update mode voItem must be
		// present because getIsFull is called on it.
		Bundle bundle = intent.getExtras();
		type = bundle.getString("type");
		containerVos = new ArrayList<MatOrderContainerDescVo>();
		listView = (PullableListView) findViewById(R.id.content_view);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		emptyview = (RelativeLayout) findViewById(R.id.emptyview);
		back = (ImageButton) findViewById(R.id.back);
		add_goods = (TextView) findViewById(R.id.add_goods);
		laden = (LinearLayout) findViewById(R.id.laden);
		rl_view = (RelativeLayout) findViewById(R.id.rl_view);
		wantBut = (Button) findViewById(R.id.wantBut);
		no_full = (Button) findViewById(R.id.no_full);
		is_full = (Button) findViewById(R.id.is_full);
		no_full.setOnClickListener(this);
		is_full.setOnClickListener(this);
		back.setOnClickListener(this);
		add_goods.setOnClickListener(this);
		listView.setOnLoadListener(this);
		wantBut.setOnClickListener(this);
		// Add mode has no order yet, so only the empty view with its wantBut is visible and no
		// refresh listener is set.
		if(("add").equals(type)) {
			emptyview.setVisibility(View.VISIBLE);
			laden.setVisibility(View.GONE);
			rl_view.setVisibility(View.GONE);
		} 
		if(("update").equals(type)) {
			containerVo = (MatOrderContainerVo) bundle.getSerializable("voItem");
			//已满载时不能再添加货物
			if("1".equals(containerVo.getIsFull())) {
				add_goods.setVisibility(View.GONE);
				laden.setVisibility(View.GONE);
				isFull = "1";
			}
			// The refresh listener is registered only here, so a pull-down never reaches getFind
			// without containerVo.
			refreshLayout.setOnRefreshListener(this, true);
		}
		
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;

		// Forwards the current mode and order to AddTruckGoodsActivity, then finishes this screen
		// so it is not left below the new one.
		case R.id.add_goods:
			Intent intent = new Intent();
			Bundle bundles = new Bundle();
			if(("update").equals(type)) {
				bundles.putString("type", ("update"));
				bundles.putSerializable("voItem", containerVo);
			} else {
				bundles.putString("type", ("add"));
			}
			intent.putExtras(bundles);
			intent.setClass(this, AddTruckGoodsActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			finish();
			break;
		case R.id.wantBut:
			Intent inten = new Intent();
			Bundle bundle = new Bundle();
			// In add mode, or for a full order, type "add" is sent with no voItem.
			if(("update").equals(type) && "0".equals(isFull)) {
				// 未满载的已有装车单还没有货物时，同样把货物加到这张单上
				bundle.putString("type", ("update"));
				bundle.putSerializable("voItem", containerVo);
			} else {
				bundle.putString("type", ("add"));
			}
			inten.putExtras(bundle);
			inten.setClass(this, AddTruckGoodsActivity.class);
			startActivity(inten);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			finish();
			break;
		// Both buttons send a new full state for this order: "1" marks it full and "0" marks it
		// not full.
		case R.id.is_full:
			updateGoods("1");
			break;
		case R.id.no_full:
			updateGoods("0");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		// Makes getFind ask for page 1 and makes its reply clear the list first.
		isRefreshFlag = true;
		getFind();
	}

	@Override
	public void onLoad() {
		isLoaderFlag = true;
		if (isLoader) {
			getFind();
		} else {
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag = false;
		}
	}
	
	/**
	 * 请求货物明细列表数据
	 */
	private void getFind() {
		FindContainerDescByPagerRequest descRequest = new FindContainerDescByPagerRequest(11,
				UniversalUtil.getInstance().getLoginToken(this), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));
		// Only the goods of the order opened in update mode are requested.
		descRequest.setOrderContainerId(containerVo.getId());
		// Paging follows TruckGoodsActivity: page 1 on refresh, otherwise the counter that each
		// full reply advances.
		if (isRefreshFlag) {
			descRequest.setCurrentPage(1);
		} else {
			descRequest.setCurrentPage(page.getCurrentPage());
		}
		descRequest.setPageDataCount(page.getPageSize());

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, descRequest, FindContainerDescByPagerReply.class, "/mobile/container/findContainerDescByPager.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						FindContainerDescByPagerReply byPagerReply = (FindContainerDescByPagerReply) reply;
						if (byPagerReply.checkSuccess()) {
							List<MatOrderContainerDescVo> matOrderList = JSON.parseArray(byPagerReply.getItems().toString(),
									MatOrderContainerDescVo.class);
							int findGoodsCount = matOrderList == null ? 0 : matOrderList.size();
							// After a refresh the counter is reset to 1 before the shared
							// full-page check, so a full first page leaves it at 2 for the next
							// pull-up.
							if (isRefreshFlag) {
								refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								page.setCurrentPage(1);
								isRefreshFlag = false;
								containerVos.clear();
								if (findGoodsCount == page.getPageSize()) {
									listView.finishLoading(PullableListView.INIT);
								} else {
									listView.finishLoading(PullableListView.HIDE);
								}

							}
							// A reply shorter than the page size ends paging: isLoader becomes
							// false, and onLoad then hides the loader without sending a request.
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
								containerVos.addAll(matOrderList);
								// isFull and containerVo are given to the adapter once, when the
								// first non-empty reply arrives.
								if (mAdapter == null) {
									mAdapter = new TruckGoodsListAdapter(TruckGoodsListActivity.this, containerVos, containerVo, isFull);
									listView.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}
							}
							// Either the list or the empty view is shown, never both.
							if(containerVos != null && containerVos.size()>0) {
								refreshLayout.setVisibility(View.VISIBLE);
								emptyview.setVisibility(View.GONE);
							} else {
								refreshLayout.setVisibility(View.GONE);
								emptyview.setVisibility(View.VISIBLE);
							}
						} else {
							refreshFailureRequestView();
							if (TextUtils.equals(byPagerReply.getReturnCode(), "5555")) {

							}
						}

					}

					@Override
					public void failureRequest() {
						refreshFailureRequestView();
						UniversalUtil.getInstance().showToast(R.string.failurerequest,TruckGoodsListActivity.this);
					}
				});

	}

	/**
	 * 请求数据异常回复状态
	 */
	private void refreshFailureRequestView() {
		// Only the pending gesture is closed with FAIL, and its flag is cleared so a later reply
		// is not treated as part of it.
		if (isRefreshFlag) {
			isRefreshFlag = false;
			refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		}
		if (isLoaderFlag) {
			isLoaderFlag = false;
			listView.finishLoading(PullableListView.FAIL);
		}
	}
	/**
	 * 更新货物是否满载
	 */
	private void updateGoods(String isFull) {
		// The isFull parameter shadows the field, which this method leaves unchanged.
		ModifyContainerRequest request = new ModifyContainerRequest(11,
				UniversalUtil.getInstance().getLoginToken(this), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));
		// A new vo carries only the order id and the chosen full state.
		MatOrderContainerVo vo = new MatOrderContainerVo();
		vo.setId(containerVo.getId());
		vo.setIsFull(isFull);
		request.setVo(vo);

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, request, ModifyContainerReply.class, "/mobile/container/modifyContainer.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
					}
					@Override
					public void successRequest(AbstractReply reply) {
						ModifyContainerReply modifyReply = (ModifyContainerReply) reply;
						if (modifyReply.checkSuccess()) {
							// TruckGoodsActivity.onResume reads this "1", refreshes its list once
							// and then resets the flag.
							SharedPerferencesUtil.saveAddGoods(TruckGoodsListActivity.this, "1");
							finish();
							UniversalUtil.getInstance().showToast("提交成功", TruckGoodsListActivity.this);
						} else {
							// Return code "5555" shows no toast here; any other failure code shows
							// the failure toast.
							if (TextUtils.equals(modifyReply.getReturnCode(), "5555")) {
							} else {
								UniversalUtil.getInstance().showToast("提交失败", TruckGoodsListActivity.this);
							}
						}

					}

					@Override
					public void failureRequest() {
						// A network failure only shows a toast, and the screen stays open.
						UniversalUtil.getInstance().showToast(R.string.failurerequest,TruckGoodsListActivity.this);
					}
				});
	}
}
