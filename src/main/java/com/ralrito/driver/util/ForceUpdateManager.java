package com.ralrito.driver.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrito.driver.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 强制升级：下载新版本apk，在进度条和文字上显示进度，下载完成后打开安装
 */
public class ForceUpdateManager {

	private static final int DOWN_UPDATE = 1;

	private static final int DOWN_OVER = 2;

	private static final int DOWN_FAIL = 3;

	private Context mContext;

	private String apkUrl;

	private TextView tv_progress;

	private ProgressBar progressbar;

	private int progress;

	private File apkFile;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				progressbar.setProgress(progress);
				tv_progress.setText(progress + "%");
				break;
			case DOWN_OVER:
				tv_progress.setText("下载完成");
				installApk();
				break;
			case DOWN_FAIL:
				tv_progress.setText("下载失败");
				break;
			}
		}
	};

	public ForceUpdateManager(Context context, String apkUrl,
			TextView tv_progress, ProgressBar progressbar) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.tv_progress = tv_progress;
		this.progressbar = progressbar;
	}

	/**
	 * 开始下载
	 */
	public void startFouceUpdate() {
		File dir = mContext.getExternalFilesDir(null);
		if (dir == null) {
			UniversalUtil.getInstance().showToast(R.string.installsdcard, mContext);
			return;
		}
		String name = apkUrl.substring(apkUrl.lastIndexOf('/') + 1);
		apkFile = new File(dir, name.length() == 0 ? "driver.apk" : name);
		progressbar.setMax(100);
		tv_progress.setText(R.string.startdownload);
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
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
			int numread;
			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				count += numread;
				if (length > 0) {
					int p = (int) (count * 100L / length);
					if (p != progress) {
						progress = p;
						mHandler.sendEmptyMessage(DOWN_UPDATE);
					}
				}
			}
			progress = 100;
			mHandler.sendEmptyMessage(DOWN_UPDATE);
			mHandler.sendEmptyMessage(DOWN_OVER);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(DOWN_FAIL);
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

	/**
	 * 打开安装
	 */
	private void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
