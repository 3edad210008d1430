/*
 * Holds one request's response body buffer and headers together with the monitor that reports
 * them. The body stays null until assigned, and checkBody fails fast for callers that need it.
 */
package com.efs.sdk.net.transport;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;

public final class NetResponseBuffer {
    public ByteArrayOutputStream body;
    public NetResponseHeaders headers;

    public final NetMonitor monitor;

    private final String requestId;

    /**
     * Fields body and headers are left null here and must be assigned before use.
     */
    public NetResponseBuffer(NetMonitor netMonitor, String str) {
        this.monitor   = netMonitor;
        this.requestId = str;
    }

    public final boolean hasBody() {
        return this.body != null;
    }

    /**
     * Precondition guard: throws IllegalStateException when body has not been assigned.
     */
    public final void checkBody() {
        if (!hasBody()) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[] { 62033, 31, 62, 113, 51, 62, 53, 40, 113, 55, 62, 36, 63, 53, 106, 113, 57, 48, 34, 113, 50, 35, 52, 48, 37, 52, 19, 62,
                    53, 40, 2, 56, 63, 58, 113, 51, 52, 52, 63, 113, 50, 48, 61, 61, 52, 53, 110 }));
        }
    }
}
