package com.ss.android.socialbase.downloader.constants;

/**
 * The listener groups a task keeps. The ordinal crosses the binder to the download process, so
 * the order must stay the same on both sides.
 */
public enum ListenerType {
    MAIN,
    NOTIFICATION,
    OTHER
}
