/*
 * Mirrors the AdMob helper for Audience Network interstitials. Registration and the loaded query
 * call FacebookAdsManager directly, while load and show are queued for the UI thread. The manager
 * reports back through the three on* methods, which reuse AdmobAdsHelper.callScript with the
 * IAdsFacebook prefix. Unlike the AdMob helper, it offers no query for whether an ad is showing.
 */
package com.norvolio.ads.facebook;

import com.norvolio.ads.admob.AdmobAdsHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Static bridge between the script layer and FacebookAdsManager; SDK work goes to the UI thread,
 * script callbacks (IAdsFacebook.*) to the GL thread.
 */
public class FacebookAdsHelper {

    public static void setAdUnitID(String placementID, String adUnitID) {
        FacebookAdsManager.getInstance().setAdUnitID(placementID, adUnitID);
    }

    /**
     * False both when the placement was never registered and when no ad is ready for it.
     */
    public static boolean isInterstitialAdLoaded(final String strPlacementID) {
        return FacebookAdsManager.getInstance().isInterstitialAdLoaded(strPlacementID);
    }

    public static void loadInterstitialAd(final String strPlacementID) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsManager.getInstance().loadInterstitialAd(strPlacementID);
            }
        });
    }

    /**
     * An unregistered or not-yet-loaded placement is reported as a load failure instead of being
     * shown.
     */
    public static void showInterstitialAd(final String strPlacementID) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FacebookAdsManager.getInstance().showInterstitialAd(strPlacementID);
            }
        });
    }

    public static void onInterstitialAdLoadSucc(final String strPlacementID) {
        AdmobAdsHelper.callScript("IAdsFacebook.onInterstitialAdLoadSucc", strPlacementID);
    }

    public static void onInterstitialAdLoadFailure(final String strPlacementID) {
        AdmobAdsHelper.callScript("IAdsFacebook.onInterstitialAdLoadFailure", strPlacementID);
    }

    public static void onInterstitialAdClose(final String strPlacementID) {
        AdmobAdsHelper.callScript("IAdsFacebook.onInterstitialAdClose", strPlacementID);
    }
}
