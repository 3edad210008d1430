package com.bytedance.sdk.openadsdk.tools;

import com.bytedance.sdk.component.LogWriter;

/**
 * Where the host registers its own log writer; while one is registered the SDK's file logging stays off and crash
 * blocks go to the host's writer.
 */
public class LogAdapter {
    public static volatile LogWriter logWriter;

    /** Registers the host's writer; without replace, one already registered stays. */
    public static void setLogger(LogWriter writer, boolean replace) {
        if (replace || logWriter == null) {
            logWriter = writer;
        }
    }
}
