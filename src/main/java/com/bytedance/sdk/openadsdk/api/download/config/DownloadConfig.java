package com.bytedance.sdk.openadsdk.api.download.config;

/** The host's download settings for the SDK's ad downloads: whether it keeps the APKs in a path of its own. */
public interface DownloadConfig {
    boolean hasCustomPath();
}
