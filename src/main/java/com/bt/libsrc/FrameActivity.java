/*
 * Base activity that places a subclass's layout inside a shared frame and can add a banner ad
 * under it. onCreate inflates getFrameLayout(), swaps the R.id.viewstub stub for the
 * getInflateId() layout, adds an AdView when isAdShown() is true, then sets the frame as content.
 * Subclasses must supply getInflateId and may override getFrameLayout and isAdShown. The ad id is
 * cached in a static field shared by all instances in the process.
 */
package com.bt.libsrc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.bt.lib.R;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public abstract class FrameActivity extends Activity {

    // AdMobile
    static final String ADMOB_PUBLISHER_ID_KEY = "ADMOB_PUBLISHER_ID";
    /**
     * Filled on first use and kept for the process lifetime, so ids stored later by setAdIds only
     * take effect after a restart.
     */
    static String admobAppId = null;

    // MobClix
    public static boolean directAdMob = false;
    View headerView;
    private static String mobClixAppId = "";
    static final String MOBCLIX_ID_KEY = "com.mobclix.APPLICATION_ID";
    static boolean isMobClixChecked;
    AdRequest adReq;

    private AdView adView;
    public abstract int getInflateId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The frame layout must contain a ViewStub with id R.id.viewstub, or the cast or inflate
        // fails.
        ViewGroup frame = (ViewGroup) getLayoutInflater().inflate(getFrameLayout(), null);
        final ViewStub viewStub = (ViewStub) frame
                .findViewById(R.id.viewstub);
        viewStub.setLayoutResource(getInflateId());
        viewStub.inflate();

        // The ad view is added after the inflated content, so it sits below it in the frame.
        if(isAdShown()) {
            System.out.println("Showing only admob");
            adView = new AdView(this, AdSize.BANNER, getAdMobApId(this));

            // Display an initial ad
            adView.setVisibility(View.VISIBLE);

            adView.loadAd(new AdRequest());

            // add the admob ad view to the bottom of the parent
            frame.addView(adView);
        }
        setContentView(frame);

    }

    private boolean isMobClix(Activity activity) {
        if(BTUtil.isAdMob(activity.getApplicationContext())) {
        }
        return false;
    }

    public View getAdWhirlView() {
        return null;
    }

    /**
     * The manifest id is the fallback for getAdMobId, so a stored server id of 7 or more
     * characters wins.
     */
    public static String getAdMobApId(Activity activity) {
        if(admobAppId == null) {
            admobAppId = BTUtil.getMetaDataString(ADMOB_PUBLISHER_ID_KEY, activity);
            admobAppId = BTUtil.getAdMobId(activity, admobAppId);
        }
        return admobAppId;
    }

    public boolean isAdShown() {
        return true;
    }

    public int getFrameLayout() {
        return R.layout.addown_frame;

    }
}
