/*
 * Each check throws with the given message when it fails: IllegalArgumentException for a false
 * condition, NullPointerException for null. checkNotNull returns the value so it can be used
 * inline.
 */
package com.bytedance.sdk.component.utils;

public class Preconditions {
    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
