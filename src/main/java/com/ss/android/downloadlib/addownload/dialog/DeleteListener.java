package com.ss.android.downloadlib.addownload.dialog;

/**
 * The negative answer of a download prompt: drop the download the prompt was about.
 */
public interface DeleteListener {
    void delete();
}
