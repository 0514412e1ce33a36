/*
 * Lists goods records in a pull-to-refresh list with load-more paging. A pull calls onRefresh and
 * reaching the end calls onLoad; each sets a flag and calls getGoodList. The success callback uses
 * those flags to finish the matching indicator, reset or advance page, and append results to
 * matGoodsVos, the list the adapter shows. isLoader records whether the last page was full, and
 * onLoad fetches only then. onResume repeats the refresh-listener registration once when a stored
 * refresh value is 1.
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
import com.ralrito.driver.adapter.EvaluateAdapter;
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
 * 评价
 *
 */
public class EvaluateActivity extends BaseActivity implements PullableListView.OnLoadListener,PullToRefreshLayout.OnRefreshListener{
	private ImageButton back;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	private View emptyview;
	private EvaluateAdapter mAdapter;
	/**
	 * True when the last reply filled a whole page, so another page may exist; false stops onLoad
	 * from sending requests.
	 */
	private boolean isLoader;
	private Page page = new Page();
	/**
	 * Set by onRefresh and cleared by the reply handling; while it is set, the request asks for
	 * page 1 and a success clears matGoodsVos.
	 */
	private boolean isRefreshFlag = false;
	private boolean isLoaderFlag = false;
	private List<MatGoodsVo> matGoodsVos = new ArrayList<MatGoodsVo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluate);
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		listView = (PullableListView)findViewById(R.id.content_view);
		emptyview = findViewById(R.id.emptyview);
		back =(ImageButton)findViewById(R.id.back);
		
		listView.setOnLoadListener(this);
		back.setOnClickListener(this);
		
		// getGoodList is called only from onRefresh and onLoad, so nothing loads here unless the
		// refresh layout calls onRefresh.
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
	* 获取货源信息
	*/
	private void getGoodList() {
		FindMatGoodsRequest mebRequest = new FindMatGoodsRequest(11, UniversalUtil.getInstance().getLoginToken(this), UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		if (isRefreshFlag) {
			mebRequest.setCurrentPage(1);
		} else {
			mebRequest.setCurrentPage(page.getCurrentPage());
		}
		// Filters the list to the state codes 3 and 7.
		String [] stateA={"3","7"};
		mebRequest.setStateArr(stateA);
		mebRequest.setPageDataCount(page.getPageSize());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, mebRequest, FindMatGoodsReply.class, "/mobile/needCar/findGoodsList.do", new HttpAsyncTask.TaskCallBack() {

		@Override
		public void beforeTask() {

		}

		@Override
		public void successRequest(AbstractReply reply) {
			FindMatGoodsReply findMatGoodsReply = (FindMatGoodsReply) reply;
			if (findMatGoodsReply.checkSuccess()) {
				int findGoodsCount;
				List<MatGoodsVo> goodsVos = findMatGoodsReply.getMatGoodsVoList();
				if ( goodsVos == null  ) {
					findGoodsCount = 0;
				} else {
					findGoodsCount = goodsVos.size();
				}
				if (isRefreshFlag) {
					refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
					page.setCurrentPage(1);
					isRefreshFlag = false;
					matGoodsVos.clear();
					if ( findGoodsCount == page.getPageSize() ) {
						listView.finishLoading(PullableListView.INIT);
					} else {
						listView.finishLoading(PullableListView.HIDE);
					}
				}
				// Worked example with a page size of 10: a refresh returning 10 sets page to 1 and
				// then to 2, so the next onLoad asks for page 2. A reply of 7 leaves page as it is
				// and sets isLoader false, so onLoad then hides the footer without a request.
				if (findGoodsCount == page.getPageSize()) {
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
				// The adapter is built once over matGoodsVos itself, so the clear and addAll above
				// change its data, and a change notice is enough afterwards.
				if ( findGoodsCount > 0 ) {
					matGoodsVos.addAll(goodsVos);
					if (mAdapter == null) {
						mAdapter = new EvaluateAdapter(EvaluateActivity.this, matGoodsVos,EvaluateActivity.this);
						listView.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				}
				// A refresh that clears the list and returns nothing hides the list layout and
				// shows emptyview instead.
				if ( matGoodsVos == null || matGoodsVos.size() <= 0 ) {
					refreshLayout.setVisibility( View.GONE );
					emptyview.setVisibility( View.VISIBLE );
				} else {
					refreshLayout.setVisibility( View.VISIBLE );
					emptyview.setVisibility( View.GONE );
				}
			} else {
				// A reply that fails its success check only resets the indicators; unlike
				// failureRequest, it shows no toast.
				refreshFailureRequestView();
				if(TextUtils.equals(findMatGoodsReply.getReturnCode(),"5555")) {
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
			// Each flag is cleared as its indicator is told FAIL, so a later pull or scroll can
			// start a new request.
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
			getGoodList();		
		}
		/**
		 * 加载更多
		 */
		@Override
		public void onLoad() {
			// Set before the check so the reply handling knows to finish the footer it started;
			// with no more pages, the footer is hidden at once.
			isLoaderFlag = true;
			if ( isLoader ) {
				getGoodList();
			} else {
				listView.finishLoading(PullableListView.HIDE);
				isLoaderFlag = false;
			}		
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			// A stored value of 1 repeats the registration done in onCreate; writing 0 right after
			// makes this happen once per stored 1.
			int isRefresh = SharedPerferencesUtil.readRefresh(this);
			if ( 1 == isRefresh ) {
				refreshLayout.setOnRefreshListener(this, true);
				SharedPerferencesUtil.saveRefresh(this, 0);
			}
		}
		
}
