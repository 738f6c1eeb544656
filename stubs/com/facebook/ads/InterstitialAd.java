// Stand-in for Audience Network (an ad service, not rebuilt here). A blank placement id fails to
// load, any other loads; a shown ad is seen and closed by the player at once, and is then no
// longer loaded. Callbacks are posted to the main looper, as the SDK delivers them later.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private boolean loaded = false;
    private InterstitialAdListener listener;

    /**
     * The context is dropped here; the real ad uses it to open its full-screen activity.
     */
    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public class LoadConfig {
        public LoadConfig withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public LoadConfig buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(LoadConfig config) {
        if (placementId == null || placementId.trim().isEmpty()) {
            post(() -> listener.onError(this, new AdError("Invalid placement id")));
            return;
        }
        post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        });
        post(() -> listener.onInterstitialDismissed(this));
        return true;
    }
}
