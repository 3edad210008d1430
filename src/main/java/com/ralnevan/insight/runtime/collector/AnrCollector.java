package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;

/**
 * Collects the base steps for ANR reports.
 */
class AnrCollector extends BaseCollector {

    AnrCollector(Context context, CrashParams provider, BatteryMonitor batteryMonitor) {
        super(CrashType.ANR, context, provider, batteryMonitor);
    }
}
