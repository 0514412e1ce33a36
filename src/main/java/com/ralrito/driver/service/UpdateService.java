package com.ralrito.driver.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.util.UniversalUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载新版本（BaseApplication.apkUrl），通知栏显示进度，下载完成后提示安装
 */
public class UpdateService extends Service {

	private static final String CHANNEL_ID = "update";

	private static final int NOTIFY_ID = 1001;

	private NotificationManager mNotificationManager;

	private boolean isDownloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String apkUrl = BaseApplication.apkUrl;
		if (isDownloading || apkUrl == null) {
			return START_NOT_STICKY;
		}
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			UniversalUtil.getInstance().showToast(R.string.installsdcard, this);
			stopSelf();
			return START_NOT_STICKY;
		}
		String name = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
		final File apkFile = new File(dir, name.length() == 0 ? "driver.apk" : name);
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		isDownloading = true;
		UniversalUtil.getInstance().showToast(R.string.startdownload, this);
		showProgress(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = download(apkUrl, apkFile);
				mNotificationManager.cancel(NOTIFY_ID);
				if (ok) {
					offerInstall(apkFile);
				} else {
					Notification.Builder builder = newBuilder();
					builder.setSmallIcon(R.drawable.notify_logo)
							.setContentTitle(getString(R.string.app_name))
							.setContentText("下载失败").setAutoCancel(true);
					mNotificationManager.notify(NOTIFY_ID, builder.build());
				}
				isDownloading = false;
				stopSelf();
			}
		}).start();
		return START_NOT_STICKY;
	}

	private Notification.Builder newBuilder() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					"版本更新", NotificationManager.IMPORTANCE_LOW);
			mNotificationManager.createNotificationChannel(channel);
			return new Notification.Builder(this, CHANNEL_ID);
		}
		return new Notification.Builder(this);
	}

	// 通知栏显示下载进度
	private void showProgress(int progress) {
		RemoteViews views = new RemoteViews(getPackageName(),
				R.layout.download_notification_layout);
		views.setTextViewText(R.id.title, getString(R.string.downloading));
		views.setTextViewText(R.id.tv_progress, progress + "%");
		views.setProgressBar(R.id.progressbar, 100, progress, false);
		Notification.Builder builder = newBuilder();
		builder.setSmallIcon(R.drawable.notify_logo).setContent(views)
				.setOngoing(true);
		mNotificationManager.notify(NOTIFY_ID, builder.build());
	}

	private boolean download(String apkUrl, File apkFile) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			conn.connect();
			int length = conn.getContentLength();
			is = conn.getInputStream();
			fos = new FileOutputStream(apkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			int last = 0;
			int numread;
			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				if (length > 0) {
					int p = (int) (count * 100L / length);
					if (p != last) {
						last = p;
						showProgress(p);
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// 下载完成：通知栏点击安装，并直接打开安装界面
	private void offerInstall(File apkFile) {
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				install, PendingIntent.FLAG_UPDATE_CURRENT
						| PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = newBuilder();
		builder.setSmallIcon(R.drawable.notify_logo)
				.setContentTitle(getString(R.string.app_name))
				.setContentText("下载完成，点击安装")
				.setContentIntent(contentIntent).setAutoCancel(true);
		mNotificationManager.notify(NOTIFY_ID, builder.build());
		startActivity(install);
	}
}
