package com.xiaomi.onetrack.util;

import android.content.Context;
import android.provider.Settings;

public class IdUtil {
    /** The system setting that holds the device's OAID. */
    public static final String OAID_SETTING = "oaid";

    /**
     * Reads the OAID from the system settings, which any process may do; null when absent.
     */
    public static String getOaid(Context context) {
        return Settings.Global.getString(context.getContentResolver(), OAID_SETTING);
    }
}
