/*
 * Turns throwables, thread stacks and log files into crash-report data: plain text, a hex digest
 * of the printed text, a flat frame array, JSON, or a stream of strings written to a native file
 * descriptor through NativeImpl. The printing pair (printThrowable, printCause) and the collecting
 * pair (collectStackTrace, collectCause) walk a throwable the same way. Each prints or collects
 * the frames, then each suppressed throwable, then the cause, and an identity set stops any
 * throwable from being expanded twice. The native writers follow the same order but keep every
 * frame. Helpers find runs of frames matching given substrings and search cause chains for
 * OutOfMemoryError.
 */
package com.ralnevan.insight.util;

import android.os.Build;
import android.text.TextUtils;

import com.ralnevan.insight.nativecrash.NativeImpl;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StackTraces {

    private static final StackTraceElement TRUNCATED_FRAME = new StackTraceElement(decrypt_string.decrypt(new int[]{27371}), decrypt_string.decrypt(new int[]{27371}), decrypt_string.decrypt(new int[]{27371}), 0);

    /**
     * 从一个文件中读取尾部的一些内容出来（头部也读了用于拼接）
     *
     * @param file 读取的文件
     * @return 读取到的内容
     */
    public static String readTail(final String file) {
        // A null or empty path gives null, as does a path that does not exist.
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        File dropFile = new File(file);
        if (dropFile.exists()) {
            int maxLineCount = 256;
            int lineCount = 0;
            List<String> linesHead = new LinkedList<>();//存放头部的行数据
            LinkedList<String> linesTail = new LinkedList<>();//存放尾部的行数据
            int skipCount = 0;
            StringBuilder firstBuilder = new StringBuilder();//存放读取的数据（头+中间拼接数据）
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(dropFile));
                String readLine;
                //逐行读取数据
                while ((readLine = reader.readLine()) != null) {
                    //先放头部
                    if (lineCount <= maxLineCount) {
                        linesHead.add(readLine);
                        firstBuilder.append(readLine).append('\n');
                    } else {
                        //跳过中间的，只存放尾部的
                        linesTail.add(readLine);
                        // The tail is a sliding window of the last 256 lines, and each line
                        // dropped from its front is counted. With a 600-line file, 257 lines go to
                        // the head and 343 to the tail. 87 of those are polled out, so the output
                        // is 257 head lines, a marker with 87, and the last 256 lines.
                        if (linesTail.size() > maxLineCount) {
                            linesTail.poll();
                            skipCount++;
                        }
                    }
                    lineCount++;
                }
            } catch (Throwable ignored) {
            } finally {
                IoUtils.closeQuietly(reader);
            }
            // A file of 257 lines or fewer leaves the tail empty, so the output is just the head.
            // The skip marker appears only when lines were actually dropped.
            if (!linesTail.isEmpty()) {
                if (skipCount != 0) {
                    firstBuilder.append(decrypt_string.decrypt(new int[]{45602, 43, 12, 12, 12, 2, 81, 73, 75, 82, 2})).append(skipCount).append(decrypt_string.decrypt(new int[]{46776, 152, 212, 209, 214, 221, 203, 178}));
                }
                for (String line : linesTail) {
                    firstBuilder.append(line).append('\n');
                }
            }
            return firstBuilder.toString();
        }
        return null;
    }


    /**
     * Prints the throwable with the same trimming as printThrowable into an in-memory writer. If
     * printing throws, it returns a fixed fallback text instead. A null throwable prints nothing
     * and yields an empty string.
     */
    public static String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        try {
            printThrowable(t, pw);
            return sw.toString();
        } catch (Throwable ignored) {
        } finally {
            pw.close();
        }
        return decrypt_string.decrypt(new int[]{20503});
    }

    /**
     * Prints the throwable through a DigestPrintWriter built on the given stream, digest and
     * config, then returns the hex of that digest. If the algorithm lookup fails, the writer gets
     * a null digest and the method returns null. Errors while printing are swallowed, so the
     * digest covers whatever the writer had received before the failure.
     */
    public static String digestStackTrace(Throwable t, Thread currentThread, PrintStream out, final DigestPrintWriter.DigestConfig config) {
        final String algorithm = decrypt_string.decrypt(new int[]{24208, 221, 212, 165});
        MessageDigest messageDigest = null;
        String digest = null;
        try {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (Throwable ignored) {
        }
        DigestPrintWriter pw = new DigestPrintWriter(out, messageDigest, config);
        try {
            printThrowable(t, pw);
        } catch (Throwable e) {
        }
        pw.close();
        if (messageDigest != null) {
            digest = toHex(messageDigest.digest());
        }
        return digest;
    }

    /**
     * Converts each byte to two lowercase hex digits. The byte is sign-extended to an int, so the
     * high nibble is masked after the unsigned shift. For (byte) 0xA7 this gives 0x0FFFFFFA & 0xf
     * = 0xA and then 7, so "a7". A null or empty array returns a fixed fallback text.
     */
    private static String toHex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            char[] result = new char[bytes.length * 2];

            int index = 0;
            for (byte b : bytes) {
                result[index++] = hexDigits[b >>> 4 & 0xf];
                result[index++] = hexDigits[b & 0xf];
            }
            return new String(result);
        }
        return decrypt_string.decrypt(new int[]{37865});
    }

    /**
     * Concatenates appendElement's output for each frame into one string, with no separator beyond
     * the fixed texts appendElement adds.
     */
    public static String formatStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder result = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            appendElement(element, result);
        }
        return result.toString();
    }

    /**
     * Appends the class, method, file name and line number, each joined by fixed text pieces. It
     * returns the same builder so calls can be chained.
     */
    public static StringBuilder appendElement(StackTraceElement element, StringBuilder builder) {
        String declaringClass = element.getClassName();
        builder.append(decrypt_string.decrypt(new int[]{58229, 85, 85, 20, 1, 85})).append(declaringClass).append(decrypt_string.decrypt(new int[]{51245, 3}))
                .append(element.getMethodName()).append(decrypt_string.decrypt(new int[]{51782, 110}))
                .append(element.getFileName()).append(decrypt_string.decrypt(new int[]{53063, 125}))
                .append(element.getLineNumber()).append(decrypt_string.decrypt(new int[]{14316, 197, 230}));
        return builder;
    }

    /**
     * Finds each run of consecutive frames whose class name contains any of the given substrings,
     * and returns each run as a JSON {start, end}. end is exclusive: it is the index of the first
     * non-matching frame, or elements.length. For classes [a, X.b, X.c, d, X.e] with prefix "X",
     * the result is [1,3) and [4,5).
     */
    public static JSONArray getFilteredRanges(final StackTraceElement[] elements, final String[] prefixes) {
        StackSegment segment = new StackSegment(-1, -1);
        JSONArray ranges = new JSONArray();

        for (int i = 0; i < elements.length; i++) {
            if (segment.start == -1) {
                // While outside a run, the first matching frame opens a new run at its own index.
                if (containsAny(elements[i].getClassName(), prefixes)) {
                    segment.start = i;
                    segment.end = i;
                }
            } else {
                // While inside a run, the first non-matching frame closes it. That frame was just
                // found not to match, so it cannot start the next run.
                if (!containsAny(elements[i].getClassName(), prefixes)) {
                    segment.end = i;
                    ranges.put(segment.toJson());
                    segment = new StackSegment(-1, -1);
                }
            }
        }

        // A run still open when the loop ends reaches the last element, so end is set to the
        // length.
        if (segment.start != -1) {
            segment.end = elements.length;
            ranges.put(segment.toJson());
        }

        return ranges;
    }

    /**
     * Same run detection as getFilteredRanges, but it tests the strings themselves instead of
     * class names.
     */
    public static JSONArray getMatchingRanges(final String[] elements, final String[] prefixes) {
        StackSegment segment = new StackSegment(-1, -1);
        JSONArray ranges = new JSONArray();

        for (int i = 0; i < elements.length; i++) {
            if (segment.start == -1) {
                if (containsAny(elements[i], prefixes)) {
                    segment.start = i;
                    segment.end = i;
                }
            } else {
                if (!containsAny(elements[i], prefixes)) {
                    segment.end = i;
                    ranges.put(segment.toJson());
                    segment = new StackSegment(-1, -1);
                }
            }
        }

        if (segment.start != -1) {
            segment.end = elements.length;
            ranges.put(segment.toJson());
        }

        return ranges;
    }

    /**
     * A half-open index range [start, end). The value -1 in start marks "no run open" in the range
     * scanners.
     */
    public static class StackSegment {
        public int start = -1;
        public int end = -1;

        public StackSegment(int start, int end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Each put failure is swallowed on its own, so the object may lack one key while keeping
         * the other.
         */
        public JSONObject toJson() {
            JSONObject segment = new JSONObject();
            try {
                segment.put(decrypt_string.decrypt(new int[]{15577, 170, 173, 184, 171, 173}), start);
            } catch (Throwable ignored) {
            }
            try {
                segment.put(decrypt_string.decrypt(new int[]{24328, 109, 102, 108}), end);
            } catch (Throwable ignored) {
            }
            return segment;
        }
    }

    /**
     * Writes one frame as a series of string pieces: a fixed lead-in, the class, a separator and
     * the method, then a location part. A native method gets one fixed text. With no file name, a
     * line of 0 or more is written after a fixed text, and a negative line gets another fixed
     * text. Otherwise the file name is written, plus the line when it is 0 or more. An exception
     * stops only this frame's remaining pieces.
     */
    private static void writeElementToNative(StackTraceElement element, int fd) {
        try {
            writeNative(decrypt_string.decrypt(new int[]{31940, 205, 165, 176, 228}), fd);
            writeNative(element.getClassName(), fd);
            writeNative(decrypt_string.decrypt(new int[]{11800, 54}), fd);
            writeNative(element.getMethodName(), fd);

            String elementLocationInfo;
            if (element.isNativeMethod()) {
                elementLocationInfo = decrypt_string.decrypt(new int[]{13446, 174, 200, 231, 242, 239, 240, 227, 166, 203, 227, 242, 238, 233, 226, 175});
            } else if (element.getFileName() == null) {
                if (element.getLineNumber() >= 0) {
                    writeNative(decrypt_string.decrypt(new int[]{21702, 238, 147, 168, 173, 168, 169, 177, 168, 230, 149, 169, 179, 180, 165, 163, 252}), fd);
                    int lineNumber = element.getLineNumber();
                    writeNative(String.valueOf(lineNumber), fd);
                    elementLocationInfo = decrypt_string.decrypt(new int[]{34243, 234});
                } else {
                    elementLocationInfo = decrypt_string.decrypt(new int[]{58292, 156, 225, 218, 223, 218, 219, 195, 218, 148, 231, 219, 193, 198, 215, 209, 157});
                }
            } else {
                writeNative(decrypt_string.decrypt(new int[]{11399, 175}), fd);
                writeNative(element.getFileName(), fd);
                if (element.getLineNumber() >= 0) {
                    writeNative(decrypt_string.decrypt(new int[]{56185, 67}), fd);
                    writeNative(String.valueOf(element.getLineNumber()), fd);
                }
                elementLocationInfo = decrypt_string.decrypt(new int[]{34243, 234});
            }
            writeNative(elementLocationInfo, fd);
            writeNative(decrypt_string.decrypt(new int[]{172, 166}), fd);
        } catch (Throwable ignored) {
        }

    }

    private static void writeNative(String s, int fd) {
        NativeImpl.writeString(fd, s);
    }

    /**
     * Public entry for native output; any throwable raised while writing is swallowed.
     */
    public static void writeThrowableToNative(Throwable throwable, int fd) {
        try {
            writeNativeStack(throwable, fd);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Writes a suppressed or causing throwable: first the prefix and caption, then its message and
     * every frame without trimming. It then recurses into its suppressed throwables, with the
     * prefix extended, and into its cause with the same prefix.
     */
    private static void writeNativeCause(Throwable t, int fd, String causeType, String commonPrefix) {
        StackTraceElement[] elements = t.getStackTrace();
        try {
            NativeImpl.writeString(fd, commonPrefix);
            NativeImpl.writeString(fd, causeType);
        } catch (Throwable ignored) {
        }
        writeNativeMessage(t, fd);

        for (StackTraceElement element : elements) {
            writeElementToNative(element, fd);
        }

        Throwable[] suppressedThrowables = null;
        // Throwable.getSuppressed exists only from API 19, so older devices skip suppressed
        // throwables.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            suppressedThrowables = t.getSuppressed();
            int finallyExceptionCount = suppressedThrowables.length;
            for (int i = 0; i < finallyExceptionCount; i++) {
                Throwable finallyException = suppressedThrowables[i];
                final String prefix = commonPrefix + decrypt_string.decrypt(new int[]{2565, 12});
                causeType = decrypt_string.decrypt(new int[]{45240, 235, 205, 200, 200, 202, 221, 203, 203, 221, 220, 130, 152});
                writeNativeCause(finallyException, fd, causeType, prefix);
            }
        }

        Throwable cause = t.getCause();
        if (cause != null) {
            causeType = decrypt_string.decrypt(new int[]{11250, 177, 147, 135, 129, 151, 150, 210, 144, 139, 200, 210});
            writeNativeCause(cause, fd, causeType, commonPrefix);
        }
    }


    /**
     * Prints the top-level throwable. When it has more than 384 frames, it prints frames 0 to 256,
     * a count of the omitted frames, then the last 128. With 500 frames that is 257 frames, 500 -
     * 257 - 128 = 115 omitted, then frames 372 to 499. Suppressed throwables are printed before
     * the cause, each starting with n = 128.
     */
    private static void printThrowable(Throwable t, PrintWriter pw) {
        if (t == null || pw == null) {
            return;
        }
        // The set compares by identity, not equals(), so distinct throwables that compare equal
        // are still printed. A throwable met again, such as in a cause cycle, is not expanded a
        // second time.
        Set<Throwable> dejaVu = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        dejaVu.add(t);

        pw.println(t);
        StackTraceElement[] trace = t.getStackTrace();
        int max = 256;
        final int keepMax = max;
        boolean viewHf = trace.length > 384;
        final String indent = decrypt_string.decrypt(new int[]{8216, 17, 121, 108, 56});
        int i = 0;
        for (final StackTraceElement traceElement : trace) {
            // i reaches 257 only after frames 0 to 256 are printed. The loop breaks there, and the
            // tail loop below prints the rest.
            if (viewHf && i > keepMax) {
                pw.println(decrypt_string.decrypt(new int[]{245, 252, 219, 219, 219, 213, 134, 158, 156, 133, 213}) + (trace.length - i - keepMax / 2) + decrypt_string.decrypt(new int[]{8511, 31, 83, 86, 81, 90, 76}));
                break;
            }
            pw.println(indent + traceElement);
            i++;
        }
        if (viewHf) {
            for (int j = trace.length - keepMax / 2; j < trace.length; ++j) {
                pw.println(indent + trace[j]);
            }
        }

        Throwable[] suppressed;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            suppressed = t.getSuppressed();
            int length = suppressed.length;
            int j2 = 0;
            while (j2 < length) {
                final Throwable throwable = suppressed[j2];
                printCause(throwable, pw, trace, decrypt_string.decrypt(new int[]{24532, 135, 161, 164, 164, 166, 177, 167, 167, 177, 176, 238, 244}), decrypt_string.decrypt(new int[]{14384, 57}), dejaVu, keepMax / 2);
                ++j2;
            }
        }

        final Throwable ourCause = t.getCause();
        if (ourCause != null) {
            printCause(ourCause, pw, trace, decrypt_string.decrypt(new int[]{11627, 40, 10, 30, 24, 14, 15, 75, 9, 18, 81, 75}), decrypt_string.decrypt(new int[]{64137}), dejaVu, keepMax / 2);
        }
    }


    /**
     * Prints a nested throwable under its caption and prefix. Nested suppressed throwables get a
     * longer prefix. Each deeper level halves n but never goes below 10, so n runs 128, 64, 32,
     * 16, 10, 10. At n = 10, a trace is cut only above 15 frames, leaving 11 head frames and the
     * last 5.
     */
    private static void printCause(final Throwable t, final PrintWriter pw, final StackTraceElement[] causedTrace, final String caption, final String prefix, final Set<Throwable> dejaVu, int n) {
        // A throwable already printed gets one line naming it, and recursion stops there, which
        // ends cause or suppression cycles.
        if (dejaVu.contains(t)) {
            pw.println(decrypt_string.decrypt(new int[]{58854, 239, 189, 165, 175, 180, 165, 179, 170, 167, 180, 198, 180, 163, 160, 163, 180, 163, 168, 165, 163, 220}) + t + decrypt_string.decrypt(new int[]{20608, 221}));
            return;
        }
        dejaVu.add(t);

        final StackTraceElement[] trace = t.getStackTrace();

        // A cause is cut when it has more than n + n / 2 frames. Then n + 1 head frames are printed, then
        // a marker, then the last n / 2. With n = 128 and 200 frames the output is 129 head
        // frames, 7 omitted, and 64 tail frames.
        boolean viewHf = trace.length > n + n / 2;
        pw.println(prefix + caption + t);

        int i = 0;
        for (final StackTraceElement traceElement : trace) {
            if (viewHf && i > n) {
                pw.println(decrypt_string.decrypt(new int[]{3432, 97, 70, 70, 70, 72, 27, 3, 1, 24, 72}) + (trace.length - i - n / 2) + decrypt_string.decrypt(new int[]{42754, 34, 110, 107, 108, 103, 113}));
                break;
            }
            pw.println(decrypt_string.decrypt(new int[]{31335, 110, 6, 19, 71}) + traceElement);
            i++;
        }
        if (viewHf) {
            for (int j = trace.length - n / 2; j < trace.length; ++j) {
                pw.println(decrypt_string.decrypt(new int[]{31335, 110, 6, 19, 71}) + trace[j]);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (final Throwable throwable : t.getSuppressed()) {
                printCause(throwable, pw, trace, decrypt_string.decrypt(new int[]{31181, 158, 184, 189, 189, 191, 168, 190, 190, 168, 169, 247, 237}), prefix + decrypt_string.decrypt(new int[]{13838, 7}), dejaVu, Math.max(10, n / 2));
            }
        }

        final Throwable ourCause = t.getCause();
        if (ourCause != null) {
            printCause(ourCause, pw, trace, decrypt_string.decrypt(new int[]{50060, 207, 237, 249, 255, 233, 232, 172, 238, 245, 182, 172}), prefix, dejaVu, Math.max(10, n / 2));
        }
    }

    /**
     * Flattens the throwable tree into one frame array. If collecting throws, the frames gathered
     * so far are still returned.
     */
    public static StackTraceElement[] getStackTraceArray(Throwable t) {
        List<StackTraceElement> traceList = new ArrayList<>();
        try {
            collectStackTrace(t, traceList);
        } catch (Throwable ignored) {
        }
        StackTraceElement[] traceArr = new StackTraceElement[traceList.size()];
        traceArr = traceList.toArray(traceArr);
        return traceArr;
    }

    /**
     * Mirrors printThrowable's walk and trimming, but adds frames instead of printing text.
     * TRUNCATED_FRAME goes first, again at the cut point of a long trace, and before each nested
     * throwable.
     */
    private static void collectStackTrace(Throwable t, List<StackTraceElement> traceList) {
        if (t == null || traceList == null) {
            return;
        }
        Set<Throwable> dejaVu = Collections.newSetFromMap(new IdentityHashMap<Throwable, Boolean>());
        dejaVu.add(t);

        traceList.add(TRUNCATED_FRAME);
        StackTraceElement[] trace = t.getStackTrace();
        int max = 256;
        final int keepMax = max;
        boolean viewHf = trace.length > 384;
        int i = 0;
        for (final StackTraceElement traceElement : trace) {
            if (viewHf && i > keepMax) {
                traceList.add(TRUNCATED_FRAME);
                break;
            }
            traceList.add(traceElement);
            i++;
        }
        if (viewHf) {
            for (int j = trace.length - keepMax / 2; j < trace.length; ++j) {
                traceList.add(trace[j]);
            }
        }

        Throwable[] suppressed;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            suppressed = t.getSuppressed();
            int length = suppressed.length;
            int j2 = 0;
            while (j2 < length) {
                final Throwable throwable = suppressed[j2];
                collectCause(throwable, traceList, trace, decrypt_string.decrypt(new int[]{38719, 108, 74, 79, 79, 77, 90, 76, 76, 90, 91, 5, 31}), decrypt_string.decrypt(new int[]{63620, 141}), dejaVu, keepMax / 2);
                ++j2;
            }
        }

        final Throwable ourCause = t.getCause();
        if (ourCause != null) {
            collectCause(ourCause, traceList, trace, decrypt_string.decrypt(new int[]{24079, 76, 110, 122, 124, 106, 107, 47, 109, 118, 53, 47}), decrypt_string.decrypt(new int[]{44433}), dejaVu, keepMax / 2);
        }
    }

    /**
     * Mirrors printCause. A repeated throwable becomes a single TRUNCATED_FRAME, and each nested
     * throwable starts with one, so its frames can be told apart from the parent's in the flat
     * list. The n values shrink the same way as in printCause.
     */
    private static void collectCause(final Throwable t, final List<StackTraceElement> traceList, final StackTraceElement[] causedTrace, final String caption, final String prefix, final Set<Throwable> dejaVu, int n) {
        if (dejaVu.contains(t)) {
            traceList.add(TRUNCATED_FRAME);
            return;
        }
        dejaVu.add(t);

        final StackTraceElement[] trace = t.getStackTrace();

        boolean viewHf = trace.length > n + n / 2;
        traceList.add(TRUNCATED_FRAME);

        int i = 0;
        for (final StackTraceElement traceElement : trace) {
            if (viewHf && i > n) {
                traceList.add(TRUNCATED_FRAME);
                break;
            }
            traceList.add(traceElement);
            i++;
        }

        if (viewHf) {
            for (int j = trace.length - n / 2; j < trace.length; ++j) {
                traceList.add(trace[j]);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (final Throwable throwable : t.getSuppressed()) {
                collectCause(throwable, traceList, trace, decrypt_string.decrypt(new int[]{19744, 115, 85, 80, 80, 82, 69, 83, 83, 69, 68, 26, 0}), prefix + decrypt_string.decrypt(new int[]{20600, 113}), dejaVu, Math.max(10, n / 2));
            }
        }

        final Throwable ourCause = t.getCause();
        if (ourCause != null) {
            collectCause(ourCause, traceList, trace, decrypt_string.decrypt(new int[]{48023, 212, 246, 226, 228, 242, 243, 183, 245, 238, 173, 183}), prefix, dejaVu, Math.max(10, n / 2));
        }
    }

    /**
     * Writes the top-level throwable to the descriptor. A null throwable or a descriptor of 0 or
     * less writes nothing. Unlike nested throwables, the top level gets no prefix or caption
     * before its message. Then come its frames, its suppressed throwables and its cause.
     */
    private static void writeNativeStack(Throwable t, int fd) {
        if (t == null || fd <= 0) {
            return;
        }

        writeNativeMessage(t, fd);

        StackTraceElement[] elements = t.getStackTrace();

        for (StackTraceElement element : elements) {
            writeElementToNative(element, fd);
        }

        Throwable[] suppressed = null;
        String caption;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            suppressed = t.getSuppressed();
            int length = suppressed.length;
            for (int i = 0; i < length; i++) {
                Throwable exception = suppressed[i];
                caption = decrypt_string.decrypt(new int[]{45894, 21, 51, 54, 54, 52, 35, 53, 53, 35, 34, 124, 102});
                writeNativeCause(exception, fd, caption, decrypt_string.decrypt(new int[]{65110, 95}));
            }
        }

        Throwable cause = t.getCause();
        if (cause != null) {
            caption = decrypt_string.decrypt(new int[]{1199, 236, 206, 218, 220, 202, 203, 143, 205, 214, 149, 143});
            writeNativeCause(cause, fd, caption, decrypt_string.decrypt(new int[]{29040}));
        }
    }

    /**
     * Matches by substring anywhere in s, not by prefix. Null prefixes or an empty s gives false.
     * An empty entry in prefixes matches any non-empty s, since contains("") is true.
     */
    public static boolean containsAny(String s, String[] prefixes) {
        if (prefixes == null || TextUtils.isEmpty(s)) {
            return false;
        }

        for (String internalPackage : prefixes) {
            if (s.contains(internalPackage)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Walks the cause chain looking for an OutOfMemoryError. The counter allows checks at i = 0
     * through 21, so at most 22 throwables are examined, which also bounds a cyclic chain.
     */
    public static boolean hasOutOfMemoryCause(Throwable t) {
        if (t == null) {
            return false;
        }
        int i = 0;
        try {
            while (t != null) {
                if (t instanceof OutOfMemoryError) return true;
                if (i > 20) break;
                i++;
                t = t.getCause();
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Walks the chain to the same depth as hasOutOfMemoryCause, but also requires the error's
     * message to contain one of two fixed texts. An exception during the check, such as an
     * OutOfMemoryError with a null message, is caught and makes the method return true.
     */
    public static boolean isMemoryError(Throwable t) {
        if (t == null) {
            return false;
        }
        int i = 0;
        try {
            while (t != null) {
                if (t instanceof OutOfMemoryError) {
                    if (t.getMessage().contains(decrypt_string.decrypt(new int[]{62967, 150, 155, 155, 152, 148, 150, 131, 146})) || t.getMessage().contains(decrypt_string.decrypt(new int[]{2541, 153, 133, 159, 130, 154, 131}))) {
                        return true;
                    }
                }
                if (i > 20) break;
                i++;
                t = t.getCause();
            }
        } catch (Throwable ignored) {
            return true;
        }
        return false;
    }

    /**
     * A thread is ignored when its name is in the NetworkErrors set or starts with any entry of
     * it. An empty name matches only through exact membership in the set.
     */
    private static boolean isIgnoredThread(String threadName) {
        Set<String> networkErrors = NetworkErrors.getNetworkErrors();
        if (!networkErrors.contains(threadName)) {
            for (final String networkError: networkErrors) {
                if (!TextUtils.isEmpty(threadName) && threadName.startsWith(networkError)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Builds JSON of all live threads' stacks. The count stored first is the size of the full map,
     * taken before any thread is filtered out. A thread is skipped when isIgnoredThread matches
     * its name, or when its name equals, starts with or ends with ignoredAnrThread. Any JSON or
     * runtime failure makes the whole method return null.
     */
    public static JSONObject getThreadStacks(String ignoredAnrThread) {
        Map<Thread, StackTraceElement[]> allStackTrace;
        try {
            allStackTrace = Thread.getAllStackTraces();
        } catch (Throwable e) {
            return null;
        }
        JSONObject allResult;
        try {
            if (allStackTrace == null) return null;
            final String separator = decrypt_string.decrypt(new int[]{28907, 195});
            final String suffix = decrypt_string.decrypt(new int[]{14945, 72});
            allResult = new JSONObject();
            allResult.put(decrypt_string.decrypt(new int[]{1123, 23, 11, 17, 6, 2, 7, 60, 2, 15, 15, 60, 0, 12, 22, 13, 23}),  allStackTrace.size());
            JSONArray arrayThreads = new JSONArray();

            for (Map.Entry<Thread, StackTraceElement[]> entryThreadStackElement : allStackTrace.entrySet()) {
                JSONObject threadObj = new JSONObject();
                Thread sentThread = entryThreadStackElement.getKey();
                String threadName = sentThread.getName();
                if (!isIgnoredThread(threadName)
                        && (ignoredAnrThread == null || (!ignoredAnrThread.equals(threadName) && !threadName.startsWith(ignoredAnrThread) && !threadName.endsWith(ignoredAnrThread)))) {
                    // Each entry is labelled with the thread name and id, wrapped in the same
                    // separator and suffix used for frame lines.
                    threadObj.put(decrypt_string.decrypt(new int[]{39591, 211, 207, 213, 194, 198, 195, 248, 201, 198, 202, 194}), sentThread.getName() + separator + sentThread.getId() + suffix);
                    StackTraceElement[] threadStackElement = entryThreadStackElement.getValue();
                    // threads without a stack array are kept; an empty stack array drops the thread
                    boolean hasStack = threadStackElement == null;
                    if (threadStackElement != null) {
                        JSONArray arrayStack = new JSONArray();
                        for (StackTraceElement stackElement : threadStackElement) {
                            // Each frame becomes one string: class, method and line number. The
                            // file name is left out.
                            arrayStack.put(stackElement.getClassName() + decrypt_string.decrypt(new int[]{56950, 88}) + stackElement.getMethodName() + separator + stackElement.getLineNumber() + suffix);
                        }
                        threadObj.put(decrypt_string.decrypt(new int[]{51951, 155, 135, 157, 138, 142, 139, 176, 156, 155, 142, 140, 132}), arrayStack);
                        if (arrayStack.length() > 0) {
                            hasStack = true;
                        }
                    }
                    if (hasStack) arrayThreads.put(threadObj);
                }
            }
            allResult.put(decrypt_string.decrypt(new int[]{27804, 232, 244, 238, 249, 253, 248, 195, 239, 232, 253, 255, 247, 239}), arrayThreads);
        } catch (Throwable ignored) {
            return null;
        }
        return allResult;
    }

    /**
     * Writes the class name, then a separator and the localized message only when that message is
     * not null, then a closing text. A failed write skips the remaining pieces.
     */
    private static void writeNativeMessage(Throwable t, int fd) {
        final String printedName = t.getClass().getName();
        final String detailMessage = t.getLocalizedMessage();

        try {

            writeNative(t.getClass().getName(), fd);
            String caption;
            if (detailMessage != null) {
                caption = decrypt_string.decrypt(new int[]{31576, 98, 120});
                writeNative(caption, fd);
                writeNative(detailMessage, fd);
            }
            caption = decrypt_string.decrypt(new int[]{34139, 81});
            writeNative(caption, fd);
        } catch (Throwable ignored) {

        }
    }
}
