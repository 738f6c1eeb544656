/*
 * Wraps one Audience Network InterstitialAd and reports its load, load failure and dismissal to
 * the FacebookAdsManager singleton. loadAd raises mIsLoading and starts an SDK load. onAdLoaded
 * and onError clear that flag before they notify the manager. Readiness is read from the SDK
 * object itself, and show hands display to the SDK without changing any state kept here.
 */
package com.norvolio.ads.facebook;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Wraps one Audience Network interstitial; the ad itself is built from placementID, and the
 * manager callbacks receive mAdUnitID.
 */
public class FacebookFullAdView {
    private static String TAG = "com.norvolio.ads.facebook.FacebookFullAdView";

    private String mAdUnitID = "";
    /**
     * True from loadAd until onAdLoaded or onError runs; dismissal and show leave it unchanged.
     */
    private boolean mIsLoading = false;

    private InterstitialAd interstitialAd;

    public FacebookFullAdView(Activity activity, String adUnitID, String placementID) {
        mAdUnitID = adUnitID;

        this.interstitialAd = new InterstitialAd(activity, placementID);
    }

    /**
     * Same result as isAdLoaded; both query the SDK ad directly instead of a flag kept in this
     * class.
     */
    public boolean isAdReady() {
        return interstitialAd.isAdLoaded();
    }

    public boolean isAdLoading() {
        return mIsLoading;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public boolean isAdLoaded() {
        return interstitialAd.isAdLoaded();
    }

    /**
     * Builds a new listener on every load.
     */
    public void loadAd() {
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");

                // A dismissal reaches the manager only as a close; the loading flag is not touched
                // here.
                FacebookAdsManager.getInstance().onInterstitialAdClose(mAdUnitID);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                // Cleared before notifying, so a manager that reacts to the failure already sees
                // isAdLoading() return false.
                mIsLoading = false;
                FacebookAdsManager.getInstance().onInterstitialAdLoadFailure(mAdUnitID);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Cleared before the success notification, for the same reason as in onError.
                mIsLoading = false;
                FacebookAdsManager.getInstance().onInterstitialAdLoadSucc(mAdUnitID);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // Set just before the request starts, so isAdLoading() is true for the whole load until
        // one of the listener callbacks clears it.
        mIsLoading = true;
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build());
    }

    public void show() {
        // Display is left entirely to the SDK; no flag in this class changes when the ad is shown.
        interstitialAd.show();
    }
}
