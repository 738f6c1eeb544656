/*
 * Hosts the Cocos2d-x engine and fans its lifecycle out to four singletons. Each manager gets the
 * activity in onCreate. Only the AdMob, IronSource and dynamic-feature managers follow resume and
 * pause. Only the dynamic-feature manager sees activity results.
 */
package com.melsaro.texaspoker.texasholdem;

import android.content.Intent;
import android.os.Bundle;

import com.norvolio.ads.admob.AdmobAdsManager;
import com.norvolio.ads.facebook.FacebookAdsManager;
import com.norvolio.ads.ironsrc.IronSrcAdsManager;
import com.norvolio.dynamic.DynamicManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The app's activity: creates the managers and passes its lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The engine's own setup runs before any manager receives the activity.
        super.onCreate(savedInstanceState);
        AdmobAdsManager.getInstance().onCreate(this);
        FacebookAdsManager.getInstance().onCreate(this);
        IronSrcAdsManager.getInstance().onCreate(this);
        DynamicManager.getInstance().onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Audience Network manager has no resume or pause hook and is left out here and in
        // onPause.
        AdmobAdsManager.getInstance().onResume(this);
        IronSrcAdsManager.getInstance().onResume(this);
        DynamicManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdmobAdsManager.getInstance().onPause(this);
        IronSrcAdsManager.getInstance().onPause(this);
        DynamicManager.getInstance().onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unfiltered, whatever its request code.
        DynamicManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
