package com.bytedance.sdk.openadsdk.core;

/**
 * The value WebUrlInterceptor's URL rule lookup sends with its request (one query parameter).
 * It comes from the host or the server and no file sets it, so it is empty.
 */
public final class x_2 {

    private x_2() {
    }

    public static String e() {
        return "";
    }
}
