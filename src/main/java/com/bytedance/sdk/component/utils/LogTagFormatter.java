package com.bytedance.sdk.component.utils;

public class LogTagFormatter {
    /**
     * The tag a log line is written under; a missing tag is written as an empty one.
     */
    public static String format(String tag) {
        return tag == null ? "" : tag;
    }
}
