/*
 * Lists the current driver's loading orders page by page in a pull-to-refresh list, and opens
 * TruckGoodsListActivity either to create an order or to edit a tapped one. A pull-down calls
 * onRefresh and a pull-up calls onLoad. Each sets a flag and calls getFindList, whose reply
 * callback reads the flags to decide whether to reset the list, how to close each gesture and
 * whether more pages remain. The page counter, the two flags and containerVos are shared between
 * these calls. onResume starts a refresh when the shared addGoods flag is "1".
 */
package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.container.reply.FindContainerByPagerReply;
import com.ralrito.client.business.match.container.request.FindContainerByPagerRequest;
import com.ralrito.client.business.match.container.vo.MatOrderContainerVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.TruckGoodsAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class TruckGoodsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {

	/** 控制listView */
	private PullableListView listView;
	/**
	 * Shown instead of the list when containerVos is empty after a successful reply; it also holds
	 * want_goods.
	 */
	private View emptyview;
	/** 是否还有更多数据可加载 */
	private boolean isLoader;
	/** 列表适配器 */
	private TruckGoodsAdapter mAdapter;

	private PullToRefreshLayout refreshLayout;

	private ImageButton back;
	private Button add_goods;
	private Button want_goods;

	/** 分页对象 */
	private Page page = new Page();

	/** 控制是否在请求数据之后 的刷新操作 */
	private boolean isRefreshFlag = false;
	/** 控制是加载请求数据还是 上拉加载更多 */
	private boolean isLoaderFlag = false;

	/**
	 * Backing list handed to TruckGoodsAdapter; it is cleared and refilled in place, so the
	 * adapter keeps the same reference and only needs notifyDataSetChanged.
	 */
	private List<MatOrderContainerVo> containerVos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.truck);
		back = (ImageButton) findViewById(R.id.back);
		add_goods = (Button) findViewById(R.id.add_goods);
		back.setOnClickListener(this);
		add_goods.setOnClickListener(this);
		containerVos = new ArrayList<MatOrderContainerVo>();
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableListView) findViewById(R.id.content_view);
		listView.setOnLoadListener(this);
		emptyview = findViewById(R.id.emptyview);
		want_goods = (Button) emptyview.findViewById(R.id.wantBut);
		listView.setOnLoadListener(this);
		listView.setOnItemClickListener(this);
		// Data loads only through onRefresh and onLoad; onCreate never calls getFindList directly.
		refreshLayout.setOnRefreshListener(this, true);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.add_goods:
			Intent inte = new Intent(this, TruckGoodsListActivity.class);
			Bundle bundles = new Bundle();
			bundles.putString("type", ("add"));
			inte.putExtras(bundles);
			startActivity(inte);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		default:
			break;
		}
	}

	protected void onResume() {
		super.onResume();
		// TruckGoodsListActivity.updateGoods stores "1" after a successful change; resetting it to
		// "0" here makes each stored change trigger only one refresh.
		String  addGoods = SharedPerferencesUtil.readAddGoods(this);
		if("1".equals(addGoods)) {
			refreshLayout.startRefresh();
			SharedPerferencesUtil.saveAddGoods(this, "0");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key leaves with the same exit animation as the back button.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		// The flag makes getFindList request page 1 and makes its reply clear the list before
		// adding items.
		isRefreshFlag = true;
		getFindList();
	}

	@Override
	public void onLoad() {
		// When no more pages exist, the loader is closed with HIDE at once and no request is
		// sent.
		isLoaderFlag = true;
		if (isLoader) {
			getFindList();
		} else {
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag = false;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped order is passed as voItem with type "update" so TruckGoodsListActivity loads
		// that order's goods.
		MatOrderContainerVo containerVo = (MatOrderContainerVo) parent.getItemAtPosition(position);
		Intent intent = new Intent();
		Bundle bundles = new Bundle();
		bundles.putString("type", ("update"));
		bundles.putSerializable("voItem", containerVo);
		intent.putExtras(bundles);
		intent.setClass(this, TruckGoodsListActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
	}
	/**
	 * 请求货物列表数据
	 */
	private void getFindList() {
		FindContainerByPagerRequest request = new FindContainerByPagerRequest(11,
				UniversalUtil.getInstance().getLoginToken(this), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));

		// mebAccId comes from the stored user JSON, so a logged-in user record must exist before
		// any refresh or load.
		String user = UniversalUtil.getInstance().getUser(this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		request.setMebAccId(mebDriverVo.getMebAcc().getId());
		// A refresh always asks for page 1; a load asks for page.getCurrentPage(), which each full
		// reply advances to the next unread page.
		if (isRefreshFlag) {
			request.setCurrentPage(1);
		} else {
			request.setCurrentPage(page.getCurrentPage());
		}
		request.setPageDataCount(page.getPageSize());

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, request, FindContainerByPagerReply.class, "/mobile/container/findContainerByPager.do",
				new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						FindContainerByPagerReply byPagerReply = (FindContainerByPagerReply) reply;
						if (byPagerReply.checkSuccess()) {
							List<MatOrderContainerVo> matOrderList = JSON.parseArray(byPagerReply.getItems().toString(),
									MatOrderContainerVo.class);
							int findGoodsCount = matOrderList == null ? 0 : matOrderList.size();
							// On refresh the counter is reset to 1 and the list cleared before the
							// shared check below runs, so a full first page then moves the counter
							// to 2.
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
							// A full page means more may exist. For example, with a page size of
							// 10 and current page 2, a reply of 10 items moves the page to 3 and
							// keeps isLoader true. A reply of 7 sets isLoader false, so the next
							// pull-up only hides the loader.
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
								// The adapter is created on the first non-empty reply and reused
								// afterwards.
								if (mAdapter == null) {
									mAdapter = new TruckGoodsAdapter(TruckGoodsActivity.this,containerVos);
									listView.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}
							}
							// Either the list or the empty view is shown; want_goods stays hidden
							// in both cases.
							if(containerVos != null && containerVos.size()>0) {
								refreshLayout.setVisibility(View.VISIBLE);
								emptyview.setVisibility(View.GONE);
								want_goods.setVisibility(View.GONE);
							} else {
								refreshLayout.setVisibility(View.GONE);
								emptyview.setVisibility(View.VISIBLE);
								want_goods.setVisibility(View.GONE);
							}
						} else {
							refreshFailureRequestView();
							if (TextUtils.equals(byPagerReply.getReturnCode(), "5555")) {

							}
						}

					}

					@Override
					public void failureRequest() {
						// A network failure closes the pending gesture with FAIL and leaves the
						// loaded list and page counter unchanged.
						refreshFailureRequestView();
						UniversalUtil.getInstance().showToast(R.string.failurerequest,TruckGoodsActivity.this);
					}
				});

	}

	/**
	 * 请求数据异常回复状态
	 */
	private void refreshFailureRequestView() {
		// Closes whichever gesture is still pending, the refresh and the loader each with its FAIL
		// state.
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
