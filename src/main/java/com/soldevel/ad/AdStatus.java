/*
 * Integer status codes numbered consecutively from 1 (idle) to 8 (cancelled); 0 is not among them,
 * so a default int field holds no defined status.
 */
package com.soldevel.ad;

public class AdStatus {
    public static final int STATUS_IDLE = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_LOADING = 3;
    public static final int STATUS_REQUESTING = 4;
    public static final int STATUS_SHOWN = 5;
    public static final int STATUS_TIMEOUT = 6;
    public static final int STATUS_FAILED = 7;
    public static final int STATUS_CANCELLED = 8;
}
