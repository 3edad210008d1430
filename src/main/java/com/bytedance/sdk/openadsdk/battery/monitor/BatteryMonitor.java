package com.bytedance.sdk.openadsdk.battery.monitor;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;

/**
 * Keeps the battery values that DeviceInfo.BatteryState reports fresh, and the time the charging state last changed.
 */
public class BatteryMonitor {
    private static volatile boolean charging;
    private static volatile long chargingChangedAt = -1;

    /** The battery broadcasts refresh the plug state; registering the receiver (once) brings the sticky one in. */
    public static void refreshPlugState(Context context) {
        DeviceInfo.registerNetworkReceiver(context);
    }

    public static void refreshBatteryLevel(Context context) {
        DeviceInfo.registerNetworkReceiver(context);
    }

    public static void onChargingChanged(boolean isCharging) {
        if (chargingChangedAt == -1 || charging != isCharging) {
            charging = isCharging;
            chargingChangedAt = SystemClock.elapsedRealtime();
        }
    }
}
