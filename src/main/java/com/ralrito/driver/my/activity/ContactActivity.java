/*
 * Shows the driver's contacts as a searchable, paged list with pull-to-refresh and load-more. Each
 * request goes through getContacts, which builds the request from the stored user's account id,
 * the search text and a page number. Two flags record which gesture is waiting for a reply, so the
 * reply callbacks close the right indicator. A third flag records whether the last page came back
 * full, which decides whether another page can be fetched. Returning from the add-contact screen
 * with a finish flag starts a new refresh.
 */
package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.contacts.reply.MebContactsPaginationReply;
import com.ralrito.client.business.meb.contacts.request.MebContactsPaginationRequest;
import com.ralrito.client.business.meb.contacts.vo.MebContactsVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.ContactAdapter;
import com.ralrito.driver.entity.Page;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.PullToRefreshLayout;
import com.ralrito.driver.view.PullableListView;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity implements
		PullableListView.OnLoadListener, PullToRefreshLayout.OnRefreshListener {
	private Button addUser;
	private ImageButton back;
	private EditText infoSeek;
	private ImageButton search;
	private PullToRefreshLayout refreshLayout;
	private PullableListView listView;
	/**
	 * Shared with the adapter, which is built on this same list. Clearing it and adding to it,
	 * then calling notifyDataSetChanged, updates the view in place.
	 */
	private List<MebContactsVo> mebContacts = new ArrayList<MebContactsVo>();
	/**
	 * Holds the page size and the next page to request. The page number moves up by one after each
	 * full page.
	 */
	private Page page = new Page();
	private ContactAdapter mAdapter;
	private View emptyview;
	/**
	 * Set by pull-to-refresh and by search. It forces page 1, clears the list on success and is
	 * reset once the reply is handled.
	 */
	private boolean isRefreshFlag = false;
	/**
	 * Set when the list asks for more rows, so the reply knows to close the load-more footer.
	 */
	private boolean isLoaderFlag = false;
	/**
	 * True only after a reply filled a whole page. Being false by default, it makes a load-more
	 * before any reply just hide the footer.
	 */
	private boolean isLoader;
	private final int ADDUSER = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		addUser = (Button) findViewById(R.id.add_user);
		addUser.setOnClickListener(this);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		infoSeek = (EditText) findViewById(R.id.info_seek);
		search = (ImageButton) findViewById(R.id.search);
		search.setOnClickListener(this);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		listView = (PullableListView) findViewById(R.id.vehiclelist);
		emptyview = findViewById(R.id.emptyview);
		listView.setOnLoadListener(this);
		refreshLayout.setOnRefreshListener(this, true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes directly rather than through onChildClick, but with the same exit animation as
		// the back button.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.add_user:
			Intent intent = new Intent(this, AddContactActivity.class);
			Bundle bundles = new Bundle();
			bundles.putString("type", "add");
			intent.putExtras(bundles);
			startActivityForResult(intent, ADDUSER);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.search:
			// A search is a refresh with the current filter text: it restarts from page 1 and
			// replaces the list.
			isRefreshFlag = true;
			getContacts();
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		isRefreshFlag = true;
		getContacts();
	}

	@Override
	public void onLoad() {
		isLoaderFlag = true;
		// When the last reply returned a short page there is nothing more to fetch, so the footer
		// is closed with HIDE and no request is sent.
		if (isLoader) {
			getContacts();
		} else {
			listView.finishLoading(PullableListView.HIDE);
			isLoaderFlag = false;
		}
	}

	private void getContacts() {
		MebContactsPaginationRequest mebRequest = new MebContactsPaginationRequest(
				11, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(this));
		// The stored user string is parsed back into a driver object, and its account id selects
		// whose contacts are returned.
		String user = UniversalUtil.getInstance().getUser(this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance()
				.string2Bean(MebDriverVo.class, user);
		mebRequest.setId(mebDriverVo.getMebAcc().getId());
		// The filter is trimmed, and an empty field sends an empty string.
		mebRequest.setConParam(infoSeek.getText().toString().trim());
		// For example, after a refresh returns a full page, the page number becomes 2, so the next
		// load-more asks for page 2.
		if (isRefreshFlag) {
			mebRequest.setCurrentPage(1);
		} else {
			mebRequest.setCurrentPage(page.getCurrentPage());
		}
		mebRequest.setPageDataCount(page.getPageSize());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, mebRequest,
				MebContactsPaginationReply.class,
				"/mobile/mmebCont/infoContacts.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						MebContactsPaginationReply contactsReply = (MebContactsPaginationReply) reply;
						if (contactsReply.checkSuccess()) {
							int contactsCount = 0;
							// The items are serialised back to text and parsed with fastjson into
							// contact objects. A null result is treated as zero contacts.
							List<MebContactsVo> contactsVos = JSON
									.parseArray(contactsReply.getItems()
											.toString(), MebContactsVo.class);
							if (contactsVos == null) {
								contactsCount = 0;
							} else {
								contactsCount = contactsVos.size();
							}

							// On a refresh, the list is cleared before the append below, so old
							// rows are replaced rather than kept. The footer is then set to INIT
							// if more pages may exist, or HIDE if not.
							if (isRefreshFlag) {
								refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
								page.setCurrentPage(1);
								isRefreshFlag = false;
								mebContacts.clear();
								if (contactsCount == page.getPageSize()) {
									listView.finishLoading(PullableListView.INIT);
								} else {
									listView.finishLoading(PullableListView.HIDE);
								}
							}

							// If the page size were 10, a reply of 10 items advances the page and
							// enables load-more. A reply of 7 leaves the page as it is, and the
							// next onLoad only hides the footer.
							if (contactsCount == page.getPageSize()) {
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
							// notified after that.
							if (contactsCount > 0) {
								mebContacts.addAll(contactsVos);
								if (mAdapter == null) {
									mAdapter = new ContactAdapter(
											ContactActivity.this, mebContacts);
									listView.setAdapter(mAdapter);
								} else {
									mAdapter.notifyDataSetChanged();
								}
							}
							// An empty list, such as a search with no matches, swaps the whole
							// refresh layout for the empty view.
							if (mebContacts == null || mebContacts.size() <= 0) {
								refreshLayout.setVisibility(View.GONE);
								emptyview.setVisibility(View.VISIBLE);
							} else {
								refreshLayout.setVisibility(View.VISIBLE);
								emptyview.setVisibility(View.GONE);
							}

						} else {
							// A non-success return code closes whichever gesture was pending,
							// using the same flags as a network failure.
							refreshFailureRequestView();
							if (TextUtils.equals(contactsReply.getReturnCode(),
									"5555")) {

							}
						}
					}

					@Override
					public void failureRequest() {
						// A network failure closes both indicators. refreshFailureRequestView then
						// clears the pending flags.
						refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
						listView.finishLoading(PullableListView.FAIL);
						refreshFailureRequestView();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());
					}
				});
	}

	/**
	 * Closes the refresh header and the load-more footer only for gestures that are still pending,
	 * and resets their flags so the next request starts clean.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is refreshed only when the add screen returns OK with the finish extra set to
		// true. startRefresh shows the pull-to-refresh animation while new data is requested.
		if (requestCode == ADDUSER && resultCode == RESULT_OK && data != null) {
			if (data.getBooleanExtra("finish", false)) {
				refreshLayout.startRefresh();
			}
		}
	}
}
