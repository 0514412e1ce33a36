/*
 * Shows the driver's profile page with the avatar, points and grade, plus rows that open other
 * screens. On creation it shows the avatar from the stored user record, or from saved state after
 * recreation, and asks findDetails.do for fresh details. A success stores the record and posts
 * message 1 to mHandler, which fills the points and grade labels from mebDriverVo. Changing the
 * avatar is a chain of activity results: the camera (request 1) or the gallery (request 2) leads
 * to startPhotoZoom, and its crop comes back as request 4 or 5. The cropped file at imgPathUrl is
 * then shown, uploaded on a worker thread, and the returned name and path are sent to updInfo.do.
 */
package com.ralrito.driver.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.reply.MebUpLoadReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccRequest;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebAccAccountVo;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.HttpClientUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;
import com.ralrito.driver.view.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyProfileActivity extends BaseActivity {

	/**
	 * Result Intent from MyPersonalActivity, set only when that screen returns RESULT_OK. The
	 * hardware back key hands it back as this screen's result, so it can still be null then.
	 */
	private Intent personalResult;
	private ImageLoader imageLoader;
	private RelativeLayout personal;
	private RelativeLayout auth_info;
	private RelativeLayout my_points;
	private RelativeLayout my_grades;
	private RelativeLayout entry_vip;
	private ImageButton back;
	private TextView points_tv;
	private TextView grades_tv;
	private ImageView hadportrait;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Used both as the request code for MyPersonalActivity and as the message what for the upload
	 * reply. These never meet, because one is matched in onActivityResult and the other in
	 * mHandler.
	 */
	private final int MYPERSONALREQUEST = 1001;
	/**
	 * Request code for the camera capture. The gallery pick and the two crop outcomes use the bare
	 * numbers 2, 4 and 5.
	 */
	private final int REQUEST_CODE = 1;
	/**
	 * Holds either the server picture URL or the absolute path of the local crop file.
	 * startPhotoZoom overwrites it before the crop starts, so the crop result and the upload both
	 * read the new file.
	 */
	private String imgPathUrl = "";
	private DisplayImageOptions options;
	/**
	 * Filled from preferences on a fresh start, and by the details request on success. The
	 * message-1 branch of mHandler reads it.
	 */
	private MebDriverVo mebDriverVo;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_profile);
		imageLoader = BaseApplication.instance.getImageLoader();
		// The stock portrait drawable covers the empty, failed and loading states. The displayer
		// rounds the corners with radius 100.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.hadportrait)
				.showImageOnFail(R.drawable.hadportrait)
				.displayer(new RoundedBitmapDisplayer(100))
				.showImageOnLoading(R.drawable.hadportrait)
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// Cleared back to an empty string in onDestroy.
		BaseApplication.instance.setLocation(getClass().getSimpleName());
		initView(savedInstanceState);
		// 获取最新的用户信息
		doUpdateUserInfo();
		// The details request never touches loadingDialog, so creating it after that request is
		// sent is enough. Only the upload path shows it.
		loadingDialog = new LoadingDialog(this, R.string.submitloading);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication.instance.setLocation("");
	}

	private void initView(Bundle savedInstanceState) {
		personal = (RelativeLayout) findViewById(R.id.personal);
		auth_info = (RelativeLayout) findViewById(R.id.auth_info);
		my_points = (RelativeLayout) findViewById(R.id.my_points);
		my_grades = (RelativeLayout) findViewById(R.id.my_grades);
		entry_vip = (RelativeLayout) findViewById(R.id.entry_vip);
		points_tv = (TextView) findViewById(R.id.points_tv);
		grades_tv = (TextView) findViewById(R.id.grades_tv);
		back = (ImageButton) findViewById(R.id.back);
		hadportrait = (ImageView) findViewById(R.id.hadportrait);
		back.setOnClickListener(this);
		personal.setOnClickListener(this);
		auth_info.setOnClickListener(this);
		my_points.setOnClickListener(this);
		my_grades.setOnClickListener(this);
		entry_vip.setOnClickListener(this);
		hadportrait.setOnClickListener(this);
		// After recreation the saved picture (the server address, or the local file of a new pick)
		// and the two label texts are used directly, and no user record is read from preferences,
		// so mebDriverVo stays null until doUpdateUserInfo succeeds.
		if (savedInstanceState != null) {
			imgPathUrl = savedInstanceState.getString("imgPathUrl");
			if (imgPathUrl.startsWith("http://")) {
				imageLoader.displayImage(imgPathUrl, hadportrait, options);
			} else if (!TextUtils.isEmpty(imgPathUrl)) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Decodes with default options at full size. If the file cannot be decoded,
				// decodeFile gives null and the view is left empty.
				Bitmap bitmap = BitmapFactory.decodeFile(imgPathUrl, opts);
				hadportrait.setImageBitmap(bitmap);
			}
			points_tv.setText(savedInstanceState.getString("points_tv"));
			grades_tv.setText(savedInstanceState.getString("grades_tv"));
		} else {
			// The stored user string is turned into a MebDriverVo. The avatar URL is the fixed
			// base, the head picture path and the name joined with no separator added.
			String user = UniversalUtil.getInstance().getUser(this);
			mebDriverVo = UniversalUtil.getInstance()
					.string2Bean(MebDriverVo.class, user);
			imgPathUrl = "http://203.0.113.1/nfs"
					+ mebDriverVo.getHeadPicPath()
					+ mebDriverVo.getHeadPicName();
			imageLoader.displayImage(imgPathUrl, hadportrait, options);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These three keys are exactly what initView reads back after recreation.
		outState.putString("imgPathUrl", imgPathUrl);
		outState.putString("points_tv", points_tv.getText().toString().trim());
		outState.putString("grades_tv", grades_tv.getText().toString().trim());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is only kept here, and it is returned later when the back key is pressed.
		if (requestCode == MYPERSONALREQUEST && resultCode == RESULT_OK) {
			personalResult = data;
		}
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/superspace.jpg");
			// The camera wrote to superspace.jpg at the storage root. Type 4 is not 3, so this
			// crop comes back as request 5.
			startPhotoZoom(Uri.fromFile(temp), 4);
		} else if (requestCode == 2) {
			if (data != null) {
				startPhotoZoom(data.getData(), 3);
			}
		} else if (requestCode == 4) {
			try {
				if (data != null) {
					if (imgPathUrl != null) {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						Bitmap bitmap = BitmapFactory.decodeFile(imgPathUrl,
								opts);
						hadportrait.setImageBitmap(bitmap);
						doImageUploadRequest();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 5) {
			if (data != null) {
				if (imgPathUrl != null) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					Bitmap bitmap = BitmapFactory
							.decodeFile(imgPathUrl, opts);
					hadportrait.setImageBitmap(bitmap);
					doImageUploadRequest();
				}
			}
		}
	}

	/**
	 * Starts the system crop on the given image, writing a 650 by 650 JPEG to
	 * Cache/image/personal.jpg. Type 3 (gallery) maps to request 4 and any other type maps to
	 * request 5. For example, the camera path passes 4, so its crop result arrives as 5.
	 */
	public void startPhotoZoom(Uri uri, int type) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		File temp = new File(Environment.getExternalStorageDirectory()
				+ "/Cache/image");
		// The crop writes into this directory, so it is created first if missing.
		if (!temp.exists()) {
			temp.mkdirs();
		}
		File tempFile = new File(Environment.getExternalStorageDirectory()
				+ "/Cache/image/personal.jpg");
		// Removing a leftover crop means the later decodeFile sees only what this crop writes.
		if (tempFile.exists()) {
			tempFile.delete();
		}
		File tempFile1 = new File(Environment.getExternalStorageDirectory()
				+ "/Cache/image/personal.jpg");
		// Set before the crop launches, because the result handler and the upload thread read it
		// afterwards.
		imgPathUrl = tempFile1.getAbsolutePath();
		intent.putExtra("output", Uri.fromFile(tempFile1));
		intent.putExtra("outputX", 650);
		intent.putExtra("outputY", 650);
		// The crop is read back from the output file, not from bitmap data in the result Intent.
		intent.putExtra("return-data", false);
		if (type == 3) {
			startActivityForResult(intent, 4);
		} else {
			startActivityForResult(intent, 5);
		}
	}

	// 图片上传服务器
	private void doImageUploadRequest() {
		// Shows the dialog, then runs the blocking upload off the main thread. The response is
		// handed to mHandler under MYPERSONALREQUEST, and that handler either cancels the dialog
		// or keeps it open through doNextStepRequest.
		loadingDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() 
			{
				List<String> pics = new ArrayList<String>();
				// A single-entry list holding the crop file path.
				pics.add(imgPathUrl);
				String response = HttpClientUtil.getReplyFromService(
						"/mobile/mebacc/picUpload.do", pics, MyProfileActivity.this, "");
				// The reply goes through the handler because the views and the dialog must be
				// touched on the main thread.
				Message msg = new Message();
				msg.obj = response;
				msg.what = MYPERSONALREQUEST;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == MYPERSONALREQUEST) {
				String response = (String) msg.obj;
				MebUpLoadReply reply = JSON.parseObject(response,
						MebUpLoadReply.class);
				// When no reply object results from the response, the dialog is cancelled and no
				// message is shown.
				if (reply == null) {
					loadingDialog.cancel();
					return;
				}
				String code = reply.getReturnCode();
				// On success the returned picture list goes to doNextStepRequest, and the dialog
				// stays up until updInfo.do answers.
				if (TextUtils.equals("0000", code)) {
					List<HashMap> pics = reply.getPicList();
					doNextStepRequest(pics);
				} else {
					// This return code also clears the stored user info before the error toast is
					// shown.
					if(TextUtils.equals(reply.getReturnCode(), "5555")){
						UniversalUtil.getInstance().clearUserInfo(MyProfileActivity.this);
					}
					loadingDialog.cancel();
					new MebAccReturnCode();
					UniversalUtil
							.getInstance()
							.showToast(
									MebAccReturnCode.messageMap.get(
											code),
									MyProfileActivity.this
											.getApplicationContext());
				}
			}
			// Posted by doUpdateUserInfo after mebDriverVo is set. The score is appended to an
			// empty string to get its text form.
			if (1 == msg.what) {
				MebAccVo mebAccVo = mebDriverVo.getMebAcc();
				MebAccAccountVo mebAccAccountVo = mebAccVo.getMebAccAccountVo();
				points_tv.setText(mebAccAccountVo.getAccountScore() + "");
				grades_tv.setText(mebAccAccountVo.getAccountGradeName());
			}
		};
	};
	/**
	 * Handles the picture popup buttons. Each tap first dismisses the popup. Take photo goes to
	 * openCamera (request 1), and pick photo opens the gallery picker under request 2.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener()
	{
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				openCamera();
				break;
			case R.id.btn_pick_photo:
				Intent intent = new Intent(
						Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 2);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Sends the uploaded picture's name and path to updInfo.do. It reads only the first map in
	 * pics, so it expects at least one entry. On success it stores the returned driver record
	 * under "user" in the "User" preferences, returns isUpdate true with RESULT_OK, and closes the
	 * screen.
	 */
	private void doNextStepRequest(List<HashMap> pics) {
		MebAccRequest request = new MebAccRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(getApplicationContext()), UniversalUtil
						.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(getApplicationContext()));
		MebAccVo mebAccVo = new MebAccVo();
		mebAccVo.setAccount(UniversalUtil.getInstance().getAccount(
				MyProfileActivity.this));
		mebAccVo.setAccountType("1");
		MebDriverVo driverVo = new MebDriverVo();
		driverVo.setHeadPicName((String) pics.get(0).get("name"));
		driverVo.setHeadPicPath((String) pics.get(0).get("path"));
		request.setMebDriverVo(driverVo);
		request.setMebAccVo(mebAccVo);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(MyProfileActivity.this, request,
				MebAccReply.class, "/mobile/mebacc/updInfo.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() 
					{
					}

					@Override
					public void successRequest(AbstractReply reply) 
					{
						loadingDialog.cancel();
						MebAccReply mebAccReply = (MebAccReply) reply;
						String code = reply.getReturnCode();
						if ("0000".equals(code)) {
							SharedPreferences userSp = getSharedPreferences(
									"User", MODE_PRIVATE);
							MebDriverVo mebDriverVo = mebAccReply
									.getMebDriverVo();
							String user = UniversalUtil.getInstance()
									.bean2String(mebDriverVo);
							userSp.edit().putString("user", user).commit();
							UniversalUtil.getInstance().showToast("修改成功！",
									BaseApplication.instance
											.getApplicationContext());
							Intent data = new Intent();
							data.putExtra("isUpdate", true);
							setResult(RESULT_OK, data);
							finish();
							overridePendingTransition(R.anim.fixed,
									R.anim.slide_left_exit);
						} else {
							// The dialog was already cancelled above, so this code ends quietly
							// with no toast.
							if(TextUtils.equals(code, "5555")){
								return;
							}
							new MebAccReturnCode();
							String msg = MebAccReturnCode.messageMap.get(code);
							UniversalUtil.getInstance().showToast(msg,
									MyProfileActivity.this.getApplicationContext());
						}
					}

					@Override
					public void failureRequest() 
					{
						// A failed request also closes the dialog and shows a generic failure
						// toast.
						loadingDialog.cancel();
						UniversalUtil.getInstance().showToast(
								R.string.failurerequest, BaseApplication
										.instance.getApplicationContext());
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
		case R.id.hadportrait:
			// A new popup is made on each tap and kept in menuWindow so that itemsOnClick can
			// dismiss it.
			menuWindow = new SelectPicPopupWindow(MyProfileActivity.this,
					itemsOnClick);
			menuWindow.showAtLocation(findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.auth_info:
			if (!UniversalUtil.getInstance()
					.hasNeedAuthentication(MyProfileActivity.this)) {
				startActivity(new Intent(this, MyAuthActivity.class));
				overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			}
			break;
		case R.id.my_grades:
			startActivity(new Intent(this, MyGradesActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.my_points:
			startActivity(new Intent(this, MyPointsActivity.class));
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;
		case R.id.personal:
			startActivityForResult(new Intent(this, MyPersonalActivity.class), MYPERSONALREQUEST);
			overridePendingTransition(R.anim.slide_right_in, R.anim.fixed);
			break;

		default:
			break;
		}
	}

	/**
	 * The camera writes the full image to superspace.jpg at the storage root, which is the same
	 * file the request 1 result reads.
	 */
	public void openCamera() {
		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory() + "/", "superspace.jpg")));
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * A single Message kept as a field, which doUpdateUserInfo sends with what set to 1.
	 */
	private Message message = new Message();

	// 获取最新用户信息
	private void doUpdateUserInfo() {
		// Fetches the account details. Only the "0000" code replaces mebDriverVo and the stored
		// "user" string, then posts message 1. Other codes and failures leave the screen as it is.
		MebAccRequest mebAccRequest = new MebAccRequest(
				11, UniversalUtil.getInstance()
						.getLoginToken(getApplicationContext()), UniversalUtil
						.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(getApplicationContext()));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(MyProfileActivity.this, mebAccRequest,
				MebAccReply.class, "/mobile/mebacc/findDetails.do",
				new HttpAsyncTask.TaskCallBack() {

					@Override
					public void beforeTask() 
					{
					}

					@Override
					public void successRequest(AbstractReply reply) 
					{
						MebAccReply mebAccReply = (MebAccReply) reply;
						String code = mebAccReply.getReturnCode();
						if (TextUtils.equals("0000", code))
						{
							mebDriverVo = mebAccReply.getMebDriverVo();
							String user = UniversalUtil.getInstance().bean2String(mebDriverVo);
							message.what = 1;
							SharedPreferences userSp = getSharedPreferences("User", MODE_PRIVATE);
							// The stored copy is what initView reads on the next fresh start.
							userSp.edit().putString("user", user).commit();
							mHandler.sendMessage(message);
						}
					}

					@Override
					public void failureRequest() 
					{
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// On the back key the screen returns RESULT_OK with personalResult, even when that is
		// null. Other keys go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) 
		{
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				setResult(RESULT_OK, personalResult);
				finish();
				overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
