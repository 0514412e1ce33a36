/*
 * Application object that sets up process-wide services at launch and routes incoming push
 * messages. onCreate builds the activity stack, map SDK, message database, crash handler, image
 * loader and a local receiver, then gives the push agent a message handler, a click handler and
 * register and unregister callbacks. The message handler parses each custom payload with fastjson
 * on the main thread and, by its numeric type, updates preferences, inserts rows into the message
 * database, sends broadcasts, starts a dialog activity or posts a notification. Activities share
 * one stack through add, remove and lookup methods, and two TimeCount fields hold the
 * verification-code countdowns for registration and password reset.
 */
package com.ralrito.driver;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.ralrito.client.business.appmanage.vo.AndroidPushCustomMessage;
import com.ralrito.client.business.appmanage.vo.AppVersionVo;
import com.ralrito.client.business.match.goods.vo.GoodsVo;
import com.ralrito.client.business.meb.mebacc.vo.MebDriverVo;
import com.ralrito.driver.activity.ForceUpdateDialogActivity;
import com.ralrito.driver.activity.LogisticsInfoActivity;
import com.ralrito.driver.activity.PushDialogActivity;
import com.ralrito.driver.home.activity.MessageActivity;
import com.ralrito.driver.util.CrashHandler;
import com.ralrito.driver.util.MessageDB;
import com.ralrito.driver.util.SharedPerferencesUtil;
import com.ralrito.driver.util.UniversalUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Random;
import java.util.Stack;

public class BaseApplication extends Application {
    private ImageLoader imageLoader;

    /**
     * Starts as an empty string, so getLocation returns null only after setLocation(null) has been
     * called.
     */
    private String location = "";

    /**
     * Index 0 is the bottom, the earliest added activity; the stack is created in onCreate, so the
     * stack methods below must not run before it.
     */
    private Stack<Activity> activitystack;//放置activity的堆栈

    private String versionName;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Set in onCreate once the crash handler is installed; until then it is null, so static
     * callers must not read it earlier.
     */
    public static BaseApplication instance = null;

    public static String apkUrl;

    public static String historyAccount;//历史帐号

    public static String forgetAccount;//忘记密码中获取验证码的帐号

    public boolean isUpdateProfile = false;//是否修改了资料信息

    /**
     * Created in onCreate; the push handler writes into four of its tables (system, community,
     * logistics events and hot news) for types 12, 13, 15 and 16.
     */
    public MessageDB msgDB;

    /**
     * Registration countdown; onFinish of a type 1 TimeCount sets this back to null, so a null
     * value means no registration countdown is running.
     */
    private TimeCount mTimeCount;

    /**
     * Password-reset countdown; a type 2 TimeCount clears this field when it finishes.
     */
    private TimeCount mForgetTimeCount;

    public PushAgent mPushAgent;

    public static IUmengUnregisterCallback mUnregisterCallback;

    public IUmengRegisterCallback mRegisterCallback;

    /**
     * Sent as a system-wide broadcast by both the register and the unregister callback, so one
     * receiver can react to either result.
     */
    public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";

