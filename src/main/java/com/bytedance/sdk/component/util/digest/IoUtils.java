package com.bytedance.sdk.component.util.digest;

import java.io.Closeable;

public class IoUtils {
    /** Closes the stream if there is one; an error on closing is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
