package com.ss.android.socialbase.appdownloader.depend;

/**
 * A dialog built by a DialogBuilder.
 */
public interface AppDialog {
    void show();

    boolean isShowing();
}
