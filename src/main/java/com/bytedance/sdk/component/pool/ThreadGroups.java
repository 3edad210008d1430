/*
 * Reaches a static ThreadGroup through reflection and counts the live threads under it. Failures
 * are logged through Logger2 and become a null group or a count of zero instead of being thrown.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.lang.reflect.Field;

public final class ThreadGroups {
    private static void logError(Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so the logger always gets a
        // string.
        String message = String.valueOf(throwable.getMessage());
        Logger2.log(
                decrypt_string.decrypt(new int[]{31351, 39, 3, 31, 5, 18, 22, 19, 34, 3, 30, 27}),
                message
        );
    }

    // Reads a static ThreadGroup field by reflection; null if that fails.
    public static ThreadGroup getRootGroup() {
        String fieldName = decrypt_string.decrypt(new int[]{
                34889, 58, 48, 58, 61, 44, 36, 29, 33, 59, 44, 40, 45, 14, 59, 38, 60, 57
        });
        try {
            Field field = ThreadGroup.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (ThreadGroup) field.get(ThreadGroup.class);
        } catch (Exception e) {
            logError(e);
        }

        return null;
    }

    /**
     * Returns the number of threads enumerate actually copied, not the activeCount estimate. The
     * array has 50% headroom (20 reported threads give room for 30) because threads may start
     * between the two calls. If enumerate throws, the estimate is returned instead.
     */
    public static int countActiveThreads() {
        ThreadGroup root = getRootGroup();
        if (root == null) {
            return 0;
        }
        int size = root.activeCount();
        try {
            Thread[] threads = new Thread[size + size / 2];
            size = root.enumerate(threads);
        } catch (Throwable ignored) {
        }
        return size;
    }
}
