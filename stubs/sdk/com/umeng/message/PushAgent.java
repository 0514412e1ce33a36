/* Stand-in for the Umeng push SDK's PushAgent: registers the device with a made-up token and hands messages a test or run delivers to the app's handler. */
package com.umeng.message;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * One per app. enable() makes up a device token once per install (kept in the SharedPreferences
 * file "umeng_push_standin") and tells the register callback on the main looper after it returns.
 * deliver(msg) hands a custom message to the message handler the app set.
 */
public class PushAgent {

	private static final String PREFS = "umeng_push_standin";
	private static final String KEY_TOKEN = "device_token";

	private static PushAgent instance;

	private final Context context;
	private boolean enabled;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;
	private IUmengRegisterCallback registerCallback;
	private IUmengUnregisterCallback unregisterCallback;
	private int notificationId;

	private PushAgent(Context context) {
		this.context = context;
	}

	/** The app's agent; a new app (e.g. the next test) gets a new one. */
	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PushAgent(app);
		}
		return instance;
	}

	/**
	 * Empty in this stub; in the Umeng SDK it reports the app start to Umeng's statistics.
	 */
	public void onAppStart() {
	}

	public void enable() {
		enable(null);
	}

	/** Registers (token made once) and tells callback, or else the one set before, on the main looper. */
	public void enable(IUmengRegisterCallback callback) {
		if (callback != null) {
			registerCallback = callback;
		}
		enabled = true;
		SharedPreferences sp = prefs();
		if (!sp.contains(KEY_TOKEN)) {
			// The token is a random UUID without dashes, unlike the Umeng SDK, which gets it from
			// Umeng's servers.
			sp.edit().putString(KEY_TOKEN, UUID.randomUUID().toString().replace("-", "")).commit();
		}
		final String token = sp.getString(KEY_TOKEN, "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (registerCallback != null) {
					registerCallback.onRegistered(token);
				}
			}
		});
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isRegistered() {
		return prefs().contains(KEY_TOKEN);
	}

	/** The device token; "" before the first enable. */
	public String getRegistrationId() {
		return prefs().getString(KEY_TOKEN, "");
	}

	public void setMessageHandler(UmengMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
		this.notificationClickHandler = notificationClickHandler;
	}

	public void setRegisterCallback(IUmengRegisterCallback registerCallback) {
		this.registerCallback = registerCallback;
	}

	public void setUnregisterCallback(IUmengUnregisterCallback unregisterCallback) {
		this.unregisterCallback = unregisterCallback;
	}

	/**
	 * Lets a test or run push a message, on the calling thread: a custom message (one with a
	 * custom body) goes to the app's message handler; a notification message is shown with the
	 * notification the handler builds for it.
	 */
	public void deliver(UMessage msg) {
		if (messageHandler == null) {
			return;
		}
		if (msg.custom != null) {
			messageHandler.dealWithCustomMessage(context, msg);
		} else {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(++notificationId, messageHandler.getNotification(context, msg));
		}
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
