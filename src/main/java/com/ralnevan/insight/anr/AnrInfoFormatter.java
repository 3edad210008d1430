/*
 * Turns an ActivityManager.ProcessErrorStateInfo into report text and compares two such records
 * field by field. describeErrorState gives fixed text when AppConfig.isDebug() is false. Otherwise
 * it gives a header, then condition, processName, pid, uid, tag, shortMsg and longMsg, each after
 * its own label and followed by a shared separator, then a footer. AnrTraceHelper uses
 * isSameErrorState to skip an error state equal to the one it last returned.
 */
package com.ralnevan.insight.anr;

import android.app.ActivityManager;

import com.ralnevan.insight.AppConfig;
import com.common.decrypt_string;

public class AnrInfoFormatter {
    static String describeErrorState(ActivityManager.ProcessErrorStateInfo errorState) {
        // Outside debug builds no field of errorState is read, so the result never varies with the
        // input and a null argument causes no NullPointerException here.
        if (!AppConfig.isDebug()) {
            return decrypt_string.decrypt(new int[]{34913, 29, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 65,
                    17, 19, 14, 2, 4, 18, 18, 36, 19, 19, 14, 19, 50, 21, 0, 21, 4, 40, 15, 7, 14, 76, 76, 76, 76, 76,
                    76, 76, 76, 76, 76, 76, 76, 76, 76, 29, 107, 5, 8, 18, 0, 3, 13, 4, 65, 0, 15, 19, 65, 8, 15, 7, 14,
                    107, 67, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76,
                    4, 15, 5, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76, 76,
                    76, 76, 76, 76, 76, 76, 67});
        }

        // Decoded once and appended after every field value, including longMsg, before the footer.
        String separator = decrypt_string.decrypt(new int[]{51441, 251});
        // String concatenation prints a null String field as "null" and the int fields pid and uid
        // as decimal text, so no field value can throw here, though errorState itself must be
        // non-null.
        return decrypt_string.decrypt(new int[]{64121, 5, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 84, 89, 9,
                11, 22, 26, 28, 10, 10, 60, 11, 11, 22, 11, 42, 13, 24, 13, 28, 48, 23, 31, 22, 84, 84, 84, 84, 84, 84,
                84, 84, 84, 84, 84, 84, 84, 84, 5, 115}) +
                decrypt_string.decrypt(new int[]{22223, 172, 160, 161, 171, 166, 187, 166, 160, 161, 245, 239}) +
                errorState.condition + separator +
                decrypt_string.decrypt(new int[]{16466, 34, 32, 61, 49, 55, 33, 33, 28, 51, 63, 55, 104, 114}) +
                errorState.processName + separator +
                decrypt_string.decrypt(new int[]{60235, 59, 34, 47, 113, 107}) + errorState.pid + separator +
                decrypt_string.decrypt(new int[]{22978, 183, 171, 166, 248, 226}) + errorState.uid + separator +
                decrypt_string.decrypt(new int[]{8290, 22, 3, 5, 88, 66}) + errorState.tag + separator +
                decrypt_string.decrypt(new int[]{61357, 222, 197, 194, 223, 217, 224, 222, 202, 141, 151, 141}) +
                errorState.shortMsg + separator +
                decrypt_string.decrypt(new int[]{37823, 211, 208, 209, 216, 242, 204, 216, 159, 133, 159}) +
                errorState.longMsg + separator +
                decrypt_string.decrypt(new int[]{29789, 112, 112, 112, 112, 112,
                        112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 56, 51, 57,
                        112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112, 112,
                        112, 112, 112, 112, 112, 112, 112});
    }

    /**
     * String.valueOf lets two null String fields compare equal without a NullPointerException, and
     * pid and uid are compared as their decimal text. Both arguments must be non-null, and
     * swapping them gives the same result.
     */
    static boolean isSameErrorState(ActivityManager.ProcessErrorStateInfo errorState, ActivityManager.ProcessErrorStateInfo lastErrorState) {
        return String.valueOf(errorState.condition).equals(String.valueOf(lastErrorState.condition)) &&
                String.valueOf(errorState.processName).equals(String.valueOf(lastErrorState.processName)) &&
                String.valueOf(errorState.pid).equals(String.valueOf(lastErrorState.pid)) &&
                String.valueOf(errorState.uid).equals(String.valueOf(lastErrorState.uid)) &&
                String.valueOf(errorState.tag).equals(String.valueOf(lastErrorState.tag)) &&
                String.valueOf(errorState.shortMsg).equals(String.valueOf(lastErrorState.shortMsg)) &&
                String.valueOf(errorState.longMsg).equals(String.valueOf(lastErrorState.longMsg));
    }
}
