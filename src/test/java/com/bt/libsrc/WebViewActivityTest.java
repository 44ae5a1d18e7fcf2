/*
 * Drives WebViewActivity through the BTUtil calls that open it. Each case asks the plain caller
 * activity to open the web screen, and started() builds that screen from the captured intent,
 * since Robolectric records started activities without starting them. Page events are fed straight
 * to the WebViewClient and ShadowWebView records loads, reloads and back steps, so menu state,
 * back handling, link rules and dialogs are checked without a network.
 */
package com.bt.libsrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bt.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	final Activity caller = Robolectric.setupActivity(Activity.class);

	/** Starts the web screen that the caller was asked to start. */
	WebViewActivity started() {
		Intent i = shadowOf(caller).getNextStartedActivity();
		return Robolectric.buildActivity(WebViewActivity.class, i).setup().get();
	}

	static ShadowWebView web(WebViewActivity a) {
		return shadowOf((WebView) a.findViewById(R.id.wv));
	}

	static WebViewClient client(WebViewActivity a) {
		return web(a).getWebViewClient();
	}

	@Test
	public void loadsTheUrlOrTheDataWithTheUrlAsBase() {
		BTUtil.openWebView(caller, "http://example.com/a");
		// openWebView passes the URL alone, so the page is loaded by URL.
		assertEquals("http://example.com/a", web(started()).getLastLoadedUrl());

		caller.startActivity(new Intent(caller, WebViewActivity.class).putExtra("URL", "http://example.com/b")
				.putExtra("data", "<p>hi</p>"));
		// With a data extra the screen loads that HTML and uses the URL only as its base for
		// relative links.
		ShadowWebView.LoadDataWithBaseURL data = web(started()).getLastLoadDataWithBaseURL();
		assertEquals("http://example.com/b", data.baseUrl);
		assertEquals("<p>hi</p>", data.data);
	}

	@Test
	public void refreshAndStopSwapWithLoading() {
		BTUtil.openWebView(caller, "http://example.com/");
		WebViewActivity a = started();
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		WebView wv = a.findViewById(R.id.wv);
		// onPageStarted marks the page as loading, which should show stop and hide refresh.
		client(a).onPageStarted(wv, "http://example.com/", null);
		// The test owns this menu, so onPrepareOptionsMenu is called by hand after each page
		// event.
		a.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.webstop).isVisible());
		assertFalse(menu.findItem(R.id.webrefresh).isVisible());

		client(a).onPageFinished(wv, "http://example.com/");
		a.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.webstop).isVisible());
		assertTrue(menu.findItem(R.id.webrefresh).isVisible());
		shadowOf(a).clickMenuItem(R.id.webrefresh);
		// Refresh reloads the current page once rather than loading the URL anew.
		assertEquals(1, web(a).getReloadInvocations());
	}

	@Test
	public void backStopsThenGoesBackThenCloses() {
		BTUtil.openWebView(caller, "http://example.com/");
		WebViewActivity a = started();
		WebView wv = a.findViewById(R.id.wv);
		client(a).onPageStarted(wv, "http://example.com/", null);
		// Back while loading stops the load and stays on the screen.
		a.onBackPressed();
		assertEquals("Stopped by user", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// Once nothing is loading, back steps through history while there is any, and only then
		// closes the screen.
		web(a).setCanGoBack(true);
		a.onBackPressed();
		assertEquals(1, web(a).getGoBackInvocations());
		assertFalse(a.isFinishing());

		web(a).setCanGoBack(false);
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void linksMatchingTheRulesLeaveForTheBrowser() {
		BTUtil.openWebViewRingtones(caller, "http://ringtones.example/");
		WebViewActivity a = started();
		WebView wv = a.findViewById(R.id.wv);
		// In the ringtones screen a download link returns true and goes to an external viewer.
		assertTrue(client(a).shouldOverrideUrlLoading(wv, "http://dl.zedge.net/ringtone/1.mp3"));
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://dl.zedge.net/ringtone/1.mp3", view.getDataString());
		// Other links on the site also return true but load in the web view itself, so true does
		// not mean the link left.
		assertTrue(client(a).shouldOverrideUrlLoading(wv, "http://zedge.net/about"));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("http://zedge.net/about", web(a).getLastLoadedUrl());
		// After the page finishes, the download rule still applies.
		client(a).onPageFinished(wv, "http://zedge.net/about");
		client(a).shouldOverrideUrlLoading(wv, "http://dl.zedge.net/ringtone/2.mp3");
		assertNotNull(shadowOf(a).getNextStartedActivity());
		// Nothing is loading and there is no history, so one back closes the screen.
		a.onBackPressed();
		assertTrue(a.isFinishing());

		// With rules given as extras, a link without "dl" stays in the web view.
		caller.startActivity(new Intent(caller, WebViewActivity.class).putExtra("URL", "http://example.com/")
				.putExtra(WebViewActivity.KEY_CONTAINS_AND_RULES, new String[] { "dl" })
				.putExtra(WebViewActivity.KEY_NOTCONTAINS_AND_RULES, new String[] { "google" }));
		a = started();
		wv = a.findViewById(R.id.wv);
		assertTrue(client(a).shouldOverrideUrlLoading(wv, "http://example.com/about"));
		assertNull(shadowOf(a).getNextStartedActivity());

		BTUtil.openWebViewWallpaper(caller, "http://wallpapers.example/");
		a = started();
		wv = a.findViewById(R.id.wv);
		// The wallpaper rules keep the image-search page in the view and send a .jpg link to an
		// external viewer.
		assertTrue(client(a).shouldOverrideUrlLoading(wv, "http://images.google.com/x"));
		assertNull(shadowOf(a).getNextStartedActivity());
		client(a).shouldOverrideUrlLoading(wv, "http://walls.example/1.jpg");
		assertEquals("http://walls.example/1.jpg", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void youtubeResourceOpensTheWatchUrl() {
		BTUtil.openWebViewYoutube(caller, "http://youtube.example/");
		WebViewActivity a = started();
		WebView wv = a.findViewById(R.id.wv);
		client(a).onLoadResource(wv, "http://www.example.com/logo.png");
		assertNull(shadowOf(a).getNextStartedActivity());
		// Only a resource carrying a docid opens the mobile watch page: docid=abc123 gives
		// watch?v=abc123, while the logo load above starts nothing.
		client(a).onLoadResource(wv, "http://s.youtube.com/s?ns=yt&docid=abc123&el=playback");
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://m.youtube.com/watch?v=abc123", view.getDataString());
	}

	@Test
	public void longPressOnAnImageOffersToSaveIt() {
		BTUtil.openWebView(caller, "http://example.com/");
		WebView wv = started().findViewById(R.id.wv);
		shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "http://example.com/a.png"));
		// A long press on an image hit brings up a dialog titled with the image URL, with Save
		// Image as its first item.
		wv.showContextMenu();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("http://example.com/a.png", shadowOf(menu).getTitle().toString());
		assertEquals("Save Image", ((MenuItem) menu.getListView().getAdapter().getItem(0)).getTitle().toString());
	}

	@Test
	public void dialogIsNotShownAgainAfterDontShowAgain() {
		BTUtil.openWebView(caller, "http://example.com/", "Tip", "Tap a link", "tipkey");
		started();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tip", shadowOf(d).getTitle().toString());
		assertEquals("Tap a link", shadowOf(d).getMessage().toString());
		// The negative button is the don't-show-again choice; it is remembered under tipkey, so
		// the next opening with that key shows no dialog and the latest dialog stays this one.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		BTUtil.openWebView(caller, "http://example.com/", "Tip", "Tap a link", "tipkey");
		started();
		assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
	}
}
