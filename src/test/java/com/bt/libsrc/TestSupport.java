/*
 * Shared helpers for the Robolectric tests: waiting for AsyncTask work, and managing the app
 * record under target/apps that the server checks read. Tests change the record with writeRecord
 * or removeRecord, and restoreRecord copies the shipped file from stubs/apps back over it
 * afterwards.
 */
package com.bt.libsrc;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Waits for AsyncTasks, and writes the stand-in server's record of this app (target/apps). */
public class TestSupport {

	static final Path RECORD = Paths.get("target/apps/com.bt.fbacronyms.properties");

	/** AsyncTask.execute runs tasks one after another, so a task queued behind them ends last. */
	public static void finishAsyncTasks() throws Exception {
		// Background first, then the main looper, so the results each task posts back are
		// delivered too.
		finishBackgroundWork();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the tasks' doInBackground; their results stay queued for the main thread. */
	public static void finishBackgroundWork() throws Exception {
		// The marker runs only after every task already queued on the serial executor; the
		// 20-second limit turns a hung task into a TimeoutException instead of a stuck test.
		FutureTask<Object> marker = new FutureTask<>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(marker);
		marker.get(20, TimeUnit.SECONDS);
	}

	public static void writeRecord(String... lines) throws IOException {
		// Replaces the whole record, one line per argument.
		Files.write(RECORD, Arrays.asList(lines));
	}

	public static void removeRecord() throws IOException {
		Files.deleteIfExists(RECORD);
	}

	/** Puts back the record that stubs/apps ships. */
	public static void restoreRecord() throws IOException {
		// The file name comes from RECORD, so the restored file is always the one tests change.
		Files.copy(Paths.get("stubs/apps").resolve(RECORD.getFileName()), RECORD, StandardCopyOption.REPLACE_EXISTING);
	}
}
