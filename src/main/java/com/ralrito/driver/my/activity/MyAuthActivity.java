/*
 * Lets a driver fill in and submit authentication details: name, phone, ID number, car number,
 * vehicle type and two photos shown in the charter and door head image views. The form is filled
 * from the stored user record or restored from saved instance state. Photos come from the camera
 * or gallery and pass through a crop step, with each stage tracked by a request code, and a wheel
 * dialog picks the vehicle type. On submit, any newly cropped photos are first uploaded on a
 * background thread whose reply reaches mHandler, which then calls doNextStepRequest; with no new
 * photo that call is made directly, and a successful update stores the returned record and closes
 * the screen.
 */
package com.ralrito.driver.my.activity;

import android.app.Activity;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.reply.MebUpLoadReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccRequest;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.Constant;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.HttpClientUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;
import com.ralrito.driver.view.SelectDialog;
import com.ralrito.driver.view.SelectPicPopupWindow;
import com.ralrito.driver.view.WheelView;
import com.ralrito.driver.view.wheel.ObjectWheelAdapter;
import com.ralrito.driver.view.wheel.OnWheelChangedListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 认证信息
 * 
 */
public class MyAuthActivity extends BaseActivity implements OnWheelChangedListener {
	private Button submit;
	private TextView alter;
	private ImageButton back;

	private EditText real_name;
	private EditText telephone;
	private ImageView charter;
	private EditText verification;
	private EditText company;
	private ImageView door_head;
	private TextView vehicletype_tv;

	/**
	 * Local file paths of newly cropped car and door head photos; an empty string means no new
	 * photo since the form was filled, and submit uses this to decide what to upload.
	 */
	private String mCharter = "";
	private String mDdoorHead = "";

	/**
	 * Base name of the crop output file, "charter" or "doorhead", chosen from photo when a picker
	 * menu item is tapped.
	 */
	private String mImageName = "";

	/**
	 * Absolute path the crop activity is told to write to; set in startPhotoZoom, read back in
	 * onActivityResult, and kept in saved state so it survives recreation while another activity
	 * is in front.
	 */
	private String imgPathUrl = "";

	/**
	 * Which image the current pick targets: 1 for charter, 2 for door head; read after the crop to
	 * decide which view and path field to update.
	 */
	private int photo = 0;

	private SelectPicPopupWindow menuWindow;

	/**
	 * Request code for camera capture; gallery pick uses 2 and the two crop flows use 4 and 5.
	 */
	private final int REQUEST_CODE = 1;

	/**
	 * Name and path maps returned by the upload, in the order the files were sent;
	 * doNextStepRequest reads them by index.
	 */
	private List<HashMap> pics;

	private LoadingDialog loadingDialog;

	/**
	 * 提交时的图片情况：1 无新图片，2 仅门头，3 仅车照，其他 两张都有
	 */
	private int picNum = 0;

	/**
	 * Record sent in the update; taken from the stored user, restored from state, or newly created
	 * when no user is stored, and overwritten from the form before each submit.
	 */
	private MebDriverVo mebDriverVo;

	private ImageLoader imageLoader;
	/**
	 * 使用默认显示图片配置对象实现图片加载
	 */
	private DisplayImageOptions options;

	// 选择车辆类型
	private SelectDialog selectVehicleTypeDialog;
	private View selectVehicleView;
	private WheelView vehicletype_wv, vehiclelength_wv; // 车辆类型，车长
	private Button cancel_btn, finish_btn;// 取消，完成

