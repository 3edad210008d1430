/*
 * Holds int constants whose names repeat their own values, one through seven plus 2191; nothing
 * here gives them a meaning.
 */
package com.valtevio.netsdk;

public class ErrorCode {
    public static final int CODE_7 = 7;
    public static final int CODE_5 = 5;
    public static final int CODE_3 = 3;
    public static final int CODE_2 = 2;
    public static final int CODE_1 = 1;
    public static final int CODE_6 = 6;
    public static final int CODE_2191 = 2191;
    public static final int CODE_4 = 4;
}
