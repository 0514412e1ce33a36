/*
 * Collects a company name and two photos, a business licence and a shop photo, to complete a
 * member's verification, then uploads them and saves the updated profile. Tapping either image
 * opens a picker for camera or gallery. The chosen picture goes through the system crop screen
 * into a per-photo cache file, and onActivityResult stores that path in mBusinessUrl or mStoreUrl,
 * depending on the photo field. Completing first uploads both files on a background thread and
 * hands the reply to mHandler. Only when that succeeds does doCommit send the returned names and
 * paths. The type extra switches labels and identity type, and switchAty picks where to go after
 * skip, back or success.
 */
package com.ralrito.driver.my.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.reply.MebUpLoadReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccRequest;
import com.ralrito.client.business.meb.mebacc.returncode.MebAccReturnCode;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.meb.mebacc.vo.MebInfoVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.activity.LogisticsInfoActivity;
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

/**
 * 司机认证信息补全
 */
@SuppressLint("SdCardPath")
public class Authentication extends BaseActivity {
    //返回
    private ImageView mBack;
    //完成
    private Button mFulfill;
    //营业执照
    private ImageView mBusiness;
    //店铺照片
    private ImageView mStore;
    //跳过
    private TextView mSkip;
    //标题
    private TextView title_tv;
    //营业执照
    private TextView one_tv;
    /**
     * Second photo label; relabelled together with one_tv when type is linemanager.
     */
    private TextView two_tv;

    //企业名称
    private EditText mInfoName;


    /**
     * Shown when doRequest starts the upload and cancelled when mHandler gets the upload reply;
     * doCommit's callbacks cancel it again.
     */
    private LoadingDialog loadingDialog;

    //相册选择弹框
    private SelectPicPopupWindow menuWindow;
    //营业执照连接
    private String mBusinessUrl = "";
    //店铺照片连接
    private String mStoreUrl = "";
    //启动相机请求码
    private final int REQUEST_CODE = 1;
    // 照片名称
    private String mImageName = "";
    // 照片路径
    private String imgPathUrl = "";
    //认证类型
    private String type;
    //1营业执照 2店铺照片
    private int photo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        loadingDialog = new LoadingDialog(this,R.string.authenticationloading);
        mBack = (ImageView) findViewById(R.id.back_but);     //返回
        mFulfill = (Button) findViewById(R.id.fulfill);      //完成
        mBusiness = (ImageView) findViewById(R.id.business_img);   //营业执照
        mStore = (ImageView) findViewById(R.id.store_img);         //店铺照片
        mSkip = (TextView) findViewById(R.id.skip_but);      //跳过
        title_tv = (TextView) findViewById(R.id.title);
        one_tv = (TextView) findViewById(R.id.one_tv);
        two_tv = (TextView) findViewById(R.id.two_tv);
        mInfoName = (EditText) findViewById(R.id.info_name); //企业名称

        mBack.setOnClickListener(this);
        mFulfill.setOnClickListener(this);
        mBusiness.setOnClickListener(this);
        mStore.setOnClickListener(this);
        mSkip.setOnClickListener(this);

