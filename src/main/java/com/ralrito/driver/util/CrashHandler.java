package com.ralrito.driver.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局异常捕获：把崩溃的堆栈写到日志和应用files目录下的文件，再交给原来的默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private Context mContext;

	// 系统原来的默认异常处理器
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public CrashHandler(Context context) {
		mContext = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		String result = writer.toString();
		Log.e(TAG, result);
		saveCrashFile(result);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	// 保存到 files/crash-时间.log
	private void saveCrashFile(String result) {
		FileOutputStream fos = null;
		try {
			File file = new File(mContext.getFilesDir(), "crash-" + System.currentTimeMillis() + ".log");
			fos = new FileOutputStream(file);
			fos.write(result.getBytes("UTF-8"));
		} catch (Exception e) {
			Log.e(TAG, "保存崩溃日志失败", e);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
