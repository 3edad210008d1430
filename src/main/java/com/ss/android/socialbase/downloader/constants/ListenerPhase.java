package com.ss.android.socialbase.downloader.constants;

/**
 * The phases announced to the global download listeners.
 */
public enum ListenerPhase {
    START,
    FINISH
}
