package com.ralrito.driver.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

// PACKAGE_NAME.wxapi.WXEntryActivity为固定的命名形式
public class WXEntryActivity extends WXCallbackActivity {

}
