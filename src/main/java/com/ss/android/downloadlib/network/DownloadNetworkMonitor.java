package com.ss.android.downloadlib.network;

import com.ss.android.socialbase.appdownloader.depend.DownloadTaskCallback;

/**
 * Follows the app downloader's dynamic receiver (package and network events) for the ad layer:
 * whether it is registered now (isRegistered).
 */
public class DownloadNetworkMonitor implements DownloadTaskCallback {
    private static final DownloadNetworkMonitor INSTANCE = new DownloadNetworkMonitor();

    private volatile boolean registered;

    public static DownloadNetworkMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    public void onRegistered() {
        registered = true;
    }

    @Override
    public void onUnregistered() {
        registered = false;
    }

    public boolean isRegistered() {
        return registered;
    }
}
