/*
 * Lists the driver's regular routes fetched from findList.do and caps them at five, since the add
 * button hides at five or more. The add button opens AddLineActivity with type "1". A row tap
 * opens it with type "2", the row position and that route. Both use ADDLINEREQUEST, and a
 * RESULT_OK return reloads the list. mebRunLines keeps the last loaded list, and row clicks index
 * into it.
 */
package com.ralrito.driver.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.reply.MebRunLineReply;
import com.ralrito.client.business.meb.mebacc.request.MebRunLineRequest;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebRunLineVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.MyRouteAdapter;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;

import java.util.List;

/**
 * Acts as its own item click listener, so row taps arrive in onItemClick.
 */
public class MyRouteActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private Button applyforroute;
	private Button addroute;
	private TextView routecount;
	private ListView routelist;
	private ImageButton back;
	/**
	 * Replaced on each reload, and row positions index into it.
	 */
	private List<MebRunLineVo> mebRunLines;
	private MyRouteAdapter adapter;
	/**
	 * Shared by add and modify, so a RESULT_OK from either one triggers the same refresh.
	 */
	private final int ADDLINEREQUEST = 1001;
	private LoadingDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myroute);
		findById();
		setListener();
		// Created before doRouteRequest because beforeTask shows it.
		loadingDialog = new LoadingDialog(this, R.string.netloading);
		doRouteRequest();
	}

	//获取意向路线数据
	private void doRouteRequest() {
		// Sends the account credentials to findList.do. The dialog shows in beforeTask and is
		// cancelled on both success and failure. Codes other than "0000" produce a toast from the
		// return code map.
		MebRunLineRequest mebRunLineRequest=new MebRunLineRequest(11,
				UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(), 
				UniversalUtil.getInstance().getAccount(getApplicationContext()));
		HttpRequest httpRequest=new HttpRequest();
		httpRequest.sendRequest(this, mebRunLineRequest, 
				MebRunLineReply.class, "/mobile/mebrunline/findList.do",
				new HttpAsyncTask.TaskCallBack(){

					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) 
					{
						loadingDialog.cancel();
						MebRunLineReply mebRunLineReply = (MebRunLineReply) reply;
						String code = mebRunLineReply.getReturnCode();
						if ("0000".equals(code)) 
						{
							// An empty list, or none at all, clears the shown list and puts back
							// the layout's count text, and the add button is still shown.
							mebRunLines = mebRunLineReply.getMebRunLineVoList();
							if(mebRunLines!=null&&mebRunLines.size()>0){
								// For example, 3 routes leave the add button visible and the count
								// reads (3条), while 5 routes hide the button.
								if(mebRunLines.size()<5)
								{
									addroute.setVisibility(View.VISIBLE);
								}
								else
									addroute.setVisibility(View.GONE);
	                            // Built as HTML so that the count between the two string resources
	                            // is shown in red.
	                            routecount.setText(Html.fromHtml(getResources().getString(R.string.routecount) + "  <font color=#cc0000>" + "("+mebRunLines.size()+"条"+")"+ "</font>" + getResources().getString(R.string.routecount2)));
								adapter=new MyRouteAdapter(mebRunLines, MyRouteActivity.this);
								routelist.setAdapter(adapter);
							}
							else
							{
								addroute.setVisibility(View.VISIBLE);
								routecount.setText("最多可添加5条常跑路线");
								routelist.setAdapter(null);
							}
						} else {
							// The dialog is already cancelled, so this code ends with no toast.
							if(TextUtils.equals(code, "5555")){
								return;
							}
							new MebAccReturnCode();
							String msg = MebAccReturnCode.messageMap.get(code);
							UniversalUtil.getInstance().showToast(msg,
									MyRouteActivity.this
											.getApplicationContext());
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(R.string.failurerequest, 
								BaseApplication.instance.getApplicationContext());
					}});
	}

	private void setListener() {
		back.setOnClickListener(this);
		applyforroute.setOnClickListener(this);
		addroute.setOnClickListener(this);
		routelist.setOnItemClickListener(this);
	}

	private void findById() {
		back=(ImageButton)findViewById(R.id.back);
		applyforroute=(Button)findViewById(R.id.applyforroute);
		addroute=(Button)findViewById(R.id.addroute);
		routecount=(TextView)findViewById(R.id.routecount);
		routelist=(ListView)findViewById(R.id.routelist);
	}

	@Override
	public void onChildClick(View v) {
		// The add case marks the new screen with the addline title, isRequestNet true and type
		// "1".
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed,R.anim.slide_left_exit);
			break;
		case R.id.addroute:
			Intent intent=new Intent(this, AddLineActivity.class);
			intent.putExtra("title", getResources().getString(R.string.addline));
			intent.putExtra("isRequestNet", true);
			intent.putExtra("type", "1");
			startActivityForResult(intent, ADDLINEREQUEST);
			overridePendingTransition(R.anim.slide_right_in,R.anim.fixed);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==ADDLINEREQUEST&&resultCode==RESULT_OK) {
			doRouteRequest();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The back key takes the same path as the on-screen back button.
				onChildClick(back);
				return true;

			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position matches mebRunLines because the adapter was built from that same list.
		Intent intent=new Intent(this,AddLineActivity.class);
		intent.putExtra("title", getResources().getString(R.string.modifyline));
		intent.putExtra("isRequestNet", true);
		intent.putExtra("type", "2");
		intent.putExtra("position", position);
		MebRunLineVo mebRunLineVo=mebRunLines.get(position);
		intent.putExtra("location", mebRunLineVo);
		startActivityForResult(intent, ADDLINEREQUEST);
		overridePendingTransition(R.anim.slide_right_in,R.anim.fixed);
	}
}
