/*
 * Shows the status history of one goods order as a timeline list. onCreate reads the order id from
 * the launching intent, shows it as the order number and calls findGoodsDesc. That method requests
 * the log entries for the id, and its callback sets the state label and binds a TimeLineAdapter to
 * the list. The back button and the back key both finish with the same slide-out animation.
 */
package com.ralrito.driver.logisticshall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.reply.MatOrderLogReply;
import com.ralrito.client.business.match.goods.request.MatOrderLogRequest;
import com.ralrito.client.business.match.goods.vo.MatOrderLogVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.R;
import com.ralrito.driver.adapter.TimeLineAdapter;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 货单点详情列表
 */
public class OrderStateActivity extends BaseActivity {

	private ImageButton back;
	private ListView listView;
	private String stateStr = "";
	private TimeLineAdapter adapter;
	private Long goodsId;
	private TextView state, order_num;
	/**
	 * A successful reply replaces this list outright, so the empty list created in onCreate only
	 * lasts until the first response.
	 */
	private List<MatOrderLogVo> matOrderLogVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_state);
		back = (ImageButton) findViewById(R.id.back);
		order_num = (TextView) findViewById(R.id.order_num);
		back.setOnClickListener(this);
		matOrderLogVo = new ArrayList<MatOrderLogVo>();

		// The launching intent must carry extras. If the "id" key is missing, getLong returns 0
		// and the log is requested for id 0.
		goodsId = getIntent().getExtras().getLong("id");
		state = (TextView) findViewById(R.id.state);
		listView = (ListView) findViewById(R.id.list_view);

		order_num.setText(String.valueOf(goodsId));
		findGoodsDesc();

	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;

		default:
			break;
		}
	}

	private void findGoodsDesc() {

		MatOrderLogRequest matRequest = new MatOrderLogRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(this), UniversalUtil.getInstance()
						.getUmengToken(), UniversalUtil.getInstance()
						.getAccount(this));

		MatOrderLogVo log = new MatOrderLogVo();
		log.setGoodsId(goodsId);
		matRequest.setMatOrderLogVo(log);
		HttpRequest request = new HttpRequest();
		String url = "/mobile/matorderlog/findList.do";
		request.sendRequest(this, matRequest, MatOrderLogReply.class, url,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						MatOrderLogReply matOrderLogReply = (MatOrderLogReply) reply;
						String code = matOrderLogReply.getReturnCode();
						// checkSuccess decides success here, not a return-code comparison. The
						// state name is shown even when the log list is null; in that case the
						// list view gets no adapter.
						if (matOrderLogReply.checkSuccess()) {
							stateStr = matOrderLogReply.getStateName();
							matOrderLogVo = matOrderLogReply.getMatOrderLogVo();
							state.setText(stateStr);
							if (matOrderLogVo != null) {
								adapter = new TimeLineAdapter(
										OrderStateActivity.this, matOrderLogVo);
								listView.setAdapter(adapter);
							}
						} else if (!TextUtils.equals(code, "5555")) {
							UniversalUtil.getInstance().showToast("请求失败",
									getApplicationContext());
						}

					}

					@Override
					public void failureRequest() {

					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling does not run and the
		// custom exit animation applies instead.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true; // 已处理
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
