package com.ralrito.driver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralrito.driver.activity.GuideActivity;
import com.ralrito.driver.activity.LogisticsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start command (README): launches the manifest's launcher as Android would, with the server
 * stand-in running, passes the splash, and prints what each screen it reaches shows (a first start
 * reaches the guide; its button leads to the main screen), saving a screenshot of each.
 * Not part of the test run: README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

	@Test
	public void start() throws IOException {
		// The launcher activity the manifest names, found the way Android finds it; on a first
		// start this is the splash.
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Two seconds of phone time pass, so the splash has started its next screen; follow fails
		// if it has started none.
		waitFor(Duration.ofSeconds(2));
		Activity screen = follow(splash);
		show(screen, screen.getWindow().getDecorView(), "start-1.png");
		if (screen instanceof GuideActivity) {
			tap(screen, R.id.fastlogin);
			screen = follow(screen);
		}
		// The main screen is a TabActivity whose tab content is only filled by currentTab, so
		// without this the screenshot shows an empty tab.
		if (screen instanceof LogisticsInfoActivity) {
			currentTab((LogisticsInfoActivity) screen);
		}
		show(screen, screen.getWindow().getDecorView(), "start-2.png");
	}

	/**
	 * Prints the screen's visible texts, then lays the view tree out at a fixed 480 by 800 and
	 * saves it as a PNG. The directory comes from start.dir, or target by default, and must
	 * already exist, or FileOutputStream throws.
	 */
	private static void show(Activity screen, View root, String png) throws IOException {
		System.out.println("== " + screen.getClass().getSimpleName());
		for (String text : visibleTexts(root)) {
			System.out.println("   " + text);
		}
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = System.getProperty("start.dir", "target") + "/" + png;
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   (screenshot: " + file + ")");
	}
}
