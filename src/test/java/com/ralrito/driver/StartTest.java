package com.ralrito.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.ralrito.driver.activity.GuideActivity;
import com.ralrito.driver.activity.LogisticsInfoActivity;
import com.ralrito.driver.activity.SplashActivity;
import com.ralrito.driver.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** J1, J2: from the launcher to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void firstStartGoesThroughTheGuideToTheMainScreen() {
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(splash instanceof SplashActivity);
		waitFor(Duration.ofSeconds(2));
		Activity guide = follow(splash);
		assertTrue(guide instanceof GuideActivity);
		tap(guide, R.id.fastlogin);
		Activity main = follow(guide);
		assertTrue(main instanceof LogisticsInfoActivity);
		assertFalse(app.getSharedPreferences("FirstStart", 0).getBoolean("isFirst", true));
		assertTrue(currentTab((LogisticsInfoActivity) main) instanceof HomeActivity);
	}
}
