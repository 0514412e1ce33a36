/*
 * Lets the driver rate the shipper of an order with a star rating, plus a bad-evaluation reason
 * code for low scores. onCreate reads the Intent extras and at once calls oneInfoEval to fetch any
 * existing evaluation. That reply fills score, evaluationId, goodsNo and evalType, and may make
 * the form read-only. On submit, onChildClick either opens the reason dialog from showEvalDialog,
 * whose items set evalType, or calls evaluaTion, which posts the score, reason and ids and closes
 * the screen on success. Any rating change clears the chosen reason, so a new low score needs a
 * new reason.
 */
package com.ralrito.driver.logisticshall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.match.goods.vo.MatGoodsVo;
import com.ralrito.client.business.meb.evaluation.reply.EvaluationManagementAddReply;
import com.ralrito.client.business.meb.evaluation.reply.EvaluationManagementOneInfoReply;
import com.ralrito.client.business.meb.evaluation.request.EvaluationManagementAddRequest;
import com.ralrito.client.business.meb.evaluation.request.EvaluationManagementOneInfoRequest;
import com.ralrito.client.business.meb.evaluation.vo.EvaluationManagementQueryVo;
import com.ralrito.client.business.meb.evaluation.vo.EvaluationManagementVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;
import com.ralrito.driver.view.SelectDialog;

/**
 * 评价
 */
