package com.ss.android.download.api.listener;

/**
 * The host's listener for exceptions the library catches, with a short text of where.
 */
public interface ExceptionListener {
    void onException(Throwable tr, String uuid);
}
