// Stand-in for the Cocos2d-x engine's activity (a host program, not rebuilt here). There is no
// GL thread: work meant for it runs at once on the calling thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(Runnable pRunnable) {
        pRunnable.run();
    }
}
