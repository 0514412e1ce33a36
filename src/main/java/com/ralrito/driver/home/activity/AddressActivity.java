/*
 * Lets the driver pick, add or delete saved addresses of one kind, chosen by the "type" extra "0"
 * or "1". onCreate fetches the views and builds the swipe delete menu, then registers listeners,
 * then initView reads the type, sets the title and loads the list from the server. Loaded rows are
 * kept in mebAddressVos, and both item clicks and the delete menu index into it by row position.
 * Tapping a row returns its label, description and region codes to the caller with RESULT_OK. The
 * add button opens CreateNewAddressActivity, and the list reloads when that screen returns
 * RESULT_OK.
 */
package com.ralrito.driver.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.meb.mebaddress.reply.FindMebAddressReply;
import com.ralrito.client.business.meb.mebaddress.reply.RemoveMebAddressReply;
import com.ralrito.client.business.meb.mebaddress.request.FindMebAddressRequest;
import com.ralrito.client.business.meb.mebaddress.request.RemoveMebAddressRequest;
import com.ralrito.client.business.meb.mebaddress.returncode.MebAddressCode;
import com.ralrito.client.business.meb.mebaddress.vo.MebAddressVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.AddressListAdapter;
import com.ralrito.driver.my.activity.CreateNewAddressActivity;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.swipemenu.SwipeMenu;
import com.ralrito.driver.view.swipemenu.SwipeMenuCreator;
import com.ralrito.driver.view.swipemenu.SwipeMenuItem;
import com.ralrito.driver.view.swipemenu.SwipeMenuListView;

import java.util.List;

