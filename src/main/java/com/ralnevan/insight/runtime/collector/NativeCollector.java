/*
 * Ties BaseCollector to the NATIVE crash type and adds nothing else, so every collecting step is
 * inherited from the base class.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;

/**
 * Collects the base steps for NATIVE reports.
 */
class NativeCollector extends BaseCollector {

    NativeCollector(Context context, CrashParams provider, BatteryMonitor batteryMonitor) {
        super(CrashType.NATIVE, context, provider, batteryMonitor);
    }
}