        // The type extra may be absent; only the exact value "linemanager" switches the title and
        // labels to the company wording, and doCommit uses the same check to pick the identity
        // type.
        type = getIntent().getStringExtra("type");
        if("linemanager".equals(type)){
            title_tv.setText(R.string.companycertification);
            one_tv.setText(R.string.companycertificationlabelone);
            two_tv.setText(R.string.companycertificationlabeltwo);
        }
    }

    @Override
    public void onChildClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back_but:
                // Back and skip both leave without saving anything; switchAty decides the
                // destination.
                switchAty();
                break;
            //跳过步骤
            case R.id.skip_but:
                switchAty();
                break;
            //营业执照
            case R.id.business_img:
                // photo records which image was tapped and is read again in itemsOnClick and
                // onActivityResult, so the camera or gallery result lands in the matching view. A
                // new popup is built on each tap.
                photo = 1;
                menuWindow = new SelectPicPopupWindow(Authentication.this, itemsOnClick);
                menuWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            //店铺照片
            case R.id.store_img:
                photo = 2;
                menuWindow = new SelectPicPopupWindow(Authentication.this, itemsOnClick);
                menuWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM
                        | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // 完成
            case R.id.fulfill:
                // Checks run in the order name, licence, shop photo, and only the first missing
                // item is reported; the photo URLs are set only after a crop result comes back.
                if (UniversalUtil.getInstance().isBlank(mInfoName.getText().toString())) {
                    Toast.makeText(this, R.string.company_name_null, Toast.LENGTH_LONG)
                            .show();
                } else if (UniversalUtil.getInstance().isBlank(mBusinessUrl)) {
                    Toast.makeText(this, R.string.business_license_null, Toast.LENGTH_LONG)
                            .show();
                } else if (UniversalUtil.getInstance().isBlank(mStoreUrl)) {
                    Toast.makeText(this, R.string.store_photos_null, Toast.LENGTH_LONG).show();
                } else {
                    doRequest();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理消息
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1001 is the only message doRequest posts, carrying the raw upload response string;
            // other messages are ignored.
            if (msg.what == 1001) {
                loadingDialog.cancel();
                String response = (String) msg.obj;
                // Parsing and the follow-up request happen here, on the handler's thread, rather
                // than on the upload thread.
                MebUpLoadReply reply = JSON.parseObject(response, MebUpLoadReply.class);
                String code = reply.getReturnCode();
                // Only code "0000" continues to doCommit with the returned picture list. Any other
                // code shows the message mapped for it in MebAccReturnCode, and "5555" also clears
                // the stored user info first.
                if (TextUtils.equals("0000", code)) {
                    List<HashMap> pics = reply.getPicList();
                    doCommit(pics);
                } else {
                    if (TextUtils.equals(reply.getReturnCode(), "5555")) {
                        UniversalUtil.getInstance().clearUserInfo(Authentication.this);
                    }
                    MebAccReturnCode mebAccReturnCode = new MebAccReturnCode();
                    String content = mebAccReturnCode.messageMap.get(code);
                    UniversalUtil.getInstance().showToast(content, getApplicationContext());
                }
            }
        }

    };

    /**
     * 修改实名认证信息
     */
    private void doCommit(List<HashMap> pics){
        MebAccRequest request = new MebAccRequest(11,
                UniversalUtil.getInstance().getLoginToken(getApplicationContext()), UniversalUtil.getInstance().getUmengToken(),
                UniversalUtil.getInstance().getAccount(getApplicationContext()));

        MebAccVo mebAccVo = new MebAccVo();
        // The account is read from the "User" preferences, falling back to an empty string when
        // none is saved; accountType is always "3" here.
        mebAccVo.setAccount(getSharedPreferences("User", Activity.MODE_PRIVATE).getString("account", ""));
        mebAccVo.setAccountType("3");
        request.setMebAccVo(mebAccVo);
        final MebInfoVo mebInfoVo = new MebInfoVo();
        mebInfoVo.setName(mInfoName.getText().toString().trim());
        if("linemanager".equals(type)){
            mebInfoVo.setIdentityType("0");
        }else{
            mebInfoVo.setIdentityType("1");
        }
        // pics is read by position: entry 0 is the licence and entry 1 the shop photo, matching
        // the order doRequest uploaded them. Each entry must hold "name" and "path" strings, and
        // the list needs at least two entries.
        mebInfoVo.setLicensePicName((String) pics.get(0).get("name"));
        mebInfoVo.setLicensePicPath((String) pics.get(0).get("path"));
        mebInfoVo.setShopPicName((String) pics.get(1).get("name"));
        mebInfoVo.setShopPicPath((String) pics.get(1).get("path"));
        request.setMebInfoVo(mebInfoVo);

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.sendRequest(this, request, MebAccReply.class,"/mobile/mebacc/updInfo.do", new HttpAsyncTask.TaskCallBack() {
            @Override
            public void beforeTask() {

            }

            @Override
            public void successRequest(AbstractReply reply) {
                loadingDialog.cancel();
                MebAccReply mebAccReply = (MebAccReply)reply;
                // The returned MebInfoVo is serialized and saved under the "user" key of the
                // "User" preferences, replacing what was stored, before leaving the screen;
                // commit() writes synchronously.
                MebInfoVo infoVo = mebAccReply.getMebInfoVo();
                SharedPreferences userSp = getSharedPreferences("User", Activity.MODE_PRIVATE);
                userSp.edit().putString("user", UniversalUtil.getInstance().bean2String(infoVo)).commit();
                switchAty();
            }

            @Override
            public void failureRequest() {
                // On failure the screen stays, so the name and both chosen photos are kept for
                // another try.
                loadingDialog.cancel();
            }
        });
    }

    /**
     *切换页面
     */
    private void switchAty() {
        // When the "location" extra equals the location held by BaseApplication, this screen is
        // removed from the app's activity stack with the exit animation. Otherwise it opens
        // LogisticsInfoActivity and finishes itself.
        if(BaseApplication.instance.getLocation().equals(getIntent().getStringExtra("location"))){
            BaseApplication.instance.removeActivityTopFromStack(BaseApplication.instance.getLocation());
            overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
        }else {
            Intent skipMain = new Intent(this, LogisticsInfoActivity.class);
            startActivity(skipMain);
            finish();
        }
    }

    /*
     * 上传图片
     */
    private void doRequest() {
        // The dialog is shown on the UI thread before the worker starts; mHandler cancels it when
        // the reply arrives.
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Order matters: licence first, shop photo second, because doCommit reads the
                // reply list by index.
                List<String> pics = new ArrayList<String>();
                pics.add(mBusinessUrl);
                pics.add(mStoreUrl);
                // Runs off the UI thread; the response string is passed unchanged to mHandler as
                // msg.obj with what set to 1001.
                String response = HttpClientUtil.getReplyFromService("/mobile/mebacc/picUpload.do", pics,
                        Authentication.this, "");
                Message msg = new Message();
                msg.obj = response;
                msg.what = 1001;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    // 相册选择
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The popup closes on any item click, including ones that start nothing.
            menuWindow.dismiss();
            switch (v.getId()) {
                // 拍照
                case R.id.btn_take_photo:
                    if(photo == 1){
                        // mImageName chooses the crop output file, one.jpg for the licence and
                        // two.jpg for the shop photo, so the two pictures are kept in separate
                        // files.
                        mImageName = "one";
                    }else if(photo == 2){
                        mImageName = "two";
                    }
                    openCamera();
                    break;
                // 从相册中选择
                case R.id.btn_pick_photo:
                    if(photo == 1){
                        mImageName = "one";
                    }else if(photo == 2){
                        mImageName = "two";
                    }
                    Intent picture = new Intent(Intent.ACTION_PICK, null);
                    picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 2 is handled in onActivityResult by sending the picked image
                    // URI to the crop screen.
                    startActivityForResult(picture, 2);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 打开相机
     */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its full picture to superspace.jpg at the root of external storage;
        // onActivityResult reads the same path back when REQUEST_CODE returns OK.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/", "superspace.jpg")));
        startActivityForResult(intent, REQUEST_CODE);
    }

    @SuppressLint("SdCardPath")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拍照结果
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            File temp = new File(Environment.getExternalStorageDirectory() + "/superspace.jpg");
            // Camera shots are cropped with type 4, which startPhotoZoom turns into request code
            // 5.
            startPhotoZoom(Uri.fromFile(temp), 4);
        }
        // 相册结果
        else if (requestCode == 2) {
            // A pick that returns no data starts no crop.
            if (data != null) {
                startPhotoZoom(data.getData(), 3);
            }
        }
        // 裁剪图片
        else if (requestCode == 4) {
            try {
                // Result of cropping a gallery image. The crop screen has written the file at
                // imgPathUrl, which startPhotoZoom set, so the bitmap is decoded from disk and the
                // path kept as the upload source for the tapped photo.
                if (data != null && imgPathUrl != null) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    Bitmap bitmap = BitmapFactory.decodeFile(imgPathUrl, opts);
                    if(photo == 1){
                        mBusiness.setImageBitmap(bitmap);
                        mBusinessUrl = imgPathUrl;
                    }else if(photo == 2){
                        mStore.setImageBitmap(bitmap);
                        mStoreUrl = imgPathUrl;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 裁剪图片
        else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            // Result of cropping a camera shot; handled like request code 4, but only when the
            // crop returns OK.
            if (imgPathUrl != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                Bitmap bitmap = BitmapFactory.decodeFile(imgPathUrl, opts);
                if(photo == 1){
                    mBusiness.setImageBitmap(bitmap);
                    mBusinessUrl = imgPathUrl;
                }else if(photo == 2){
                    mStore.setImageBitmap(bitmap);
                    mStoreUrl = imgPathUrl;
                }
            }
        }
    }

    /**
     * 开启裁剪组件获取图片
     */
    public void startPhotoZoom(Uri uri, int type) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // 取消人脸识别
        intent.putExtra("noFaceDetection", true);
        // The Cache/image folder under external storage is created on first use.
        File temp = new File(Environment.getExternalStorageDirectory() + "/Cache/image");

        if (!temp.exists()) {
            temp.mkdirs();
        }
        File tempFile = new File(Environment.getExternalStorageDirectory() + "/Cache/image/" + mImageName + ".jpg");
        // Any earlier crop for the same photo is deleted, so the crop screen writes a fresh file
        // at this path.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        File tempFile1 = new File(Environment.getExternalStorageDirectory() + "/Cache/image/" + mImageName + ".jpg");
        // 赋值给全局的 Url
        imgPathUrl = tempFile1.getAbsolutePath();
        // With return-data false, the cropped 150 by 150 image comes back only as this file, not
        // as a bitmap in the result intent; imgPathUrl already points at it for onActivityResult.
        intent.putExtra("output", Uri.fromFile(tempFile1));
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", false);

        // 相册图片的裁剪结果用请求码4，拍照图片用5
        if (type == 3) {
            startActivityForResult(intent, 4);
        } else {
            startActivityForResult(intent, 5);
        }
    }
    /**
     * The hardware back key goes through the same path as the on-screen back button, and the event
     * is consumed so default back handling does not also run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // 返回键
                case KeyEvent.KEYCODE_BACK:
                    onChildClick(mBack);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
