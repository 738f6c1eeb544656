// Stand-in for the engine's native side of IronSrcAdsHelper's two native methods: a Robolectric
// shadow (named in robolectric.properties) that logs each call under the script bridge's tag.
package org.cocos2dx.lib;

import com.norvolio.ads.ironsrc.IronSrcAdsHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IronSrcAdsHelper.class)
public class ShadowIronSrcAdsHelper {

    @Implementation
    protected static void onIronSrcVideoAdLoad(boolean isAvailable) {
        Cocos2dxJavascriptJavaBridge.evalString("onIronSrcVideoAdLoad(" + isAvailable + ")");
    }

    @Implementation
    protected static void onIronSrcVideoAdClose(boolean isFinish) {
        Cocos2dxJavascriptJavaBridge.evalString("onIronSrcVideoAdClose(" + isFinish + ")");
    }
}
