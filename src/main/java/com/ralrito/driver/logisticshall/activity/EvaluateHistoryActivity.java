/*
 * Shows the signed-in driver's evaluation records in a pull-to-refresh list with load-more paging.
 * getEvaluationList reads the stored user JSON to get the account id, asks for one page of
 * evaluations, and parses the reply items into EvaluationManagementVo objects. The success
 * callback, driven by isRefreshFlag and isLoaderFlag, finishes the active indicator, resets or
 * advances page, and appends to evaluationVos. isLoader then decides whether onLoad may ask for
 * more. Failures reset both indicators through refreshFailureRequestView.
 */
package com.ralrito.driver.logisticshall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.evaluation.reply.EvaluationManagementPaginationReply;
import com.ralrito.client.business.meb.evaluation.request.EvaluationManagementPaginationRequest;
import com.ralrito.client.business.meb.evaluation.vo.EvaluationManagementVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.EvaluateHistoryAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateHistoryActivity extends BaseActivity implements PullableListView.OnLoadListener,PullToRefreshLayout.OnRefreshListener{
	private ImageButton back;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private View emptyview;
	private EvaluateHistoryAdapter mAdapter;
	/**
	 * True only when the last reply held exactly a full page; onLoad requests the next page only
	 * while it is true.
	 */
	private boolean isLoader;
	/**
	 * Holds the next page number to request and the page size that every reply count is compared
	 * with.
	 */
	private Page page = new Page();
	private boolean isRefreshFlag = false;
	private boolean isLoaderFlag = false;
	private List<EvaluationManagementVo> evaluationVos = new ArrayList<EvaluationManagementVo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate_history);
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		listView = (PullableListView)findViewById(R.id.content_view);
		emptyview = findViewById(R.id.emptyview);
		back =(ImageButton)findViewById(R.id.back);
		
		listView.setOnLoadListener(this);
		back.setOnClickListener(this);
		
		// getEvaluationList runs only from onRefresh and onLoad, so the first page depends on the
		// refresh layout calling onRefresh.
		refreshLayout.setOnRefreshListener(this, true);
	}
	
	@Override
	public void onChildClick(View v) {
		switch(v.getId()){
		case R.id.back:
			this.finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
	/**
	* 获取评价信息
	*/
	private void getEvaluationList() {
		EvaluationManagementPaginationRequest mebRequest = new EvaluationManagementPaginationRequest(11, UniversalUtil.getInstance().getLoginToken(this), UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		// A refresh always asks for page 1 whatever page holds; page itself is reset only once the
		// reply succeeds.
		if (isRefreshFlag) {
			mebRequest.setCurrentPage(1);
		} else {
			mebRequest.setCurrentPage(page.getCurrentPage());
		}
		mebRequest.setPageDataCount(page.getPageSize());
		String user=UniversalUtil.getInstance().getUser(this);
		// The account id comes from the stored user string, parsed into a MebDriverVo; the request
		// asks for evaluations under that id.
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
		mebRequest.setEvalId(mebDriverVo.getMebAcc().getId());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, mebRequest, EvaluationManagementPaginationReply.class, "/mobile/evalMana/infoEval.do", new HttpAsyncTask.TaskCallBack() {

		@Override
		public void beforeTask() {

		}

		@Override
		public void successRequest(AbstractReply reply) {
			EvaluationManagementPaginationReply paginationReply = (EvaluationManagementPaginationReply) reply;
			if (paginationReply.checkSuccess()) {
				int findEvalCount;
				// The items are turned back into text and parsed as a JSON array of
				// EvaluationManagementVo.
				List<EvaluationManagementVo> evalVos = JSON.parseArray(paginationReply.getItems().toString(), EvaluationManagementVo.class);
				if ( evalVos == null  ) {
					findEvalCount = 0;
				} else {
					findEvalCount = evalVos.size();
				}
				// On a successful refresh, old rows are dropped and the footer is set to INIT when
				// the reply filled a page, or to HIDE when it did not.
				if (isRefreshFlag) {
					refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					page.setCurrentPage(1);
					isRefreshFlag = false;
					evaluationVos.clear();
					if ( findEvalCount == page.getPageSize() ) {
						listView.finishLoading(PullableListView.INIT);
					} else {
						listView.finishLoading(PullableListView.HIDE);
					}
				}
				// Example with a page size of 20: after a refresh returning 20, page becomes 2 and
				// isLoader is true. If page 2 then returns 5, the rows are appended, page stays 2,
				// isLoader turns false and the footer hides.
				if (findEvalCount == page.getPageSize()) {
					page.setCurrentPage( page.getCurrentPage() + 1 );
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
				if ( findEvalCount > 0 ) {
					evaluationVos.addAll(evalVos);
					// The adapter wraps evaluationVos itself, so later pages only need a change
					// notice.
					if (mAdapter == null) {
						mAdapter = new EvaluateHistoryAdapter(EvaluateHistoryActivity.this, evaluationVos, EvaluateHistoryActivity.this);
						listView.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				}
				// An empty list after a reply swaps the list layout for emptyview, and a non-empty
				// one swaps it back.
				if ( evaluationVos == null || evaluationVos.size() <= 0 ) {
					refreshLayout.setVisibility( View.GONE );
					emptyview.setVisibility( View.VISIBLE );
				} else {
					refreshLayout.setVisibility( View.VISIBLE );
					emptyview.setVisibility( View.GONE );
				}
			} else {
				// A reply that fails its success check resets the indicators without the toast
				// that failureRequest shows.
				refreshFailureRequestView();
				if(TextUtils.equals(paginationReply.getReturnCode(),"5555")) {
				}
			}
		}
	
		@Override
		public void failureRequest() {
			refreshFailureRequestView();
			UniversalUtil.getInstance().showToast(R.string.failurerequest, BaseApplication.instance.getApplicationContext());
		}
		
		});
	}
	
		/**
		* 请求失败刷新视图
		*/
		private void refreshFailureRequestView() {
			// Only the indicator whose flag is set gets FAIL, and its flag is cleared so the next
			// gesture can start a request.
			if ( isRefreshFlag ) {
				isRefreshFlag = false;
				refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
			}
			if ( isLoaderFlag ) {
				isLoaderFlag = false;
				listView.finishLoading(PullableListView.FAIL);
			}
		}
		/**
		 * 刷新
		 */
		@Override
		public void onRefresh() {
			isRefreshFlag = true;
			getEvaluationList();		
		}
		/**
		 * 加载更多
		 */
		@Override
		public void onLoad() {
			// Set first so the reply handling finishes this footer; with no more pages, the footer
			// is hidden at once and no request is sent.
			isLoaderFlag = true;
			if ( isLoader ) {
				getEvaluationList();
			} else {
				listView.finishLoading(PullableListView.HIDE);
				isLoaderFlag = false;
			}		
		}
		
}
