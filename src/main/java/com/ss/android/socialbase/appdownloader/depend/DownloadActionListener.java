package com.ss.android.socialbase.appdownloader.depend;

/**
 * The answer to the notification-permission prompt shown before a download starts.
 */
public interface DownloadActionListener {
    void onConfirm();

    void onCancel();
}
