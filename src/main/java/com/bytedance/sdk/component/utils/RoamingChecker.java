package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells whether the device is roaming.
 */
public interface RoamingChecker {
    boolean checkRoaming(Context context, TelephonyManager telephonyManager);
}
