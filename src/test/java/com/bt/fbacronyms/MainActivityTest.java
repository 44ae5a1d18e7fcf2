/*
 * Drives MainActivity and SearchActivity under Robolectric through their list, copy, search,
 * share, messenger and menu actions. Each test begins with start(), so background work queued
 * during creation has finished before anything is checked. rows reads the adapter's raw lines so
 * they can be compared with the asset file or with expected lines, and clipboard reads back what a
 * tap copied. Activities that a click asks for are captured as intents and, where their screen
 * matters, built by the test itself.
 */
package com.bt.fbacronyms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bt.libsrc.TestSupport;
import com.bt.libsrc.WebViewActivity;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static MainActivity start() throws Exception {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// Runs every AsyncTask queued while the activity came up and delivers its result on the
		// main thread before the caller looks at the screen.
		TestSupport.finishAsyncTasks();
		return a;
	}

	static List<String> rows(ListView lv) {
		List<String> rows = new java.util.ArrayList<>();
		// Reads the adapter, not the child views, so rows scrolled off screen are counted too.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) rows.add((String) lv.getAdapter().getItem(i));
		return rows;
	}

	static String clipboard(Context ctx) {
		return ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
	}

	@Test
	public void startListsEveryAcronymAboveTheBanner() throws Exception {
		MainActivity a = start();
		// The list must show every line of the asset, unchanged and in file order.
		List<String> lines = new BufferedReader(new InputStreamReader(a.getAssets().open("fbacronyms")))
				.lines().collect(Collectors.toList());
		ListView lv = a.findViewById(android.R.id.list);
		assertEquals(lines, rows(lv));
		// Child 0 is the first visible row, and its two TextViews show the two halves of the first
		// line.
		View row = lv.getChildAt(0);
		assertEquals("AFAIK", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("As far as I know", ((TextView) row.findViewById(R.id.desc)).getText().toString());
		ViewGroup frame = a.findViewById(R.id.frame);
		// The banner is the frame's last child; both views must have a laid-out height and the
		// banner's top must sit at or below the list's bottom, so it never covers rows.
		View banner = frame.getChildAt(frame.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		assertTrue(lv.getHeight() > 0);
		assertTrue(banner.getHeight() > 0);
		assertTrue(banner.getTop() >= lv.getBottom());
	}

	@Test
	public void tappingARowCopiesTheAcronym() throws Exception {
		MainActivity a = start();
		ListView lv = a.findViewById(android.R.id.list);
		// Position 1 is the second line; only the part before '=' lands on the clipboard, and the
		// toast names it.
		shadowOf(lv).performItemClick(1);
		assertEquals("AFK", clipboard(a));
		assertEquals("AFK copied to clipboard", ShadowToast.getTextOfLatestToast());

		// This row is not in the list, so onItemClick is called directly; a line with no '=' is
		// copied whole, which shows the copy comes from the row's tag.
		View plain = new MyListAdapter(Arrays.asList("HELLO WORLD"), a).getView(0, null, lv);
		a.onItemClick(lv, plain, 0, 0);
		assertEquals("HELLO WORLD", clipboard(a));
	}

	@Test
	public void searchFiltersTheListAndCopiesAResult() throws Exception {
		MainActivity main = start();
		// The click only asks for SearchActivity; the test builds that activity itself from the
		// captured intent.
		main.findViewById(R.id.search).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), i.getComponent().getClassName());
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
		ListView results = a.findViewById(R.id.searchResults);
		// Before any typing the search screen lists the same lines as the main list.
		assertEquals(rows((ListView) main.findViewById(android.R.id.list)), rows(results));

		EditText field = a.findViewById(R.id.searchfld);
		// Typed on before the first search shows: each search shows its own results.
		field.setText("laughing");
		// Both setText calls happen before anything runs, so a search for "laughing" and then one
		// for "laugh" are both queued.
		field.setText("laugh");
		TestSupport.finishBackgroundWork();
		// finishBackgroundWork lets both searches compute but leaves their results queued; running
		// exactly one main-looper task delivers only the "laughing" matches, so results are
		// applied one by one in order, not just the last.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(Arrays.asList("LMAO=Laughing my ass off", "ROFL=Rolling on the floor laughing"), rows(results));
		// Draining the rest delivers the "laugh" search, which also matches "Laugh out loud", so
		// matching ignores case.
		TestSupport.finishAsyncTasks();
		assertEquals(Arrays.asList("LMAO=Laughing my ass off", "LOL=Laugh out loud", "ROFL=Rolling on the floor laughing"),
				rows(results));

		// Position 1 of the filtered list is LOL, so the copy works on search results, not on
		// main-list positions.
		shadowOf(results).performItemClick(1);
		assertEquals("LOL", clipboard(a));
		assertEquals("LOL copied to clipboard", ShadowToast.getTextOfLatestToast());

		// Text of only spaces leaves the results empty rather than listing everything.
		field.setText("  ");
		TestSupport.finishAsyncTasks();
		assertEquals(0, results.getAdapter().getCount());
	}

	@Test
	public void shareOffersTheMarketLink() throws Exception {
		MainActivity a = start();
		a.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Only checks that the link is inside the shared text, so the wording around it can
		// change.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://market.android.com/details?id=com.bt.fbacronyms"));
	}

	@Test
	public void msgLaunchesTheFirstInstalledMessenger() throws Exception {
		MainActivity a = start();
		a.findViewById(R.id.msg).performClick();
		// With no launchable messenger installed, the tap starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());

		ShadowPackageManager pm = shadowOf(a.getPackageManager());
		// Each package gets an activity with a MAIN and LAUNCHER filter, so a launch-intent lookup
		// in the package manager finds it.
		for (String pkg : new String[] { "com.whatsapp", "com.facebook.katana" }) {
			ComponentName c = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(c);
			IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
			f.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(c, f);
		}
		a.findViewById(R.id.msg).performClick();
		// With both installed, the tap launches the second registered package, not the first.
		assertEquals("com.facebook.katana", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void menuItemsOpenTheirPagesInTheWebScreen() throws Exception {
		MainActivity a = start();
		int[] items = { R.id.menu_fbsymbols, R.id.menu_fbtricks, R.id.menu_woogirls, R.id.menu_fbnews };
		String[] urls = { "http://fbsymbols.com", "http://www.hongkiat.com/blog/20-facebook-tipstricks-you-might-not-know/",
				"http://www.howtowoogirls.com/", "https://www.google.com/search?hl=en&gl=in&tbm=nws&q=facebook" };
		// items and urls are parallel arrays: index n of one pairs with index n of the other.
		for (int n = 0; n < items.length; n++) {
			shadowOf(a).clickMenuItem(items[n]);
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(urls[n], i.getStringExtra("URL"));
		}
		// The last URL is opened in a WebViewActivity built here, to check that the screen loads
		// its "URL" extra and that the webback item finishes it.
		Intent last = new Intent(a, WebViewActivity.class).putExtra("URL", urls[3]);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, last).setup().get();
		assertEquals(urls[3], shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
		web.onOptionsItemSelected(new RoboMenuItem(R.id.webback));
		assertTrue(web.isFinishing());
	}
}
