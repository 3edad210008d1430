package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells whether the device is roaming.
 */
public interface sLastTimestamp {
    boolean checkRoaming(Context context, TelephonyManager telephonyManager);
}
