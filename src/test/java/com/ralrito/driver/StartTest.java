/*
 * Covers the app from launch onward: the splash and guide path on first and later starts, and the
 * request layer's success and failure callbacks. It also covers the server rejecting a session, a
 * forced update at start, and the crash handler writing a log file. Flows are followed screen by
 * screen with follow, after forgetStarted wherever an earlier start must not be picked up.
 * Preferences the app writes are read back directly to check what it kept.
 */
package com.ralrito.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralrito.client.base.AbstractReply;
import com.ralrito.client.business.appmanage.reply.CheckAppVersionReply;
import com.ralrito.client.business.appmanage.request.CheckAppVersionRequest;
import com.ralrito.client.business.appmanage.vo.AppVersionVo;
import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccLoginRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.driver.activity.GuideActivity;
import com.ralrito.driver.activity.LogisticsInfoActivity;
import com.ralrito.driver.activity.SessionUnvalidDialogActivity;
import com.ralrito.driver.activity.SplashActivity;
import com.ralrito.driver.home.activity.HomeActivity;
import com.ralrito.driver.my.activity.LoginActivity;
import com.ralrito.driver.my.activity.ProfileActivity;
import com.ralrito.driver.net.HttpAsyncTask;
import com.ralrito.driver.net.HttpRequest;
import com.ralrito.driver.util.CrashHandler;
import com.ralrito.driver.util.HttpClientUtil;
import com.ralrito.driver.util.SharedPerferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** J1, J2, J4, J5: from the launcher to the main screen, the app's requests, session expiry, crashes. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void firstStartGoesThroughTheGuideToTheMainScreen() {
		Context app = RuntimeEnvironment.getApplication();
		// Launched through the package's launch intent, so the launcher activity from the manifest
		// is what opens.
		Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(splash instanceof SplashActivity);
		// Two seconds of time are advanced before the splash is followed to the next screen.
		waitFor(Duration.ofSeconds(2));
		Activity guide = follow(splash);
		assertTrue(guide instanceof GuideActivity);
		tap(guide, R.id.fastlogin);
		Activity main = follow(guide);
		assertTrue(main instanceof LogisticsInfoActivity);
		// the app finds its main screen while that is the topmost screen
		assertSame(main, BaseApplication.instance.getInfoActivity());
		// The default passed to getBoolean is true, so the assertion only holds if the app wrote
		// false under isFirst.
		assertFalse(app.getSharedPreferences("FirstStart", 0).getBoolean("isFirst", true));
		assertTrue(currentTab((LogisticsInfoActivity) main) instanceof HomeActivity);
	}

	@Test
	public void laterStartGoesStraightToTheMainScreenAtTheTabThePrefsName() {
		Context app = RuntimeEnvironment.getApplication();
		// Written with commit before the launch, so the splash sees no first start and skips the
		// guide. The stored "2" picks the profile tab.
		app.getSharedPreferences("FirstStart", 0).edit().putBoolean("isFirst", false).commit();
		SharedPerferencesUtil.saveLogisticshall(app, "2");
		Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		waitFor(Duration.ofSeconds(2));
		Activity main = follow(splash);
		assertTrue(main instanceof LogisticsInfoActivity);
		assertTrue(currentTab((LogisticsInfoActivity) main) instanceof ProfileActivity);
		assertTrue(main.findViewById(R.id.profile).isSelected());
		// the named tab is opened once; the next start is at home again
		assertEquals("0", SharedPerferencesUtil.readLogisticshall(app));
	}

	@Test
	public void theAppsRequestGetsTheServersReplyOrFailsWhenNoServerAnswers() {
		AppVersionVo newer = new AppVersionVo();
		newer.setVersion("1.2");
		server.setAppVersion(newer);
		// The server holds "1.2", newer than the "1.0" sent, so the reply reports a new version
		// with return code "0000".
		Outcome answered = checkVersion("1.0");
		assertFalse(answered.failed);
		CheckAppVersionReply reply = (CheckAppVersionReply) answered.reply;
		assertEquals("0000", reply.getReturnCode());
		assertTrue(reply.isHaveNewVersion());
		assertEquals("1.2", reply.getNewVersion().getVersion());

		// With the server stopped, the same request ends in failureRequest and successRequest is
		// never called, leaving reply null.
		server.stop();
		Outcome unanswered = checkVersion("1.0");
		assertTrue(unanswered.failed);
		assertNull(unanswered.reply);
	}

	@Test
	public void aStaleSessionOpensTheNoticeClearsTheLogInAndLeadsToLogIn() {
		Context app = RuntimeEnvironment.getApplication();
		logIn("13800000008", "123456");
		// the driver logs in on another phone: the token this one holds is no longer valid
		MebAccLoginRequest elsewhere = new MebAccLoginRequest(11, "", "", "");
		MebAccVo account = new MebAccVo();
		account.setAccount("13800000008");
		account.setPwd("123456");
		elsewhere.setMebAccVo(account);
		HttpClientUtil.getReplyFromService(elsewhere, MebAccReply.class, "/mobile/mebacc/login.do", app);
		// Forgetting the earlier starts makes follow(main) return the notice rather than anything
		// launched before.
		forgetStarted();

		// the main screen asks for the driver's details at start
		Activity main = launch(new Intent(app, LogisticsInfoActivity.class));
		Activity notice = follow(main);
		assertTrue(notice instanceof SessionUnvalidDialogActivity);
		assertEquals("您的登录已失效，请重新登录", ((TextView) notice.findViewById(R.id.msg)).getText().toString());
		// Both reads default to true, so each preference file must hold an explicit false for
		// islogin.
		assertFalse(app.getSharedPreferences("User", 0).getBoolean("islogin", true));
		assertFalse(app.getSharedPreferences("driver", 0).getBoolean("islogin", true));

		tap(notice, R.id.confirm_btn);
		assertTrue(follow(notice) instanceof LoginActivity);
	}

	@Test
	public void aNewerForcedVersionIsForcedOnTheDriverAtStart() {
		// Launching the main screen is enough to trigger the version check; the dialog is asserted
		// not cancelable, so it cannot be dismissed without a choice.
		Context app = RuntimeEnvironment.getApplication();
		AppVersionVo forced = new AppVersionVo();
		forced.setVersion("2.0");
		forced.setRemarks("修复问题");
		forced.setForce(true);
		server.setAppVersion(forced);
		launch(new Intent(app, LogisticsInfoActivity.class));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("检查到新版本(v2.0)"));
		assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("立刻升级"));
		assertFalse(shadowOf(dialog).isCancelable());
	}

	@Test
	public void aCrashIsWrittenToTheAppsFiles() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The app installs CrashHandler as the default handler before any test code runs.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("坏了");
			}
		});
		crashing.start();
		// An uncaught exception's handler runs on the dying thread before it ends, so after join
		// the log file has been written.
		crashing.join();
		// Only files whose names begin with crash- are counted, and exactly one is expected.
		File[] logs = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
		assertEquals(1, logs.length);
		assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8)
				.contains("IllegalStateException: 坏了"));
	}

	/** What a request's callback was told. */
	private static class Outcome implements HttpAsyncTask.TaskCallBack {
		/**
		 * Filled in by the callbacks: on success reply is set and failed stays false, and on
		 * failure reply stays null.
		 */
		AbstractReply reply;
		boolean failed;

		/**
		 * Nothing happens before the request that the tests check.
		 */
		@Override
		public void beforeTask() {
		}

		@Override
		public void successRequest(AbstractReply reply) {
			this.reply = reply;
		}

		@Override
		public void failureRequest() {
			failed = true;
		}
	}

	private static Outcome checkVersion(String version) {
		CheckAppVersionRequest request = new CheckAppVersionRequest(11, "", "", "");
		request.setAppVersion(version);
		// A fresh Outcome per call keeps the two checks in the test from seeing each other's
		// results; settle lets the callback run before the outcome is returned.
		Outcome outcome = new Outcome();
		new HttpRequest().sendRequest(RuntimeEnvironment.getApplication(), request, CheckAppVersionReply.class,
				"/mobile/app/checkAppVersion.do", outcome);
		settle();
		return outcome;
	}
}
