/*
 * Covers the library's SplashScreen, ImageTextAdapter and RUtil as a host app uses them. Splash is
 * a minimal SplashScreen whose image lives in a static field, so each case sets it before the
 * activity is built and then checks which class the splash starts.
 */
package com.bt.libsrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bt.lib.R;
import com.bt.libsrc.view.ImageTextAdapter;
import com.bt.libsrc.view.ImageTextModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

	/** A caller's splash screen. */
	public static class Splash extends SplashScreen {
		/**
		 * Static so the test can set it before Robolectric creates the activity.
		 */
		static Drawable image;

		@Override
		public Class getMainClass() {
			return WebViewActivity.class;
		}

		@Override
		public Drawable getSplashImage() {
			return image;
		}
	}

	@Test
	public void splashShowsTheImageThenStartsTheMainClass() {
		Splash.image = new ColorDrawable(Color.RED);
		Splash s = Robolectric.setupActivity(Splash.class);
		assertSame(Splash.image, ((ImageView) s.findViewById(R.id.splashimage)).getDrawable());
		// Robolectric runs the animation to its end while the screen comes up.
		assertTrue(s.isFinishing());
		assertEquals(WebViewActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

		// A null image must still lead to the main class.
		Splash.image = null;
		// Android takes a screen that finishes in onCreate no further.
		s = Robolectric.buildActivity(Splash.class).create().get();
		assertTrue(s.isFinishing());
		assertEquals(WebViewActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void imageTextAdapterRowShowsImageAndText() {
		Activity a = Robolectric.setupActivity(Activity.class);
		// The model holds only resource IDs, one drawable and one string, which the row resolves
		// when it is bound.
		ImageTextAdapter adapter = new ImageTextAdapter(a.getLayoutInflater(),
				Arrays.asList(new ImageTextModel(com.bt.fbacronyms.R.drawable.ic_action_msg, R.string.app_name)));
		View row = adapter.getView(0, null, new ListView(a));
		assertEquals("Acronyms", ((TextView) row.findViewById(R.id.menutext)).getText().toString());
		assertEquals(com.bt.fbacronyms.R.drawable.ic_action_msg,
				shadowOf(((ImageView) row.findViewById(R.id.menuimage)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void rUtilGivesTheAppsValuesByName() {
		// RUtil needs a context before any lookup; names resolve against the app's R classes, so
		// IDs defined in the app are found from library code.
		RUtil.initClasses(Robolectric.setupActivity(Activity.class));
		assertEquals(com.bt.fbacronyms.R.id.searchfld, RUtil.getIdValue("searchfld"));
		assertEquals(com.bt.fbacronyms.R.string.app_name, RUtil.getStringValue("app_name"));
		assertEquals(com.bt.fbacronyms.R.drawable.ic_action_search, RUtil.getDrawableValue("ic_action_search"));
		// An unknown name gives -1 rather than throwing.
		assertEquals(-1, RUtil.getIdValue("nosuchid"));
	}
}
