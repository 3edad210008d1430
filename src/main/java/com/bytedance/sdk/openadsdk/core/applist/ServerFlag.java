package com.bytedance.sdk.openadsdk.core.applist;

/** The time flag that the settings server's signed answer header gives; the settings fetch stores it. */
public class ServerFlag {
    private static volatile int flag;

    public static void setFlag(int value) {
        flag = value;
    }
}
