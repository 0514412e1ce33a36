/*
 * Checks that resources built into the app resolve under the ids R assigns: the package name, the
 * splash layout's entry name and its inflated background, and two animations.
 */
package com.ralrito.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources aapt built are the ones R.java names, under R.java's ids. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {

	@Test
	public void launcherLayoutAndStartAnimsResolveByTheirRIds() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("com.ralrito.driver", context.getPackageName());
		assertEquals("splash", context.getResources().getResourceEntryName(R.layout.splash));
		// Inflating with a null parent loads the layout on its own; a non-null background shows
		// its drawable resolved as well.
		View splash = LayoutInflater.from(context).inflate(R.layout.splash, null);
		assertNotNull(splash.getBackground());
		assertNotNull(AnimationUtils.loadAnimation(context, R.anim.slide_right_in));
		assertEquals("fixed", context.getResources().getResourceEntryName(R.anim.fixed));
	}
}
