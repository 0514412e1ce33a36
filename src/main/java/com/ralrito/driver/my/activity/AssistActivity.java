/*
 * Lets a driver report a request for help of one of two kinds, with a text message and the device
 * position, and then closes the screen. The two check boxes act as one single choice that sets
 * hType. Location updates start in onCreate and fill releaseLat and releaseLng once. A publish
 * click validates the form before submitPush builds a HelpInfo and posts it. The back button and
 * the hardware back key both finish with the same exit animation, and onDestroy stops the location
 * client.
 */
package com.ralrito.driver.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.client.business.sys.help.reply.AddHelpInfoReply;
import com.ralrito.client.business.sys.help.request.AddHelpInfoRequest;
import com.ralrito.client.business.sys.help.vo.HelpInfo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.LoadingDialog;

/**
 * 求助
 */
public class AssistActivity extends BaseActivity {

    //拥堵
    private CheckBox congestion;
    //申诉
    private CheckBox appeal;

    //信息
    private EditText info_ed;
    //上报
    private Button publish;
    //返回
    private ImageButton back;

    /**
     * Shown by beforeTask in submitPush and cancelled in both the success and the failure
     * callback.
     */
    private LoadingDialog loadingDialog;

    //定位服务
    private LocationClient mLocClient;
    //定位监听
    private MyLocationListenner myListener = new MyLocationListenner();
    //经纬度
    private String releaseLat, releaseLng;

    //帮助类型
    private String hType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assist);
        
        //定位请求
        initLocation();
        // The dialog shows the submit-loading string and is reused for every submit from this
        // screen.
        loadingDialog = new LoadingDialog(this,R.string.submitloading);
        initView();
    }

    private void initView() {
        congestion = (CheckBox) findViewById(R.id.congestion);
        appeal = (CheckBox) findViewById(R.id.appeal);
        info_ed = (EditText) findViewById(R.id.info_ed);
        publish = (Button) findViewById(R.id.publish);
        back = (ImageButton) findViewById(R.id.back);

        // The two boxes behave like radio buttons: checking one unchecks the other and records its
        // code in hType, "1" here for congestion. Unchecking does not clear hType, so the publish
        // handler tests the boxes themselves rather than hType.
        congestion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    appeal.setChecked(false);
                    hType = "1";
                }
            }
        });

        appeal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Setting hType before unchecking congestion has no side effect on it, because
                    // the congestion listener only acts when its box becomes checked.
                    hType = "2";
                    congestion.setChecked(false);
                }
            }
        });

        publish.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onChildClick(View v) {
        switch (v.getId()) {
            // 返回键
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
                break;
            // 立即上传
            case R.id.publish:
                if(!congestion.isChecked() && !appeal.isChecked()){
                    UniversalUtil.getInstance().showToast("请选择求助类型",this);
                    return;
                }

                // The text is trimmed first, so a checked box with only spaces in the message
                // still stops here and nothing is sent.
                if("".equals(info_ed.getText().toString().trim())){
                    UniversalUtil.getInstance().showToast("请输入帮扶信息",this);
                    return;
                }
                submitPush();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is consumed; returning true keeps the default back
        // handling from also running, and every other key goes to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // 返回键
                case KeyEvent.KEYCODE_BACK:
                    finish();
                    overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //发起求助请求
    private void submitPush(){
        // The login token, push token and account come from UniversalUtil and identify the sender
        // to the server.
        final AddHelpInfoRequest helpRequest = new AddHelpInfoRequest(11,
                UniversalUtil.getInstance().getLoginToken(this), UniversalUtil.getInstance()
                .getUmengToken(), UniversalUtil.getInstance().getAccount(this));

        // The member id comes from the logged-in user, which is stored as a string and parsed back
        // into a MebDriverVo here.
        String user = UniversalUtil.getInstance().getUser(this);
        MebDriverVo mebDriverVo = UniversalUtil.getInstance().string2Bean(MebDriverVo.class,user);

        final HelpInfo helpInfo = new HelpInfo();
        helpInfo.setMebId(mebDriverVo.getMebAcc().getId());
        helpInfo.sethType(hType);
        helpInfo.sethContext(info_ed.getText().toString().trim());
        helpInfo.sethCheck("1");
        // releaseLat and releaseLng stay null until the first location fix arrives, so a submit
        // made before then sends null coordinates.
        helpInfo.setLat(releaseLat);
        helpInfo.setLng(releaseLng);

        helpRequest.setHelpInfo(helpInfo);
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.sendRequest(this, helpRequest, AddHelpInfoReply.class,
                "/mobile/helpController/insertOneHelpInfo.do", new HttpAsyncTask.TaskCallBack() {
                    @Override
                    public void beforeTask() {
                        loadingDialog.show();
                    }

                    @Override
                    public void successRequest(AbstractReply reply) {
                        loadingDialog.cancel();

                        AddHelpInfoReply acReply = (AddHelpInfoReply)reply;

                        // On success the screen closes with the same exit animation as the back
                        // button; otherwise the user stays on the filled form.
                        if (acReply.checkSuccess()) {
                            UniversalUtil.getInstance().showToast("上报成功", AssistActivity.this);
                            finish();
                            overridePendingTransition(R.anim.fixed, R.anim.slide_left_exit);
                        } else {
                            if (TextUtils.equals(acReply.getReturnCode(), "5555")) {
                            } else {
                                UniversalUtil.getInstance().showToast("提交失败 请重试", AssistActivity.this);
                            }
                        }
                    }

                    @Override
                    public void failureRequest() {
                        // A network failure only cancels the dialog and shows a toast; the form is
                        // kept so the user can press publish again.
                        loadingDialog.cancel();
                        UniversalUtil.getInstance().showToast(R.string.failurerequest,
                                BaseApplication.instance.getApplicationContext());
                    }
                });
    }

    /**
     * 初始化定位参数配置
     */
    private void initLocation() {
        mLocClient = new LocationClient(this);
        // The listener is registered before start() so it receives the first fix.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开GPS
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setAddrType("all");// 返回的定位结果包含地址信息
        // Updates are requested every 10 seconds, but the listener unregisters itself after the
        // first non-null fix, so only that first position is kept.
        option.setScanSpan(10 * 1000);// 设置发起定位请求的间隔时间为10000ms
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with mLocClient.start() in initLocation.
        mLocClient.stop();
    }

    /**
     * 位置监听 获取车辆位置经纬度
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored and the listener stays registered for the next scan; the
            // first non-null one is stored as strings and ends listening.
            if (location != null) {
                mLocClient.unRegisterLocationListener(myListener);
                releaseLat = String.valueOf(location.getLatitude());
                releaseLng = String.valueOf(location.getLongitude());
            }
        }

        /**
         * Empty; POI results are not used by this screen.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
