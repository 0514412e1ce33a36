/*
 * Lists orders that can be loaded onto a truck, fetches them page by page from the server through
 * pull-to-refresh and scroll-to-load, and submits the adapter's add list as a container record.
 * The flags isRefreshFlag and isLoaderFlag record which gesture started a fetch, so the shared
 * callback finishes the right widget. The isLoader flag and page carry paging state from one fetch
 * to the next. In "update" mode, the existing container's id is read from the intent and sent back
 * with the submission.
 */
package com.ralrito.driver.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.container.reply.AddContainerReply;
import com.ralrito.client.business.match.container.reply.FindMatOrderReply;
import com.ralrito.client.business.match.container.request.AddContainerRequest;
import com.ralrito.client.business.match.container.request.FindMatOrderRequest;
import com.ralrito.client.business.match.container.vo.MatOrderContainerDescVo;
import com.ralrito.client.business.match.container.vo.MatOrderContainerVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.AddTruckGoodsAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 装车订单
 */
public class AddTruckGoodsActivity extends BaseActivity implements
		PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {
	private Button add_goods; // 添加货物
	private ImageButton back; // 返回
	private PullToRefreshLayout refreshLayout; // 刷新布局
	private PullableListView listView;
	private View emptyview; // 空数据界面
	private Button wantBut;
	private LoadingDialog loadingDialog;
	private List<MatOrderContainerDescVo> matOrders;
	private AddTruckGoodsAdapter mAdapter; // 装车货物adapdter
	private MatOrderContainerVo containerVo; // 车辆装车数据
	/**
	 * True only when the last fetched page came back full, which lets onLoad request the next
	 * page.
	 */
	private boolean isLoader;
	/**
	 * Holds the next page number to fetch; the page size is also used to decide whether more data
	 * may exist.
	 */
	private Page page = new Page();
	private boolean isRefreshFlag = false; // 记录下拉刷新状态
	private boolean isLoaderFlag = false; // 上滑加载
	private String type = ""; // 操作类型
	/**
	 * Set only in update mode; otherwise it stays 0 and addContainer does not send it.
	 */
	private long truckId = 0; // 车ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_truck_goods);
		
		Bundle bundle = getIntent().getExtras();
		type = bundle.getString("type");
		if("update".equals(type)){
			// Update mode expects a serializable voItem extra; its id is kept so the submission
			// targets that container.
			containerVo = (MatOrderContainerVo) bundle.getSerializable("voItem");
			truckId = containerVo.getId();
		}

		matOrders = new ArrayList<MatOrderContainerDescVo>();
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		add_goods = (Button) findViewById(R.id.add_goods);
		add_goods.setOnClickListener(this);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableListView) findViewById(R.id.content_view);
		listView.setOnLoadListener(this);
		emptyview = findViewById(R.id.emptyview);
		wantBut = (Button) findViewById(R.id.wantBut);
		listView.setOnLoadListener(this);
		refreshLayout.setOnRefreshListener(this, true);
		loadingDialog = new LoadingDialog(this, R.string.netloading);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.add_goods:
			// Submission is refused when no adapter exists yet, which happens when no orders have
			// loaded, or when its add list is null or empty.
			if ((mAdapter == null) || (mAdapter.getAddList() == null)
					|| (mAdapter.getAddList().size() == 0)) {
				UniversalUtil.getInstance().showToast("暂无可添加的订单 ", this);
				return;
			}
			addContainer();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// This flag makes findMatOrders ask for page 1 and makes the success handler replace the
		// list instead of appending to it.
		isRefreshFlag = true;
		findMatOrders();
	}

	@Override
	public void onLoad() {
		isLoaderFlag = true;
		// After a short page there is nothing more to fetch, so the footer is hidden and the flag
		// is cleared at once without a request.
		if (isLoader) {
			findMatOrders();
		} else {
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag = false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same exit animation as the back button and consumes the
		// event.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取订单
	 */
	private void findMatOrders() {
		FindMatOrderRequest orderRequest = new FindMatOrderRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(this), UniversalUtil.getInstance()
						.getUmengToken(), UniversalUtil.getInstance()
						.getAccount(this));
		String user = UniversalUtil.getInstance().getUser(this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance()
				.string2Bean(MebDriverVo.class, user);
		orderRequest.setAccountId(mebDriverVo.getMebAcc().getId()); // 账号
		// A refresh always restarts at page 1; otherwise the stored page is used, which the
		// success handler has already advanced past the last full page.
		if (isRefreshFlag) {
			orderRequest.setCurrentPage(1);
		} else {
			orderRequest.setCurrentPage(page.getCurrentPage());
		}
		orderRequest.setPageDataCount(page.getPageSize());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, orderRequest, FindMatOrderReply.class,
		"/mobile/container/findMatOrder.do", new HttpAsyncTask.TaskCallBack() {
					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						int findGoodsCount;
						FindMatOrderReply byPagerReply = (FindMatOrderReply) reply;
						if (byPagerReply.checkSuccess()) {
							List<MatOrderContainerDescVo> matOrdersList = byPagerReply
									.getList();
							findGoodsCount = matOrdersList == null ? 0:matOrdersList.size();
							if (isRefreshFlag) {
								refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								page.setCurrentPage(1);
								isRefreshFlag = false;
								// Old rows are cleared only after a successful reply, so a failed
								// refresh leaves the previous list in place.
								matOrders.clear();
								if (findGoodsCount == page.getPageSize()) {
									listView.finishLoading(PullableListView.INIT);
								} else
									listView.finishLoading(PullableListView.HIDE);
							}

							// A full page means more may follow. Example with page size 10: 10
							// rows move the current page from 1 to 2 and set isLoader; 7 rows
							// clear isLoader and hide the load footer.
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
							// The adapter is created on the first non-empty result and wraps
							// matOrders itself, so later addAll calls only need
							// notifyDataSetChanged.
							if (findGoodsCount > 0) {
								matOrders.addAll(matOrdersList);
								if (mAdapter == null) {
									mAdapter = new AddTruckGoodsAdapter(
											AddTruckGoodsActivity.this,
											matOrders);
									listView.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}
							}
							// The empty view replaces the list whenever no rows have accumulated,
							// including after a refresh that returned nothing.
							if (matOrders == null || matOrders.size() <= 0) {
								refreshLayout.setVisibility(View.GONE);
								emptyview.setVisibility(View.VISIBLE);
								wantBut.setVisibility(View.GONE);
							} else {
								refreshLayout.setVisibility(View.VISIBLE);
								emptyview.setVisibility(View.GONE);
								wantBut.setVisibility(View.GONE);
							}
						} else {
							// A reply that is not successful is handled like a network failure for
							// the widgets, so a spinner is never left running.
							refreshFailureRequestView();
							if (TextUtils.equals(byPagerReply.getReturnCode(),
									"5555")) {
							} 
						}
					}

					@Override
					public void failureRequest() {
						refreshFailureRequestView();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								AddTruckGoodsActivity.this);
					}
				});
	}

	/**
	 * Reports failure only to the widget whose gesture is active and clears its flag, so the next
	 * refresh or load starts from a clean state.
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

	/**
	 * 添加订单
	 */
	private void addContainer() {
		AddContainerRequest addContainerRequest = new AddContainerRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(this), UniversalUtil.getInstance()
						.getUmengToken(), UniversalUtil.getInstance()
						.getAccount(this));
		String user = UniversalUtil.getInstance().getUser(this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance()
				.string2Bean(MebDriverVo.class, user);
		MatOrderContainerVo vo = new MatOrderContainerVo();
		// The order count equals the size of the list attached to the same request below.
		vo.setOrderCount(mAdapter.getAddList().size());
		vo.setMebAccId(mebDriverVo.getMebAcc().getId());
		vo.setIsFull("0");
		// Only update mode attaches the container id; in add mode the id is left unset on the new
		// value object.
		if("update".equals(type)){
			vo.setId(truckId);
		}
		addContainerRequest.setList(mAdapter.getAddList());
		addContainerRequest.setVo(vo);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, addContainerRequest,
				AddContainerReply.class,
				"/mobile/container/addMatOrderContainer.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
						// The dialog is shown before the request and cancelled in both the success
						// callback and the failure callback.
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						AddContainerReply containerReply = (AddContainerReply) reply;
						if (containerReply.checkSuccess()) {
							// A "1" marker is saved to shared preferences before the screen
							// closes, and only on a successful submission.
							SharedPerferencesUtil.saveAddGoods(AddTruckGoodsActivity.this, "1");
							finish();
							UniversalUtil.getInstance().showToast(
									"您好，装车单已生成", AddTruckGoodsActivity.this);
						} else {
							// Return code 5555 gets no toast here; every other unsuccessful code
							// shows a generic failure message.
							if (TextUtils.equals(containerReply.getReturnCode(),
									"5555")) {
							} else
								UniversalUtil.getInstance().showToast(
										"提交失败 ", AddTruckGoodsActivity.this);
						}
					}

					@Override
					public void failureRequest() {
						// On a network failure the dialog closes and a toast appears, but the
						// screen stays open so the user can retry.
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								AddTruckGoodsActivity.this);
					}
				});

	}

}
