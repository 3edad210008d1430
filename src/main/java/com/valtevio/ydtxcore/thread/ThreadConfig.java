/*
 * Compile-time constants for a tag, a debug switch set to false, and a build type.
 */
package com.valtevio.ydtxcore.thread;

public final class ThreadConfig {

    public static final String THREAD_TAG = "com.valtevio.ydtxcore.thread";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
}
