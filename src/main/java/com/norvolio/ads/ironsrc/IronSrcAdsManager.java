/*
 * Singleton that drives the IronSource SDK for rewarded videos and interstitials and registers
 * itself as the SDK's listener for both. Each lifecycle, query, load and show method returns early
 * (false or doing nothing) when IronSrcAdcConstants.APP_KEY is empty, so without a key the class
 * never touches the SDK. Interstitial load and show use the SDK's single global interstitial, so a
 * placement ID is only echoed back in the immediate replies, and SDK callbacks report with an
 * empty placement. Rewarded-video results reach the game through the helper's native methods on
 * the GL thread, and interstitial results go through the helper's JavaScript callbacks.
 */
package com.norvolio.ads.ironsrc;

import android.util.Log;

import com.norvolio.utils.LogUtil;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.cocos2dx.lib.Cocos2dxActivity;

public class IronSrcAdsManager implements RewardedVideoListener, InterstitialListener {

    private static String TAG = "com.norvolio.ads.ironsrc.IronSrcAdsManager";

    private static IronSrcAdsManager sIntance = null;

    /**
     * Set by onInterstitialAdOpened and cleared by onInterstitialAdClosed; one flag for all
     * placements.
     */
    private boolean isInterstitialShowing = false;
    /**
     * Reset when a video opens and set when the reward arrives, so the close callback reports
     * whether a reward was granted during that showing.
     */
    private boolean videoAdIsFinished = false;

    public static IronSrcAdsManager getInstance() {
        if (sIntance == null) {
            sIntance = new IronSrcAdsManager();
        }
        return sIntance;
    }

    public void onCreate (Cocos2dxActivity activity) {
        // An empty key skips listener registration and SDK init, and every later method hits the
        // same check and does nothing.
        if(IronSrcAdcConstants.APP_KEY.length() < 1) {
            return;
        }

        IronSource.setRewardedVideoListener(this);
        IronSource.setInterstitialListener(this);

        IronSource.getAdvertiserId(activity);

        IronSource.init(activity, IronSrcAdcConstants.APP_KEY,
            IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
    }

    public void onResume(Cocos2dxActivity activity) {
        if(IronSrcAdcConstants.APP_KEY.length() < 1) {
            return;
        }
        IronSource.onResume(activity);
    }

    public void onPause(Cocos2dxActivity activity) {
        if(IronSrcAdcConstants.APP_KEY.length() < 1) {
            return;
        }
        IronSource.onPause(activity);
    }

    public boolean isAdLoaded() {
        if(IronSrcAdcConstants.APP_KEY.length() < 1) {
        return false;
    }
        return IronSource.isRewardedVideoAvailable();
    }

    public void showVideoAd() {
        if(IronSrcAdcConstants.APP_KEY.length() < 1) {
            return;
        }
        // Always uses the DefaultRewardedVideo placement; the helper passes no placement in.
        IronSource.showRewardedVideo("DefaultRewardedVideo");
    }

    public boolean isInterstitialAdShowing(String strPlacementID) {
        if(IronSrcAdcConstants.APP_KEY.length() < 1) {
            return false;
        }
        return isInterstitialShowing;
    }

    public boolean isInterstitialAdLoaded(String strPlacementID) {
        if(IronSrcAdcConstants.APP_KEY.length() < 1) {
            return false;
        }
        return IronSource.isInterstitialReady();
    }

    public boolean isRewardedVideoAdLoaded(String strPlacementID){
        if(IronSrcAdcConstants.APP_KEY.length() < 1) {
            return false;
        }
        return IronSource.isRewardedVideoAvailable();
    }

    public void loadInterstitialAd(String strPlacementID){
        if(IronSrcAdcConstants.APP_KEY.length() < 1) {
            return;
        }
        // If an interstitial is already ready, success is reported immediately with the caller's
        // placement and no new load starts.
        if (isInterstitialAdLoaded(strPlacementID) == true){
            IronSrcAdsHelper.onInterstitialAdLoadSucc(strPlacementID);
            return ;
        }

        LogUtil.d(TAG, "loadInterstitialAd : " + strPlacementID);

        // The result arrives later through onInterstitialAdReady or onInterstitialAdLoadFailed.
        IronSource.loadInterstitial();
    }

    public void loadRewardedVideoAd(String strPlacementID){
        if(IronSrcAdcConstants.APP_KEY.length() < 1) {
            return;
        }
        // An already available video returns without any notification, unlike the interstitial
        // path, which reports success.
        if (isRewardedVideoAdLoaded(strPlacementID) == true){
            return;
        }

        LogUtil.d(TAG, "loadRewardeVideoAd : " + strPlacementID);

        IronSource.loadRewardedVideo();
    }


    public void showInterstitialAd(String strPlacementID){
        if(IronSrcAdcConstants.APP_KEY.length() < 1) {
            return;
        }
        // A missing interstitial is reported as a load failure, not as a close.
        if (isInterstitialAdLoaded(strPlacementID) == false){
            IronSrcAdsHelper.onInterstitialAdLoadFailure(strPlacementID);
            return ;
        }

        IronSource.showInterstitial();
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(final boolean isAvailable) {
        Log.d(TAG, "onRewardedVideoAvailabilityChanged " + isAvailable);

        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsHelper.onIronSrcVideoAdLoad(isAvailable);
            }
        });
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d(TAG, "onRewardedVideoAdOpened");

        videoAdIsFinished = false;
    }
    @Override
    public void onRewardedVideoAdStarted() {
        Log.d(TAG, "onRewardedVideoAdStarted");
    }
    @Override
    public void onRewardedVideoAdEnded() {
        Log.d(TAG, "onRewardedVideoAdEnded");
    }
    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Log.d(TAG, "onRewardedVideoAdRewarded " + placement);

        // Only this callback sets the flag, so a video closed before its reward reports false.
        videoAdIsFinished = true;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed");

        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsHelper.onIronSrcVideoAdClose(videoAdIsFinished);
            }
        });
    }


    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        Log.d(TAG, "onRewardedVideoAdShowFailed " + ironSourceError);

        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // A failed show is reported to the game as a close without a finished video.
                IronSrcAdsHelper.onIronSrcVideoAdClose(false);
            }
        });
    }

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
    }
    //*********************************************IntersitialListener******************************************************/
    @Override
    public void onInterstitialAdReady() {
        Log.d(TAG, "onInterstitialAdReady");

        // The SDK callback carries no placement, so an empty placement ID is forwarded.
        IronSrcAdsHelper.onInterstitialAdLoadSucc("");
    }
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        Log.d(TAG, "onInterstitialAdLoadFailed " + ironSourceError);

        IronSrcAdsHelper.onInterstitialAdLoadFailure("");
    }
    @Override
    public void onInterstitialAdOpened() {
        Log.d(TAG, "onInterstitialAdOpened");
        isInterstitialShowing = true;
    }
    @Override
    public void onInterstitialAdClosed() {
        Log.d(TAG, "onInterstitialAdClosed");

        isInterstitialShowing = false;
        // The next interstitial is requested before the close is reported; if one is already
        // ready, loadInterstitialAd reports success instead of loading.
        loadInterstitialAd("");

        IronSrcAdsHelper.onInterstitialAdClose("");
    }
    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.d(TAG, "onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        Log.d(TAG, "onInterstitialAdShowFailed " + ironSourceError);

        // A failed show is reported as a close; isInterstitialShowing is left unchanged and no
        // reload starts.
        IronSrcAdsHelper.onInterstitialAdClose("");
    }

    @Override
    public void onInterstitialAdClicked() {
        Log.d(TAG, "onInterstitialAdClicked");
    }
}
