package com.ralrito.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrito.client.business.meb.mebacc.reply.MebAccReply;
import com.ralrito.client.business.meb.mebacc.request.MebAccRequest;
import com.ralrito.client.business.meb.mebacc.vo.MebAccVo;
import com.ralrito.client.business.smscode.reply.PostSMSCodeReply;
import com.ralrito.client.business.smscode.request.PostSMSCodeRequest;
import com.ralrito.driver.my.activity.LoginActivity;
import com.ralrito.driver.util.HttpClientUtil;
import com.ralrito.driver.util.UniversalUtil;
import com.ralrito.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * What the tests share: the server stand-in, reached through the JVM's HTTP proxy setting that
 * surefire sets, and the steps a user's taps lead to (the activities the app starts).
 */
public abstract class AppTestSupport {

	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// the app's requests complete in turn, so each step of a test sees their replies
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	@After
	public void stopServer() {
		server.stop();
		// The proxy no longer names the stopped server's port.
		System.setProperty("http.proxyPort", "1");
	}

	/**
	 * A driver with an account on the server (registered with the SMS code the server sent), logged
	 * in through the app's own log-in screen, which writes the log-in state as it always does.
	 */
	protected void logIn(String phone, String password) {
		Context app = RuntimeEnvironment.getApplication();
		// The account must exist on the server before the log-in screen can succeed.
		register(phone, password);
		Activity login = launch(new Intent(app, LoginActivity.class));
		type(login, R.id.account_et, phone);
		type(login, R.id.password, password);
		tap(login, R.id.login);
		// Checked through the app's own log-in state, not the server's reply.
		if (!UniversalUtil.getInstance().isLogin(app)) {
			throw new AssertionError("log-in of " + phone + " failed");
		}
	}

	/** An account on the server, registered with the SMS code the server sent; not logged in. */
	protected void register(String phone, String password) {
		Context app = RuntimeEnvironment.getApplication();
		// The server must send a code for this phone before register, which needs that code as its
		// key.
		PostSMSCodeRequest codeRequest = new PostSMSCodeRequest(11, "", "", "");
		codeRequest.setMobile(phone);
		codeRequest.setType("0");
		HttpClientUtil.getReplyFromService(codeRequest, PostSMSCodeReply.class, "/mobile/smscode/getCode.do", app);
		MebAccRequest request = new MebAccRequest(11, "", "", phone);
		MebAccVo account = new MebAccVo();
		account.setAccount(phone);
		account.setPwd(password);
		request.setMebAccVo(account);
		request.setKey(server.lastSmsCode(phone));
		HttpClientUtil.getReplyFromService(request, MebAccReply.class, "/mobile/mebacc/register.do", app);
	}

	/**
	 * A user's next tap on a screen already tapped comes a moment later: the screens drop a second
	 * tap within half a second of the wall clock.
	 */
	public static void later() {
		try {
			// A real sleep, not looper time, because the screens compare wall-clock times; 600 ms
			// clears their 500 ms window.
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The user confirms the dialog shown last. */
	public static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
		settle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the activity the app started next (from any of its screens), as Android would. */
	public static Activity launchStarted() {
		// Each call takes one intent off the application's queue of started activities, so a
		// second call gives the next one or null.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (started == null) {
			throw new AssertionError("the app started no activity");
		}
		return launch(started);
	}

	/** Forgets the activities started so far, so that the next one followed is the next step's. */
	public static void forgetStarted() {
		// The empty body is intended: each test of the condition removes one intent, until none is
		// left.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	/** Lets the main looper and the app's background tasks run until nothing is left to do now. */
	public static void settle() {
		// At most 20 rounds of 10 ms, about 200 ms in all. The sleep gives background threads time
		// to post to the main looper. If it is still busy after that, this returns without
		// failing.
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
		}
	}

	/** Moves the clock on, as time passing on the phone. */
	public static void waitFor(Duration duration) {
		// Runs the main looper's tasks that fall due within the duration, then whatever they led
		// to.
		ShadowLooper.idleMainLooper(duration.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
		settle();
	}

	/** Starts the activity an intent names, as Android would, and lets it settle. */
	@SuppressWarnings("unchecked")
	public static Activity launch(Intent intent) {
		try {
			// The intent must name its component explicitly; the class it names is the one
			// started.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() takes the activity through create, start, post-create, resume and making it
			// visible.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			settle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Shows the current tab's activity inside a TabActivity, as Android's TabHost does: the
	 * child runs with the TabActivity as its parent and its window sits in the tab content.
	 */
	@SuppressWarnings("unchecked")
	public static Activity currentTab(TabActivity host) {
		ShadowTabHost tabs = Shadow.extract(host.getTabHost());
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getCurrentTabSpec());
		Intent intent = spec.getContentAsIntent();
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			// The parent is set before create, so the child already sees the host as its parent in
			// onCreate.
			shadowOf(controller.get()).setParent(host);
			// Taken only up to resume, not made visible, because its window is shown below inside
			// the host's tab content.
			controller.create().start().postCreate(null).resume();
			FrameLayout content = (FrameLayout) host.findViewById(android.R.id.tabcontent);
			// Emptied first, so repeated calls show only the current tab's view.
			content.removeAllViews();
			content.addView(controller.get().getWindow().getDecorView());
			settle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity that the given one started, or null. */
	public static Intent nextStarted(Activity from) {
		// Takes from this activity's own queue of started intents; each call removes one.
		return shadowOf(from).getNextStartedActivity();
	}

	/** Follows the activity that `from` started next: it must have started one. */
	public static Activity follow(Activity from) {
		Intent intent = nextStarted(from);
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		return launch(intent);
	}

	/** A user's tap on a view. */
	public static void tap(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		settle();
	}

	/** Types text into a field. */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The visible texts of a view tree, in layout order. */
	public static List<String> visibleTexts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A view that is invisible or gone is skipped with its whole subtree. Texts that are only
		// whitespace are also skipped; the others are trimmed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				texts.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