public class AddressActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ImageButton back;
	private TextView title_tv;
	private SwipeMenuListView listview;
	private Button createnewaddress;
	/**
	 * Holds the "type" extra as received. Any value other than "0" or "1" leaves the layout's
	 * default title and sends the request with no address type set.
	 */
	private String type;
	/**
	 * Checked in onActivityResult, so only a result from the create-address screen can trigger a
	 * reload.
	 */
	private final int REQUESTCODE=1001;
	private RelativeLayout emptylayout;
	private AddressListAdapter adater;
	/**
	 * Set only by a "0000" load reply and possibly null. onItemClick and doDeleteRequest read it
	 * by row position, so it must hold the rows the adapter shows.
	 */
	private List<MebAddressVo> mebAddressVos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findById must run first, because setListener and initView both use the views it assigns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address);
		findById();
		setListener();
		initView();
	}

	private void initView() {
		type = getIntent().getStringExtra("type");
		if ("0".equals(type)) {
			title_tv.setText("起点地址");
		} else if ("1".equals(type)) {
			title_tv.setText("终点地址");
		}
		doRequestAddress();
	}

	private void doRequestAddress() {
		FindMebAddressRequest findMebAddressRequest = new FindMebAddressRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(this), UniversalUtil.getInstance()
						.getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		// Screen type "0" requests address type "1" and screen type "1" requests "2", so the
		// screen code and the server code differ.
		if ("0".equals(type)) {
			findMebAddressRequest
					.setAddressType("1");
		} else if ("1".equals(type)) {
			findMebAddressRequest
					.setAddressType("2");
		}
		String user = UniversalUtil.getInstance().getUser(this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(
				MebDriverVo.class, user);
		findMebAddressRequest.setAccountId(mebDriverVo.getMebAcc().getId());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(AddressActivity.this, findMebAddressRequest,
				FindMebAddressReply.class, "/mobile/mebaddress/findMebAddress.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						FindMebAddressReply findMebAddressReply = (FindMebAddressReply) reply;
						String code = findMebAddressReply.getReturnCode();
						if ("0000".equals(code)) {
							// A null or empty list hides the list and shows emptylayout. Otherwise
							// a new adapter is built on the fetched list.
							mebAddressVos = findMebAddressReply.getMebAddressVos();
							if(mebAddressVos!=null&&mebAddressVos.size()>0){
								listview.setVisibility(View.VISIBLE);
								emptylayout.setVisibility(View.GONE);
								adater = new AddressListAdapter(
										AddressActivity.this, mebAddressVos);
								listview.setAdapter(adater);
							}else{
								listview.setVisibility(View.GONE);
								emptylayout.setVisibility(View.VISIBLE);
							}
						} else if (TextUtils.equals(
								findMebAddressReply.getReturnCode(), "5555")) {

						} else {
							MebAddressCode addressCode = new MebAddressCode();
							// Codes other than "0000" and "5555" look up their text by code in the
							// static messageMap and show it as a toast.
							String msg = MebAddressCode.messageMap
									.get(findMebAddressReply.getReturnCode());
							UniversalUtil.getInstance().showToast(msg,
									AddressActivity.this);
						}

					}

					@Override
					public void failureRequest() {
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}
				});

	}

	private void setListener() {
		// Both buttons use this activity as their click listener.
		back.setOnClickListener(this);
		createnewaddress.setOnClickListener(this);
		listview.setOnItemClickListener(this);

	}

	private void findById() {
		back = (ImageButton) findViewById(R.id.back);
		title_tv = (TextView) findViewById(R.id.title);
		createnewaddress = (Button) findViewById(R.id.createnewaddress);
		emptylayout = (RelativeLayout) findViewById(R.id.emptylayout);
		listview = (SwipeMenuListView) findViewById(R.id.addresslist);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Each row's swipe menu gets exactly one item, the delete item, so index 0 in the
			// menu-click listener always means delete.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(80));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listview.setMenuCreator(creator);

		// step 2. listener item click event
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					// position is the list row whose menu was tapped, and it is used to pick the
					// address to delete.
					doDeleteRequest(position);
					break;
				}
				return false;
			}
		});
	}
	/**
	 * The row is captured when the request is sent and is removed by itself on success, so rows
	 * removed meanwhile don't shift it. The list must not be reloaded in between, or the row would
	 * stay in the new list.
	 */
	private void doDeleteRequest(final int position) {
		RemoveMebAddressRequest removeMebAddressRequest = new RemoveMebAddressRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(this), UniversalUtil.getInstance()
						.getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		String user = UniversalUtil.getInstance().getUser(this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(
				MebDriverVo.class, user);
		removeMebAddressRequest.setAccountId(mebDriverVo.getMebAcc().getId());
		// Reads the row at send time. This needs a successful load first, and position must be
		// inside the list.
		final MebAddressVo mebAddressVo = mebAddressVos.get(position);
		removeMebAddressRequest.setMebAddressId(mebAddressVo.getId());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(AddressActivity.this, removeMebAddressRequest,
				RemoveMebAddressReply.class, "/mobile/mebaddress/removeMebAddress.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						RemoveMebAddressReply removeMebAddressReply = (RemoveMebAddressReply) reply;
						String code = removeMebAddressReply.getReturnCode();
						if ("0000".equals(code)) {
							// After the row is removed, the adapter is told the data changed, and
							// the empty view is shown if that was the last row.
							mebAddressVos.remove(mebAddressVo);
							adater.notifyDataSetChanged();
							if(mebAddressVos!=null&&mebAddressVos.size()>0){
								listview.setVisibility(View.VISIBLE);
								emptylayout.setVisibility(View.GONE);
							}else{
								listview.setVisibility(View.GONE);
								emptylayout.setVisibility(View.VISIBLE);
							}
						} else if (TextUtils.equals(
								code, "5555")) {

						} else {
							MebAddressCode addressCode = new MebAddressCode();
							// Unknown codes get the same message-map toast as in the load path.
							String msg = MebAddressCode.messageMap
									.get(code);
							UniversalUtil.getInstance().showToast(msg,
									AddressActivity.this);
						}

					}

					@Override
					public void failureRequest() {
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}
				});
	}
	private int dp2px(int dp) {
		// Converts density-independent pixels to pixels for the current screen. For example, 80 dp
		// at a density of 2.0 gives 160.0, which is cast to 160; any fraction is dropped.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Uses the same exit animation as a row pick, so leaving by back or by selection looks
			// alike.
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;

		case R.id.createnewaddress:
			Intent intent = new Intent(this, CreateNewAddressActivity.class);
			// Passes this screen's type on so the new address is of the same kind. Other type
			// values send no extra.
			if ("0".equals(type)) {
				intent.putExtra("type", "0");
			} else if ("1".equals(type)) {
				intent.putExtra("type", "1");
			}
			startActivityForResult(intent,REQUESTCODE);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled create screen, or any other request code, leaves the list unchanged.
		if(requestCode==REQUESTCODE&&resultCode==RESULT_OK){
			doRequestAddress();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Routes the back key through the back-button path so the exit animation matches.
				// Returning true stops the default back handling.
				onChildClick(back);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap on a row whose swipe menu is open is ignored, so opening the delete menu does not
		// also pick the row.
		if(!listview.isOpen(position)){
			MebAddressVo mebAddressVo = mebAddressVos.get(position);
			Intent data = new Intent();
			// The caller reads these extras by key: "address", "detailaddress", "provicezip",
			// "cityzip" and "districtzip".
			data.putExtra("address", mebAddressVo.getAddressLabel());
			data.putExtra("detailaddress", mebAddressVo.getAddressDesc());
			data.putExtra("provicezip", mebAddressVo.getProvice());
			data.putExtra("cityzip", mebAddressVo.getCity());
			data.putExtra("districtzip", mebAddressVo.getCounty());
			setResult(RESULT_OK, data);
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
		}
	}

}
