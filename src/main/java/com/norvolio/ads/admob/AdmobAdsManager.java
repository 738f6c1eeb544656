/*
 * Keeps a singleton that maps game placement IDs to AdMob ad unit IDs and caches at most one
 * loaded InterstitialAd per ad unit. onCreate has to run first, because it stores the activity and
 * creates both maps; setAdUnitID then registers placements. loadInterstitialAd resolves a
 * placement to its unit and reports success at once if an ad is cached. Otherwise it starts an
 * asynchronous SDK load, and the load callback caches the ad and attaches a full-screen callback.
 * showInterstitialAd shows the cached ad, raises the showing flag and drops the ad from the cache.
 * Dismissal or a failed show clears the flag and reports a close, and every outcome is passed on
 * through AdmobAdsHelper's static methods.
 */
package com.norvolio.ads.admob;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobAdsManager  {

    private static String TAG = "com.norvolio.ads.admob.AdmobAdsManager";

    /**
     * Created lazily by getInstance; the SDK callbacks below reach the manager through
     * getInstance() as well.
     */
    private static AdmobAdsManager sIntance = null;
    private Cocos2dxActivity mActivity = null;
    /**
     * One flag for all placements: showInterstitialAd sets it and only onInterstitialAdClose
     * clears it, so isInterstitialAdShowing ignores its placementId argument.
     */
    private boolean  mIsAdShowing = false;

    /**
     * Placement ID to ad unit ID, filled by setAdUnitID; placements that map to the same unit
     * share that unit's cached ad.
     */
    private HashMap<String, String> adUnitIdMap;

    /**
     * Ad unit ID to loaded interstitial; an entry is added on a successful load and removed when
     * the ad is shown, dismissed or fails to show.
     */
    private HashMap<String, InterstitialAd> adViewMap;

    public static AdmobAdsManager getInstance() {
        if (sIntance == null) {
            sIntance = new AdmobAdsManager();
        }
        return sIntance;
    }

    /**
     * Both maps are null until this runs, so the ID and load methods depend on it; calling it
     * again discards every registered ID and cached ad.
     */
    public void onCreate(Cocos2dxActivity theActivity){
        mActivity = theActivity;

        mIsAdShowing = false;

        adUnitIdMap = new HashMap<>();

        adViewMap = new HashMap<>();
    }

    public void onResume(Cocos2dxActivity activity){

    }

    public void onPause(Cocos2dxActivity activity){

    }

    /**
     * A later call for the same placement replaces the earlier ad unit.
     */
    public void setAdUnitID(String placementId, String adUnitID){
        adUnitIdMap.put(placementId, adUnitID);
    }

    public String getAdContent(String placementId){
        return "{}";
    }

    public boolean isAdLoaded(String placementId){

        return false;
    }

    public void showAd(String placementId){

    }

    public void closeAd(String placementId){

    }

    public boolean isInterstitialAdShowing(String placementId){
        return mIsAdShowing;
    }

    /**
     * True only when the placement is registered and its unit has a cached ad; placement "p"
     * mapped to unit "u" with nothing cached returns false.
     */
    public boolean isInterstitialAdLoaded(String placementId){
        String strAdUnitId = adUnitIdMap.get(placementId);
        if (strAdUnitId == null)
            return false;
        InterstitialAd adView = adViewMap.get(strAdUnitId);
        return adView != null;
    }

    public void loadInterstitialAd(final String placementId){
        final String strAdUnitId = adUnitIdMap.get(placementId);
        // An unregistered placement is reported as a load failure synchronously, without any SDK
        // request.
        if (strAdUnitId == null) {
            onInterstitialAdLoadFailure(placementId);
            return ;
        }

        InterstitialAd ad = adViewMap.get(strAdUnitId);
        // A cached ad counts as loaded, so the caller gets success without a new request.
        if (ad != null){
            onInterstitialAdLoadSucc(placementId);
            return ;
        }

        adViewMap.remove(strAdUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The final strAdUnitId and placementId captured here tell the asynchronous callbacks
        // which cache entry and which placement they belong to.
        InterstitialAd.load(mActivity, strAdUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.i(TAG, "onAdLoaded");

                // The ad is cached before success is reported, so isInterstitialAdLoaded already
                // returns true when the success notification goes out.
                adViewMap.put(strAdUnitId, interstitialAd);

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d(TAG, "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        // Remove the ad reference so you don't show the ad a second time.
                        Log.d(TAG, "Ad dismissed fullscreen content.");
                        adViewMap.remove(strAdUnitId);
                        AdmobAdsManager.getInstance().onInterstitialAdClose(placementId);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e(TAG, "Ad failed to show fullscreen content.");
                        adViewMap.remove(strAdUnitId);
                        // A failed show is reported as a close rather than a failure, and it also
                        // clears mIsAdShowing.
                        AdmobAdsManager.getInstance().onInterstitialAdClose(placementId);
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d(TAG, "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d(TAG, "Ad showed fullscreen content.");
                    }
                });

                AdmobAdsManager.getInstance().onInterstitialAdLoadSucc(placementId);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                Log.d(TAG, loadAdError.toString());
                AdmobAdsManager.getInstance().onInterstitialAdLoadFailure(placementId);
            }
        });
    }

    /**
     * If nothing is cached for the placement, this reports a load failure instead of showing
     * anything.
     */
    public void showInterstitialAd(String placementId){
        if (isInterstitialAdLoaded(placementId) == false){
            onInterstitialAdLoadFailure(placementId);
            return ;
        }

        String strAdUnitId = adUnitIdMap.get(placementId);
        InterstitialAd ad = adViewMap.get(strAdUnitId);
        ad.show(mActivity);
        mIsAdShowing = true;

        // Removing the ad as soon as it is shown means a second show for this unit fails until
        // loadInterstitialAd succeeds again.
        adViewMap.remove(strAdUnitId);
    }

    public void onInterstitialAdLoadSucc(String placementId){
        AdmobAdsHelper.onInterstitialAdLoadSucc(placementId);
    }
    public void onInterstitialAdLoadFailure(String placementId){
        AdmobAdsHelper.onInterstitialAdLoadFailure(placementId);
    }
    public void onInterstitialAdClose(String placementId){
        // The shared flag is cleared before the game is notified.
        mIsAdShowing = false;
        
        AdmobAdsHelper.onInterstitialAdClose(placementId);
    }

    public void addClickArea(int x, int y, int width, int height){

    }

    public void showBannerAd(String id){

    }

    public void hideBannerAd(String id){

    }

    public void getBannerHeight(String id){

    }
}
