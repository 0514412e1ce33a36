/*
 * Drives a driver verification form with fields for name, ID number, vehicle type and plate
 * number, plus two photos. Each photo is captured or picked, cropped to a file under external
 * storage and uploaded, and the form is then submitted with the server names and paths that come
 * back. onCreate binds the views and calls initView, which fills the form from a saved Bundle or,
 * in modify mode, from the stored user record, and highlights the fields listed in the
 * failureReason extra. The photo flow runs from openCamera or the gallery pick through
 * onActivityResult and startPhotoZoom back into onActivityResult, with photo, mImageName and
 * imgPathUrl carrying state between the steps. Submitting runs doImageUploadRequest on a worker
 * thread, whose reply reaches mHandler on the UI thread and then doNextStepRequest; on success the
 * returned driver record is stored and the screen ends through switchAty.
 */
package com.ralrito.driver.my.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
import com.ralrito.driver.activity.LogisticsInfoActivity;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.HttpClientUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.CustomDialog;
import com.ralrito.driver.view.EditTextWithDel;
import com.ralrito.driver.view.LoadingDialog;
import com.ralrito.driver.view.SelectDialog;
import com.ralrito.driver.view.SelectPicPopupWindow;
import com.ralrito.driver.view.WheelView;
import com.ralrito.driver.view.wheel.ObjectWheelAdapter;
import com.ralrito.driver.view.wheel.OnWheelChangedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the wheel listener for the vehicle type picker, so onChanged can keep the pending
 * selection in step with the wheel.
 */
