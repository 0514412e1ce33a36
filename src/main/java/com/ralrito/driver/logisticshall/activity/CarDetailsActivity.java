/*
 * Shows the details of one goods record whose id arrives in the launching intent. onCreate binds
 * the views and then calls findGoodsDesc, which sends a request carrying that id. A successful
 * reply replaces goodsVo and sends message 1 to handler, whose handleMessage calls setText to copy
 * the fields into the views. The state button forwards the same id to OrderStateActivity. The back
 * button and the Back key both close the screen with the same exit animation.
 */
package com.ralrito.driver.logisticshall.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.reply.FindGoodsDescReply;
import com.ralrito.client.business.match.goods.request.FindGoodsDescRequest;
import com.ralrito.client.business.match.goods.vo.GoodsVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;

public class CarDetailsActivity extends BaseActivity{
	
	 /**
	  * Starts as an empty GoodsVo and is replaced, not filled in, by the one from a successful
	  * reply; setText reads it only after that replacement.
	  */
	 private GoodsVo goodsVo;
	 private TextView order_num;
	 private TextView order_time;
	 private TextView goods_state;
	 private TextView start_location;
	 private TextView install_location;
	 private TextView goods_time;
	 private TextView remark;
	 private ImageButton back;
	 private Button state;
	 private LoadingDialog loadingDialog;
	 private TextView sh_phone;
	 /**
	  * Goods id read once in onCreate and reused both for the request and for the extra passed to
	  * OrderStateActivity.
	  */
	 private Long id;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_details);
		Bundle bundle=this.getIntent().getExtras();
		// Bundle.getLong yields 0 when the extras lack the id key, and that 0 would then be sent
		// as the goods id.
		id=bundle.getLong("id");
		goodsVo=new GoodsVo();
		order_num=(TextView)findViewById(R.id.order_num);
		order_time=(TextView)findViewById(R.id.order_time);
		goods_state=(TextView)findViewById(R.id.goods_state);
		start_location=(TextView)findViewById(R.id.start_location);
		install_location=(TextView)findViewById(R.id.install_location);
		goods_time=(TextView)findViewById(R.id.goods_time);
		remark=(TextView)findViewById(R.id.remark);
		back=(ImageButton)findViewById(R.id.back);
		state=(Button)findViewById(R.id.state);
		sh_phone=(TextView)findViewById(R.id.sh_phone);
		back.setOnClickListener(this);
		state.setOnClickListener(this);

		loadingDialog = new LoadingDialog(this,
				R.string.netloading);
		// Runs last, so the dialog and every view that setText writes to already exist when the
		// reply arrives.
		findGoodsDesc();
	}
	//监听点击事件
	@Override
	public void onChildClick(View v) {
		switch(v.getId()){
		case R.id.back:
			this.finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.state:
			Intent stateIntent=new Intent(CarDetailsActivity.this,OrderStateActivity.class);
			Bundle bundOr=new Bundle();
			// Passes the goods id under the same id key this screen reads, so the next screen
			// receives it unchanged.
			bundOr.putLong("id", id);
			stateIntent.putExtras(bundOr);
			startActivity(stateIntent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				setText();
			}
		}
	};
	
	@SuppressLint("SimpleDateFormat")
	private void setText(){
		order_num.setText(goodsVo.getGoodsNo());
		order_time.setText(goodsVo.getReleaseTime());
		goods_state.setText(goodsVo.getStateName());
		// Address and detail are joined with no separator; string concatenation turns a null part
		// into the text null.
		start_location.setText(goodsVo.getStartAddress()+goodsVo.getStartAddressDetail());
		install_location.setText(goodsVo.getEndAddress()+goodsVo.getEndAddressDetail());
		goods_time.setText(goodsVo.getNeedCarTime());
		remark.setText(goodsVo.getNeedDesc());
		sh_phone.setText(goodsVo.getReceiptPhone());
	}
	
	/**
	 * 获取货源描述
	 */
	private void findGoodsDesc() {
		FindGoodsDescRequest findGoodsDesc = new FindGoodsDescRequest(
				11, UniversalUtil.getInstance().getLoginToken(
						this), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(this));
		findGoodsDesc.setGoodsId(id);
		
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, findGoodsDesc,
				FindGoodsDescReply.class, "/mobile/needCar/findGoodsDesc.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						FindGoodsDescReply findGoodsDescReply = (FindGoodsDescReply) reply;
						if (findGoodsDescReply.checkSuccess()) {
							goodsVo = findGoodsDescReply.getGoodsVo();
							// goodsVo is assigned before the message is sent, so setText sees the
							// new value; only what 1 is handled.
							handler.sendMessage(Message.obtain(handler, 1, null));
						} else {
							// A failed reply shows a toast unless its return code is exactly the
							// string 5555, in which case nothing is shown; a transport failure
							// below only closes the dialog.
							if(!TextUtils.equals(findGoodsDescReply.getReturnCode(),"5555"))
							   UniversalUtil.getInstance().showToast("请求失败", getApplicationContext());
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
					}
				});

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// Consumes only the Back key-down and returns true, so the same finish and exit animation
		// as the back button replace the default back handling; every other key goes to the
		// superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
}
