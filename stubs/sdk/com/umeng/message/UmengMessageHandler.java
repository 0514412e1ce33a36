/* Stand-in for the Umeng push SDK's UmengMessageHandler: the app subclasses it to handle pushed messages and build their notifications. */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	/** Called by PushAgent.deliver for each custom message; by default does nothing. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/** A plain notification from the message's title and text. */
	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context)
				.setSmallIcon(getSmallIconId(context, msg))
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setAutoCancel(true)
				.build();
	}

	/** The app icon as a bitmap, or null when it cannot be decoded. */
	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
	}

	/** The app icon. */
	public int getSmallIconId(Context context, UMessage msg) {
		return context.getApplicationInfo().icon;
	}
}
