package com.ss.android.socialbase.downloader.cache;

/**
 * Bit switches for experimental engine paths (65536, 262144, 524288, 2097152 ...). This build
 * sets none, so every switched path keeps its default branch.
 */
public final class DebugFlags {

    private static int flags;

    private DebugFlags() {
    }

    public static boolean isEnabled(int flag) {
        return (flags & flag) != 0;
    }
}
