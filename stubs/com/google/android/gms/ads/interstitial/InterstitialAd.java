// Stand-in for AdMob (an ad service, not rebuilt here). A blank ad unit id fails to load, any
// other loads; a shown ad is seen and closed by the player at once. Callbacks are posted to the
// main looper, as the SDK delivers them later.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private FullScreenContentCallback callback = new FullScreenContentCallback() { };

    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback loadCallback) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            post(() -> loadCallback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id")));
            return;
        }
        post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows again on every call; a real interstitial shows once and fails any later show.
     */
    public void show(Activity activity) {
        post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        });
        post(() -> callback.onAdDismissedFullScreenContent());
    }
}
