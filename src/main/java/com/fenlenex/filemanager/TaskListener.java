/*
 * Task callbacks: started, completed, failed, cleared, dismissed, and changes to the enabled
 * state.
 */
package com.fenlenex.filemanager;

public interface TaskListener {
    void onCompleted();
    void onFailed();
    void onCleared();
    void onStarted();
    void onEnabledChanged(boolean enabled);
    void onDismissed();
}
