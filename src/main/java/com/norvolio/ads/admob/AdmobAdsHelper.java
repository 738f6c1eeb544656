/*
 * Gives script code static entry points for AdMob interstitials, keyed by the caller's placement
 * id. Ad unit registration and the two queries run on the calling thread, while load and show are
 * queued. The three result callbacks each build a script call through callScript, which the
 * Audience Network helper shares.
 */
package com.norvolio.ads.admob;

import com.norvolio.ads.ironsrc.IronSrcAdsHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Static bridge between the script layer and AdmobAdsManager; SDK work goes to the UI thread,
 * script callbacks to the GL thread.
 */
public class AdmobAdsHelper {

    public static void setAdUnitID(String placementID, String adUnitID) {
        AdmobAdsManager.getInstance().setAdUnitID(placementID, adUnitID);
    }

    /**
     * The state is read on the caller's thread, so it may not yet reflect a load or show still
     * queued on the UI thread.
     */
    public static boolean isInterstitialAdShowing(final String strPlacementID) {
        return AdmobAdsManager.getInstance().isInterstitialAdShowing(strPlacementID);
    }

    public static boolean isInterstitialAdLoaded(final String strPlacementID) {
        return AdmobAdsManager.getInstance().isInterstitialAdLoaded(strPlacementID);
    }

    /**
     * Posts the request and returns at once; this call itself reports nothing back.
     */
    public static void loadInterstitialAd(final String strPlacementID) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobAdsManager.getInstance().loadInterstitialAd(strPlacementID);
            }
        });
    }

    public static void showInterstitialAd(final String strPlacementID) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobAdsManager.getInstance().showInterstitialAd(strPlacementID);
            }
        });
    }

    /**
     * Runs script function fn with the escaped id on the GL thread, where evalString must run;
     * the Audience Network helper reports through it too.
     */
    public static void callScript(final String fn, final String strPlacementID) {
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The id goes through IronSrcAdsHelper.escapeJs before being wrapped in single
                // quotes. For example, fn IAdsAdmob.onInterstitialAdClose with id home gives
                // IAdsAdmob.onInterstitialAdClose('home');.
                Cocos2dxJavascriptJavaBridge.evalString(fn + "('" + IronSrcAdsHelper.escapeJs(strPlacementID) + "');");
            }
        });
    }

    /**
     * The fixed IAdsAdmob prefix picks the script-side AdMob handler; the other helpers pass their
     * own prefix to the same callScript.
     */
    public static void onInterstitialAdLoadSucc(final String strPlacementID) {
        callScript("IAdsAdmob.onInterstitialAdLoadSucc", strPlacementID);
    }

    public static void onInterstitialAdLoadFailure(final String strPlacementID) {
        callScript("IAdsAdmob.onInterstitialAdLoadFailure", strPlacementID);
    }

    public static void onInterstitialAdClose(final String strPlacementID) {
        callScript("IAdsAdmob.onInterstitialAdClose", strPlacementID);
    }
}
