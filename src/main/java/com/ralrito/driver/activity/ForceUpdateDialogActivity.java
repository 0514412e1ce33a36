/*
 * Shows a mandatory upgrade prompt for the AppVersionVo passed in the launching intent. The dialog
 * can't be dismissed by back or outside touch. Its upgrade button opens a blocking progress dialog
 * and starts a ForceUpdateManager download into those progress views. Only when the device isn't
 * on Wi-Fi is a cancel option offered, and cancelling, like cancelling the download, terminates
 * the application and exits the process.
 */
package com.ralrito.driver.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrito.client.business.appmanage.vo.AppVersionVo;
import com.ralrito.driver.BaseActivity;
import com.ralrito.driver.BaseApplication;
import com.ralrito.driver.R;
import com.ralrito.driver.util.ForceUpdateManager;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.driver.view.CustomDialog;
import com.ralrito.driver.view.SelectDialog;

public class ForceUpdateDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 强制升级
		AppVersionVo appVersionVo = (AppVersionVo) getIntent().getExtras().getSerializable("appVersionVo");
		forceUpdateDialog(appVersionVo);
	}

	public void forceUpdateDialog(final AppVersionVo appVersionVo) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		// The HTML remarks are flattened to plain text for the message.
		builder.setTitle("检查到新版本(v" + appVersionVo.getVersion() + ")").setMessage(Html.fromHtml(appVersionVo.getRemarks()).toString())
				.setPositiveButton("立刻升级", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						if (appVersionVo != null) {
							// No separator is inserted, so the file URL must already end with one
							// before the file name is appended.
							String url = appVersionVo.getFileURL() + appVersionVo.getFileName();
							forceUpdate(url);
						}
					}
				});
		// On Wi-Fi no negative button is added, so upgrading is the only way out of the dialog.
		if (!UniversalUtil.getInstance().isWifi(this)) {
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Terminate, finish, then exit(0) kills the whole process, so the app can't be
					// used without upgrading.
					BaseApplication.instance.onTerminate();
					ForceUpdateDialogActivity.this.finish();
					System.exit(0);
				}
			});
		}
		builder.setMsgGravity(Gravity.LEFT);
		CustomDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	};

	@Override
	public void onChildClick(View v) {

	}

	/**
	 * The progress dialog is shown before the download starts, and its views are handed to
	 * ForceUpdateManager, which receives tv_progress and progressbar.
	 */
	private void forceUpdate(String url) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.forcedownload, null);
		TextView tv_progress = (TextView) contentView.findViewById(R.id.tv_progress);
		ProgressBar progressbar = (ProgressBar) contentView.findViewById(R.id.progressbar);
		Button button = (Button) contentView.findViewById(R.id.cancel_btn);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseApplication.instance.onTerminate();
				ForceUpdateDialogActivity.this.finish();
				System.exit(0);
			}
		});
		// The final false argument and the two calls below keep this dialog on screen until the
		// process ends or the manager acts.
		SelectDialog dialog = new SelectDialog(R.style.mystyle, this, contentView, Gravity.CENTER, false);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		ForceUpdateManager manager = new ForceUpdateManager(this, url, tv_progress, progressbar);
		manager.startFouceUpdate();
	}
}
