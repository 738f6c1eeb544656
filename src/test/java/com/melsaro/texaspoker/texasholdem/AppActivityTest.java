/*
 * Checks that starting the activity wires up every manager. The package name is as expected, an
 * IronSource video is reported loaded, and unregistered AdMob and Audience Network placements fail
 * straight away. After a pause, a feature install still starts but sends the script nothing.
 */
package com.melsaro.texaspoker.texasholdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvolio.ads.admob.AdmobAdsHelper;
import com.norvolio.ads.facebook.FacebookAdsHelper;
import com.norvolio.ads.ironsrc.IronSrcAdsHelper;
import com.norvolio.dynamic.DynamicHelper;

import org.junit.Test;

public class AppActivityTest extends ScriptTest {

    @Test
    public void startCreatesTheManagersAndPassesTheLifecycle() {
        assertEquals("com.melsaro.texaspoker.texasholdem", app.getPackageName());
        assertTrue(IronSrcAdsHelper.isVideoAdLoaded());
        AdmobAdsHelper.loadInterstitialAd("home");
        FacebookAdsHelper.loadInterstitialAd("home");
        assertTrue(script().contains("IAdsAdmob.onInterstitialAdLoadFailure('home');"));
        assertTrue(script().contains("IAdsFacebook.onInterstitialAdLoadFailure('home');"));

        // Paused, the feature listener is unregistered and hears no progress.
        controller.pause();
        DynamicHelper.installNewFeature("casinowar");
        idle();
        assertFalse(script().toString().contains("casinowar"));
        // The download flag is set even though the script heard no progress.
        assertTrue(DynamicHelper.isNewFeatureDownloading());
    }
}
