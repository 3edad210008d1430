package com.ss.android.download.api.config;

import com.ss.android.download.api.DownloadConfigBuilder;

/**
 * Supplies a config builder for the packages it handles, in place of the default one.
 */
public interface DownloadBuilderProvider {
    boolean canHandle(String packageName);

    DownloadConfigBuilder getBuilder(String packageName);
}
