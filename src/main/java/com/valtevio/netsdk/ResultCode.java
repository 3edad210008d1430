/*
 * Result constants: SUCCESS 1, CANCEL 2, ERROR 3 and a separate FAILURE of -1.
 */
package com.valtevio.netsdk;

public class ResultCode {
    public static final int ERROR = 3;
    public static final int CANCEL = 2;
    public static final int SUCCESS = 1;
    public static final int FAILURE = -1;
}
