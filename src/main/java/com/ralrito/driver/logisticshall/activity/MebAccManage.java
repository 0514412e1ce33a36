/*
 * Looks up one consigner's account details on the server and shows them in a centered dialog over
 * an activity. getMebConsignerVo sends the caller's session credentials and the consigner id to
 * the details endpoint. On success it passes the reply body to showMebInfoDialog, which fills the
 * dialog's views from it. The class keeps its state in static fields: the last consigner record,
 * the image loader and the display options. Each call overwrites them, so all callers share them.
 */
package com.ralrito.driver.logisticshall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebConsignerVo;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.SelectDialog;

/**
 * 会员账号管理
 * 
 */
public class MebAccManage {
	private static DisplayImageOptions options;
	private static ImageLoader imageLoader;
	/**
	 * Every "0000" reply overwrites this, even when the reply carries no body and the value
	 * becomes null. It therefore holds the most recent lookup, not one record per dialog.
	 */
	private static MebConsignerVo consignerVo = new MebConsignerVo();

	/**
	 * Fetches consigner details by id and, on return code "0000" with a non-null body, opens the
	 * info dialog over mActivity unless it is finishing by then; an unknown code or a transport
	 * failure shows nothing.
	 */
	public static void getMebConsignerVo(final Context context,
			Integer mebConsignerId, final Activity mActivity) {
		// The request object carries the login token, the push token and the account from
		// UniversalUtil. The id to look up is attached separately through the MebAccVo below.
		MebAccRequest mebAccRequest = new MebAccRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(context), UniversalUtil.getInstance()
						.getUmengToken(), UniversalUtil.getInstance()
						.getAccount(context));
		MebAccVo vo = new MebAccVo();
		vo.setId(mebConsignerId);
		mebAccRequest.setMebAccVo(vo);
		HttpRequest request = new HttpRequest();
		String url = "/mobile/mebacc/findDetails.do";
		request.sendRequest(context, mebAccRequest, MebAccReply.class, url,
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply reply) {
						MebAccReply mebAccReply = (MebAccReply) reply;
						String code = mebAccReply.getReturnCode();
						if (TextUtils.equals("0000", code)) {

							consignerVo = mebAccReply.getMebConsignerVo();
							// The reply arrives asynchronously, so the activity may already be
							// closing by then. The isFinishing check avoids attaching a dialog
							// window to an activity that is going away.
							if (null != consignerVo && !mActivity.isFinishing()) {
								showMebInfoDialog(mActivity, consignerVo);
							}

						} else if ("23_15".equals(code)) {// 此账号已注销
							// The toast uses the application context rather than mActivity, so it
							// does not depend on that activity still being alive.
							UniversalUtil.getInstance().showToast("此账号已注销",
									BaseApplication.instance
											.getApplicationContext());
						}

					}

					@Override
					public void failureRequest() {

					}
				});
	}

	/*
	 * 查看货主详细信息
	 */
	@SuppressLint("InflateParams")
	private static void showMebInfoDialog(Activity mContext,
			MebConsignerVo mebConsignerVo) {
		// Both static fields are rebuilt each time a dialog is shown. The options draw the avatar
		// with rounded corners of radius 100 and use the placeholder portrait while loading, on
		// failure and for an empty URI. They cache images in memory and on disk.
		imageLoader = BaseApplication.instance.getImageLoader();

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hadportrait)
				.showImageOnFail(R.drawable.hadportrait)
				.showImageOnLoading(R.drawable.hadportrait)
				.displayer(new RoundedBitmapDisplayer(100))
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();

		View view = LayoutInflater.from(mContext).inflate(
				R.layout.logisticsdetail, null);
		final SelectDialog mebPkInfoDialog = new SelectDialog(mContext, view, Gravity.CENTER,
                false);
		ImageView logisticslogo = (ImageView) view
				.findViewById(R.id.logisticslogo);
		ImageView checkFlag = (ImageView) view.findViewById(R.id.checkFlag);
		TextView publishername = (TextView) view
				.findViewById(R.id.publishername);
		TextView publisher = (TextView) view.findViewById(R.id.publisher);
		TextView service = (TextView) view.findViewById(R.id.service);
		TextView successdeliverytimes = (TextView) view
				.findViewById(R.id.successdeliverytimes);
		TextView rate = (TextView) view.findViewById(R.id.rate);
		TextView complaintstimes = (TextView) view
				.findViewById(R.id.complaintstimes);

		Button makesure = (Button) view.findViewById(R.id.makesure);
		makesure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancels the dialog this button belongs to.
				mebPkInfoDialog.cancel();

			}
		});

		// The avatar URL is three strings joined with nothing between them: the image base path,
		// the stored folder and the file name. For example, base + "head/" + "a.png" gives base +
		// "head/a.png".
		String headPicPath = Constant.IMG_PARH
				+ mebConsignerVo.getHeadPicPath()
				+ mebConsignerVo.getHeadPicName();
		// Only the exact string "1" shows the check badge; null or any other value hides it.
		if ("1".equals(mebConsignerVo.getCheckFlag())) {
			checkFlag.setVisibility(View.VISIBLE);
		} else {
			checkFlag.setVisibility(View.GONE);
		}
		imageLoader.displayImage(headPicPath, logisticslogo, options);
		publisher.setText(mebConsignerVo.getName());
		publishername.setText(mebConsignerVo.getShopName());

		service.setText(mebConsignerVo.getGoodsSendOften());
		// The counts are converted to strings before formatting, so the successdeliverytimes and
		// complaintstimes templates need a %s placeholder rather than %d.
		successdeliverytimes.setText(String.format(
				mContext.getResources().getString(
						R.string.successdeliverytimes),
				String.valueOf(mebConsignerVo.getOrderEndCount())));
		rate.setText(String.format(
				mContext.getResources().getString(R.string.rate),
				mebConsignerVo.findHighPraiseRateStr()));
		complaintstimes.setText(String.format(mContext.getResources().getString(
				R.string.complaintstimes), String.valueOf(mebConsignerVo
				.getComplaintNums())));
		// Outside touches are disabled, leaving the button or back key to dismiss it.
		mebPkInfoDialog.setCanceledOnTouchOutside(false);
		mebPkInfoDialog.show();
	}

}
