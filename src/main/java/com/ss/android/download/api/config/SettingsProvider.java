package com.ss.android.download.api.config;

/**
 * The host's choice whether a finished (or failed) download is notified.
 */
public interface SettingsProvider {
    boolean shouldNotify(boolean isSuccess);
}
