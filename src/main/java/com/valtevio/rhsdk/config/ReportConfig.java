/*
 * Holds the reporting SDK's global settings as static fields: fixed endpoint URLs, fixed key names
 * and a default value, plus mutable process-wide state for log level, debug flag, log tag and a
 * counter.
 */
package com.valtevio.rhsdk.config;

/**
 * 拖点SDK的配置类
 */
public class ReportConfig {
    // 上拖点的url
    public static final String REPORT_URL = "https://report.analytics.example/";

    public static final String REPORT_LOG_KEY = "reportLog";

    public static final String BUSI_EXT_KEY = "busiExt";

    public static final String REPORT_LEVEL_KEY = "reportLevel";

    public static final String DEFAULT_VALUE = "0";

    public static final String SERVER_URL = "http://xxx.xx.xx.xx:8066";
    public static final String BACKUP_SERVER_URL = "http://xxx.xxxxx.cn";

    // 这个是指定 上报间隔 的key
    public static final String REPORT_DURATION_KEY = "reportDuration";
    /**
     * Mutable and shared by every caller in the process; starts at LogLevel.LEVEL_1.
     */
    public static int logLevel = LogLevel.LEVEL_1;
    public static boolean debugEnabled;
    public static String SDK_TAG = "YDRHSDK";
    public static int reportCounter;
}
