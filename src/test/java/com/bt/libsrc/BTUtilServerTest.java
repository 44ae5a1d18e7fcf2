/*
 * Checks BTUtil's calls that read the update server's record: the version check's dialog titles
 * and the ad ID it keeps, openWebViewWithData, and getListFromUrl. check() zeroes lastchecktime
 * first so each call actually asks the server, and restoreRecord puts the shipped record back
 * after every test.
 */
package com.bt.libsrc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** BTUtil's calls to the update server, against the stand-in app-info server. */
@RunWith(RobolectricTestRunner.class)
public class BTUtilServerTest {

	static final String CHECK_URL = "https://updates.example/check?name=com.bt.fbacronyms";

	final Activity a = Robolectric.setupActivity(Activity.class);

	@After
	public void restoreRecord() throws Exception {
		TestSupport.restoreRecord();
	}

	void check() throws Exception {
		BTUtil.getPrefs(a).edit().putLong("lastchecktime", 0).commit();
		BTUtil.checkNewVersionAsync("store=amazon", a);
		TestSupport.finishAsyncTasks();
	}

	static String latestTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void newMessageShowsInTheDialogItsUpdateCodeNames() throws Exception {
		// Each row pairs an update code with the dialog title expected for it: 2 gives Share, 3
		// Feedback, and 0 the generic server title.
		String[][] cases = { { "2", "Share" }, { "3", "Feedback" }, { "0", "Message From Server" } };
		for (String[] c : cases) {
			TestSupport.writeRecord("version=2", "update=" + c[0], "message=A word for code " + c[0]);
			check();
			assertEquals(c[1], latestTitle());
			assertEquals("A word for code " + c[0], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}

	@Test
	public void newerVersionPromptsAndTheServersAdIdIsKept() throws Exception {
		TestSupport.writeRecord("version=2", "changes=Faster", "admobid=ca-app-pub-0001");
		check();
		assertEquals("Update Available", latestTitle());
		// The ad ID from the record wins over the one passed as the second argument.
		assertEquals("ca-app-pub-0001", BTUtil.getAdMobId(a, "manifest-id"));
	}

	@Test
	public void openWebViewWithDataShowsTheAnswerAndNothingOnError() {
		BTUtil.openWebViewWithData(a, CHECK_URL, "q", "lol");
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(CHECK_URL, i.getStringExtra("URL"));
		// The server's answer goes to the web screen as its data extra, and the query URL stays
		// its URL.
		assertTrue(i.getStringExtra("data").contains("version=2"));

		BTUtil.openWebViewWithData(a, "https://updates.example/check?name=no.such.app", "q", "lol");
		// When the request fails, no screen is started at all.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void listFromUrlKeepsTheLinesInOrder() throws Exception {
		TestSupport.writeRecord("zeta=1", "alpha=2", "mid=3");
		// Lines come back in file order, not sorted.
		assertEquals(Arrays.asList("zeta=1", "alpha=2", "mid=3"), BTUtil.getListFromUrl(CHECK_URL));
	}
}
