/*
 * Base for the Robolectric tests. Each test starts a fresh AppActivity through the full setup
 * sequence, then clears the log so that only later script calls count. script reads those calls
 * back as the messages the bridge logged under its tag. idle runs queued main-looper work, while
 * await polls a condition for work on other threads, such as network callbacks.
 */
package com.melsaro.texaspoker.texasholdem;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts AppActivity as the program does and reads what the script hears after the start. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScriptTest {
    protected ActivityController<AppActivity> controller;
    protected AppActivity app;

    @Before
    public void startApp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        app = controller.get();
        // Clearing after setup means script returns only what the test itself causes.
        ShadowLog.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> script() {
        return ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 tries 20 ms apart, about 5 seconds, then one final check that fails the test
        // if the condition still does not hold.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void awaitScript(String line) throws InterruptedException {
        await(() -> script().contains(line));
    }
}
