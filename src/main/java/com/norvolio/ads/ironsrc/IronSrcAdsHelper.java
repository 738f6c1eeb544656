/*
 * Static bridge between the Cocos2d-x game and IronSrcAdsManager. Load and show requests are
 * posted to the Android UI thread with runOnUiThread before they reach the manager singleton,
 * while state queries read the manager on the caller's own thread. Results flow the other way:
 * interstitial events are posted to the GL thread and run as JavaScript calls on IAdsIronSrc
 * through Cocos2dxJavascriptJavaBridge.evalString, with the placement escaped into a single-quoted
 * literal. Rewarded-video results use the two native methods instead. Each posting method casts
 * Cocos2dxActivity.getContext() to Cocos2dxActivity, so that context has to be the running game
 * activity.
 */
package com.norvolio.ads.ironsrc;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class IronSrcAdsHelper {

    /**
     * Reports rewarded-video availability through the manager's isAdLoaded, which checks the
     * rewarded video rather than an interstitial.
     */
    public static boolean isVideoAdLoaded() {
        return IronSrcAdsManager.getInstance().isAdLoaded();
    }

    public static void showVideoAd() {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread; the manager only shows the video when an app key is
                // configured.
                IronSrcAdsManager.getInstance().showVideoAd();
            }
        });
    }

    public static void setAdUnitID(String placementID, String adUnitID){
    }

    public static boolean isInterstitialAdShowing(final String strPlacementID) {
        return IronSrcAdsManager.getInstance().isInterstitialAdShowing(strPlacementID);
    }

    public static boolean isInterstitialAdLoaded(final String strPlacementID) {
        return IronSrcAdsManager.getInstance().isInterstitialAdLoaded(strPlacementID);
    }

    /**
     * Has the same effect as loadInterstitialAd: it loads an interstitial, not a rewarded video.
     */
    public static void loadAd(final String strPlacementID) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().loadInterstitialAd(strPlacementID);
            }
        });
    }

    public static void loadInterstitialAd(final String strPlacementID) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().loadInterstitialAd(strPlacementID);
            }
        });
    }

    public static void showInterstitialAd(final String strPlacementID) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IronSrcAdsManager.getInstance().showInterstitialAd(strPlacementID);
            }
        });
    }

    /**
     * Native callbacks into the engine; IronSrcAdsManager calls both from tasks posted with
     * runOnGLThread.
     */
    public static native void onIronSrcVideoAdLoad(boolean isAvailable);
    public static native void onIronSrcVideoAdClose(boolean isFinish);

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    public static String escapeJs(String value) {
        // Null comes back as null, and the string concatenation in the callers then embeds the
        // text null, giving onInterstitialAdClose('null').
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled again; a'b becomes a\'b and a\b becomes a\\b.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    public static void onInterstitialAdLoadSucc(final String strPlacementID){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // For placement main the evaluated script is
                // IAdsIronSrc.onInterstitialAdLoadSucc('main'); building and evaluating it inside
                // the posted task keeps evalString on the GL thread.
                String url = "IAdsIronSrc.onInterstitialAdLoadSucc('"+ escapeJs(strPlacementID)+"');";
                Cocos2dxJavascriptJavaBridge.evalString(url);
            }
        });
    }

    public static void onInterstitialAdLoadFailure(final String strPlacementID){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as the success callback, calling onInterstitialAdLoadFailure on the
                // script side.
                String url = "IAdsIronSrc.onInterstitialAdLoadFailure('"+ escapeJs(strPlacementID)+"');";
                Cocos2dxJavascriptJavaBridge.evalString(url);
            }
        });

    }

    public static void onInterstitialAdClose(final String strPlacementID) {

        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Same pattern again for the close event, which the manager also sends after a
                // failed show.
                String url = "IAdsIronSrc.onInterstitialAdClose('"+ escapeJs(strPlacementID)+"');";
                Cocos2dxJavascriptJavaBridge.evalString(url);
            }
        });
    }
}