public class EvaluationActivity extends BaseActivity implements
		RatingBar.OnRatingBarChangeListener {
	private ImageButton back;
	private Button mSubmit;
	private TextView item_one, item_three, item_four, hint_tv;
	/**
	 * Intent extra "type"; only the value "2" makes onCreate read matGoodsVo from the extras.
	 */
	private String type = "";
	private RatingBar room_ratingbar;
	/**
	 * Star count truncated to int; 0 until the query reply or the user sets it.
	 */
	private int score = 0;
	private MatGoodsVo matGoodsVo;
	private SelectDialog mEvalDialog;
	/**
	 * Id of the existing evaluation from the query reply; submitted only when updateTupe is
	 * "update".
	 */
	private long evaluationId = 0;
	private LoadingDialog loadingDialog;
	/**
	 * Intent extra "update"; the exact value "update" makes the submit carry evaluationId.
	 */
	private String updateTupe = "";
	private TextView reason;
	private LinearLayout linearLy;
	/**
	 * Order number taken from the query reply and sent as the add request's order number; stays ""
	 * until that reply succeeds.
	 */
	private String goodsNo = "";
	/**
	 * Chosen reason code ("25", "26" or "27", or a stored code from the query) or "" when none;
	 * drives whether submit opens the reason dialog.
	 */
	private String evalType = "";

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation);
		mSubmit = (Button) findViewById(R.id.submit);
		hint_tv = (TextView) findViewById(R.id.hint_tv);
		room_ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		reason = (TextView) findViewById(R.id.reason);
		linearLy = (LinearLayout) findViewById(R.id.linear_ly);
		// The launching Intent must carry extras, since getExtras returns null otherwise and the
		// next line dereferences it.
		Bundle bun = this.getIntent().getExtras();
		type = bun.getString("type");
		updateTupe = bun.getString("update");
		if ("2".equals(type)) {
			matGoodsVo = (MatGoodsVo) bun.getSerializable("voItem");
		}
		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		room_ratingbar.setOnRatingBarChangeListener(this);
		mSubmit.setOnClickListener(this);
		// Created before oneInfoEval because that request's callbacks show and cancel it.
		loadingDialog = new LoadingDialog(this, R.string.netloading);
		// Prefills the form from any evaluation already stored for this order.
		oneInfoEval();
	}

	@Override
	public void onChildClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;
		case R.id.submit:
			// With no reason chosen, a score of 0, 1 or 2 opens the reason dialog instead of
			// sending: 2 stars with evalType "" shows the dialog, while 3 stars sends at once.
			// Once a reason is set, any score is sent.
			if ("".equals(evalType) && 0 == score) {
				showEvalDialog();
				break;
			} else if ("".equals(evalType) && 1 == score) {
				showEvalDialog();
			} else if ("".equals(evalType) && 2 == score) {
				showEvalDialog();
			} else {
				evaluaTion();
			}
			break;
		// Each reason item sets the code later sent as badEvalReason, shows the reason row with
		// its label and closes the dialog. These views only get this listener in showEvalDialog,
		// so mEvalDialog is set when these cases run.
		case R.id.item_one:
			evalType = "25";
			linearLy.setVisibility(View.VISIBLE);
			reason.setText("运输额外费用少");
			mEvalDialog.cancel();
			break;
		case R.id.item_three:
			evalType = "26";
			linearLy.setVisibility(View.VISIBLE);
			reason.setText("接货地址变化");
			mEvalDialog.cancel();
			break;
		case R.id.item_four:
			evalType = "27";
			linearLy.setVisibility(View.VISIBLE);
			reason.setText("其他原因");
			mEvalDialog.cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送评价信息
	 */
	private void evaluaTion() {
		// Built with the same session values (login token, token and account from UniversalUtil)
		// as the query in oneInfoEval.
		EvaluationManagementAddRequest evaluation = new EvaluationManagementAddRequest(
				13, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(this));
		EvaluationManagementVo evalManaVo = new EvaluationManagementVo();
		evalManaVo.setScore(score);
		String user = UniversalUtil.getInstance().getUser(this);
		// The stored user string is converted to MebDriverVo; its account id is the evaluator id.
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(
				MebDriverVo.class, user);
		evalManaVo.setEvalId(mebDriverVo.getMebAcc().getId());
		evalManaVo.setOrderId(matGoodsVo.getId());
		// The evaluated party is the goods sender, with beEvalType "2", matching the query.
		evalManaVo.setBeEvalId(matGoodsVo.getMebAccSendVo().getId());
		evalManaVo.setBeEvalType("2");
		// Only in update mode is the existing evaluation's id attached to the submitted record.
		if ("update".equals(updateTupe)) {
			evalManaVo.setId(evaluationId);
		}
		// The reason field is left unset when no reason was chosen.
		if(!"".equals(evalType)){
			evalManaVo.setBadEvalReason(evalType);
		}
		evaluation.setOrderNo(goodsNo);
		evaluation.setEvalManaVo(evalManaVo);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, evaluation,
				EvaluationManagementAddReply.class,
				"/mobile/evalMana/addEval.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						EvaluationManagementAddReply addReply = (EvaluationManagementAddReply) reply;

						// On success, sets the application's isUpdateProfile flag and saves
						// refresh value 1 before closing with the same exit animation as the back
						// button.
						if (addReply.checkSuccess()) {
							BaseApplication.instance.isUpdateProfile = true;
							SharedPerferencesUtil.saveRefresh(
									EvaluationActivity.this, 1);
							UniversalUtil.getInstance().showToast("评价成功",
									EvaluationActivity.this);
							EvaluationActivity.this.finish();
							overridePendingTransition(R.anim.fixed,
									R.anim.slide_left_exit);
						} else {
							if (TextUtils.equals(addReply.getReturnCode(),
									"5555")) {
							} else {
								UniversalUtil.getInstance().showToast("评价失败",
										EvaluationActivity.this);
							}
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the screen with the same animation as the back button and
		// consumes the event.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Fractional ratings truncate, so 2.5 stars becomes score 2. The reason is then cleared
		// and its row hidden, so a stored reason never stays with a changed score.
		score = (int) rating;
		evalType = "";
		linearLy.setVisibility(View.GONE);
	}

	/**
	 * 查询评价详情
	 */
	@SuppressWarnings("unused")
	private void oneInfoEval() {
		EvaluationManagementOneInfoRequest mRequest = new EvaluationManagementOneInfoRequest(
				13, UniversalUtil.getInstance().getLoginToken(this),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(this));
		EvaluationManagementQueryVo queryVo = new EvaluationManagementQueryVo();
		String user = UniversalUtil.getInstance().getUser(this);
		MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(
				MebDriverVo.class, user);
		queryVo.setEvalId(mebDriverVo.getMebAcc().getId());// 设置评价人id
		queryVo.setBeEvalType("2");
		queryVo.setBeEvalId(matGoodsVo.getMebAccSendVo().getId());// 设置被评价人id(发货人id)
		queryVo.setOrderId(matGoodsVo.getId());// 设置订单id
		// The order number is taken from the passed goods item here, while submit uses the number
		// echoed back in the reply.
		queryVo.setOrderNo(matGoodsVo.getGoodsNo());
		mRequest.setQueryVo(queryVo);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, mRequest,
				EvaluationManagementOneInfoReply.class,
				"/mobile/evalMana/oneInfoEval.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {
						loadingDialog.show();
					}

					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						EvaluationManagementOneInfoReply oneInfoReply = (EvaluationManagementOneInfoReply) reply;

						if (oneInfoReply.checkSuccess()) {
							EvaluationManagementVo evaluationManagementVo = oneInfoReply
									.getVo();
							// No stored evaluation: the form is reset to blank, with no id, so a
							// later submit adds a new record.
							if (evaluationManagementVo == null) {
								room_ratingbar.setRating(0);
								score = 0;
								evaluationId = 0;
								goodsNo = oneInfoReply.getOrderNo();
								evalType = "";
							} else {
								room_ratingbar.setRating(evaluationManagementVo
										.getScore());
								score = evaluationManagementVo.getScore();
								evaluationId = evaluationManagementVo.getId();
								goodsNo = oneInfoReply.getOrderNo();
								// A stored evaluation with upOrIn "2" hides submit and disables
								// the rating bar, leaving the form read-only.
								if ("2".equals(evaluationManagementVo
										.getUpOrIn())) {
									mSubmit.setVisibility(View.GONE);
									room_ratingbar.setEnabled(false);// 拖动按钮
								}
								// evalType takes the stored reason; a missing one counts as "", so
								// submitting a low score still asks for a reason.
								evalType = evaluationManagementVo.getBadEvalReason() == null ? ""
										: evaluationManagementVo.getBadEvalReason();
								// A label is shown only for the codes 25, 26 and 27. Any other
								// stored code still sits in evalType and skips the reason dialog
								// on submit, but shows no row.
								if ("25".equals(evaluationManagementVo
										.getBadEvalReason())) {
									linearLy.setVisibility(View.VISIBLE);
									reason.setText("运输额外费用少");
								} else if ("26"
										.equals(evaluationManagementVo
												.getBadEvalReason())) {
									linearLy.setVisibility(View.VISIBLE);
									reason.setText("接货地址变化");
								} else if ("27"
										.equals(evaluationManagementVo
												.getBadEvalReason())) {
									linearLy.setVisibility(View.VISIBLE);
									reason.setText("其他原因");
								}
							}
						} else if ("240101_2"
								.equals(oneInfoReply.getReturnCode())) {
							mSubmit.setVisibility(View.GONE);
							room_ratingbar.setEnabled(false);// 拖动按钮
							hint_tv.setVisibility(View.VISIBLE);
							UniversalUtil.getInstance().showToast(
									"您好，暂不能评价，请等待发货方评价。",
									EvaluationActivity.this);

						} else {
							// Other error codes, except 5555, also lock the form.
							if (TextUtils.equals(oneInfoReply.getReturnCode(),
									"5555")) {
							} else {
								mSubmit.setVisibility(View.GONE);
								room_ratingbar.setEnabled(false);// 拖动按钮
							}
						}
					}

					// On a network failure the form stays editable with its defaults.
					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest,
								BaseApplication.instance
										.getApplicationContext());
					}
				});
	}

	/**
	 * 显示评价原因
	 */
	private void showEvalDialog() {
		// A new dialog is inflated on each call, and the item fields are rebound to it.
		// mEvalDialog therefore always refers to the latest dialog, the one onChildClick cancels.
		LayoutInflater li = LayoutInflater.from(this);
		View evalView = li.inflate(R.layout.eval_dialog, null);
		item_one = (TextView) evalView.findViewById(R.id.item_one);
		item_three = (TextView) evalView.findViewById(R.id.item_three);
		item_four = (TextView) evalView.findViewById(R.id.item_four);
		item_one.setOnClickListener(this);
		item_three.setOnClickListener(this);
		item_four.setOnClickListener(this);
		mEvalDialog = new SelectDialog(EvaluationActivity.this, evalView,
				Gravity.CENTER, false);
		mEvalDialog.show();
	}
}
