package com.ss.android.downloadlib.addownload.dialog;

/**
 * The answers of a download prompt: go on with the download, or not.
 */
public interface ResumeCallback {
    void onPositiveClick();

    void onNegativeClick();
}