	/**
	 * Confirmed vehicle type; changed only by the dialog's finish button, while mCarTypeName and
	 * mCarTypeCode follow the wheel as it scrolls.
	 */
	private String vehicleTypeName = "";
	private String vehicleTypeCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_authinfo);
		initCarDatas();
		// Loader and options are set before initView because a fresh start calls displayImage with
		// them there.
		imageLoader = BaseApplication.instance.getImageLoader();
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_logo)
				.showImageOnFail(R.drawable.default_logo).showImageOnLoading(R.drawable.default_logo)
				.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();
		initView(savedInstanceState);
		loadingDialog = new LoadingDialog(this, R.string.authenticationloading);
	}

	private void initView(Bundle savedInstanceState) {
		submit = (Button) findViewById(R.id.submit);

		real_name = (EditText) findViewById(R.id.real_name);
		telephone = (EditText) findViewById(R.id.telephone);
		charter = (ImageView) findViewById(R.id.charter);
		verification = (EditText) findViewById(R.id.verification);
		company = (EditText) findViewById(R.id.company);
		door_head = (ImageView) findViewById(R.id.door_head);
		alter = (TextView) findViewById(R.id.alter);
		back = (ImageButton) findViewById(R.id.back);
		vehicletype_tv = (TextView) findViewById(R.id.vehicletype);
		back.setOnClickListener(this);
		charter.setOnClickListener(this);
		door_head.setOnClickListener(this);
		submit.setOnClickListener(this);
		alter.setOnClickListener(this);
		vehicletype_tv.setOnClickListener(this);

		// On recreation the values come from the bundle written in onSaveInstanceState, and
		// locally cropped photos are decoded again from their files.
		if (savedInstanceState != null) {
			mCharter = savedInstanceState.getString("mCharter");
			mDdoorHead = savedInstanceState.getString("mDdoorHead");

			if (!TextUtils.isEmpty(mCharter)) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				Bitmap bitmap = BitmapFactory.decodeFile(mCharter, opts);
				charter.setImageBitmap(bitmap);
			}
			if (!TextUtils.isEmpty(mDdoorHead)) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				Bitmap bitmap = BitmapFactory.decodeFile(mDdoorHead, opts);
				door_head.setImageBitmap(bitmap);
			}
			mImageName = savedInstanceState.getString("mImageName");
			imgPathUrl = savedInstanceState.getString("imgPathUrl");
			photo = savedInstanceState.getInt("photo");

			real_name.setText(savedInstanceState.getString("real_name"));
			telephone.setText(savedInstanceState.getString("telephone"));
			verification.setText(savedInstanceState.getString("verification"));
			company.setText(savedInstanceState.getString("company"));
			mebDriverVo = (MebDriverVo) savedInstanceState.getSerializable("mebDriverVo");

			pics = (List<HashMap>) savedInstanceState.getSerializable("pics");
			picNum = savedInstanceState.getInt("picNum");

			vehicletype_tv.setText(savedInstanceState.getString("vehicletype"));
			vehicleTypeCode = savedInstanceState.getString("vehicleTypeCode");
		} else {
			// Fresh start: fill the form from the stored user string, if one exists.
			String user = UniversalUtil.getInstance().getUser(this);
			if (user != null) {
				mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class, user);
				real_name.setText(mebDriverVo.getName());
				telephone.setText(mebDriverVo.getPhone());
				verification.setText(mebDriverVo.getIdCard());
				company.setText(mebDriverVo.getCarNumber());

				vehicleTypeName = mebDriverVo.getCarTypeName();
				vehicleTypeCode = mebDriverVo.getCarType();

				if (!TextUtils.isEmpty(vehicleTypeName)) {
					vehicletype_tv.setText(vehicleTypeName);
				}
				// Server photos are shown by URL built from Constant.IMG_PARH plus path and name;
				// they do not count as new, so mCharter and mDdoorHead stay empty and a submit
				// without new shots takes the picNum 1 branch.
				imageLoader.displayImage(Constant.IMG_PARH + mebDriverVo.getCarPicPath() + mebDriverVo.getCarPicName(),
						charter, options);
				imageLoader.displayImage(
						Constant.IMG_PARH + mebDriverVo.getTransportPicPath() + mebDriverVo.getTransportPicName(), door_head,
						options);
				mCharter = "";
				mDdoorHead = "";
			} else {
				mebDriverVo = new MebDriverVo();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys here must match those read in initView; the vehicle label is saved from the view
		// text and its code separately.
		outState.putString("mCharter", mCharter);
		outState.putString("mDdoorHead", mDdoorHead);
		outState.putString("mImageName", mImageName);
		outState.putString("imgPathUrl", imgPathUrl);
		outState.putInt("photo", photo);

		outState.putString("real_name", real_name.getText().toString().trim());
		outState.putString("telephone", telephone.getText().toString().trim());
		outState.putString("verification", verification.getText().toString().trim());
		outState.putString("company", company.getText().toString().trim());
		outState.putSerializable("mebDriverVo", mebDriverVo);

		// The cast is needed by putSerializable; pics carries the upload reply between the upload
		// and the update request.
		outState.putSerializable("pics", (Serializable) pics);
		outState.putInt("picNum", picNum);

		outState.putString("vehicletype", vehicletype_tv.getText().toString().trim());
		outState.putString("vehicleTypeCode", vehicleTypeCode);

	};

	@Override
	public void onChildClick(View v) {
		// Handles the ids registered with setOnClickListener(this) in initView and
		// showVehicleTypeDialog.
		switch (v.getId()) {
		// 车辆类型完成
		case R.id.finish:
			// Finish commits the wheel's current selection to the label; cancel below leaves the
			// previous choice in place.
			selectVehicleTypeDialog.cancel();
			vehicleTypeName = mCarTypeName;
			vehicleTypeCode = mCarTypeCode;
			vehicletype_tv.setText(vehicleTypeName);
			break;
		// 取消
		case R.id.cancel:
			selectVehicleTypeDialog.cancel();
			break;
		// 车辆类型
		case R.id.vehicletype:
			showVehicleTypeDialog();
			break;
		// 返回
		case R.id.back:
			this.finish();
			// 画面切换动画
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			break;

		case R.id.charter:
			// The target is remembered before the picker menu opens, since the picture only
			// arrives later in onActivityResult.
			photo = 1;
			menuWindow = new SelectPicPopupWindow(MyAuthActivity.this, itemsOnClick);
			menuWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.door_head:
			photo = 2;
			menuWindow = new SelectPicPopupWindow(MyAuthActivity.this, itemsOnClick);
			menuWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.submit:
			// Required fields are checked in turn; the first empty one stops submission with the
			// same incomplete-information toast.
			if ("".equals(real_name.getText().toString().trim())) {
				// 认证信息填写不完整，请补充
				UniversalUtil.getInstance().showToast("\u8ba4\u8bc1\u4fe1\u606f\u586b\u5199\u4e0d\u5b8c\u6574\uff0c\u8bf7\u8865\u5145", this);
				return;
			}
			if ("".endsWith(telephone.getText().toString().trim())) {
				// Same incomplete-information message as above.
				UniversalUtil.getInstance().showToast("\u8ba4\u8bc1\u4fe1\u606f\u586b\u5199\u4e0d\u5b8c\u6574\uff0c\u8bf7\u8865\u5145", this);
				return;
			}
			if ("".equals(verification.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast("\u8ba4\u8bc1\u4fe1\u606f\u586b\u5199\u4e0d\u5b8c\u6574\uff0c\u8bf7\u8865\u5145", this);
				return;
			}
			if ("".equals(company.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast("\u8ba4\u8bc1\u4fe1\u606f\u586b\u5199\u4e0d\u5b8c\u6574\uff0c\u8bf7\u8865\u5145", this);
				return;
			}
			if ("".equals(vehicletype_tv.getText().toString().trim())) {
				UniversalUtil.getInstance().showToast("\u8ba4\u8bc1\u4fe1\u606f\u586b\u5199\u4e0d\u5b8c\u6574\uff0c\u8bf7\u8865\u5145", this);
				return;
			}
			// picNum records which photos are new so doNextStepRequest knows how to read pics; for
			// example, only a new door head gives picNum 2, uploads one file, and reply entry 0
			// fills the transport picture fields.
			if ("".equals(mCharter) && "".equals(mDdoorHead)) {
				picNum = 1;
				doNextStepRequest();
			} else if ("".equals(mCharter) && !"".equals(mDdoorHead)) {
				// 没穿车照
				picNum = 2;
				doImageUploadRequest();
			} else if (!"".equals(mCharter) && "".equals(mDdoorHead)) {
				// 没穿门头
				picNum = 3;
				doImageUploadRequest();
			} else {
				picNum = 0;
				doImageUploadRequest();
			}
			break;
		case R.id.alter:
			// Makes the submit button visible; nothing else changes.
			submit.setVisibility(View.VISIBLE);
			break;
		}
	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {

			// The menu closes on any item; both choices set the file name from photo before
			// leaving the screen.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				if (photo == 1) {
					mImageName = "charter";
				} else if (photo == 2) {
					mImageName = "doorhead";
				}
				openCamera();
				break;
			case R.id.btn_pick_photo:
				if (photo == 1) {
					mImageName = "charter";
				} else if (photo == 2) {
					mImageName = "doorhead";
				}
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// The gallery result returns with request code 2 and is then sent to cropping.
				startActivityForResult(intent, 2);
				break;
			default:
				break;
			}
		}

	};

	public void openCamera() {
		// The camera writes the full image to superspace.jpg in external storage; onActivityResult
		// reads that same file for cropping.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
				.fromFile(new File(Environment.getExternalStorageDirectory() + "/", "superspace.jpg")));

		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * 裁剪图片，结果写入缓存目录；type 为 3（相册）时请求码 4，否则 5
	 * 
	 * @param uri
	 * @param type
	 */

	public void startPhotoZoom(Uri uri, int type) {
		// Asks a crop activity for a 650 by 650 JPEG written to Cache/image/<mImageName>.jpg;
		// because return-data is false the result is read from that file, not from the returned
		// intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);

		File temp = new File(Environment.getExternalStorageDirectory() + "/Cache/image");

		if (!temp.exists()) {
			temp.mkdirs();
		}
		File tempFile = new File(Environment.getExternalStorageDirectory() + "/Cache/image/" + mImageName + ".jpg");

		// An older output is removed first so a previous crop's file cannot be decoded in its
		// place.
		if (tempFile.exists()) {
			tempFile.delete();
		}
		File tempFile1 = new File(Environment.getExternalStorageDirectory() + "/Cache/image/" + mImageName + ".jpg");

		// Stored before launching so onActivityResult knows which file to decode.
		imgPathUrl = tempFile1.getAbsolutePath();

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile1));
		intent.putExtra("outputX", 650);
		intent.putExtra("outputY", 650);
		intent.putExtra("return-data", false);

		// Gallery crops (type 3) return with code 4 and camera crops with 5; the camera path
		// passes 4 here and so comes back as 5.
		if (type == 3) {
			startActivityForResult(intent, 4);
		} else {
			startActivityForResult(intent, 5);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 拍照
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			// Trace: tap charter, take photo, request 1 returns, crop runs, request 5 returns, and
			// Cache/image/charter.jpg is shown in charter and stored in mCharter.
			File temp = new File(Environment.getExternalStorageDirectory() + "/superspace.jpg");
			startPhotoZoom(Uri.fromFile(temp), 4);
		} else if (requestCode == 2) {
			// 选择图片
			if (data != null)
				startPhotoZoom(data.getData(), 3);
		} else if (requestCode == 4) {
			// 裁剪相册
			if (null != data) {
				// The gallery crop branch checks only that data is present, not the result code.
				try {
					if (data != null && imgPathUrl != null) {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						Bitmap bitmap = BitmapFactory.decodeFile(imgPathUrl, opts);
						if (photo == 1) {
							charter.setImageBitmap(bitmap);
							mCharter = imgPathUrl;
						} else if (photo == 2) {
							door_head.setImageBitmap(bitmap);
							mDdoorHead = imgPathUrl;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {

			// 裁剪相机
			if (imgPathUrl == null)
				return;
			// The camera crop branch requires RESULT_OK before decoding.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeFile(imgPathUrl, opts);
			if (photo == 1) {
				charter.setImageBitmap(bitmap);
				mCharter = imgPathUrl;

			} else if (photo == 2) {
				door_head.setImageBitmap(bitmap);
				mDdoorHead = imgPathUrl;
			}
		}
	}

	// begin[Handler]
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1001 is the what value set by doImageUploadRequest; the handler was created on the
			// activity's thread, so views and dialogs can be touched here.
			if (msg.what == 1001) {
				String response = (String) msg.obj;
				MebUpLoadReply reply = JSON.parseObject(response, MebUpLoadReply.class);
				// A null parse means no usable reply, so the dialog is closed and a failure toast
				// shown.
				if (reply == null) {
					loadingDialog.cancel();
					// 修改失败 稍后再试
					UniversalUtil.getInstance().showToast("\u4fee\u6539\u5931\u8d25 \u7a0d\u540e\u518d\u8bd5", getApplicationContext());
				} else {
					String code = reply.getReturnCode();
					// On success the dialog stays open and the uploaded name and path list feeds
					// the update, whose callbacks close it.
					if (TextUtils.equals("0000", code)) {
						pics = reply.getPicList();
						doNextStepRequest();
					} else {
						// Code 5555 also clears the stored user info before the code's message is
						// shown.
						if (TextUtils.equals(reply.getReturnCode(), "5555")) {
							// 重新登录
							UniversalUtil.getInstance().clearUserInfo(MyAuthActivity.this);
						}
						loadingDialog.cancel();
						new MebAccReturnCode();
						// The toast text is looked up in MebAccReturnCode.messageMap by the reply
						// code.
						UniversalUtil.getInstance().showToast(MebAccReturnCode.messageMap.get(code), getApplicationContext());
					}
				}

			}
		}

	};
	// end[Handler]

	// begin[认证信息（文件）上传]
	/**
	 * 认证信息上传
	 */
	private void doImageUploadRequest() {
		loadingDialog.show();
		// The upload runs off the main thread; its result returns through mHandler.
		new Thread(new Runnable() {
			public void run() {
				// Charter is added first, then door head, and doNextStepRequest relies on this
				// order when reading pics by index; empty paths are left out, so the list holds
				// one or two entries.
				List<String> pics = new ArrayList<String>();
				if (!"".equals(mCharter) && !"".equals(mDdoorHead)) {
					pics.add(mCharter);
					pics.add(mDdoorHead);
				} else if ("".equals(mCharter) && !"".equals(mDdoorHead)) {
					pics.add(mDdoorHead);
				} else if (!"".equals(mCharter) && "".equals(mDdoorHead)) {
					pics.add(mCharter);
				}
				// The raw response string is posted as msg.obj and parsed in mHandler.
				String response = HttpClientUtil.getReplyFromService("/mobile/mebacc/picUpload.do", pics, MyAuthActivity.this, "");
				Message msg = new Message();
				msg.obj = response;
				msg.what = 1001;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	// end[认证信息（文件）上传]

	// begin[认证信息设置]
	/**
	 * 认证信息提交
	 * 
	 */
	private void doNextStepRequest() {
		// [step1]准备发送内容
		MebAccRequest request = new MebAccRequest(11,
				UniversalUtil.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(),
				UniversalUtil.getInstance().getAccount(getApplicationContext()));
		MebAccVo mebAccVo = new MebAccVo();
		mebAccVo.setAccount(UniversalUtil.getInstance().getAccount(this));
		mebAccVo.setAccountType("1");

		// Form values overwrite the record just before sending, so edits made after loading are
		// included.
		mebDriverVo.setCheckFlag("2");
		mebDriverVo.setName(real_name.getText().toString().trim());
		mebDriverVo.setPhone(telephone.getText().toString().trim());
		mebDriverVo.setIdCard(verification.getText().toString().trim());
		mebDriverVo.setCarType(vehicleTypeCode);
		mebDriverVo.setCarNumber(company.getText().toString().trim());
		// picNum 1 sends empty picture fields; 2 and 3 read the single upload at index 0 into the
		// transport or car fields; 0 reads car from index 0 and transport from index 1.
		if (1 == picNum) {
			mebDriverVo.setCarPicName("");
			mebDriverVo.setCarPicPath("");
			mebDriverVo.setTransportPicName("");
			mebDriverVo.setTransportPicPath("");
		} else if (2 == picNum) {
			// 运输许可证有
			mebDriverVo.setCarPicName("");
			mebDriverVo.setCarPicPath("");
			mebDriverVo.setTransportPicName((String) pics.get(0).get("name"));
			mebDriverVo.setTransportPicPath((String) pics.get(0).get("path"));
		} else if (3 == picNum) {
			// 车照有
			mebDriverVo.setCarPicName((String) pics.get(0).get("name"));
			mebDriverVo.setCarPicPath((String) pics.get(0).get("path"));
			mebDriverVo.setTransportPicName("");
			mebDriverVo.setTransportPicPath("");
		} else {
			mebDriverVo.setCarPicName((String) pics.get(0).get("name"));
			mebDriverVo.setCarPicPath((String) pics.get(0).get("path"));
			mebDriverVo.setTransportPicName((String) pics.get(1).get("name"));
			mebDriverVo.setTransportPicPath((String) pics.get(1).get("path"));
		}
		request.setMebDriverVo(mebDriverVo);
		request.setMebAccVo(mebAccVo);
		// [setp3]发送
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, request, MebAccReply.class, "/mobile/mebacc/updInfo.do", new HttpAsyncTask.TaskCallBack() {

			@Override
			public void beforeTask() {

			}

			@Override
			public void successRequest(AbstractReply reply) {
				// The dialog is closed first, whatever the reply code.
				loadingDialog.cancel();
				MebAccReply mebAccReply = (MebAccReply) reply;
				String code = reply.getReturnCode();
				if ("0000".equals(code)) {
					// The returned record replaces the "user" entry in the "User" preferences,
					// then the screen closes with the exit animation.
					MebDriverVo mebDriverVo = mebAccReply.getMebDriverVo();
					// 保存用户数据
					String user = UniversalUtil.getInstance().bean2String(mebDriverVo);
					SharedPreferences userSp = getSharedPreferences("User",
							Context.MODE_PRIVATE);
					userSp.edit().putString("user", user).commit();
					UniversalUtil.getInstance().showToast("\u8ba4\u8bc1\u4fe1\u606f\u5df2\u4fdd\u5b58\uff0c\u8bf7\u7b49\u5f85\u5e73\u53f0\u5ba1\u6838\u3002",
							BaseApplication.instance.getApplicationContext());
					finish();
					// 画面切换动画
					overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
				} else if (!TextUtils.equals(code, "5555")) {
					new MebAccReturnCode();
					String msg = MebAccReturnCode.messageMap.get(code);
					UniversalUtil.getInstance().showToast(msg, getApplicationContext());
				}
			}

			@Override
			public void failureRequest() {
				// Network failure closes the dialog and shows the generic failure string.
				loadingDialog.cancel();
				UniversalUtil.getInstance().showToast(R.string.failurerequest,
						BaseApplication.instance.getApplicationContext());
			}

		});
	}

	// end[认证信息设置]
	/**
	 * 监听返回事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same exit animation as the back button and consumes the
		// event.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// 画面切换动画
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 显示车型
	private void showVehicleTypeDialog() {
		// The dialog view is inflated anew on each open, so its listeners and adapter are set
		// again every time.
		selectVehicleView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.selectvehicle, null);
		vehicletype_wv = (WheelView) selectVehicleView.findViewById(R.id.vehicletype);
		vehicletype_wv.setLineColor(getResources().getColor(R.color.white));
		vehiclelength_wv = (WheelView) selectVehicleView.findViewById(R.id.vehiclelength);
		vehiclelength_wv.setLineColor(getResources().getColor(R.color.white));
		// Only the type wheel is used; the length wheel is hidden.
		vehiclelength_wv.setVisibility(View.GONE);
		cancel_btn = (Button) selectVehicleView.findViewById(R.id.cancel);
		finish_btn = (Button) selectVehicleView.findViewById(R.id.finish);

		vehicletype_wv.addChangingListener(this);
		cancel_btn.setOnClickListener(this);
		finish_btn.setOnClickListener(this);

		vehicletype_wv.setViewAdapter(new ObjectWheelAdapter<>(this, carTypeList));
		vehicletype_wv.setVisibleItems(7);
		// Seeds mCarTypeName and mCarTypeCode from the wheel's current item so finish has a value
		// even without scrolling.
		updateVehicleType();

		selectVehicleTypeDialog = new SelectDialog(this, selectVehicleView, Gravity.BOTTOM);
		selectVehicleTypeDialog.show();
	}

	/**
	 * 更新车型
	 */
	private void updateVehicleType() {
		// Both values come from the carTypeList entry at the wheel's current index.
		mCarTypeName = carTypeList.get(vehicletype_wv.getCurrentItem()).vehicleName;
		mCarTypeCode = carTypeList.get(vehicletype_wv.getCurrentItem()).code;
	}

	/*
	 * 车型变更
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the type wheel updates the pending selection.
		if (wheel == vehicletype_wv) {
			updateVehicleType();
		}
	}
}
