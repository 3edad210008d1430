package com.uc.crashsdk;

/**
 * Binding of the crash SDK's native library. Settings go to the native side as numbered keys: set
 * sends a value through nativeSet, cmd runs a numbered command through nativeCmd. CrashSdk loads
 * the library; the natives are called only after that (CrashStateManager.nativeEnabled), except
 * through CrashSdkConfig.setNativeInfo, setNativeState and setNativeConfig, which CrashSdk calls
 * once it is loaded.
 */
public class JNIBridge {
    static final String LIBRARY = "crashsdk";

    public static void set(int key, boolean value) {
        nativeSet(key, value ? 1 : 0, null, null);
    }

    public static void set(int key, long value) {
        nativeSet(key, value, null, null);
    }

    public static void set(int key, String value) {
        nativeSet(key, 0, value, null);
    }

    public static long cmd(int command) {
        return nativeCmd(command, 0, null, null);
    }

    /**
     * The value last set under the key, as text: the string when one was set, else the number.
     */
    public static native String get(int key);

    public static native void nativeSet(int key, long value, String str, String[] extra);

    public static native long nativeCmd(int command, long value, String str, String[] extra);

    public static native void nativeSetForeground(boolean foreground);

    /**
     * Writes the state value at the start of the file at path; recreate asks for a new file.
     */
    public static native boolean nativeChangeState(String path, String value, boolean recreate);

    /**
     * Opens (creating it) the file at path and returns its descriptor, or -1.
     */
    public static native int nativeOpenFile(String path);

    public static native boolean nativeLockFile(int fd, boolean lock);

    public static native void nativeCloseFile(int fd);

    public static native void nativeLog(int priority, String tag, String msg);
}
