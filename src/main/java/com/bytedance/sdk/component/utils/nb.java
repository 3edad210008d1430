package com.bytedance.sdk.component.utils;

/**
 * Logger2 under the short name some callers import: e error, yp warning, q info, p error with a
 * cause.
 */
public class nb {
    public static void e(String tag, String msg) {
        Logger2.e(tag, msg);
    }

    public static void yp(String tag, String msg) {
        Logger2.w(tag, msg);
    }

    public static void q(String tag, String msg) {
        Logger2.i(tag, msg);
    }

    public static void p(String tag, String msg, Throwable error) {
        Logger2.e(tag, msg, error);
    }
}
