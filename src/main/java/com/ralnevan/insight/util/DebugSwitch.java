package com.ralnevan.insight.util;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.runtime.RuntimeChecker;

/**
 * Debug bits that force the crash path's failure and limit branches. They are read from the
 * "debug_switch" value of the monitor's config, and only in debug mode.
 */
public final class DebugSwitch {

    public static boolean isOn(int mask) {
        if (!AppConfig.isDebug()) {
            return false;
        }
        return (RuntimeChecker.check(new String[]{"debug_switch"}) & mask) != 0;
    }
}
