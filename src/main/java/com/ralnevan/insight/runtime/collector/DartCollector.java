package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;

/**
 * Collects the base steps for DART reports.
 */
class DartCollector extends BaseCollector {

    DartCollector(Context context, CrashParams provider, BatteryMonitor batteryMonitor) {
        super(CrashType.DART, context, provider, batteryMonitor);
    }
}
