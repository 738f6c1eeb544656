// Stand-in for IronSource (an ad service, not rebuilt here). After init a rewarded video is
// available; a shown video is watched to its reward and closed, then another is available. A
// loaded interstitial is shown and closed at once. Callbacks are posted to the main looper, as the
// SDK delivers them later.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

/**
 * Keeps all ad state in static fields and reports to one listener per ad kind, always through
 * posts to the main looper; init resets both ready flags.
 */
public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static RewardedVideoListener videoListener;
    private static InterstitialListener interstitialListener;
    private static boolean videoAvailable = false;
    private static boolean interstitialReady = false;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        videoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Always gives an empty string in this stub, whereas IronSource returns the device's
     * advertising id.
     */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    /**
     * The app key is ignored in this stub, while IronSource needs a valid one to initialize.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        videoAvailable = false;
        interstitialReady = false;
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            loadRewardedVideo();
        }
    }

    /**
     * Empty in this stub.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    public static void loadRewardedVideo() {
        post(() -> {
            videoAvailable = true;
            videoListener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    public static void showRewardedVideo(final String placementName) {
        if (!videoAvailable) {
            post(() -> videoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show")));
            return;
        }
        videoAvailable = false;
        post(() -> {
            videoListener.onRewardedVideoAvailabilityChanged(false);
            videoListener.onRewardedVideoAdOpened();
            videoListener.onRewardedVideoAdStarted();
            videoListener.onRewardedVideoAdEnded();
            videoListener.onRewardedVideoAdRewarded(new Placement(placementName));
            videoListener.onRewardedVideoAdClosed();
        });
        loadRewardedVideo();
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        });
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            post(() -> interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show")));
            return;
        }
        interstitialReady = false;
        post(() -> {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
        });
        post(() -> interstitialListener.onInterstitialAdClosed());
    }
}
