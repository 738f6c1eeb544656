/*
 * Drives the three ad networks through their static helpers and compares the exact script calls
 * each flow produces. AdMob and Audience Network interstitials go through load, show and close
 * with one success and one close report. Unknown, blank or unloaded placements report a load
 * failure. The IronSource rewarded video must close rewarded and load again, a reward from an
 * earlier video must not carry into the next, and the IronSource interstitial must load again
 * after closing.
 */
package com.norvolio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melsaro.texaspoker.texasholdem.ScriptTest;
import com.norvolio.ads.admob.AdmobAdsHelper;
import com.norvolio.ads.facebook.FacebookAdsHelper;
import com.norvolio.ads.ironsrc.IronSrcAdsHelper;
import com.norvolio.ads.ironsrc.IronSrcAdsManager;

import java.util.Arrays;

import org.junit.Test;

public class AdsTest extends ScriptTest {

    @Test
    public void admobInterstitialLoadsShowsAndCloses() {
        AdmobAdsHelper.setAdUnitID("home", "unit-1");
        AdmobAdsHelper.loadInterstitialAd("home");
        // idle lets the queued load finish before the loaded check.
        idle();
        assertTrue(AdmobAdsHelper.isInterstitialAdLoaded("home"));
        AdmobAdsHelper.showInterstitialAd("home");
        // The ad counts as showing right after show, and stops only once idle lets it close.
        assertTrue(AdmobAdsHelper.isInterstitialAdShowing("home"));
        idle();
        assertFalse(AdmobAdsHelper.isInterstitialAdShowing("home"));
        // Closing uses up the loaded ad, so another load is needed before the next show.
        assertFalse(AdmobAdsHelper.isInterstitialAdLoaded("home"));
        assertEquals(Arrays.asList("IAdsAdmob.onInterstitialAdLoadSucc('home');",
                "IAdsAdmob.onInterstitialAdClose('home');"), script());
    }

    @Test
    public void facebookInterstitialLoadsShowsAndCloses() {
        FacebookAdsHelper.setAdUnitID("home", "fb-1");
        FacebookAdsHelper.loadInterstitialAd("home");
        idle();
        assertTrue(FacebookAdsHelper.isInterstitialAdLoaded("home"));
        FacebookAdsHelper.showInterstitialAd("home");
        idle();
        assertFalse(FacebookAdsHelper.isInterstitialAdLoaded("home"));
        assertEquals(Arrays.asList("IAdsFacebook.onInterstitialAdLoadSucc('home');",
                "IAdsFacebook.onInterstitialAdClose('home');"), script());
    }

    @Test
    public void unregisteredOrUnloadedPlacementIsALoadFailure() {
        AdmobAdsHelper.showInterstitialAd("none");
        FacebookAdsHelper.showInterstitialAd("none");
        // A blank unit id is registered, but its load still fails. That failure is reported only
        // after idle, while the other three are reported immediately.
        AdmobAdsHelper.setAdUnitID("blank", " ");
        AdmobAdsHelper.loadInterstitialAd("blank");
        FacebookAdsHelper.setAdUnitID("idle", "fb-2");
        FacebookAdsHelper.showInterstitialAd("idle");
        assertEquals(Arrays.asList("IAdsAdmob.onInterstitialAdLoadFailure('none');",
                "IAdsFacebook.onInterstitialAdLoadFailure('none');",
                "IAdsFacebook.onInterstitialAdLoadFailure('idle');"), script());
        idle();
        assertTrue(script().contains("IAdsAdmob.onInterstitialAdLoadFailure('blank');"));
    }

    @Test
    public void ironSourceRewardedVideoEndsRewarded() {
        assertTrue(IronSrcAdsHelper.isVideoAdLoaded());
        IronSrcAdsHelper.showVideoAd();
        idle();
        // Only what follows the show is compared: a load report of false, a rewarded close, then a
        // fresh load of true.
        assertEquals(Arrays.asList("onIronSrcVideoAdLoad(false)",
                "onIronSrcVideoAdClose(true)", "onIronSrcVideoAdLoad(true)"), script());
    }

    @Test
    public void rewardOfAnEarlierVideoIsResetOnOpen() {
        IronSrcAdsManager manager = IronSrcAdsManager.getInstance();
        // A reward that arrives before the video opens is cleared on open, so the close reports
        // false; a show failure also reports a false close.
        manager.onRewardedVideoAdRewarded(null);
        manager.onRewardedVideoAdOpened();
        manager.onRewardedVideoAdClosed();
        manager.onRewardedVideoAdShowFailed(null);
        assertEquals(Arrays.asList("onIronSrcVideoAdClose(false)", "onIronSrcVideoAdClose(false)"), script());
    }

    @Test
    public void ironSourceInterstitialShowsWhenReadyAndLoadsAgain() {
        // Shown before any load, the placement gets an immediate load failure carrying its own id.
        IronSrcAdsHelper.showInterstitialAd("x");
        IronSrcAdsHelper.loadAd("x");
        idle();
        assertTrue(IronSrcAdsHelper.isInterstitialAdLoaded("x"));
        IronSrcAdsHelper.showInterstitialAd("x");
        // runOneTask runs just the show, so the ad is seen while still open, before idle lets it
        // close.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(IronSrcAdsHelper.isInterstitialAdShowing("x"));
        idle();
        assertFalse(IronSrcAdsHelper.isInterstitialAdShowing("x"));
        // The success and close reports carry an empty id rather than x.
        assertEquals(Arrays.asList("IAdsIronSrc.onInterstitialAdLoadFailure('x');",
                "IAdsIronSrc.onInterstitialAdLoadSucc('');",
                "IAdsIronSrc.onInterstitialAdClose('');", "IAdsIronSrc.onInterstitialAdLoadSucc('');"), script());
    }
}
