package com.ss.android.socialbase.downloader.downloader;

import java.lang.ref.WeakReference;

/**
 * The download service of the independent process (its own process in the manifest): a
 * DownloadService run by the independent delegate that the host's Provider supplies
 * (DownloadServiceStarter.obtain(true)), whose binder answers RemoteDownloaderProxy.
 */
public class IndependentProcessDownloadService extends DownloadService {
    @Override
    public void onCreate() {
        super.onCreate();
        this.serviceImpl = Downloader2.getMonitorDelegate();
        this.serviceImpl.setServiceRef(new WeakReference<>(this));
    }
}
