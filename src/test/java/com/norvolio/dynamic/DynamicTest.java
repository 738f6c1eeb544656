/*
 * Exercises on-demand feature install through DynamicHelper. A launch produces progress reports, a
 * finish report, and the launch report that follows once FeatureDownSuccActivity hands its result
 * back. The tests also cover installs without a launch request, a launch dropped while another
 * download runs, and failed or canceled sessions, which end the download only when the session id
 * matches.
 */
package com.norvolio.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.play.core.splitinstall.SplitInstallSessionState;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.melsaro.texaspoker.texasholdem.ScriptTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class DynamicTest extends ScriptTest {

    /** Runs FeatureDownSuccActivity as Android would and hands its result back to the app. */
    private void finishFeatureActivity() {
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        // 102 is the request code the app uses to start the feature activity.
        assertEquals(102, started.requestCode);
        Intent intent = started.intent;
        ShadowActivity child = shadowOf(Robolectric.buildActivity(FeatureDownSuccActivity.class, intent).setup().get());
        // Robolectric does not deliver results of started activities by itself, so the test runs
        // the child and hands its result back.
        shadowOf(app).receiveResult(intent, child.getResultCode(), child.getResultIntent());
    }

    @Test
    public void launchInstallsWithProgressThenLaunches() {
        assertFalse(DynamicHelper.isNewFeatureInstall("texas"));
        DynamicHelper.launchNewFeature("texas");
        idle();
        finishFeatureActivity();
        assertTrue(DynamicHelper.isNewFeatureInstall("texas"));
        assertFalse(DynamicHelper.isNewFeatureDownloading());
        // Four progress steps of 512 bytes up to 2048, then a finish of true, then the launch
        // report, in this order.
        assertEquals(Arrays.asList("IDynamic.onFeatureInstallUpdate('texas',512,2048)",
                "IDynamic.onFeatureInstallUpdate('texas',1024,2048)",
                "IDynamic.onFeatureInstallUpdate('texas',1536,2048)",
                "IDynamic.onFeatureInstallUpdate('texas',2048,2048)",
                "IDynamic.onFeatureInstallFinish('texas',true)",
                "IDynamic.onFeatureLaunchFinish('texas')"), script().subList(0, 6));

        // A second launch of an installed feature skips download progress and goes straight to the
        // finish and launch reports, with no idle needed.
        DynamicHelper.launchNewFeature("texas");
        finishFeatureActivity();
        assertEquals(Arrays.asList("IDynamic.onFeatureInstallFinish('texas',true)",
                "IDynamic.onFeatureLaunchFinish('texas')"), script().subList(6, 8));
    }

    @Test
    public void installWithoutLaunchRequestAndUnknownIds() {
        DynamicHelper.installNewFeature("rummy");
        DynamicHelper.launchNewFeature("poker");
        DynamicHelper.installNewFeature("poker");
        idle();
        finishFeatureActivity();
        // poker never becomes installed, and the only launch report among the six lines is for
        // rummy.
        assertFalse(DynamicHelper.isNewFeatureInstall("poker"));
        assertEquals(Arrays.asList("IDynamic.onFeatureInstallFinish('rummy',true)",
                "IDynamic.onFeatureLaunchFinish('rummy')"), script().subList(4, 6));
        assertEquals(6, script().size());
    }

    @Test
    public void launchWhileDownloadingIsDropped() {
        DynamicHelper.launchNewFeature("deluxe");
        DynamicHelper.launchNewFeature("tournament");
        // The flag is already set before idle, as soon as the first launch is requested.
        assertTrue(DynamicHelper.isNewFeatureDownloading());
        idle();
        // The second launch, made while the first download runs, leaves no trace in the script and
        // is not installed.
        assertFalse(script().toString().contains("tournament"));
        assertFalse(DynamicHelper.isNewFeatureInstall("tournament"));
    }

    @Test
    public void failedOrCanceledSessionEndsTheDownloadAndOtherSessionsAreIgnored() {
        DynamicStateListener listener = DynamicManager.getInstance().listener;
        DynamicHelper.installNewFeature("onlivebet");
        // runOneTask runs just enough queued work for the listener to hold a session id.
        shadowOf(Looper.getMainLooper()).runOneTask();
        int session = listener.getSessionId();
        // A FAILED update for a session id one higher leaves the download running.
        listener.onStateUpdate(new SplitInstallSessionState(session + 1, SplitInstallSessionStatus.FAILED, -2, 0, 0));
        assertTrue(DynamicHelper.isNewFeatureDownloading());
        listener.onStateUpdate(new SplitInstallSessionState(session, SplitInstallSessionStatus.FAILED, -2, 0, 0));
        assertFalse(DynamicHelper.isNewFeatureDownloading());
        // After the failure has ended the download, a CANCELED update for the same session still
        // reports a false finish, giving two identical lines.
        listener.onStateUpdate(new SplitInstallSessionState(session, SplitInstallSessionStatus.CANCELED, 0, 0, 0));
        assertEquals(Arrays.asList("IDynamic.onFeatureInstallFinish('onlivebet',false)",
                "IDynamic.onFeatureInstallFinish('onlivebet',false)"), script());
    }
}
