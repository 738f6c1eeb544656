/*
 * Exposes the dynamic-feature manager to script code as static methods that forward straight to
 * the DynamicManager singleton on the calling thread.
 */
package com.norvolio.dynamic;

/**
 * Static bridge between the script layer and DynamicManager.
 */
public class DynamicHelper {

    public static boolean isNewFeatureInstall(String strFeatureID) {
        return DynamicManager.getInstance().isNewFeatureInstall(strFeatureID);
    }

    public static boolean isNewFeatureDownloading() {
        return DynamicManager.getInstance().isNewFeatureDownloading();
    }

    public static void installNewFeature(String strFeatureID) {
        DynamicManager.getInstance().installNewFeature(strFeatureID);
    }

    public static void launchNewFeature(String strFeatureID) {
        DynamicManager.getInstance().launchNewFeature(strFeatureID);
    }

    public static void onFeatureDownFinish(String strFeatureID, boolean isSucc) {
        DynamicManager.getInstance().onFeatureDownFinish(strFeatureID, isSucc);
    }

    /**
     * Forwards to onFeatureDownUpdate despite the different name; down and total pass through
     * unchanged.
     */
    public static void onFeatureInstallUpdate(String strFeatureID, long down, long total) {
        DynamicManager.getInstance().onFeatureDownUpdate(strFeatureID, down, total);
    }
}
