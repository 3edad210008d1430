/*
 * Holds nothing; its only member is a private constructor that blocks instantiation.
 */
package com.valtevio.ydtxcore.net.okhttp;

public final class HttpUtils {
    private HttpUtils() {
    }
}
