package com.ss.android.download.api.config;

/**
 * The host's privacy state: whether the guided features are on, and whether the library must
 * not report.
 */
public interface PrivacyInfo {
    boolean isEnabled();

    boolean isRestricted();
}
