package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;

/**
 * Collects the base steps for CACHE reports.
 */
class CacheCollector extends BaseCollector {

    CacheCollector(Context context, CrashParams provider, BatteryMonitor batteryMonitor) {
        super(CrashType.CACHE, context, provider, batteryMonitor);
    }
}
