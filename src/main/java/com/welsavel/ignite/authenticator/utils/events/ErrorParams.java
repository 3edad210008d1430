/*
 * Turns an exception and an optional error code into a flat key/value argument array for logging,
 * with keys at even indexes and their values at the following odd ones.
 */
package com.welsavel.ignite.authenticator.utils.events;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.events.ErrorCode;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public final class ErrorParams {
    /**
     * Requires a non-null exception, since its class is read first. The exception's name and
     * message are always included, the message possibly null; the stack text is added only when
     * non-empty, and the code name only when errorCode is non-null.
     */
    public static Object[] buildLogArgs(final Exception exception, final ErrorCode errorCode) {
        final ArrayList<Pair<String, String>> paramsList = new ArrayList<>(3);
        final Pair<String, String> exceptionNamePair = new Pair<>(decrypt_string.decrypt(new int[] {
                40900, 161, 188, 167, 161, 180, 176, 173, 171, 170, 155, 170, 165, 169, 161
        }), exception.getClass().getSimpleName());
        paramsList.add(exceptionNamePair);
        final Pair<String, String> messagePair = new Pair<>(decrypt_string.decrypt(new int[] {
                9515, 79, 78, 88, 72, 89, 66, 91, 95, 66, 68, 69
        }), exception.getMessage());
        paramsList.add(messagePair);
        final StringWriter sw = new StringWriter();
        exception.printStackTrace(new PrintWriter(sw));
        final String stack = sw.getBuffer().toString();
        if (!TextUtils.isEmpty(stack)) {
            final Pair<String, String> stackPair = new Pair<>(decrypt_string.decrypt(new int[] {
                    57656, 75, 76, 89, 91, 83, 103, 76, 74, 89, 91, 93
            }), stack);
            paramsList.add(stackPair);
        }
        if (errorCode != null) {
            final Pair<String, String> errorNamePair =
                    new Pair<>(decrypt_string.decrypt(new int[] {
                            13030, 131, 148, 148, 137, 148, 185, 133, 137, 130, 131
                    }), errorCode.getName());
            paramsList.add(errorNamePair);
        }
        // Two slots per pair: with all four pairs present the array has 8 entries, keys at 0, 2,
        // 4, 6 and values at 1, 3, 5, 7.
        final Object[] logArgs = new Object[paramsList.size() * 2];
        int i = 0, j = 1;
        for (final Pair<String, String> pair : paramsList) {
            logArgs[i] = pair.first;
            logArgs[j] = pair.second;
            i += 2;
            j += 2;
        }
        return logArgs;
    }
}
