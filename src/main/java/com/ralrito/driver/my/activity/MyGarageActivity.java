/*
 * Loads the signed-in driver's contacts for the account id in the stored user record. Each
 * successful load replaces the list adapter and shows the empty view when nothing came back.
 * Adding a vehicle starts AddVehicleActivity for a result, and a successful return reloads
 * everything from the server.
 */
package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.contacts.reply.MebContactsPaginationReply;
import com.ralrito.client.business.meb.contacts.request.MebContactsPaginationRequest;
import com.ralrito.client.business.meb.contacts.vo.MebContactsVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.MyGarageAdapter;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;

import java.util.List;

/**
 * 我的车库：司机的联系人（infoContacts.do）用 MyGarageAdapter 列出；添加和编辑（MyGarageAdapter）都进
 * AddVehicleActivity，请求码 1001，成功返回后重新加载
 */
public class MyGarageActivity extends BaseActivity {

	/**
	 * Request code for AddVehicleActivity launches; onActivityResult reloads only for this code.
	 */
	private final int VEHICLEREQUEST = 1001;
	private ListView vehiclelist;
	private View emptyview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygarage);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.addvehicle).setOnClickListener(this);
		vehiclelist = (ListView) findViewById(R.id.vehiclelist);
		emptyview = findViewById(R.id.emptyview);
		doVehicleRequest();
	}

	private void doVehicleRequest() {
		MebContactsPaginationRequest request = new MebContactsPaginationRequest(11,
				UniversalUtil.getInstance().getLoginToken(this), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));
		// The stored user string is parsed into MebDriverVo on every load, and its account id
		// selects whose contacts come back. conParam is sent empty.
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class,
				UniversalUtil.getInstance().getUser(this));
		request.setId(mebDriverVo.getMebAcc().getId());
		request.setConParam("");
		new HttpRequest().sendRequest(this, request, MebContactsPaginationReply.class,
				"/mobile/mmebCont/infoContacts.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
					}

					@Override
					public void successRequest(AbstractReply reply) {
						MebContactsPaginationReply contactsReply = (MebContactsPaginationReply) reply;
						// A reply that fails checkSuccess leaves the previous list and empty view
						// as they were, with no message.
						if (contactsReply.checkSuccess()) {
							// The items are parsed again with fastjson from their toString into
							// MebContactsVo objects.
							List<MebContactsVo> vehicles = JSON.parseArray(contactsReply.getItems().toString(),
									MebContactsVo.class);
							vehiclelist.setAdapter(new MyGarageAdapter(vehicles, MyGarageActivity.this));
							emptyview.setVisibility(vehicles.isEmpty() ? View.VISIBLE : View.GONE);
						}
					}

					@Override
					public void failureRequest() {
						// A failed request only shows a toast; the list keeps its last content.
						UniversalUtil.getInstance().showToast(R.string.failurerequest,
								BaseApplication.instance.getApplicationContext());
					}
				});
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.addvehicle:
			// "add" is a type that AddVehicleActivity passes on to its parent unchanged.
			startActivityForResult(new Intent(this, AddVehicleActivity.class).putExtra("type", "add"), VEHICLEREQUEST);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen or any other request code leaves the list as it is. Only RESULT_OK
		// for 1001 triggers a full reload.
		if (requestCode == VEHICLEREQUEST && resultCode == RESULT_OK) {
			doVehicleRequest();
		}
	}
}
