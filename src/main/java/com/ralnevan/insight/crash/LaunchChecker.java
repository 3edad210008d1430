package com.ralnevan.insight.crash;

import com.ralnevan.insight.AppConfig;

/**
 * A crash within the configured interval after the monitor started is a launch crash.
 */
public final class LaunchChecker {

    public static boolean isLaunchCrash(long now) {
        return now - AppConfig.getInitTime() <= AppConfig.getConfig().getLaunchCrashInterval();
    }
}
