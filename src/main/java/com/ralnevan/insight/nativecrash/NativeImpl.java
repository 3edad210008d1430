package com.ralnevan.insight.nativecrash;

/**
 * The Java side of the monitor's native library: raw file descriptors for writing a crash when
 * the Java heap is exhausted, file locks that mark a crash directory as owned by a live process,
 * and the native dumps and crash state.
 */
public class NativeImpl {
    private static boolean loaded;

    static {
        try {
            System.loadLibrary("insight");
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
        }
    }

    public static boolean isInitialized() {
        return loaded;
    }

    /** Opens path for appending; the descriptor, or -1. */
    public static native int h(String path);

    /** Writes the text to the descriptor. */
    public static native void a(int fd, String text);

    public static native void writeString(int fd, String text);

    /** Closes a descriptor that h opened. */
    public static native void b(int fd);

    /**
     * Opens path and takes its lock without waiting: the descriptor that holds it, or -1 while
     * another holder has it.
     */
    public static native int c(String path);

    /** Releases a lock that c took and closes its descriptor. */
    public static native void a(int fd);

    /** Dumps the last lines of the log at the level into path. */
    public static native void a(String path, String lines, String level);

    public static native void d(String path);

    public static native void e(String path);

    public static native void f(String path);

    public static native void g(String path);

    public static native boolean hasNativeCrash();

    public static native void onUploadFinished();

    public static native int getNativeStatus();

    /** Allows or stops the native thread dumps of ANR reports. */
    public static native void setEnabled(boolean enabled);

    /** Appends a dump of the process's threads to path, when dumps are enabled. */
    public static native void startDump(String path);

    /** True while a dump that startDump began is still being written. */
    public static native boolean hasPendingDump();
}
