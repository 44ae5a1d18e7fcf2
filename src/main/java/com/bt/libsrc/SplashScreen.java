/*
 * Shows a splash image with an animation, then opens the main activity. Subclasses supply the
 * image and the activity class to open. With no image, onCreate goes straight to that class. Once
 * the animation ends, the listener waits 1.5 seconds, finishes this activity and starts the main
 * one. Pausing clears the animation and resuming starts it again.
 */
package com.bt.libsrc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bt.lib.R;

public abstract class SplashScreen extends Activity {

	@Override
	public void onCreate(Bundle icicle) {
		// Window features must be requested before any content is set, so this comes ahead of
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		if (getSplashImage() == null) {
			this.finish();
			startActivity(new Intent(this, getMainClass()));
			return;
		}
		setContentView(R.layout.splashscreen);
		beginAnimation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImageView i = ((ImageView) SplashScreen.this.findViewById(R.id.splashimage));
		i.setImageDrawable(getSplashImage());
		i.clearAnimation();

	}

	@Override
	protected void onResume() {
		super.onResume();
		beginAnimation();

	}

	private void beginAnimation() {
		ImageView i = ((ImageView) SplashScreen.this.findViewById(R.id.splashimage));
		i.setImageDrawable(getSplashImage());
		Animation splash_image = AnimationUtils.loadAnimation(this, R.anim.splash_image);
		i.startAnimation(splash_image);
		splash_image.setAnimationListener(new AnimationListener() {

			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Finishing first drops the splash from the back stack, so Back from the main
				// activity does not return here.
				SplashScreen.this.finish();
				startActivity(new Intent(SplashScreen.this, getMainClass()));
			}
		});
	}

	public abstract Class getMainClass();

	public abstract Drawable getSplashImage();

}
