// Stand-in for Play feature delivery (not served in this form; there is no Play Store here). An
// install gives its task a new session id, then walks the session through its states, downloading
// in a few steps, and adds the modules to the installed set, kept for the process. Everything is
// posted to the main looper, as Play delivers it later.
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;
import com.google.android.play.core.tasks.Task;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class SplitInstallManager {
    private static final long MODULE_BYTES = 2048;
    private static final int STEPS = 4;
    /**
     * Static, so installs last only as long as the process; real installed splits survive a
     * restart.
     */
    private static final Set<String> installed = new HashSet<>();
    private static int lastSessionId = 0;

    private final Set<SplitInstallStateUpdatedListener> listeners = new LinkedHashSet<>();

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public Set<String> getInstalledModules() {
        return new HashSet<>(installed);
    }

    public Task<Integer> startInstall(final SplitInstallRequest request) {
        final Task<Integer> task = new Task<>();
        final Handler main = new Handler(Looper.getMainLooper());
        if (request.getModuleNames().isEmpty()) {
            main.post(() -> task.complete(null, new IllegalArgumentException("No module requested")));
            return task;
        }
        final int sessionId = ++lastSessionId;
        final long total = MODULE_BYTES * request.getModuleNames().size();
        main.post(() -> task.complete(sessionId, null));
        main.post(() -> report(sessionId, SplitInstallSessionStatus.PENDING, 0, total));
        for (int step = 1; step <= STEPS; step++) {
            final long done = total * step / STEPS;
            main.post(() -> report(sessionId, SplitInstallSessionStatus.DOWNLOADING, done, total));
        }
        main.post(() -> report(sessionId, SplitInstallSessionStatus.DOWNLOADED, total, total));
        main.post(() -> report(sessionId, SplitInstallSessionStatus.INSTALLING, total, total));
        main.post(() -> {
            installed.addAll(request.getModuleNames());
            report(sessionId, SplitInstallSessionStatus.INSTALLED, total, total);
        });
        return task;
    }

    private void report(int sessionId, int status, long done, long total) {
        // The error code is always 0, so no state reported here carries a failure.
        SplitInstallSessionState state = new SplitInstallSessionState(sessionId, status, 0, done, total);
        for (SplitInstallStateUpdatedListener l : new LinkedHashSet<>(listeners)) {
            l.onStateUpdate(state);
        }
    }

    /** The stand-in never asks for a confirmation, so no dialog is started. */
    public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity,
                                                    int requestCode) throws IntentSender.SendIntentException {
        return false;
    }
}
