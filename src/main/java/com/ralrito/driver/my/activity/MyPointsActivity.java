/*
 * Shows the driver's current points score and a paged history of account log entries fetched from
 * /mobile/mebacc/findAccountLog.do. Pull-to-refresh and load-more both go through doAccountLog.
 * The flags isRefreshFlag and isLoaderFlag record which gesture started the request, so the reply
 * callback can close the matching indicator. page holds the next page to fetch, isLoader whether
 * another page may exist, and mLogAll the rows gathered across pages that the GradeAdapter
 * displays.
 */
package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.reply.MebAccAccountLogReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccAccountLogRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebAccAccountLogVo;
import com.ralrito.client.business.meb.mebacc.vo.MebAccAccountVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.GradeAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class MyPointsActivity extends BaseActivity implements PullableListView.OnLoadListener,
		PullToRefreshLayout.OnRefreshListener {

	private ImageButton back;
	private TextView level;
	private Button rulesof_seniority;

	private MebAccAccountVo mAccountVo;// 用户账户信息

	private View emptyview;
	/**
	 * Set to true after a reply that filled a whole page, so onLoad may request
	 * page.getCurrentPage(); set to false once a short or empty page arrives.
	 */
	private boolean isLoader;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private Page page = new Page();
	private GradeAdapter mAdapter;
	private boolean isRefreshFlag = false;// 是否是刷新请求
	private boolean isLoaderFlag = false;// 是否是加载请求

	private TextView regulation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_points);

		initView();
	}

	@Override
	public void onRefresh() {
		isRefreshFlag = true;
		doAccountLog();
	}

	@Override
	public void onLoad() {
		isLoaderFlag = true;
		// When no further page is known, the load indicator is closed at once as NO_MORE and no
		// request is sent.
		if (isLoader) {
			doAccountLog();
		} else {
			listView.finishLoading(PullableListView.NO_MORE);
			isLoaderFlag = false;
		}
	}

	/**
	 * Holds the rows of every fetched page in order; it is cleared only when a refresh succeeds,
	 * and each reply that has rows appends to it.
	 */
	List<MebAccAccountLogVo> mLogAll;

	private void initView() {
		mLogAll = new ArrayList<MebAccAccountLogVo>();

		rulesof_seniority = (Button) findViewById(R.id.rulesof_seniority);// 购物规则
		level = (TextView) findViewById(R.id.level);// 当前积分
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);// 列表下拉刷新
		listView = (PullableListView) findViewById(R.id.content_view);// 列表
		emptyview = findViewById(R.id.emptyview);// 空白页
		listView.setOnLoadListener(this);
		refreshLayout.setOnRefreshListener(this, true);

		level = (TextView) findViewById(R.id.level);
		rulesof_seniority = (Button) findViewById(R.id.rulesof_seniority);
		regulation = (TextView) findViewById(R.id.regulation);// 积分规则

		back = (ImageButton) findViewById(R.id.back);

		back.setOnClickListener(this);
		regulation.setOnClickListener(this);
		rulesof_seniority.setOnClickListener(this);

		// 获取用户信息
		String user = UniversalUtil.getInstance().getUser(this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		// The score comes from the locally stored user record, not from the log request, so a
		// refresh does not change it.
		mAccountVo = mebDriverVo.getMebAcc().getMebAccAccountVo();
		level.setText(mAccountVo.getAccountScore() + "");
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;

		case R.id.rulesof_seniority:
			startActivity(new Intent(this, ShoppingActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;

		case R.id.regulation:
			startActivity(new Intent(this, RegulationActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		}
	}

	private void doAccountLog() {
		MebAccAccountLogRequest mebAccRequest = new MebAccAccountLogRequest(11,
				UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(getApplicationContext()));
		// A refresh always asks for page 1; a load asks for page.getCurrentPage(), which the
		// previous full reply has already advanced.
		if (isRefreshFlag) {
			mebAccRequest.setCurrentPage(1);
		} else {
			mebAccRequest.setCurrentPage(page.getCurrentPage());
		}
		mebAccRequest.setPageDataCount(page.getPageSize());

		MebAccAccountLogVo mLogVo = new MebAccAccountLogVo();
		mLogVo.setAccountType("1");
		mebAccRequest.setMebAccAccountLogVo(mLogVo);

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, mebAccRequest, MebAccAccountLogReply.class, "/mobile/mebacc/findAccountLog.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void successRequest(AbstractReply reply) {
						MebAccAccountLogReply mebAccReply = (MebAccAccountLogReply) reply;
						String code = mebAccReply.getReturnCode();
						if (TextUtils.equals("0000", code)) {
							List<MebAccAccountLogVo> mLogVos = mebAccReply.getMebAccAccountLogVo();
							int logCount = 0;
							if (mLogVos == null) {
								logCount = 0;
							} else {
								logCount = mLogVos.size();
							}

							if (isRefreshFlag) {// 是刷新时，不是下拉加载
								refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								page.setCurrentPage(1);
								isRefreshFlag = false;
								mLogAll.clear();

								// Example with a page size of 10: a refresh returning 10 rows
								// resets the page to 1 here, and the step below then advances it
								// to 2 and sets isLoader; a refresh returning 7 rows leaves the
								// page at 1, marks the list NO_MORE and clears isLoader.
								if (logCount == page.getPageSize()) {
									listView.finishLoading(PullableListView.INIT);// 闲置
								} else {
									listView.finishLoading(PullableListView.NO_MORE);// 全部加载完，没有数据
								}
							}

							// A full page is taken to mean more rows may follow, and a short or
							// empty page ends paging; refresh replies also pass through here,
							// which is what moves the page counter past 1.
							if (logCount == page.getPageSize()) {// 说明数据没有加载完
								page.setCurrentPage(page.getCurrentPage() + 1);// 下一页
								isLoader = true;
								if (isLoaderFlag) {
									listView.finishLoading(PullableListView.INIT);
									isLoaderFlag = false;
								}
							} else {// 数据加载完了
								isLoader = false;
								if (isLoaderFlag) {
									listView.finishLoading(PullableListView.NO_MORE);
									isLoaderFlag = false;
								}
							}

							if (logCount > 0) {
								mLogAll.addAll(mLogVos);
								// The adapter is built on the first reply that has rows and is
								// given mLogAll itself; later replies only notify it after
								// appending to that list.
								if (mAdapter == null) {// 首次
									mAdapter = new GradeAdapter(MyPointsActivity.this, mLogAll);
									listView.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();// 更新adapter
								}
							}

							// The empty view replaces the list whenever no rows have been
							// gathered, including after a refresh that returned none.
							if (mLogAll == null || mLogAll.size() <= 0) {
								refreshLayout.setVisibility(View.GONE);
								emptyview.setVisibility(View.VISIBLE);
							} else {
								refreshLayout.setVisibility(View.VISIBLE);
								emptyview.setVisibility(View.GONE);
							}
						} else {
							// Any return code other than "0000" closes the active indicator as
							// FAIL, like a network failure but without the toast; isLoader, page
							// and the loaded rows stay unchanged.
							refreshFailureRequestView();
							if (TextUtils.equals(code, "5555")) {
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
	 * Clears whichever gesture flag is set, so the next reply or gesture starts from a clean
	 * state; the paging state and the rows already loaded are kept.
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
	 * The hardware back key finishes the activity with the same animation as the back button and
	 * consumes the event.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
