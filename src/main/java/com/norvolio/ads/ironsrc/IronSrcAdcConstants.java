package com.norvolio.ads.ironsrc;

/**
 * IronSource settings. APP_KEY is a placeholder: put the app's own IronSource app key here. An
 * empty key switches IronSource off.
 */
public class IronSrcAdcConstants {
    /**
     * A compile-time constant, so classes that read it must be rebuilt after a change.
     */
    public static final String APP_KEY = "your-ironsource-app-key";
}
