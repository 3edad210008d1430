/*
 * Integer error codes and a shared string prefix; every code here begins with the digits in
 * ERROR_PREFIX.
 */
package com.soldevel.ad;

/**
 * 异常码
 */

public class ErrorCode {

    /**
     * 异常码统一前缀
     */
    public static final String ERROR_PREFIX = "999";

    public static final int ERROR_CODE_9991 = 9991;

    public static final int ERROR_CODE_9992 = 9992;

    public static final int ERROR_CODE_9993 = 9993;

    /**
     * Derived from 9992: 9992 + 2 = 9994, and the next two constants add 3 and 4.
     */
    public static final int ERROR_CODE_9994 = ERROR_CODE_9992 + 2;

    public static final int ERROR_CODE_9995 = ERROR_CODE_9992 + 3;

    public static final int ERROR_CODE_9996 = ERROR_CODE_9992 + 4;
}
