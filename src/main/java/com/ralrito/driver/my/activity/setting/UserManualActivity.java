/*
 * Shows a help list fetched once at creation and opens the tapped entry's URL in
 * NewDetailsActivity. getListItem posts one request for page 1 with 10 entries. It sets a new
 * AppHelpAdapter only when the reply code is 0000 and the items parse. The back button and the
 * hardware back key both finish with the same animation pair. call_phone dials through
 * UniversalUtil.callCustomerServicePhone.
 */
package com.ralrito.driver.my.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.appmanage.reply.AppHelpReply;
import com.ralrito.client.business.appmanage.request.AppHelpRequest;
import com.ralrito.client.business.appmanage.vo.AppHelpVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.AppHelpAdapter;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;

import java.util.List;

/**
 * 使用手册Activity
 */
public class UserManualActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private LinearLayout call_phone;
	private ImageButton back;
	private ListView mListView;
	private AppHelpAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_manual);
		call_phone = (LinearLayout) findViewById(R.id.call_phone);
		mListView=(ListView) findViewById(R.id.listview);
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		call_phone.setOnClickListener(this);
		getListItem();
	}

	@Override
	public void onChildClick(View v) {
		// Clicks are told apart by view id; any other id is ignored.
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Same animation pair as the back-key path in onKeyDown, so both ways out look alike.
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.call_phone:
			UniversalUtil.getInstance().callCustomerServicePhone("400-000-0000", this);// 拨打电话

			break;
		}
	}
	/**
	 * 加载listView
	 */
	private void getListItem() {
		AppHelpRequest request=new AppHelpRequest(11, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil.getInstance().getAccount(this));
		// Only this first page is ever requested; no further page is fetched from this screen.
		request.setCurrentPage(1);
		request.setPageDataCount(10);
		HttpRequest httpRequest=new HttpRequest();
		httpRequest.sendRequest(this, request, AppHelpReply.class, "/mobile/appHelp/findAppHelps.do", new HttpAsyncTask.TaskCallBack() {
			
			@Override
			public void successRequest(AbstractReply reply) {
				AppHelpReply appHelpReply=(AppHelpReply) reply;
				String code = reply.getReturnCode();
				 if("0000".equals(code)){//请求成功
					 // A null parse leaves the list without an adapter, so it stays blank with no
					 // message.
					 List<AppHelpVo> appHelpVos = JSON.parseArray(appHelpReply.getItems().toString(), AppHelpVo.class);
					 if(appHelpVos!=null){
						 mAdapter=new AppHelpAdapter(UserManualActivity.this, appHelpVos);
						 mListView.setAdapter(mAdapter);
					 }
				 }else if(TextUtils.equals(code, "5555")){	
				 }else{
					 UniversalUtil.getInstance().showToast("请求失败", UserManualActivity.this.getApplicationContext());
				 }
				
			}
			
			@Override
			public void failureRequest() {
				
			}
			
			@Override
			public void beforeTask() {
				
			}
		});
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter set in getListItem; its URL goes to NewDetailsActivity
		// under the "news" key, with a fixed title under "titel".
		AppHelpVo inforVo=(AppHelpVo) parent.getItemAtPosition(position);
		Intent intent=new Intent();
		intent.setClass(UserManualActivity.this, NewDetailsActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("news", inforVo.getUrl());
		bundle.putString("titel", "详情");
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is taken; returning true keeps the default back handling
		// from also running, and every other key goes to the superclass.
		if (event.getAction()==KeyEvent.ACTION_DOWN
				&& keyCode==KeyEvent.KEYCODE_BACK) {
			//监控/拦截/屏蔽返回键  
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
