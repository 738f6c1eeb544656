// Stand-in for Play feature delivery (not served in this form): hears an install session's states.
package com.google.android.play.core.splitinstall;

public interface SplitInstallStateUpdatedListener {
    void onStateUpdate(SplitInstallSessionState state);
}
