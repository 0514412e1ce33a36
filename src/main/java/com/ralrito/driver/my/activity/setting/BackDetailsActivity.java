/*
 * Shows the details of one defriended party. It takes a MebDefriendVo from the launching intent,
 * uses only its id to fetch the full record from the server, and fills the text views and three
 * images from the reply. The reply's beDefriendClientType selects which nested vo supplies the
 * portrait and the two document pictures. Account, name and phone are then set from fields common
 * to all types. Images load through the application's shared ImageLoader with two option sets, one
 * of which rounds the portrait.
 */
package com.ralrito.driver.my.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebdefriend.reply.MebDefriendOneInfoReply;
import com.ralrito.client.business.meb.mebdefriend.request.MebDefriendOneInfoRequest;
import com.ralrito.client.business.meb.mebdefriend.vo.MebDefriendVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;

public class BackDetailsActivity extends BaseActivity {
	private TextView pic_path,pic_path_two;
	private ImageButton back;
	private TextView account_tv, real_name, phone, company;
	private ImageView hadportrait, charter, door_head;
	private MebDefriendVo mebDefriendVo;
	/**
	 * options shows default_logo while loading, on failure or for an empty URI, and caches in
	 * memory and on disk. optionHand does the same with hadportrait and rounds the corners with
	 * radius 100.
	 */
	private DisplayImageOptions options, optionHand;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.back_details);
		// The launching intent must carry extras holding a serializable MebDefriendVo under
		// voItem; query reads only its id.
		Bundle bundle = getIntent().getExtras();
		mebDefriendVo = (MebDefriendVo) bundle.getSerializable("voItem");
		imageLoader = BaseApplication.instance.getImageLoader();
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_logo)
				.showImageOnFail(R.drawable.default_logo).showImageOnLoading(R.drawable.default_logo)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
		optionHand = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.hadportrait)
				.showImageOnFail(R.drawable.hadportrait).showImageOnLoading(R.drawable.hadportrait)
				.resetViewBeforeLoading(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(100))
				.cacheOnDisk(true).build();
		account_tv = (TextView) findViewById(R.id.account_tv);
		hadportrait = (ImageView) findViewById(R.id.hadportrait);
		real_name = (TextView) findViewById(R.id.real_name);
		phone = (TextView) findViewById(R.id.phone);
		company = (TextView) findViewById(R.id.company);
		charter = (ImageView) findViewById(R.id.charter);
		door_head = (ImageView) findViewById(R.id.door_head);
		back = (ImageButton) findViewById(R.id.back);
		pic_path = (TextView) findViewById(R.id.pic_path);
		pic_path_two = (TextView) findViewById(R.id.pic_path_two);
		back.setOnClickListener(this);
		// Called after every view is bound, since the reply callback writes into them.
		query();
	}

	private void query() {
		MebDefriendOneInfoRequest mRequest = new MebDefriendOneInfoRequest(11, UniversalUtil
				.getInstance().getLoginToken(BackDetailsActivity.this), UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(BackDetailsActivity.this));
		// Besides this id, the request carries the login token, Umeng token and account taken from
		// UniversalUtil.
		mRequest.setId(mebDefriendVo.getId());
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(BackDetailsActivity.this, mRequest, MebDefriendOneInfoReply.class,
				"/mobile/mmebDefr/oneInfoMebDefriend.do", new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() {

					}

					@Override
					public void successRequest(AbstractReply result) {
						MebDefriendOneInfoReply oneInfoReply = (MebDefriendOneInfoReply) result;
						if (oneInfoReply.checkSuccess()) {
							// The fetched vo replaces the one from the intent. When it is null,
							// the screen keeps its layout defaults.
							mebDefriendVo = oneInfoReply.getVo();
							if (mebDefriendVo != null) {
								// Each client type reads the same three images from a different
								// nested vo, and each URL is Constant.IMG_PARH followed by the
								// path and then the file name. A type other than 1, 2 or 3, or a
								// missing nested vo, leaves the images untouched.
								if ("2".equals(mebDefriendVo.getBeDefriendClientType())) {
									if (mebDefriendVo.getMebConsignerVo() != null) {
										imageLoader.displayImage(Constant.IMG_PARH
												+ mebDefriendVo.getMebConsignerVo().getHeadPicPath()
												+ mebDefriendVo.getMebConsignerVo().getHeadPicName(), hadportrait,
												optionHand);
										// A blank shop name is skipped, so company keeps its
										// layout text.
										if (!UniversalUtil.getInstance().isBlank(
												mebDefriendVo.getMebConsignerVo().getShopName())) {
											company.setText(mebDefriendVo.getMebConsignerVo().getShopName());
										}
										imageLoader.displayImage(Constant.IMG_PARH
												+ mebDefriendVo.getMebConsignerVo().getShopPicPath()
												+ mebDefriendVo.getMebConsignerVo().getShopPicName(), charter, options);
										imageLoader.displayImage(Constant.IMG_PARH
												+ mebDefriendVo.getMebConsignerVo().getLicensePicPath()
												+ mebDefriendVo.getMebConsignerVo().getLicensePicName(), door_head,
												options);
									}
								} else if ("3".equals(mebDefriendVo.getBeDefriendClientType())) {
									if (mebDefriendVo.getMebInfoVo() != null) {
										imageLoader.displayImage(
												Constant.IMG_PARH + mebDefriendVo.getMebInfoVo().getHeadPicPath()
														+ mebDefriendVo.getMebInfoVo().getHeadPicName(), hadportrait,
												optionHand);
										if (!UniversalUtil.getInstance().isBlank(
												mebDefriendVo.getMebInfoVo().getName())) {
											company.setText(mebDefriendVo.getMebInfoVo().getName());
										}
										imageLoader.displayImage(
												Constant.IMG_PARH + mebDefriendVo.getMebInfoVo().getShopPicPath()
														+ mebDefriendVo.getMebInfoVo().getShopPicName(), charter,
												options);
										imageLoader.displayImage(
												Constant.IMG_PARH + mebDefriendVo.getMebInfoVo().getLicensePicPath()
														+ mebDefriendVo.getMebInfoVo().getLicensePicName(), door_head,
												options);
									}
								} else if ("1".equals(mebDefriendVo.getBeDefriendClientType())) {
									if (mebDefriendVo.getMebDriverVo() != null) {
										// For this type, the two picture captions are replaced and
										// the images show the driver and run pictures. The account
										// comes from the driver's own MebAcc.
										pic_path.setText("驾驶证图片");
										pic_path_two.setText("行驶证图片");
										imageLoader.displayImage(Constant.IMG_PARH
												+ mebDefriendVo.getMebDriverVo().getHeadPicPath()
												+ mebDefriendVo.getMebDriverVo().getHeadPicName(), hadportrait,
												optionHand);
										if (!UniversalUtil.getInstance().isBlank(
												mebDefriendVo.getMebDriverVo().getMebAcc().getAccount())) {
											account_tv.setText(mebDefriendVo.getMebDriverVo().getMebAcc().getAccount());
										}
										imageLoader.displayImage(Constant.IMG_PARH
												+ mebDefriendVo.getMebDriverVo().getDriverPicPath()
												+ mebDefriendVo.getMebDriverVo().getDriverPicName(), charter, options);
										imageLoader.displayImage(Constant.IMG_PARH
												+ mebDefriendVo.getMebDriverVo().getRunPicPath()
												+ mebDefriendVo.getMebDriverVo().getRunPicName(), door_head, options);
									}
								}
								// Applied after the type branch, so a non-blank account from
								// getMebAccVo overrides the one set for type 1. Each text field is
								// written only when non-blank, leaving the layout's text
								// otherwise.
								if (!UniversalUtil.getInstance().isBlank(mebDefriendVo.getMebAccVo().getAccount())) {
									account_tv.setText(mebDefriendVo.getMebAccVo().getAccount());
								}
								if (!UniversalUtil.getInstance().isBlank(mebDefriendVo.getBedefriendName())) {
									real_name.setText(mebDefriendVo.getBedefriendName());
								}
								if (!UniversalUtil.getInstance().isBlank(mebDefriendVo.getBeDefriendPhone())) {
									phone.setText(mebDefriendVo.getBeDefriendPhone());
								}
							}
						} else {
							if (TextUtils.equals(oneInfoReply.getReturnCode(), "5555")) {
							}
						}
					}

					@Override
					public void failureRequest() {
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

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back key-down closes the screen like the back button and is consumed; other keys go to
		// the superclass.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
