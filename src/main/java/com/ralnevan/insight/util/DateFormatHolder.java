/*
 * Lazily builds one shared date formatter in the default locale on first call and returns that
 * same instance on every later call.
 */
package com.ralnevan.insight.util;

import com.common.decrypt_string;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatHolder {
    private static DateFormat dateFormat;
    public static DateFormat getDateFormat() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(decrypt_string.decrypt(new int[]{4044, 181, 181, 181, 181, 225, 129, 129, 225, 168, 168, 236, 132, 132, 246, 161, 161, 246, 191, 191}), Locale.getDefault());
        }
        return dateFormat;
    }
}
