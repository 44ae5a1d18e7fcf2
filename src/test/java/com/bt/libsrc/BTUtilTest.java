/*
 * Checks the BTUtil helpers that need no server: where showOkCancel's OK button leads for each
 * kind of URL, the share helpers' chooser intents, wrapAdMob's layout, and the time, number and
 * text parsers. okOf and chosen reduce each case to the single intent that ends up started.
 */
package com.bt.libsrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.lib.R;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class BTUtilTest {

	final Activity a = Robolectric.setupActivity(Activity.class);

	/** Shows showOkCancel with okUrl, presses OK and gives what it started. */
	Intent okOf(String okUrl, boolean isWebView) {
		BTUtil.showOkCancel(a, "Title", "Text", "OK", "Later", okUrl, isWebView);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's work is posted to the main looper; idling runs it before the started intent
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void okCancelFollowsItsUrl() {
		// The value "share" opens a share chooser carrying the market link instead of visiting a
		// URL.
		Intent share = chosen(okOf("share", false));
		assertEquals("Check out this app Acronyms : https://market.android.com/details?id=com.bt.fbacronyms",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// A mailto: URL becomes an email chooser whose recipient is the part after the scheme.
		Intent mail = chosen(okOf("mailto:help@example.com", false));
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "help@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// The same http URL opens the in-app web screen when isWebView is true and the system
		// viewer when false.
		Intent web = okOf("http://example.com/", true);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://example.com/", web.getStringExtra("URL"));

		Intent browser = okOf("http://example.com/", false);
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/", browser.getDataString());
	}

	@Test
	public void initShareAndShareTextOfferTheirText() {
		ImageButton button = new ImageButton(a);
		// initShare finds the button by this ID, so the button must carry it.
		button.setId(R.id.tv);
		a.setContentView(button);
		BTUtil.initShare(a, R.id.tv, R.string.app_name);
		button.performClick();
		// The subject comes from the string resource passed in.
		assertEquals("Acronyms", chosen(shadowOf(a).getNextStartedActivity()).getStringExtra(Intent.EXTRA_SUBJECT));

		BTUtil.shareText(a, "Try LOL", "Acronym");
		Intent text = chosen(shadowOf(a).getNextStartedActivity());
		assertEquals("Try LOL", text.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Acronym", text.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void wrapAdMobPutsTheViewAboveABanner() {
		TextView content = new TextView(a);
		LinearLayout wrapped = (LinearLayout) BTUtil.wrapAdMob(a, content);
		assertEquals(LinearLayout.VERTICAL, wrapped.getOrientation());
		// Content first and banner second in a vertical layout, so the banner sits below the
		// content.
		assertSame(content, wrapped.getChildAt(0));
		View banner = wrapped.getChildAt(1);
		assertTrue(banner instanceof AdView);
	}

	@Test
	public void formatsAndParses() throws Exception {
		// The format depends on size: an hour or more gives h:mm:ss (3725 s is 1 h 2 min 5 s),
		// under an hour mm:ss (65 is 01:05), under a minute two-digit seconds followed by s.
		assertEquals("1:02:05", BTUtil.getDisplayTime(3725));
		assertEquals("1:00:05", BTUtil.getDisplayTime(3605));
		assertEquals("01:05", BTUtil.getDisplayTime(65));
		assertEquals("05s", BTUtil.getDisplayTime(5));
		assertEquals("3.14", BTUtil.getStrWith2Decimals(3.14159f));
		// At most two decimals, and trailing zeros are dropped, so 2.0 prints as 2.
		assertEquals("2", BTUtil.getStrWith2Decimals(2.0f));

		// "a=b=c" keeps only "b" for a, so text after a second '=' is dropped; the blank line adds
		// no key, leaving two.
		Properties props = BTUtil.parseToProps(stream("a=b=c\n\nk=v\n"));
		assertEquals("b", props.getProperty("a"));
		assertEquals("v", props.getProperty("k"));
		assertEquals(2, props.size());
		// A key with nothing after '=' is still present rather than missing.
		assertEquals("", BTUtil.parseToProps(stream("update=\nversion=2\n")).getProperty("update"));
		// CRLF line ends and a missing final newline both come out as one '\n' after each line.
		assertEquals("a\nb\n", BTUtil.getStringFromStream(stream("a\r\nb")));
	}

	static DataInputStream stream(String s) {
		return new DataInputStream(new ByteArrayInputStream(s.getBytes()));
	}
}
