package com.norvolio.ads.facebook;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Singleton over Audience Network interstitials: one FacebookFullAdView for each caller
 * placement id, built for the network's placement id set through setAdUnitID.
 */
public class FacebookAdsManager {

    private static FacebookAdsManager sIntance = null;
    private Cocos2dxActivity mActivity = null;

    /**
     * Keyed by caller placement id and null until onCreate, so every other method needs onCreate
     * to have run first.
     */
    private HashMap<String, FacebookFullAdView> adViewMap;

    public static FacebookAdsManager getInstance() {
        if (sIntance == null) {
            sIntance = new FacebookAdsManager();
        }
        return sIntance;
    }

    public void onCreate(Cocos2dxActivity theActivity){
        mActivity = theActivity;

        // A second onCreate starts an empty map and drops every view registered before.
        adViewMap = new HashMap<>();
    }

    /**
     * A later call with the same placement id replaces the earlier view.
     */
    public void setAdUnitID(String placementId, String adUnitID){
        // The view gets the activity held at this moment, so registration must follow onCreate.
        adViewMap.put(placementId, new FacebookFullAdView(mActivity, placementId, adUnitID));
    }

    public boolean isInterstitialAdLoaded(String placementId){
        FacebookFullAdView adView = adViewMap.get(placementId);
        return adView != null && adView.isAdLoaded();
    }

    /**
     * Reports success at once when the ad is already loaded, and failure at once when the
     * placement has no registered id.
     */
    public void loadInterstitialAd(String placementId){
        FacebookFullAdView adView = adViewMap.get(placementId);
        if (adView == null) {
            // Reported at once on the calling thread; the helper still delivers it to the script
            // on the GL thread.
            onInterstitialAdLoadFailure(placementId);
            return ;
        }
        if (adView.isAdLoaded()) {
            onInterstitialAdLoadSucc(placementId);
            return ;
        }
        adView.loadAd();
    }

    /**
     * An unloaded or unregistered placement is reported as a load failure instead of being shown.
     */
    public void showInterstitialAd(String placementId){
        // This covers both a missing and an unloaded placement, so the get below always finds a
        // view.
        if (isInterstitialAdLoaded(placementId) == false){
            onInterstitialAdLoadFailure(placementId);
            return ;
        }
        adViewMap.get(placementId).show();
    }

    /**
     * Each forwards to the helper, which calls the IAdsFacebook handler of the same name.
     */
    public void onInterstitialAdLoadSucc(String placementId){
        FacebookAdsHelper.onInterstitialAdLoadSucc(placementId);
    }
    public void onInterstitialAdLoadFailure(String placementId){
        FacebookAdsHelper.onInterstitialAdLoadFailure(placementId);
    }
    public void onInterstitialAdClose(String placementId){
        FacebookAdsHelper.onInterstitialAdClose(placementId);
    }
}
