package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.network.HttpConnectionFactory;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

/**
 * A host's own network stack for the engine. When enabled, its service and factory replace the
 * engine's; Impl is the default, which is off.
 */
public interface TtNetHandler {
    boolean isEnabled();

    IDownloadHttpService getHttpService();

    HttpConnectionFactory getConnectionFactory();

    class Impl implements TtNetHandler {
        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public IDownloadHttpService getHttpService() {
            return null;
        }

        @Override
        public HttpConnectionFactory getConnectionFactory() {
            return null;
        }
    }
}
