package com.ss.android.socialbase.appdownloader;

/**
 * An installer app that the install rules know: its package and lowest version.
 */
public class AppInfo {
    public final String packageName;
    public final int minVersionCode;

    public AppInfo(String packageName, int minVersionCode) {
        this.packageName = packageName;
        this.minVersionCode = minVersionCode;
    }
}
