package com.ss.android.downloadlib.action2;

/**
 * The answer of an idle check: true when the app has been idle (not in the foreground) long enough.
 */
public interface InstallCheckCallback {
    void onChecked(boolean idle);
}
