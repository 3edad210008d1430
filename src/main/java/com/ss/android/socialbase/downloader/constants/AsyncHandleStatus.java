package com.ss.android.socialbase.downloader.constants;

/**
 * State of the asynchronous handling that follows a finished transfer.
 */
public enum AsyncHandleStatus {
    NONE,
    PENDING,
    HANDLING,
    ASYNC_HANDLE_RESTART
}
