package com.ss.android.downloadlib;

import com.ss.android.download.api.config.DownloadBuilderProvider;

/**
 * Where the host registers the provider of per-package download config builders; without one,
 * every package gets the default builder.
 */
public class ProxyRegistry {
    private static final ProxyRegistry INSTANCE = new ProxyRegistry();

    private volatile DownloadBuilderProvider downloadBuilderProvider;

    public static ProxyRegistry getInstance() {
        return INSTANCE;
    }

    public DownloadBuilderProvider getDownloadBuilderProvider() {
        return downloadBuilderProvider;
    }

    public void setDownloadBuilderProvider(DownloadBuilderProvider provider) {
        this.downloadBuilderProvider = provider;
    }
}
