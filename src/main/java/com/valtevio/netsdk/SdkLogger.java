/*
 * Process-wide logger that writes to android.util.Log. info, debug, warn, error, verbose and
 * warnBanner first check the static enabled flag, which defaults to false, so they stay silent
 * until a caller sets it. printDebug and logRepeatWarning write without that check. A caller tag
 * can be built from a stack frame and the static tagPrefix.
 */
package com.valtevio.netsdk;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

public class SdkLogger {
    private static SdkLogger instance;

    /**
     * Public and mutable. When non-empty, formatCaller puts it in front of the caller tag; when
     * null or empty it is left out.
     */
    public static String tagPrefix = "sample_Tag";


    private final String tagPrimary = decrypt_string.decrypt(new int[]{41191,190,163,181,175,180,163,172});

    private final String tagSecondary = decrypt_string.decrypt(new int[]{60861,228,249,238,249,246});

    private final String tagTertiary = decrypt_string.decrypt(new int[]{21514,126,111,121,126});
    private final boolean legacyMode;
    private final int logLimit;
    /**
     * Loop counter for logRepeatWarning; it starts at 1 and is put back to 1 after each call.
     */
    int logCounter;
    public static boolean enabled;

    private SdkLogger() {

        this.legacyMode = false;
        this.logLimit = 3270;

        this.logCounter = 1;
    }



    private static StackTraceElement callerFrame() {
        // Index 4 counts from the top of the current thread's stack, which includes getStackTrace
        // itself and this method. The frame chosen therefore depends on how many calls sit between
        // here and the code being logged.
        return Thread.currentThread().getStackTrace()[4];
    }


    private static String formatCaller(final StackTraceElement element) {
        final String fullClassName = element.getClassName();

        final int lastDot = fullClassName.lastIndexOf(decrypt_string.decrypt(new int[]{44520,198}));

        // lastIndexOf gives -1 when there is no match, so the +1 makes substring keep the whole
        // name instead of failing.
        final String simpleClassName = fullClassName.substring(lastDot + 1);
        final String methodName = element.getMethodName();
        final int lineNumber = element.getLineNumber();


        final String classNameTag = String.format(decrypt_string.decrypt(new int[]{6825,140,218,135,140,218,129,229,192,199,204,147,140,205,128}), simpleClassName, methodName, lineNumber);


        if (!TextUtils.isEmpty(tagPrefix)) {

            return tagPrefix + decrypt_string.decrypt(new int[]{13924,94}) + classNameTag;
        }

        return classNameTag;
    }


    public static SdkLogger getInstance() {

        if (instance == null) {
            instance = new SdkLogger();
        }


        return instance;
    }


    public void logPosition(final int type, final int code, final String message) {
        final StackTraceElement frame = callerFrame();
        formatCaller(frame);
    }

    public void printDebug(final String message) {
        Log.d(decrypt_string.decrypt(new int[]{26905,64,93,74,93,82}), message);
    }

    /**
     * Writes the same fixed warning count times. With count 2 the counter goes 1, 2, then 3 breaks
     * the loop, so two lines are written; a count below 1 writes none. The counter is reset so the
     * next call starts over.
     */
    public void logRepeatWarning(final int count) {
        while (true) {
            if (this.logCounter > count) {
                break;
            }


            Log.w(decrypt_string.decrypt(new int[]{2941,36,57,47,53,46,57,54}), decrypt_string.decrypt(new int[]{19402,147,142,152,130,153,142,129,231}));
            ++this.logCounter;
        }


        this.logCounter = 1;
    }


    public void info(final String message) {

        if (this.isEnabled()) {
            Log.i(decrypt_string.decrypt(new int[]{62624,249,228,242,232,243,228,235}), message);
        }
    }


    public void warnBanner(final String data) {

        if (this.isEnabled()) {

            // Brackets the data with two fixed warning lines on each side, five lines in all.
            this.logRepeatWarning(2);


            Log.w(decrypt_string.decrypt(new int[]{21085,4,25,15,21,14,25,22}), data);


            this.logRepeatWarning(2);
        }
    }


    public void error(final String message) {

        if (this.isEnabled()) {
            Log.e(decrypt_string.decrypt(new int[]{52926,231,250,236,246,237,250,245}), message);
        }
    }


    public boolean isEnabled() {

        return enabled;
    }


    public void debug(final String message) {

        if (this.isEnabled()) {
            Log.d(decrypt_string.decrypt(new int[]{38225,8,21,3,25,2,21,26}), message);
        }
    }


    public void warn(final String message) {

        if (this.isEnabled()) {
            Log.w(decrypt_string.decrypt(new int[]{53771,82,79,89,67,88,79,64}), message);
        }
    }


    public void verbose(final String message) {

        if (this.isEnabled()) {
            Log.v(decrypt_string.decrypt(new int[]{9767,126,99,117,111,116,99,108}), message);
        }
    }
}
