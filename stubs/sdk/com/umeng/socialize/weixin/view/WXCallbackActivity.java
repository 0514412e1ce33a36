/* Stand-in for the Umeng share SDK's WXCallbackActivity: a plain Activity (no WeChat callbacks in the stand-in). */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
