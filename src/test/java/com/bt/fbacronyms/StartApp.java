/*
 * Renders the app's launch screen with Robolectric's native graphics and reports it: every visible
 * text or content description is printed depth first, and the decor view, with any open dialog
 * drawn centred over it, is saved as a PNG. The launcher activity is found through the package
 * manager rather than named, so it follows the manifest.
 */
package com.bt.fbacronyms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bt.libsrc.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The app's start (README): launches the manifest's launcher activity under Robolectric, waits for
 * its server check, prints what the screen shows and saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// asSubclass fails at once if the manifest's launcher class is not an Activity.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(main, launch).setup().get();
		// Lets the start-up server check finish so its dialog, if any, is printed and drawn.
		TestSupport.finishAsyncTasks();
		View root = a.getWindow().getDecorView();
		System.out.println("== " + a.getTitle() + " (" + main.getName() + ")");
		print(root);
		System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
		// The decor view has a size only because setup has laid it out; the bitmap matches it
		// pixel for pixel.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		root.draw(canvas);
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			View dv = d.getWindow().getDecorView();
			System.out.println("== dialog");
			print(dv);
			// Centres the dialog on the screen's bitmap: a 1080x1920 screen and a 900x600 dialog
			// shift the canvas by (90, 660) before the dialog is drawn.
			canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
			dv.draw(canvas);
		}
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen saved as target/start.png");
	}

	static void print(View v) {
		// Hidden views, whether INVISIBLE or GONE, are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) return;
		// A TextView with text prints that text; any other view with a content description prints
		// it in brackets, so image-only buttons still appear.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(((TextView) v).getText());
		else if (v.getContentDescription() != null) System.out.println("[" + v.getContentDescription() + "]");
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