    /**
     * Listens only on the LocalBroadcastManager for the "driverupdate" action, which the push
     * handler sends for type 10 messages; it stores the driver profile carried by the push.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent data) {

            // The login state is checked again here, because it may have changed between the push
            // being handled and this receiver running.
            if(UniversalUtil.getInstance().isLogin(getApplicationContext())){
                // The "pushCustom" extra is the parsed push payload that the type 10 branch puts
                // into the intent.
                AndroidPushCustomMessage pushCustom = (AndroidPushCustomMessage) data.getSerializableExtra("pushCustom");
                SharedPreferences userSp = getSharedPreferences("User",MODE_PRIVATE);

                MebDriverVo mebDriverVo = pushCustom.getMebDriverVo();

                String user = UniversalUtil.getInstance().bean2String(mebDriverVo);
                // commit writes synchronously, so the new "user" value is on disk before the
                // broadcast below tells listeners to reload it.
                userSp.edit().putString("user",user).commit();

                // "DriverUpdate" goes out as a normal system broadcast and differs in case from
                // the local "driverupdate" action, so this receiver does not trigger itself.
                sendBroadcast(new Intent("DriverUpdate"));

            }

        }

    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Created before anything else, so activities created afterwards can register themselves.
        activitystack = new Stack<Activity>();

        SDKInitializer.initialize(this);

        // Built before the push handler is set, because the handler inserts into it.
        msgDB = new MessageDB(BaseApplication.this);

        //将程序默认的异常捕获处理类替换成自己实现的
        // The crash handler is installed early in onCreate so that failures in the setup steps
        // after it are also caught.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        // Published after the crash handler and before the push setup, so code reached from the
        // push callbacks can use the static reference.
        instance = this;

        //ImageLoader配置
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).diskCacheSize(50 * 1024 * 1024) // 设置大小缓存至50M
                .build();
        // The disk cache size of 50 * 1024 * 1024 is 52,428,800 bytes; the loader must be
        // initialised before any image request or getImageLoader use.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        IntentFilter intentFilter = new IntentFilter("driverupdate");
        // Registered on the local manager, so only broadcasts from inside this process reach the
        // receiver; it is unregistered in onTerminate.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);

        // The push agent is configured in order: start, message handler, click handler, register
        // callback with enable, then unregister callback.
        mPushAgent = PushAgent.getInstance(this);

        //开启推送服务
        mPushAgent.onAppStart();

        // Handles push messages that carry a custom JSON payload in msg.custom, and builds
        // notifications for messages the SDK shows itself.
        UmengMessageHandler messageHandler = new UmengMessageHandler(){

            /**
             * 自定义消息的处理，切换到主线程执行
             */
            @Override
            public void dealWithCustomMessage(final Context context,final UMessage msg) {
                // All the work is posted onto the main looper, so broadcasts, startActivity calls
                // and database inserts below run on the main thread.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // Any failure inside run, such as malformed JSON, a null field in the
                        // payload or a missing package, lands in the catch below and is only
                        // logged.
                        try {
                            //自定义消息的点击统计
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                            Log.i("aa", msg.custom);
                            // The payload type field chooses the branch below; a type with no
                            // branch of its own falls through to the final else and just posts a
                            // notification.
                            final AndroidPushCustomMessage pushCustom=JSON.parseObject(msg.custom,AndroidPushCustomMessage.class);

                            if(10==pushCustom.getType()){//物流信息更新

                                // MODE_MULTI_PROCESS makes the preferences be reread from disk,
                                // so a value another process wrote is seen here.
                                SharedPreferences sp = getSharedPreferences("driver",MODE_MULTI_PROCESS);
                                // When "islogin" is false the type 10 push is dropped entirely: no
                                // broadcast, no preference change and no notification.
                                boolean islogin=sp.getBoolean("islogin", false);
                                if(islogin){
                                    // Goes to the local receiver declared above, which writes the
                                    // driver profile into the "User" preferences.
                                    Intent data = new Intent("driverupdate");
                                    data.putExtra("pushCustom", pushCustom);
                                    LocalBroadcastManager.getInstance(BaseApplication.this).sendBroadcast(data);
                                    // Stores "2" here, while types 7, 5 and 4 store "1" in the
                                    // same preference.
                                    SharedPerferencesUtil.saveLogisticshall(context,"2");

                                    NotificationManager barmanager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    Notification notice=new Notification(R.drawable.notify_logo,msg.title,System.currentTimeMillis());//创建一个通知

                                    notice.flags=Notification.FLAG_AUTO_CANCEL; //点击后自动清除通知
                                    Intent appIntent=new Intent(Intent.ACTION_MAIN); //设定一个action,表示一个activity的起点
                                    notice.defaults|=Notification.DEFAULT_SOUND;
                                    appIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                                    appIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(), getApplicationContext().getPackageName() + "."));

                                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP); //设置程序运行的模式
                                    Intent infoIntent=new Intent(getApplicationContext(),LogisticsInfoActivity.class);
                                    // Unlike the shared notificationManager helper, this
                                    // notification shows pushCustom.getContext() as its text
                                    // instead of msg.text.
                                    PendingIntent contentIntent=PendingIntent.getActivity(getApplicationContext(), 0, infoIntent, 0); //点击通知时打开物流信息页面
                                    setLatestEventInfo(notice, getApplicationContext(),msg.title, pushCustom.getContext(), contentIntent); //设置通知的标题，通知的消息和点击通知的响应活动
                                    Random rd = new Random();
                                    // Ids range from 0 to 9,999,999, so each push normally gets
                                    // its own notification; a repeated id would replace the
                                    // earlier one.
                                    int id=rd.nextInt(10000000);
                                    barmanager.notify(id, notice); //发出通知
                                }
                            }else if(1==pushCustom.getType()){//1接单

                                //判断是否可以接单主动获取订单
                                SharedPreferences sp = getSharedPreferences("startorder",MODE_MULTI_PROCESS);
                                // With "isStartOrder" true the goods are broadcast for the order
                                // screen and no notification is shown.
                                boolean isStartOrder=sp.getBoolean("isStartOrder",false);
                                if(isStartOrder){
                                    // The goods object travels as a serializable extra under
                                    // "goodsVo" in the "driverstartorder" broadcast.
                                    GoodsVo goodsVo=pushCustom.getGoodVo();

                                    Intent data = new Intent("driverstartorder");
                                    data.putExtra("goodsVo", goodsVo);
                                    sendBroadcast(data);

                                }else {
                                    // Both branches send "pishMsgS" and post a sound notification
                                    // that opens LogisticsInfoActivity; the "3" result uses the
                                    // shared helper, the other builds the same notification
                                    // inline.
                                    if("3".equals(UniversalUtil.getInstance().isBackground(context))){
                                        notificationManager(context,msg,pushCustom);

                                        Intent data = new Intent("pishMsgS");
                                        sendBroadcast(data);

                                    }else{
                                        //更新首页消息数量
                                        Intent data = new Intent("pishMsgS");
                                        sendBroadcast(data);

                                        NotificationManager barmanager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                        Notification notice=new Notification(R.drawable.notify_logo,msg.title,System.currentTimeMillis());//创建一个通知

                                        notice.flags=Notification.FLAG_AUTO_CANCEL; //点击后自动清除通知
                                        notice.defaults|=Notification.DEFAULT_SOUND;
                                        Intent appIntent=new Intent(Intent.ACTION_MAIN); //设定一个action,表示一个activity的起点
                                        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        appIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(), getApplicationContext().getPackageName() + "."));
                                        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP); //设置程序运行的模式
                                        Intent infoIntent=new Intent(getApplicationContext(),LogisticsInfoActivity.class);
                                        PendingIntent contentIntent=PendingIntent.getActivity(context, 0, infoIntent, 0); //点击通知时打开物流信息页面
                                        setLatestEventInfo(notice, getApplicationContext(),msg.title, msg.text, contentIntent); //设置通知的标题，通知的消息和点击通知的响应活动
                                        Random rd = new Random();
                                        int id=rd.nextInt(10000000);
                                        barmanager.notify(id, notice); //发出通知
                                    }
                                }
                            }else if(8 == pushCustom.getType()){
                                AppVersionVo appVersionVo = pushCustom.getAppVersionVo();
                                // getPackageInfo throws a checked exception if the package cannot
                                // be found; it is caught by the handler's catch.
                                PackageInfo packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                String localVersionName = packageinfo.versionName;

                                // This is an exact string comparison, so any difference counts:
                                // remote "1.2.1" against local "1.2.0" triggers, and so would an
                                // older remote version.
                                if(!TextUtils.equals(appVersionVo.getVersion(),localVersionName)){
                                    // Only when isBackground returns "2" and the update is forced
                                    // is the dialog activity opened; every other case posts a
                                    // notification instead.
                                    if("2".equals(UniversalUtil.getInstance().isBackground(context))){
                                        if(appVersionVo.isForce()){

                                            Intent intent=new Intent(getApplicationContext(), ForceUpdateDialogActivity.class);
                                            // NEW_TASK is needed because the activity is started
                                            // from the application context, not from an activity.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            Bundle bundles = new Bundle();
                                            bundles.putSerializable("appVersionVo",appVersionVo);
                                            intent.putExtras(bundles);
                                            startActivity(intent);
                                        }else{
                                            notificationManager(context, msg, pushCustom);
                                        }

                                    }else{
                                        notificationManager(context,msg,pushCustom);
                                    }
                                }

                            }else if(15 == pushCustom.getType()||
                                    13 == pushCustom.getType()||
                                    12 == pushCustom.getType()||
                                    16 == pushCustom.getType()){//首页消息列表数量提示
                                //登录后显示消息数量
                                if(UniversalUtil.getInstance().isLogin(getApplicationContext())){
                                    // The "messageSJ" broadcast goes out only for logged-in users,
                                    // before the count and the row are saved.
                                    Intent data = new Intent("messageSJ");
                                    sendBroadcast(data);
                                    // Each stored row is tagged with the current account id and
                                    // with the push type as a string, for example "13" for a
                                    // community activity message.
                                    String accountId = UniversalUtil.getInstance().getAccount(context);
                                    String typeDb = String.valueOf(pushCustom.getType());
                                    // Each type saves a count of 1 and the latest text into its
                                    // own preferences and adds one row to its own table, for
                                    // example type 15 into msg_event_table.
                                    if(12 == pushCustom.getType()){//系统消息
                                        SharedPerferencesUtil.saveSys(context, 1);//保存系统消息数量
                                        SharedPerferencesUtil.saveSysTv(context,pushCustom.getContext());
                                        //保存到系统消息列表
                                        msgDB.insert("msg_sys_table", pushCustom.getContext(), typeDb, accountId, pushCustom.getPushTime());

                                    }else if(13 == pushCustom.getType()){

                                        SharedPerferencesUtil.saveAss(context, 1);//保存社区活动数量
                                        SharedPerferencesUtil.saveAssTv(context,pushCustom.getContext());
                                        //保存到社区活动列表
                                        msgDB.insert("msg_ass_table", pushCustom.getContext(), typeDb, accountId, pushCustom.getPushTime());

                                    }else if(15 == pushCustom.getType()){

                                        SharedPerferencesUtil.saveEvent(context, 1);//保存物流动态数量
                                        SharedPerferencesUtil.saveEventTv(context,pushCustom.getContext());
                                        //保存到物流动态列表
                                        msgDB.insert("msg_event_table", pushCustom.getContext(), typeDb, accountId, pushCustom.getPushTime());

                                    }else if(16 == pushCustom.getType()){
                                        SharedPerferencesUtil.saveHit(context, 1);//保存热点资讯数量
                                        SharedPerferencesUtil.saveHitTv(context,pushCustom.getContext());
                                        //保存到热点资讯列表
                                        msgDB.insert("msg_hit_table", pushCustom.getContext(), typeDb, accountId, pushCustom.getPushTime());

                                    }
                                }

                                // The notification is posted whether or not the user is logged in;
                                // with "3" it opens LogisticsInfoActivity through the helper,
                                // otherwise it opens MessageActivity.
                                if("3".equals(UniversalUtil.getInstance().isBackground(context))){
                                    notificationManager(context, msg, pushCustom);

                                }else{
                                    NotificationManager barmanager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    Notification notice=new Notification(R.drawable.notify_logo,msg.title,System.currentTimeMillis());//创建一个通知

                                    notice.flags=Notification.FLAG_AUTO_CANCEL; //点击后自动清除通知
                                    Intent appIntent=new Intent(Intent.ACTION_MAIN); //设定一个action,表示一个activity的起点
                                    notice.defaults|=Notification.DEFAULT_SOUND;
                                    appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    appIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(), getApplicationContext().getPackageName() + "."));
                                    appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP); //设置程序运行的模式
                                    Intent messageIntent=new Intent(getApplicationContext(),MessageActivity.class);
                                    PendingIntent contentIntent=PendingIntent.getActivity(getApplicationContext(), 0, messageIntent, 0); //点击通知时打开消息页面
                                    setLatestEventInfo(notice, getApplicationContext(),msg.title, msg.text, contentIntent); //设置通知的标题，通知的消息和点击通知的响应活动
                                    Random rd = new Random();
                                    int id=rd.nextInt(10000000);
                                    barmanager.notify(id, notice); //发出通知
                                }
                            } else if(7 == pushCustom.getType()||
                                    5 == pushCustom.getType()||
                                    4 == pushCustom.getType()){
                                //判断是否有物流交接
                                SharedPerferencesUtil.saveLogisticshall(context,"1");
                                // Types 7, 5 and 4 always set both preferences and always notify,
                                // with no login or foreground check.
                                SharedPerferencesUtil.savePickItem(context,1);

                                notificationManager(context,msg,pushCustom);
                            }
                            else if(21 == pushCustom.getType()){

                                // Type 21 acts only when isBackground returns "2"; for any other
                                // result the message is dropped with no notification.
                                if("2".equals(UniversalUtil.getInstance().isBackground(context))){

                                    GoodsVo goodsVo = pushCustom.getGoodVo();
                                    Intent toPush = new Intent(context,
                                            PushDialogActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("conLabel", goodsVo);
                                    toPush.putExtras(bundle);
                                    toPush.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // NEW_TASK is required for startActivity from the application
                                    // context; the goods travel under the "conLabel" key.
                                    startActivity(toPush);
                                }
                            } else{

                                // Any type without its own branch gets the default notification
                                // that opens LogisticsInfoActivity.
                                notificationManager(context,msg,pushCustom);
                                Log.i("aa", msg.custom + "友盟推送通知栏显示");
                            }
                        }catch(Exception e) {
                            // The stack trace is rendered into a string so that it can go to a
                            // single log line under the "aa" tag.
                            Writer writer = new StringWriter();
                            PrintWriter printWriter = new PrintWriter(writer);
                            e.printStackTrace(printWriter);
                            Throwable cause = e.getCause();
                            // Walks the cause chain to the end, appending each cause's trace in
                            // turn after the top-level one.
                            while (cause != null) {
                                cause.printStackTrace(printWriter);
                                cause = cause.getCause();
                            }
                            printWriter.close();
                            Log.i("aa",writer.toString());
                        }


                    }
                });

            }
            /**
             * 第一个参数是应用的上下文环境
             * 第二个参数是app的消息体
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Only builder_id 1 gets the custom layout; every other id falls back to the SDK's
                // default notification.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        // The title, text and both icons are filled into the custom layout before
                        // it becomes the notification content.
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        builder.setAutoCancel(true);
                        Notification mNotification= builder.build();
                        // contentView is assigned again after build, so the built notification is
                        // sure to carry the custom view.
                        mNotification.contentView= myNotificationView;
                        return mNotification;
                    default:
                        //其他builder_id使用默认样式
                        return super.getNotification(context, msg);
                }
            }
        };
        // From here on, custom messages pass through dealWithCustomMessage above.
        mPushAgent.setMessageHandler(messageHandler);

        // Custom click actions are accepted and ignored, so a click on such a notification does
        // nothing further.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        mRegisterCallback = new IUmengRegisterCallback() {

            @Override
            public void onRegistered(String registrationId) {
                // Registration success is only announced by broadcast; the registration id is not
                // stored here.
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);
            }
        };
        mPushAgent.setRegisterCallback(mRegisterCallback);
        // enable is passed the same callback that was just set, so the result of enabling reaches
        // onRegistered.
        mPushAgent.enable(mRegisterCallback);

        mUnregisterCallback = new IUmengUnregisterCallback() {

            @Override
            public void onUnregistered(String registrationId) {
                Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
                sendBroadcast(intent);
            }
        };
        // Unlike the register callback, this one is kept in a static field and is only set here,
        // not used to disable the agent.
        mPushAgent.setUnregisterCallback(mUnregisterCallback);

    }



    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity2Stack(Activity activity){
        // There is no duplicate check, so adding the same activity twice leaves it in the stack
        // twice.
        activitystack.add(activity);
    }

    /**
     * Searches from the bottom, index 0, by simple class name and returns the first match, or null
     * when no such activity is on the stack.
     */
    public LogisticsInfoActivity getInfoActivity() {
        LogisticsInfoActivity activity = null;

        for (int i = 0; i < activitystack.size(); i++) {
            if ("LogisticsInfoActivity".equals(activitystack.get(i).getClass().getSimpleName())) {
                activity=(LogisticsInfoActivity) activitystack.get(i) ;
                break;
            }
        }

        return activity;
    }

    /**
     * 从栈删除某个Activity
     */
    public void removeActivityFromStack(Activity activity){
        // Stack.remove(Object) drops only the first matching entry, so a duplicate added twice
        // needs two calls.
        if(activitystack.contains(activity)){
            activitystack.remove(activity);
        }
    }


    /**
     * Walks down from the top and finishes each activity until one whose simple name matches; with
     * [Main, A, B, C] and "A", C and B are finished and A stays.
     */
    public void removeActivityTopFromStack(String activityName){

        // The loop stops before index 0, so the bottom activity is never checked or finished, even
        // when no name matches.
        for (int i = activitystack.size()-1; i >0; i--) {
            if (!activityName.equals(activitystack.get(i).getClass().getSimpleName())) {
                // Activities are only finished here; their entries stay on the stack until
                // removeActivityFromStack is called for them.
                activitystack.get(i).finish();
            }
            else break;
        }




    }

    /**
     * 终止应用程序退出前执行
     */
    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so this cleanup does not run when
        // a real device kills the process.
        for(Activity activity : activitystack){
            activity.finish();
        }
        // Matches the local registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        activitystack.clear();
        // After destroy the shared loader cannot serve images until it is initialised again.
        imageLoader.destroy();
        super.onTerminate();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public TimeCount getTimeCount() {
        return mTimeCount;
    }

    public void setTimeCount(TimeCount mTimeCount) {
        this.mTimeCount = mTimeCount;
    }

    public void setRegisterCountDown(long millisInFuture,long countDownInterval,Button mButton,int type){
        // Replaces the field with a new type-aware timer and starts it at once; the button then
        // shows the countdown until onFinish.
        mTimeCount = new TimeCount(millisInFuture, countDownInterval,mButton,type);
        mTimeCount.start();
    }

    public void setForgetCountDown(long millisInFuture,long countDownInterval,Button mButton,int type){
        // Same as setRegisterCountDown but stored in the password-reset field, so the two
        // countdowns run independently.
        mForgetTimeCount = new TimeCount(millisInFuture, countDownInterval,mButton,type);
        mForgetTimeCount.start();
    }

    public TimeCount getForgetTimeCount() {
        return mForgetTimeCount;
    }

    /**
     * Shared sound notification that opens LogisticsInfoActivity and shows msg.title and msg.text;
     * it is cleared when tapped.
     */
    private void notificationManager(Context context,UMessage msg,AndroidPushCustomMessage pushCustom){
        NotificationManager barmanager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice=new Notification(R.drawable.notify_logo,msg.title,System.currentTimeMillis());//创建一个通知

        notice.flags=Notification.FLAG_AUTO_CANCEL; //点击后自动清除通知

        notice.defaults|=Notification.DEFAULT_SOUND;
        Intent appIntent=new Intent(Intent.ACTION_MAIN); //设定一个action,表示一个activity的起点

        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        appIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(), getApplicationContext().getPackageName() + "."));

        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP); //设置程序运行的模式
        Intent infoIntent=new Intent(getApplicationContext(),LogisticsInfoActivity.class);
        // Request code 0 and flags 0 are used for every call, so all notifications from this
        // helper share one matching PendingIntent.
        PendingIntent contentIntent=PendingIntent.getActivity(getApplicationContext(), 0, infoIntent, 0); //点击通知时打开物流信息页面
        setLatestEventInfo(notice, getApplicationContext(),msg.title, msg.text, contentIntent); //设置通知的标题，通知的消息和点击通知的响应活动
        Random rd = new Random();
        int id=rd.nextInt(10000000);
        barmanager.notify(id, notice); //发出通知
    }

    /** 设置通知的标题、内容和点击响应（系统已去掉Notification.setLatestEventInfo） */
    private static void setLatestEventInfo(Notification notice, Context context, CharSequence title, CharSequence text, PendingIntent contentIntent) {
        // Title and text go into the notification extras, which is where the platform reads them
        // when rendering.
        notice.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notice.extras.putCharSequence(Notification.EXTRA_TEXT, text);
        notice.contentIntent = contentIntent;
    }

    /**
     * An inner, non-static class, so onFinish can reset the outer countdown fields of this
     * application.
     */
    public class TimeCount extends CountDownTimer {

        private Button mButton;

        /**
         * The last value passed to onTick, so a screen opened later can learn the remaining time.
         */
        private long millisUntilFinished;

        /**
         * False while ticking and true once onFinish has run; a timer that has not ticked yet also
         * reports false.
         */
        private boolean isFinish;

        /**
         * Selects which outer field onFinish clears: 1 clears mTimeCount, 2 clears
         * mForgetTimeCount, and any other value clears neither.
         */
        private int type;//1.注册  2.忘记密码

        public long getMillisUntilFinished() {
            return millisUntilFinished;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public void setButton(Button mButton) {
            this.mButton = mButton;
        }

        /**
         * Leaves mButton null and type 0, so setButton must be called before the first tick, and
         * finishing clears no outer field.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        public TimeCount(long millisInFuture, long countDownInterval,Button mButton,int type) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            this.mButton = mButton;
            this.type = type;
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the button and restores its label before dropping the reference to it.
            isFinish = true;
            mButton.setClickable(true);
            mButton.setText(R.string.gain_verification_code);
            // Releasing the button lets its activity be collected once the countdown is over.
            mButton = null;
            Log.i("aa",""+type);
            // Clearing the matching outer field marks the countdown as over for code that checks
            // it for null.
            if(type ==1){
                mTimeCount = null;
            }
            if(type ==2){
                mForgetTimeCount = null;
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Stored on every tick so that a recreated screen can read the remaining time through
            // getMillisUntilFinished.
            this.millisUntilFinished = millisUntilFinished;
            isFinish = false;
            mButton.setClickable(false);
            // Whole seconds are shown by integer division: 59,400 ms left displays "59秒后重发", and
            // the button stays unclickable until onFinish.
            mButton.setText(millisUntilFinished / 1000 + "秒后重发");

        }
    }

}
