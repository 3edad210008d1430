/*
 * Declares six integer log-level constants, numbered 1 through 6, that ReportConfig.logLevel draws
 * its starting value from.
 */
package com.valtevio.rhsdk.config;

/**
 * Sdk级别
 */
public interface LogLevel {
    int LEVEL_6 = 6;
    int LEVEL_4 = 4;
    int LEVEL_3 = 3;
    int LEVEL_2 = 2;
    int LEVEL_1 = 1;
    int LEVEL_5 = 5;
}
