/*
 * Ties BaseCollector to the MEM_ALLOC crash type and adds nothing else, so every collecting step
 * is inherited from the base class.
 */
package com.ralnevan.insight.runtime.collector;

import android.content.Context;

import com.ralnevan.insight.CrashType;

/**
 * Collects the base steps for MEM_ALLOC reports.
 */
class MemAllocCollector extends BaseCollector {

    MemAllocCollector(Context context, CrashParams provider, BatteryMonitor batteryMonitor) {
        super(CrashType.MEM_ALLOC, context, provider, batteryMonitor);
    }
}
