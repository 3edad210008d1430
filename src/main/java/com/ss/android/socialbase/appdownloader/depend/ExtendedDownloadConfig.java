package com.ss.android.socialbase.appdownloader.depend;

/**
 * A setup that can also block the install of an archive whose package is not the expected one.
 */
public abstract class ExtendedDownloadConfig extends DownloadConfig {
    public abstract boolean shouldBlockInstall();
}