public class LineManagerAuthentication extends BaseActivity implements OnWheelChangedListener {
	private EditTextWithDel realname_et, idnumber_et, carnumber_et;
	private ImageView mBusiness, mStore;
	private TextView mBusinesstv, vehicletype_tv;
	/**
	 * mBusinessUrl and mStoreUrl hold the local file paths of cropped photos to upload. imgPathUrl
	 * is the crop output path of the capture in progress, and mImageName ("one" or "two") names
	 * that file.
	 */
	private String mBusinessUrl = "", mStoreUrl = "", mImageName = "",
			imgPathUrl = "";
	private SelectPicPopupWindow menuWindow;
	/**
	 * Photo slot the current capture targets: 1 for the mBusiness image, 2 for the mStore image, 0
	 * before any tap.
	 */
	private int photo = 0;
	/**
	 * Request code for the camera capture. 2 is used for the gallery pick, 4 for a crop of a
	 * gallery image and 5 for a crop of a camera image.
	 */
	private final int REQUEST_CODE = 1;
	private String vehicleTypeName = "", vehicleTypeCode = "";
	private RelativeLayout vehicletypelayout, storeRela, businesslayout;
	private LinearLayout carnumberlayout, realnamelayout, idnumberlayout,
			storelayout;
	private Button nextstep_btn;
	private View selectVehicleView;
	private Button cancel_btn, finish_btn;
	private ImageButton back_btn;
	private WheelView vehicletype_wv, vehiclelength_wv;
	private SelectDialog selectVehicleTypeDialog;
	private LoadingDialog loadingDialog;
	/**
	 * In modify mode these flags record which photos were replaced locally. Only replaced photos
	 * are uploaded; the others keep their server copies.
	 */
	private boolean isModify,isBusinessChanged = false,isStoreChanged = false;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linemanager);
		initCarDatas();
		// The loader must be initialised before initView calls displayImage for server photos.
		// Empty or failing URIs fall back to the highlight drawable.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.highlight)
				.showImageOnFail(R.drawable.highlight).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// Read before initView, which branches on it.
		isModify = getIntent().getBooleanExtra("isModify", false);
		loadingDialog = new LoadingDialog(this, R.string.authenticationloading);
		back_btn = (ImageButton) findViewById(R.id.back);
		back_btn.setOnClickListener(this);
		realname_et = (EditTextWithDel) findViewById(R.id.realname_et);
		realnamelayout = (LinearLayout) findViewById(R.id.realnamelayout);
		idnumber_et = (EditTextWithDel) findViewById(R.id.idnumber_et);
		idnumberlayout = (LinearLayout) findViewById(R.id.idnumberlayout);
		findViewById(R.id.skip_but).setOnClickListener(this);
		carnumber_et = (EditTextWithDel) findViewById(R.id.carnumber_et);
		carnumber_et.setOnClickListener(this);
		nextstep_btn = (Button) findViewById(R.id.next_step);
		nextstep_btn.setOnClickListener(this);
		mBusiness = (ImageView) findViewById(R.id.businessiv);
		mBusinesstv = (TextView) findViewById(R.id.businesstv);
		mBusiness.setOnClickListener(this);
		mStore = (ImageView) findViewById(R.id.storeiv);
		storelayout = (LinearLayout) findViewById(R.id.storelayout);
		mStore.setOnClickListener(this);
		vehicletype_tv = (TextView) findViewById(R.id.vehicletype);
		vehicletypelayout = findViewById(R.id.vehicletypelayout);
		vehicletypelayout.setOnClickListener(this);
		carnumberlayout = findViewById(R.id.carnumberlayout);
		businesslayout = findViewById(R.id.businesslayout);
		storeRela = findViewById(R.id.storeRela);
		// Runs last, since it writes into every view found above.
		initView(savedInstanceState);
	}

	/**
	 * With a saved Bundle, restores the text, paths and flags, then in modify mode redraws each
	 * photo from its local file if it was replaced, or from the server path in the stored user
	 * record if not. Without a Bundle, only modify mode fills anything, copying every field from
	 * the stored user record. An exception at any step is caught, and the remaining restore steps
	 * are skipped.
	 */
	private void initView(Bundle savedInstanceState) {
		try {
			if (savedInstanceState != null) {
				realname_et.setText(savedInstanceState.getString("realname"));
				idnumber_et.setText(savedInstanceState.getString("idnumber"));
				carnumber_et.setText(savedInstanceState.getString("carnumber"));
				mBusinessUrl = savedInstanceState.getString("businessUrl");
				mStoreUrl = savedInstanceState.getString("storeUrl");
				mImageName = savedInstanceState.getString("imageName");
				imgPathUrl = savedInstanceState.getString("imgPathUrl");
				photo = savedInstanceState.getInt("photo");
				vehicleTypeName = savedInstanceState
						.getString("vehicleTypeName");
				vehicleTypeCode = savedInstanceState
						.getString("vehicleTypeCode");
				if (!TextUtils.isEmpty(vehicleTypeName)) {
					vehicletype_tv.setText(vehicleTypeName);
				}
				isBusinessChanged = savedInstanceState.getBoolean("isBusinessChanged");
				isStoreChanged = savedInstanceState.getBoolean("isStoreChanged");
				// Highlights are reapplied on each recreation, since backgrounds are not part of
				// the saved keys.
				if(isModify){
					failureHighLight();
					// Four cases by the two flags. For example, with only isStoreChanged true,
					// mStore is decoded from mStoreUrl while mBusiness is loaded from IMG_PARH +
					// carPicPath + carPicName.
					if(isBusinessChanged && isStoreChanged){
						if (!TextUtils.isEmpty(mBusinessUrl)) {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							Bitmap bitmap = BitmapFactory.decodeFile(
									mBusinessUrl, opts);
							mBusiness.setImageBitmap(bitmap);
							mBusinesstv.setVisibility(View.GONE);
						}
						if (!TextUtils.isEmpty(mStoreUrl)) {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							Bitmap bitmap = BitmapFactory.decodeFile(mStoreUrl,
									opts);
							mStore.setImageBitmap(bitmap);
							storelayout.setVisibility(View.GONE);
						}
					}else if (isBusinessChanged) {
						if (!TextUtils.isEmpty(mBusinessUrl)) {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							Bitmap bitmap = BitmapFactory.decodeFile(
									mBusinessUrl, opts);
							mBusiness.setImageBitmap(bitmap);
							mBusinesstv.setVisibility(View.GONE);
						}
						String user = UniversalUtil.getInstance()
								.getUser(this);
						MebDriverVo mebDriverVo = UniversalUtil.getInstance()
								.string2Bean(MebDriverVo.class, user);
						// The mStore slot maps to the transport picture fields of MebDriverVo,
						// while mBusiness maps to the car picture fields.
						String shopPicPath = Constant.IMG_PARH
								+ mebDriverVo.getTransportPicPath()
								+ mebDriverVo.getTransportPicName();
						imageLoader.displayImage(shopPicPath, mStore,
								options);
						storelayout.setVisibility(View.GONE);
					} else if(isStoreChanged) {
						if (!TextUtils.isEmpty(mStoreUrl)) {
							BitmapFactory.Options opts = new BitmapFactory.Options();
							Bitmap bitmap = BitmapFactory.decodeFile(mStoreUrl,
									opts);
							mStore.setImageBitmap(bitmap);
							storelayout.setVisibility(View.GONE);
						}
						String user = UniversalUtil.getInstance()
								.getUser(this);
						MebDriverVo mebDriverVo = UniversalUtil.getInstance()
								.string2Bean(MebDriverVo.class, user);
						String licensePicPath = Constant.IMG_PARH
								+ mebDriverVo.getCarPicPath()
								+ mebDriverVo.getCarPicName();
						imageLoader.displayImage(licensePicPath, mBusiness,
								options);
						mBusinesstv.setVisibility(View.GONE);
					} else {
						String user = UniversalUtil.getInstance()
								.getUser(this);
						MebDriverVo mebDriverVo = UniversalUtil.getInstance()
								.string2Bean(MebDriverVo.class, user);
						String licensePicPath = Constant.IMG_PARH
								+ mebDriverVo.getCarPicPath()
								+ mebDriverVo.getCarPicName();
						String shopPicPath = Constant.IMG_PARH
								+ mebDriverVo.getTransportPicPath()
								+ mebDriverVo.getTransportPicName();
						mBusinesstv.setVisibility(View.GONE);
						storelayout.setVisibility(View.GONE);
						imageLoader.displayImage(licensePicPath, mBusiness,
								options);
						imageLoader.displayImage(shopPicPath, mStore,
								options);
					}
				}
			} else {
				// Server photo paths are built as Constant.IMG_PARH followed by the stored folder
				// path and file name.
				if (isModify) {
					String user = UniversalUtil.getInstance()
							.getUser(this);
					MebDriverVo mebDriverVo = UniversalUtil.getInstance()
							.string2Bean(MebDriverVo.class, user);
					// A null or empty name falls back to "", so setSelection gets a valid length
					// and places the cursor at the end.
					String realname = TextUtils.isEmpty(mebDriverVo.getName()) ? "" : mebDriverVo.getName();
					realname_et.setText(realname);
					realname_et.setSelection(realname.length());
					String idnumber = TextUtils.isEmpty(mebDriverVo.getIdCard()) ? "" : mebDriverVo.getIdCard();
					idnumber_et.setText(idnumber);
					idnumber_et.setSelection(idnumber.length());
					carnumber_et.setText(mebDriverVo.getCarNumber());
					vehicleTypeName = mebDriverVo.getCarTypeName();
					vehicleTypeCode = mebDriverVo.getCarType();
					if (!TextUtils.isEmpty(vehicleTypeName)) {
						vehicletype_tv.setText(vehicleTypeName);
					}
					String shopPicPath = Constant.IMG_PARH
							+ mebDriverVo.getTransportPicPath()
							+ mebDriverVo.getTransportPicName();
					String licensePicPath = Constant.IMG_PARH
							+ mebDriverVo.getCarPicPath()
							+ mebDriverVo.getCarPicName();
					mBusinesstv.setVisibility(View.GONE);
					storelayout.setVisibility(View.GONE);
					imageLoader.displayImage(licensePicPath, mBusiness, options);
					imageLoader.displayImage(shopPicPath, mStore, options);
					failureHighLight();
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Reads the failureReason extra as comma-separated indexes and highlights each named field.
	 * For "1,4", the ID number row gets the highlight colour and the business photo area gets the
	 * highlight drawable. An absent extra, or indexes other than 0 to 5, change nothing.
	 */
	private void failureHighLight() {
		String failureReason = getIntent().getStringExtra("failureReason");
		String[] failureReasons = null;
		if (!TextUtils.isEmpty(failureReason)) {
			failureReasons = failureReason.split(",");
		}
		if (failureReasons != null) {
			for (String failureIndex : failureReasons) {
				// Index map: 0 name, 1 ID number, 2 vehicle type, 3 plate number, 4 business
				// photo, 5 store photo.
				if (TextUtils.equals(failureIndex, "0")) {
					realnamelayout.setBackgroundColor(getResources().getColor(
							R.color.failurehighlight));
				} else if (TextUtils.equals(failureIndex, "1")) {
					idnumberlayout.setBackgroundColor(getResources().getColor(
							R.color.failurehighlight));
				} else if (TextUtils.equals(failureIndex, "2")) {
					vehicletypelayout.setBackgroundColor(getResources()
							.getColor(R.color.failurehighlight));
				} else if (TextUtils.equals(failureIndex, "3")) {
					carnumberlayout.setBackgroundColor(getResources().getColor(
							R.color.failurehighlight));
				} else if (TextUtils.equals(failureIndex, "4")) {
					businesslayout
							.setBackgroundResource(R.drawable.addphotohighlight);
				} else if (TextUtils.equals(failureIndex, "5")) {
					storeRela
							.setBackgroundResource(R.drawable.addphotohighlight);
				}
			}
		}
	}

	/**
	 * Saves the form plus the photo flow state, since the activity can be recreated while the
	 * camera or crop screen is in front. initView reads the same keys back, with the text already
	 * trimmed.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("realname", realname_et.getText().toString().trim());
		outState.putString("idnumber", idnumber_et.getText().toString().trim());
		outState.putString("carnumber", carnumber_et.getText().toString()
				.trim());
		outState.putString("businessUrl", mBusinessUrl);
		outState.putString("storeUrl", mStoreUrl);
		outState.putString("imageName", mImageName);
		outState.putString("imgPathUrl", imgPathUrl);
		outState.putString("vehicleTypeName", vehicleTypeName);
		outState.putString("vehicleTypeCode", vehicleTypeCode);
		outState.putInt("photo", photo);
		outState.putBoolean("isBusinessChanged", isBusinessChanged);
		outState.putBoolean("isStoreChanged", isStoreChanged);
	}

	/**
	 * Hides the keyboard for each of the three text fields before the photo menu opens over them.
	 */
	private void closeSoftKeyboard(){
		UniversalUtil.getInstance().closeSoftKeyboard(realname_et, this);
		UniversalUtil.getInstance().closeSoftKeyboard(idnumber_et, this);
		UniversalUtil.getInstance().closeSoftKeyboard(carnumber_et, this);
	}
	
	@Override
	public void onChildClick(View v) {
		// Shared click handler for the form, the picker's cancel and finish buttons and both photo
		// slots. The back key also reaches it through onKeyDown.
		switch (v.getId()) {
		case R.id.back:
			switchAty();
			break;
		case R.id.skip_but:
			switchAty();
			break;
		case R.id.vehicletypelayout:
			showVehicleTypeDialog();
			break;
		case R.id.cancel:
			selectVehicleTypeDialog.cancel();
			break;
		// Commits the wheel's pending selection, which onChanged and updateVehicleType keep in
		// mCarTypeName and mCarTypeCode.
		case R.id.finish:
			selectVehicleTypeDialog.cancel();
			vehicleTypeName = mCarTypeName;
			vehicleTypeCode = mCarTypeCode;
			vehicletype_tv.setText(vehicleTypeName);
			break;
		case R.id.businessiv:
			closeSoftKeyboard();
			// photo is set before the popup opens, so itemsOnClick and onActivityResult know which
			// slot the picture belongs to.
			photo = 1;
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;
		case R.id.storeiv:
			closeSoftKeyboard();

			photo = 2;
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
			menuWindow.showAtLocation(findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		// Checks run in order and stop at the first failure with a toast: name, ID number format,
		// vehicle type, plate number. In modify mode an upload runs only if a photo was replaced;
		// otherwise the form is sent with no pics. A new submission needs both photo paths set
		// first.
		case R.id.next_step:
			String realname = realname_et.getText().toString().trim();
			if (TextUtils.isEmpty(realname)) {
				UniversalUtil.getInstance().showToast(R.string.realnamehint,
						getApplicationContext());
				break;
			}
			String idnumber = idnumber_et.getText().toString().trim();
			if (TextUtils.isEmpty(idnumber)
					|| !UniversalUtil.getInstance().isIdNumber(idnumber)) {
				UniversalUtil.getInstance().showToast(R.string.idnumberhint,
						getApplicationContext());
				break;
			}
			// The vehicle type is checked through the text view, which shows vehicleTypeName once
			// chosen or restored.
			if (TextUtils.isEmpty(vehicletype_tv.getText().toString())) {
				UniversalUtil.getInstance().showToast("请选择车型",
						getApplicationContext());
				break;
			}
			String carnumber = carnumber_et.getText().toString().trim();
			if (TextUtils.isEmpty(carnumber)) {
				UniversalUtil.getInstance().showToast("请输入车牌号",
						getApplicationContext());
				break;
			}
			if (isModify) {
				if(isBusinessChanged || isStoreChanged){
					doImageUploadRequest();
				}else{
					doNextStepRequest(null);
				}
			}else{
				// Both local photos are required for a first submission, since doNextStepRequest
				// then reads two upload results.
				if (UniversalUtil.getInstance().isBlank(mBusinessUrl)) {
					Toast.makeText(this, R.string.business_license_null,
							Toast.LENGTH_LONG).show();
					break;
				}
				if (UniversalUtil.getInstance().isBlank(mStoreUrl)) {
					Toast.makeText(this, R.string.store_photos_null,
							Toast.LENGTH_LONG).show();
					break;
				}
				doImageUploadRequest();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the loading dialog, then uploads on a background thread and posts the raw response to
	 * mHandler as message 1001. The dialog is closed by mHandler on failure, or by
	 * doNextStepRequest's callback.
	 */
	private void doImageUploadRequest() {
		this.loadingDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// List order fixes the order of the upload results: business photo first, then
				// store photo. This matches the indexes doNextStepRequest reads.
				List<String> pics = new ArrayList<String>();
				if (isModify) {
					if(isBusinessChanged && isStoreChanged){
						pics.add(mBusinessUrl);
						pics.add(mStoreUrl);
					}else if(isBusinessChanged) {
						pics.add(mBusinessUrl);
					}else if(isStoreChanged) {
						pics.add(mStoreUrl);
					}
				}else{
					pics.add(mBusinessUrl);
					pics.add(mStoreUrl);
				}
				String response = HttpClientUtil.getReplyFromService(
						"/mobile/mebacc/picUpload.do", pics, LineManagerAuthentication.this, "");

				// 1001 is the only what value mHandler acts on.
				Message msg = new Message();
				msg.obj = response;
				msg.what = 1001;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Builds the update request from the form and the uploaded picture names and paths, then posts
	 * it. pics is null only in modify mode with no replaced photo, where no index is read. Photos
	 * that were not replaced are sent with empty names and paths.
	 */
	private void doNextStepRequest(List<HashMap> pics) {
		MebAccRequest request = new MebAccRequest(11, UniversalUtil
				.getInstance().getLoginToken(getApplicationContext()),
				UniversalUtil.getInstance().getUmengToken(), UniversalUtil
						.getInstance().getAccount(getApplicationContext()));
		MebAccVo mebAccVo = new MebAccVo();
		mebAccVo.setAccount(UniversalUtil.getInstance().getAccount(this));
		mebAccVo.setAccountType("1");
		request.setMebAccVo(mebAccVo);
		MebDriverVo mebDriverVo = new MebDriverVo();
		mebDriverVo.setName(realname_et.getText().toString().trim());
		mebDriverVo.setIdCard(idnumber_et.getText().toString().trim());
		mebDriverVo.setCarNumber(carnumber_et.getText().toString().trim());
		String licensePicName = "",licensePicPath = "",shopPicName = "",shopPicPath = "";
		if(isModify){
			if(isBusinessChanged && isStoreChanged){
				// With both photos replaced, entry 0 is the business photo and entry 1 is the
				// store photo. With only one replaced, entry 0 is that photo. These branches must
				// stay in step with doImageUploadRequest.
				licensePicName = (String) (pics.get(0).get("name"));
				licensePicPath = (String) (pics.get(0).get("path"));
				shopPicName = (String) (pics.get(1).get("name"));
				shopPicPath = (String) (pics.get(1).get("path"));
			}else if(isBusinessChanged) {
				licensePicName = (String) (pics.get(0).get("name"));
				licensePicPath = (String) (pics.get(0).get("path"));
			}else if(isStoreChanged) {
				shopPicName = (String) (pics.get(0).get("name"));
				shopPicPath = (String) (pics.get(0).get("path"));
			}
		}else{
			licensePicName = (String) (pics.get(0).get("name"));
			licensePicPath = (String) (pics.get(0).get("path"));
			shopPicName = (String) (pics.get(1).get("name"));
			shopPicPath = (String) (pics.get(1).get("path"));
		}
		mebDriverVo.setCarPicName(licensePicName);
		mebDriverVo.setCarPicPath(licensePicPath);
		mebDriverVo.setTransportPicName(shopPicName);
		mebDriverVo.setTransportPicPath(shopPicPath);
		// Only the code of the chosen vehicle type is sent; the name stays in the form.
		mebDriverVo.setCarType(vehicleTypeCode);
		mebDriverVo.setCheckFlag("2");
		request.setMebDriverVo(mebDriverVo);
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.sendRequest(this, request, MebAccReply.class,
				"/mobile/mebacc/updInfo.do", new HttpAsyncTask.TaskCallBack() {
					@Override
					public void successRequest(AbstractReply reply) {
						loadingDialog.cancel();
						MebAccReply mebAccReply = (MebAccReply) reply;
						String code = reply.getReturnCode();
						// On "0000", the returned driver record replaces the "user" entry in the
						// User preferences, which is the source initView reads in modify mode, and
						// the success dialog follows. "5555" shows nothing here. Any other code is
						// looked up in MebAccReturnCode.messageMap for the toast.
						if ("0000".equals(code)) {
							SharedPreferences userSp = getSharedPreferences(
									"User", Context.MODE_PRIVATE);
							MebDriverVo mebDriverVo = mebAccReply
									.getMebDriverVo();
							String user = UniversalUtil.getInstance()
									.bean2String(mebDriverVo);
							userSp.edit().putString("user", user)
									.commit();
							commitSuccessDialog();
						} else if (!TextUtils.equals(code, "5555")) {
							new MebAccReturnCode();
							String msg = MebAccReturnCode.messageMap
									.get(code);
							UniversalUtil.getInstance().showToast(msg,
									getApplicationContext());
						}
					}

					@Override
					public void failureRequest() {
						loadingDialog.cancel();
						UniversalUtil
								.getInstance()
								.showToast(
										R.string.failurerequest,
										BaseApplication.instance
												.getApplicationContext());
					}

					@Override
					public void beforeTask() {

					}
				});
	}

	/**
	 * Shows a success dialog that back and outside touches cannot dismiss, so the only way out is
	 * its button and then switchAty.
	 */
	private void commitSuccessDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("成功提示")
				.setMessage(
						Html.fromHtml(
								"平台将快速审核，请稍后。")
								.toString())
				.setPositiveButton("我知道了",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								switchAty();
							}

						});
		CustomDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Leaves the form in one of three ways. If the location extra equals the application's current
	 * location, calls removeActivityTopFromStack with it. If the previousstep extra is
	 * "previousstep", finishes this screen. Otherwise opens LogisticsInfoActivity and finishes.
	 */
	private void switchAty() {
		// equals is called on getLocation(), so it must return non-null here.
		if (BaseApplication.instance.getLocation()
                .equals(getIntent().getStringExtra("location"))) {
			BaseApplication.instance
					.removeActivityTopFromStack(
                            BaseApplication.instance.getLocation());
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
		} else if ("previousstep".equals(getIntent().getStringExtra(
				"previousstep"))) {
			this.finish();
			overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
		} else {
			Intent skipMain = new Intent(this, LogisticsInfoActivity.class);
			startActivity(skipMain);
			finish();
		}
	}

	/**
	 * Handles the photo popup: dismisses it, names the crop file "one" or "two" from photo, then
	 * opens the camera or the gallery picker with request code 2.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// 隐藏弹出窗口
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				if (photo == 1) {
					mImageName = "one";
				} else if (photo == 2) {
					mImageName = "two";
				}
				openCamera(); // 打开照相机
				break;
			case R.id.btn_pick_photo:
				if (photo == 1) {
					mImageName = "one";
				} else if (photo == 2) {
					mImageName = "two";
				}
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, 2);

			default:

				break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result (1) crops the fixed superspace.jpg with type 4, which leads to request 5.
		// Gallery result (2) crops the picked URI with type 3, which leads to request 4. Both crop
		// results decode imgPathUrl into the slot given by photo and mark that slot changed.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// Same file openCamera passed as EXTRA_OUTPUT, so the capture is read from disk
				// and not from data.
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/superspace.jpg");
				startPhotoZoom(Uri.fromFile(temp), 4);
			}
		} else if (requestCode == 2) // 判断是否是从相册返回
		{
			if (data != null) {
				startPhotoZoom(data.getData(), 3);
			}
		} else if (requestCode == 4) {
			// The gallery crop is applied only when data is non-null; a decoding error is caught
			// and logged.
			try {
				if (data != null && imgPathUrl != null) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					Bitmap bitmap = BitmapFactory
							.decodeFile(imgPathUrl, opts);
					if (photo == 1) {
						mBusiness.setImageBitmap(bitmap);
						mBusinesstv.setVisibility(View.GONE);
						isBusinessChanged = true;
						mBusinessUrl = imgPathUrl;
					} else if (photo == 2) {
						mStore.setImageBitmap(bitmap);
						storelayout.setVisibility(View.GONE);
						isStoreChanged = true;
						mStoreUrl = imgPathUrl;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 5) {
			// The camera crop ignores data and checks only that the output file decodes. A null
			// bitmap leaves the slot and its flag unchanged.
			if (imgPathUrl != null) {
				Bitmap bitmap = null;
				BitmapFactory.Options opts = new BitmapFactory.Options();
				bitmap = BitmapFactory.decodeFile(imgPathUrl, opts);
				if (bitmap != null) {
					if (photo == 1) {
						mBusiness.setImageBitmap(bitmap);
						mBusinesstv.setVisibility(View.GONE);
						isBusinessChanged = true;
						mBusinessUrl = imgPathUrl;
					} else if (photo == 2) {
						mStore.setImageBitmap(bitmap);
						storelayout.setVisibility(View.GONE);
						isStoreChanged = true;
						mStoreUrl = imgPathUrl;
					}
				}
			}
		}
	}

	/**
	 * The back key goes through onChildClick with back_btn, so it leaves by switchAty like the
	 * on-screen button. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			onChildClick(back_btn);
			rtn = true;
		} else {
			rtn = super.onKeyDown(keyCode, event);
		}
		return rtn;
	}

	/**
	 * Asks the camera app to write the capture to superspace.jpg at the external storage root.
	 * onActivityResult reads it back on request code 1.
	 */
	public void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的相机

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory() + "/",
				"superspace.jpg")));

		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * Launches the crop action on uri with a 650 by 650 JPEG output written to
	 * Cache/image/<mImageName>.jpg under external storage, and records that path in imgPathUrl for
	 * onActivityResult. type 3 (gallery) maps to request code 4; any other type maps to 5.
	 */
	public void startPhotoZoom(Uri uri, int type) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		File temp = new File(Environment.getExternalStorageDirectory()
				+ "/Cache/image");
		if (!temp.exists()) {
			temp.mkdirs();
		}
		File tempFile = new File(Environment.getExternalStorageDirectory()
				+ "/Cache/image/"+mImageName+".jpg");
		// Removes an earlier crop for the same slot, such as one.jpg from a prior attempt, before
		// the new crop writes there.
		if (tempFile.exists()) {
			tempFile.delete();
		}
		File tempFile1 = new File(Environment.getExternalStorageDirectory()
				+ "/Cache/image/"+mImageName+".jpg");
		imgPathUrl = tempFile1.getAbsolutePath();
		intent.putExtra("output", Uri.fromFile(tempFile1));
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 650);
		intent.putExtra("outputY", 650);
		// The crop is read back from the output file rather than from the result intent.
		intent.putExtra("return-data", false);

		if (type == 3) {
			startActivityForResult(intent, 4);
		} else {
			startActivityForResult(intent, 5);
		}

	}

	/**
	 * Builds the picker dialog each time it opens: one wheel over carTypeList with seven rows
	 * visible, the second wheel hidden, and cancel and finish routed to onChildClick.
	 */
	private void showVehicleTypeDialog() {
		selectVehicleView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.selectvehicle, null);
		vehicletype_wv = (WheelView) selectVehicleView
				.findViewById(R.id.vehicletype);
		vehicletype_wv.setLineColor(getResources().getColor(R.color.white));
		vehiclelength_wv = (WheelView) selectVehicleView
				.findViewById(R.id.vehiclelength);
		vehiclelength_wv.setLineColor(getResources().getColor(R.color.white));
		vehiclelength_wv.setVisibility(View.GONE);
		cancel_btn = (Button) selectVehicleView.findViewById(R.id.cancel);
		finish_btn = (Button) selectVehicleView.findViewById(R.id.finish);

		vehicletype_wv.addChangingListener(this);

		cancel_btn.setOnClickListener(this);
		finish_btn.setOnClickListener(this);

		vehicletype_wv.setViewAdapter(new ObjectWheelAdapter<>(this,
				carTypeList));
		vehicletype_wv.setVisibleItems(7);
		// Seeds the pending selection from the wheel's starting item, so pressing finish without
		// scrolling still picks that entry.
		updateVehicleType();
		selectVehicleTypeDialog = new SelectDialog(this, selectVehicleView,
				Gravity.BOTTOM);
		selectVehicleTypeDialog.show();
	}

	/**
	 * Copies the name and code of the wheel's current carTypeList entry into the pending selection
	 * fields.
	 */
	private void updateVehicleType() {
		mCarTypeName = carTypeList
				.get(vehicletype_wv.getCurrentItem()).vehicleName;
		mCarTypeCode = carTypeList.get(
				vehicletype_wv.getCurrentItem()).code;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == vehicletype_wv) {

			updateVehicleType();
		}
	}

	/**
	 * Created on the UI thread along with the activity, so the upload result posted from the
	 * worker thread is handled where views and dialogs may be touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1001) {
				String response = (String) msg.obj;
				// Parses the raw upload response with fastjson. On "0000", the picture list goes
				// to doNextStepRequest, which keeps the loading dialog open until its own
				// callback.
				MebUpLoadReply reply = JSON.parseObject(response, MebUpLoadReply.class);
				String code = reply.getReturnCode();
				if (TextUtils.equals("0000", code)) {// 图片上传成功
					List<HashMap> pics = reply.getPicList();
					doNextStepRequest(pics);
				} else {// 图片上传失败
					loadingDialog.cancel();
					// "5555" is passed to sessionUnValid with the reply; other codes map to a
					// message in MebAccReturnCode.messageMap.
					if (TextUtils.equals(reply.getReturnCode(), "5555")) {
						UniversalUtil.getInstance().sessionUnValid(reply, LineManagerAuthentication.this);
					} else {
						new MebAccReturnCode();
						String content = MebAccReturnCode.messageMap.get(code);
						UniversalUtil.getInstance().showToast(
								content,
								getApplicationContext());
					}
				}
			}
		}
	};
}
