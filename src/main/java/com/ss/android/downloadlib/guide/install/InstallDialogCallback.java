package com.ss.android.downloadlib.guide.install;

/**
 * Goes on with an install once its guide (a dialog or a return to the app) is through.
 */
public interface InstallDialogCallback {
    void proceed();
}
