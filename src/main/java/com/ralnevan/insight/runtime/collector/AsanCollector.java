package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;

/**
 * Collects the base steps for ASAN reports.
 */
class AsanCollector extends BaseCollector {

    AsanCollector(Context context, CrashParams provider, BatteryMonitor batteryMonitor) {
        super(CrashType.ASAN, context, provider, batteryMonitor);
    }
}
