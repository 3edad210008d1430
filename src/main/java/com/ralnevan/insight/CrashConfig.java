package com.ralnevan.insight;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The host's settings for the monitor: its app id, where reports and the server config go, how
 * long after start a crash counts as a launch crash, and the logcat dump size.
 */
public class CrashConfig {
    private String appId = "";
    private String reportUrl = "";
    private String configUrl = "";
    private String updateVersion;
    private boolean debugMode;
    private boolean apmExists;
    private boolean testMode;
    private boolean extraDumpEnabled;
    private boolean looperLogEnabled = true;
    private long launchCrashInterval = 10000;
    private int logcatDumpCount = 500;
    private int logcatLevel = 3;
    private final Set<String> ignoredDigests = new HashSet<>();
    private final Map<String, String> extraParams = new HashMap<>();

    public String getAppId() {
        return appId;
    }

    public CrashConfig setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * The base of every report address; empty means reports are stored but not sent.
     */
    public String getReportUrl() {
        return reportUrl;
    }

    public CrashConfig setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
        return this;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public CrashConfig setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
        return this;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public CrashConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        return this;
    }

    public boolean isApmExists() {
        return apmExists;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public boolean isExtraDumpEnabled() {
        return extraDumpEnabled;
    }

    /**
     * Whether the monitor may put its printer on the main looper, to see each message it
     * dispatches (the ANR history and the block monitor need it).
     */
    public boolean isLooperLogEnabled() {
        return looperLogEnabled;
    }

    public long getLaunchCrashInterval() {
        return launchCrashInterval;
    }

    public CrashConfig setLaunchCrashInterval(long launchCrashInterval) {
        this.launchCrashInterval = launchCrashInterval;
        return this;
    }

    public int getLogcatDumpCount() {
        return logcatDumpCount;
    }

    public int getLogcatLevel() {
        return logcatLevel;
    }

    public ICommonParams getCommonParams() {
        return AppConfig.getCommonParams();
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    /**
     * A crash whose stack digest was listed here is ignored and never reaches the callbacks.
     */
    public boolean isCrashIgnored(String digest) {
        return ignoredDigests.contains(digest);
    }

    public CrashConfig ignoreCrash(String digest) {
        ignoredDigests.add(digest);
        return this;
    }
}
