package com.bytedance.sdk.openadsdk.core;

/** The messages that go with the SDK's load error codes. */
public class ErrorCodes {
    public static String getMessage(int code) {
        switch (code) {
            case -3:
                return "no ad returned";
            case -4:
                return "no valid ad";
            default:
                return "error " + code;
        }
    }
}
