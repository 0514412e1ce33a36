/* Stand-in for the Umeng push SDK's UmengNotificationClickHandler: the app subclasses it; by default a click on a custom action does nothing. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
