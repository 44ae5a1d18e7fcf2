/*
 * Checks the server check that MainActivity runs at start: the update dialog and its buttons, the
 * once-a-day limit, and server messages. Tests rewrite or remove the record the check reads
 * between calls, and restoreRecord puts the shipped one back after each test. checkADayLater
 * zeroes the stored lastchecktime so the day limit lets the next check through. latest() gives the
 * most recent dialog, so comparing identities tells whether a check showed a new one.
 */
package com.bt.fbacronyms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;

import com.bt.libsrc.AppServer;
import com.bt.libsrc.BTUtil;
import com.bt.libsrc.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's update and message check at start, against the stand-in app-info server. */
@RunWith(RobolectricTestRunner.class)
public class ServerCheckTest {

	@After
	public void restoreRecord() throws Exception {
		// Tests overwrite or delete the record; without this the next test would read their
		// changes.
		TestSupport.restoreRecord();
	}

	static AlertDialog latest() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(int button) {
		latest().getButton(button).performClick();
		// Idling the main looper runs what the click posted, such as starting an activity or
		// dismissing the dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The check that the app's start runs, and its answer. */
	static void check(Context ctx) throws Exception {
		AppServer.checkServerAsync("store=amazon", ctx);
		TestSupport.finishAsyncTasks();
	}

	/** The check that the app's next start, a day later, runs. */
	static void checkADayLater(Context ctx) throws Exception {
		// Zero makes the last check look long past, so the day limit does not block this one.
		BTUtil.getPrefs(ctx).edit().putLong("lastchecktime", 0).commit();
		check(ctx);
	}

	@Test
	public void newerVersionPromptsForTheUpdate() throws Exception {
		MainActivity a = MainActivityTest.start();
		// With the shipped record, the check run during start has already put up the update
		// prompt.
		assertEquals("Update Available", shadowOf(latest()).getTitle().toString());
		assertEquals("Whats New? \n\nMore acronyms and a faster search.", shadowOf(latest()).getMessage().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.bt.fbacronyms", market.getDataString());

		// Pressing the negative button silences the prompt: a day-later check with the same record
		// leaves the same dialog as the latest one.
		click(AlertDialog.BUTTON_NEGATIVE);
		AlertDialog silenced = latest();
		checkADayLater(a);
		assertSame(silenced, latest());

		// A record with update=1 brings the prompt back despite the silencing, and adds an Update
		// neutral button.
		TestSupport.writeRecord("version=2", "update=1", "changes=A fix you need.");
		checkADayLater(a);
		assertNotSame(silenced, latest());
		assertEquals("Whats New? \n\nA fix you need.", shadowOf(latest()).getMessage().toString());
		assertEquals("Update", latest().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}

	@Test
	public void newMessageIsShownOnceInPlaceOfTheUpdatePrompt() throws Exception {
		// A message in the record is shown titled Message in place of the update prompt; the next
		// day's check with the same record shows the update prompt, so the message appears once.
		TestSupport.writeRecord("version=2", "message=Hello from the server");
		MainActivity a = MainActivityTest.start();
		assertEquals("Message", shadowOf(latest()).getTitle().toString());
		assertEquals("Hello from the server", shadowOf(latest()).getMessage().toString());
		checkADayLater(a);
		assertEquals("Update Available", shadowOf(latest()).getTitle().toString());

		// title, okTxt and url give the message dialog its title, OK text and the link OK opens;
		// the negative button reads Cancel.
		TestSupport.writeRecord("message=Read what is new", "title=News", "okTxt=Open", "url=http://news.example/");
		checkADayLater(a);
		assertEquals("News", shadowOf(latest()).getTitle().toString());
		assertEquals("Cancel", latest().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://news.example/", shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void noRecordShowsNothingAndADayAsksOnce() throws Exception {
		// With no record the check finds nothing and shows no dialog.
		TestSupport.removeRecord();
		MainActivity a = MainActivityTest.start();
		assertNull(latest());
		TestSupport.restoreRecord();
		// Checking again right after restoring still shows nothing, because the start already
		// counted as today's check.
		check(a);
		assertNull(latest());

		// A start within the day does not put off the next check.
		BTUtil.getPrefs(a).edit().putLong("lastchecktime", System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS + 1000).commit();
		// lastchecktime is one second short of a day ago, so this check is still blocked; had it
		// reset the time, the later check would be blocked as well.
		check(a);
		assertNull(latest());
		// Sleeping 1.2 seconds moves the clock past a full day since lastchecktime, so the next
		// check runs and shows the prompt.
		Thread.sleep(1200);
		check(a);
		assertEquals("Update Available", shadowOf(latest()).getTitle().toString());
	}
}
