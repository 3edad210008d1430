package com.ss.android.socialbase.downloader.depend;

/**
 * A monitor that also wants reports for the listed statuses.
 */
public interface ExtraMonitorDepend extends MonitorDepend {
    int[] getMonitorStatus();
}
