package com.ss.android.socialbase.downloader.constants;

import org.json.JSONObject;

/**
 * Engine-wide values. The label is filled by setSdkName, or by Downloader2.initDefaultConstants
 * when none was given; the vendor names are filled by the download environment, and the backup
 * URL stays unset unless a host sets it.
 */
public final class DownloadConstants {

    /**
     * The global settings used while no settings JSON has been given.
     */
    public static final JSONObject defaultSettings = new JSONObject();
    /**
     * Speed limit for tasks that turn it on: bytes per second, checked every interval (which must
     * lie between 1 and 1000 ms).
     */
    public static final long SPEED_LIMIT_BYTES = 1024L * 1024L;
    public static final long SPEED_LIMIT_INTERVAL_MS = 250L;
    public static String DEFAULT_TASK_FILTER;
    public static String PRIMARY_VENDOR;
    public static String vendorKey;
    public static String vendorName;
    public static String sdkLabel;
    public static String sdkLabelUpper;

    private DownloadConstants() {
    }

    /**
     * Keeps the upper-case copy in step with the label.
     */
    public static void setSdkName(String name) {
        sdkLabel = name;
        sdkLabelUpper = name.toUpperCase();
    }
}
