/*
 * Static helpers for a local video proxy that talks to an upstream HTTP server and serves data
 * from a page cache. They close sockets and files quietly, parse integers with fallbacks, and
 * build Range header values and the text of response status and header blocks, either from a live
 * HttpResponse2 or from a CacheEntry. getTotalLength reads the full resource length from a 200 or
 * 206 response; validateResponse and getOrCacheEntry both build on it, one to reject unusable
 * responses and one to record a cache entry on a miss. The only shared state is the main-thread
 * Handler and the Charset, both set once when the class loads.
 */
package com.bykv.vk.openvk.component.video.proxy.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bykv.vk.openvk.component.video.download.PlaylistConfig;
import com.bykv.vk.openvk.component.video.download.ProxyHolder;
import com.bykv.vk.openvk.component.video.cache.CacheEntry;
import com.bykv.vk.openvk.component.video.cache.PageCache;
import com.bykv.vk.openvk.component.video.net.response.HostInfo;
import com.bykv.vk.openvk.component.video.net.response.HttpResponse2;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class ProxyUtils
{
    /**
     * Bound to the main looper when the class loads; runOnMainThread posts to it when called from
     * any other thread.
     */
    private static final Handler MAIN_HANDLER;
    /**
     * Resolved from a decoded charset name during static init; Charset.forName throws if the name
     * is unsupported, which would make class initialisation fail.
     */
    public static final Charset CHARSET;

    static {
        MAIN_HANDLER = new Handler(Looper.getMainLooper());
        CHARSET = Charset.forName(decrypt_string.decrypt(new int[]{40819, 38, 39, 53, 94, 75}));
    }

    /**
     * Null gives false; otherwise true when the string starts with one decoded prefix or equals
     * one of two decoded constants exactly, all case-sensitive. validateResponse applies it to a
     * response header value.
     */
    public static boolean isProxyUrl(String s) {
        return s != null && (s.startsWith(decrypt_string.decrypt(new int[]{39968, 86, 73, 68, 69, 79, 15}))
                || decrypt_string.decrypt(new int[]{13118, 95, 78, 78, 82, 87, 93, 95, 74, 87, 81, 80, 17, 81, 93, 74, 91, 74, 19, 77, 74, 76, 91, 95, 83}).equals(s)
                || decrypt_string.decrypt(new int[]{60630, 180, 191, 184, 183, 164, 175, 249, 185, 181, 162, 179, 162, 251, 165, 162, 164, 179, 183, 187}).equals(s));
    }

    /**
     * Any Throwable from close, including Errors, is swallowed, so this can run in cleanup paths
     * without replacing an earlier exception.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            }
            catch (Throwable t) {}
        }
    }

    /**
     * Null, empty, non-numeric and out-of-int-range text all give 0, via parseIntOrDefault.
     */
    public static int parseIntOrZero(final String s) {
        return parseIntOrDefault(s, 0);
    }

    /**
     * Same null check and Throwable swallowing as the Closeable overload.
     */
    public static void closeQuietly(final ServerSocket serverSocket) {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            }
            catch (Throwable t) {}
        }
    }

    /**
     * Example: (0, 499) gives "0", separator, "499"; (100, 0) gives "100" then the separator; (-1,
     * 50) gives the separator then "50". Both (0, 0) and (-3, 0) fall through every branch and
     * give null, so callers must handle a null range.
     */
    public static String formatRange(final int i, final int j) {
        final String separator = decrypt_string.decrypt(new int[] { 16771, 174 });
        if (i >= 0 && j > 0) {
            return i + separator + j;
        }
        if (i > 0) {
            return i + separator;
        }
        if (i < 0 && j > 0) {
            return separator + j;
        }
        return null;
    }

    /**
     * Same null check and Throwable swallowing as the Closeable overload.
     */
    public static void closeQuietly(final Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            }
            catch (Throwable t) {}
        }
    }

    /**
     * getFD().sync() forces the written bytes to storage before the file is closed; every
     * Throwable from either call is swallowed.
     */
    public static void closeFileSync(final RandomAccessFile randomAccessFile) {
        if (randomAccessFile != null) {
            try {
                randomAccessFile.getFD().sync();
                randomAccessFile.close();
            }
            catch (Throwable t) {}
        }
    }

    public static boolean isMainThread() {
        // Compares thread identity with the main looper's thread, so it is true only on the UI
        // thread itself.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Null gives false; otherwise a case-sensitive prefix test against two decoded prefixes, so a
     * prefix in different letter case is not accepted.
     */
    public static boolean isHttpUrl(final String s) {
        return s != null && (s.startsWith(decrypt_string.decrypt(new int[]{39957, 125, 97, 97, 101, 47, 58, 58}))
                || s.startsWith(decrypt_string.decrypt(new int[]{60504, 48, 44, 44, 40, 43, 98, 119, 119})));
    }

    /**
     * Null and empty lists both give the decoded fallback constant. Otherwise each non-null pair
     * is written as key, separator, value, terminator, in list order; null entries are skipped,
     * and a null key or value is appended as the text "null".
     */
    public static String headersToString(final List<PlaylistConfig.NameValuePair> list) {
        final String fallback = decrypt_string.decrypt(new int[]{43440});
        if (list != null) {
            if (list.size() == 0) {
                return fallback;
            }
            final StringBuilder sb = new StringBuilder();
            for (int size = list.size(), i = 0; i < size; ++i) {
                final PlaylistConfig.NameValuePair nameValuePair = list.get(i);
                if (nameValuePair != null) {
                    sb.append(nameValuePair.key);
                    sb.append(decrypt_string.decrypt(new int[]{5514, 176, 170}));
                    sb.append(nameValuePair.value);
                    sb.append(decrypt_string.decrypt(new int[]{4267, 166, 161}));
                }
            }
            return sb.toString();
        }
        return fallback;
    }

    /**
     * TextUtils.isEmpty covers both null and "". Integer.parseInt throws NumberFormatException for
     * text such as "12a" and for values outside the int range, and both cases return the given
     * default.
     */
    public static int parseIntOrDefault(final String s, final int defaultValue) {
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Builds the status and header text for a successful response, the status line in the given
     * protocol; a null or failed response gives null.
     */
    public static String formatRequestLog(final HttpResponse2 httpResponse2, final int rangeStart, final String protocol) {
        // Only successful responses produce text; the caller gets null for a null or failed
        // response.
        if (httpResponse2 != null && httpResponse2.isSuccessful()) {
            final StringBuilder sb = new StringBuilder();
            sb.append(protocol);
            sb.append(' ');
            sb.append(httpResponse2.getStatusCode());
            sb.append(' ');
            sb.append(httpResponse2.getStatusMessage());
            // This separator ends the status line and each header line, and twice in a row it ends
            // the whole block with a blank line.
            final String separator = decrypt_string.decrypt(new int[]{57095, 10, 13});
            sb.append(separator);
            // The extra log line is built only in debug mode, so release builds pay nothing for
            // it.
            if (ProxyHolder.debugMode) {
                final StringBuilder sb2 = new StringBuilder();
                sb2.append(httpResponse2.getUrl().toUpperCase());
                sb2.append(decrypt_string.decrypt(new int[]{47064, 248}));
                sb2.append(httpResponse2.getStatusCode());
                sb2.append(decrypt_string.decrypt(new int[]{47064, 248}));
                sb2.append(httpResponse2.getStatusMessage());
                Log.i(decrypt_string.decrypt(new int[]{62291, 7, 18, 20, 12, 3, 1, 28, 11, 10, 12, 59, 54, 50, 55, 54, 33, 32}), sb2.toString());
            }
            final List<PlaylistConfig.NameValuePair> headers = httpResponse2.getHeaders();
            // Starts set, and is cleared when a header name equals one decoded constant, or
            // another decoded name with a specific decoded value, both compared ignoring case.
            // While it stays set, a range line is synthesised after the copied headers.
            int needsRange = 1;
            if (headers != null) {
                for (int size = headers.size(), i = 0; i < size; ++i) {
                    final PlaylistConfig.NameValuePair nameValuePair = headers.get(i);
                    if (nameValuePair != null) {
                        final String key = nameValuePair.key;
                        final String value = nameValuePair.value;
                        sb.append(key);
                        sb.append(decrypt_string.decrypt(new int[]{20684, 246, 236}));
                        sb.append(value);
                        sb.append(separator);
                        if (decrypt_string.decrypt(new int[]{48769, 194, 238, 239, 245, 228, 239, 245, 172, 211, 224, 239, 230, 228}).equalsIgnoreCase(key)
                                || (decrypt_string.decrypt(new int[]{30563, 34, 0, 0, 6, 19, 23, 78, 49, 2, 13, 4, 6, 16}).equalsIgnoreCase(key)
                                && decrypt_string.decrypt(new int[]{11669, 247, 236, 225, 240, 230}).equalsIgnoreCase(value))) {
                            needsRange = 0;
                        }
                    }
                }
            }
            // The synthesised line spans rangeStart to the last byte. Example: rangeStart -5 and
            // total length 1000 give a start of 0 (clamped by Math.max), an end of 999 and a total
            // of 1000. An unknown length (-1) adds nothing.
            if (needsRange != 0) {
                final int totalLength = getTotalLength(httpResponse2);
                if (totalLength > 0) {
                    final StringBuilder sb5 = new StringBuilder();
                    sb5.append(decrypt_string.decrypt(new int[]{29701, 70, 106, 107, 113, 96, 107, 113, 40, 87, 100, 107, 98, 96, 63, 37, 103, 124, 113, 96, 118, 37}));
                    sb5.append(Math.max(rangeStart, 0));
                    sb5.append(decrypt_string.decrypt(new int[]{23904, 77}));
                    sb5.append(totalLength - 1);
                    sb5.append(decrypt_string.decrypt(new int[]{2507, 228}));
                    sb5.append(totalLength);
                    sb5.append(separator);
                    sb.append(sb5.toString());
                }
            }
            // One fixed header line, then two separators that close the header block.
            sb.append(decrypt_string.decrypt(new int[]{52765, 94, 114, 115, 115, 120, 126, 105, 116, 114, 115, 39, 61, 126, 113, 114, 110, 120}));
            sb.append(separator);
            sb.append(separator);
            final String string = sb.toString();
            if (ProxyHolder.debugMode) {
                Log.i(decrypt_string.decrypt(new int[]{28681, 93, 72, 78, 86, 89, 91, 70, 81, 80, 86, 94, 91, 64, 93, 76, 86, 93, 70, 86, 68, 89}), string);
            }
            return string;
        }
        return null;
    }

    /**
     * Works like headersToString but walks the map's entry set, so line order follows the map's
     * iteration order. Null and empty maps give the fallback constant, and a null key or value is
     * written as "null".
     */
    public static String mapToString(final Map<String, String> map) {
        final String fallback = decrypt_string.decrypt(new int[]{46948});
        if (map != null) {
            if (map.size() == 0) {
                return fallback;
            }
            final StringBuilder sb = new StringBuilder();
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                sb.append(entry.getKey());
                sb.append(decrypt_string.decrypt(new int[]{44679, 189, 167}));
                sb.append(entry.getValue());
                sb.append(decrypt_string.decrypt(new int[]{60017, 124, 123}));
            }
            return sb.toString();
        }
        return fallback;
    }

    /**
     * Gives null whenever formatRange does, e.g. for (0, 0); otherwise a decoded prefix followed
     * by the range text.
     */
    public static String buildRangeHeader(final int n, final int n2) {
        final String formatRange = formatRange(n, n2);
        if (formatRange == null) {
            return null;
        }
        return decrypt_string.decrypt(new int[]{62326, 20, 15, 2, 19, 5, 75}) + formatRange;
    }

    /**
     * A null array, an empty array (including a call with no arguments) and an array with no
     * matching URL all give null rather than an empty list. Matching strings keep their input
     * order.
     */
    public static List<String> filterHttpUrls(final String... array) {
        List<String> list = null;
        if (array != null) {
            if (array.length == 0) {
                return null;
            }
            final ArrayList<String> list2 = new ArrayList<String>(array.length);
            for (final String s : array) {
                if (isHttpUrl(s)) {
                    list2.add(s);
                }
            }
            if (!list2.isEmpty()) {
                list = list2;
            }
            return list;
        }
        return list;
    }

    /**
     * Builds a response head from cached metadata instead of a network response. entry must be
     * non-null because entry.key and entry.totalLength are read directly. A value of 0 or less
     * describes the whole body; a positive value describes the part from that offset to the end.
     */
    public static String buildCacheEntryInfo(final CacheEntry entry, final int value) {
        final StringBuilder sb = new StringBuilder();
        final String separator = decrypt_string.decrypt(new int[]{8121, 180, 179});
        // Two different decoded status lines are chosen here: one for the whole body and one for a
        // partial body.
        if (value <= 0) {
            sb.append(decrypt_string.decrypt(new int[]{21854, 22, 10, 10, 14, 113, 111, 112, 111, 126, 108, 110, 110, 126, 17, 21}));
            sb.append(separator);
        }
        else {
            sb.append(decrypt_string.decrypt(new int[]{19791, 7, 27, 27, 31, 96, 126, 97, 126, 111, 125, 127, 121, 111, 31, 46, 61, 59, 38, 46, 35, 111, 12, 32, 33, 59, 42, 33, 59}));
            sb.append(separator);
        }
        sb.append(decrypt_string.decrypt(new int[]{51329, 192, 226, 226, 228, 241, 245, 172, 211, 224, 239, 230, 228, 242, 187, 161, 227, 248, 245, 228, 242}));
        sb.append(separator);
        sb.append(decrypt_string.decrypt(new int[]{63870, 61, 17, 16, 10, 27, 16, 10, 83, 42, 7, 14, 27, 68, 94}));
        sb.append(entry.key);
        sb.append(separator);
        final String lengthPrefix = decrypt_string.decrypt(new int[]{15073, 162, 142, 143, 149, 132, 143, 149, 204, 173, 132, 143, 134, 149, 137, 219, 193});
        // Example for the partial case: value 100 and totalLength 1000 give a range of 100 to 999
        // out of 1000 and a length of 900 (1000 - 100). The whole-body case writes only the
        // length, 1000.
        if (value <= 0) {
            sb.append(lengthPrefix);
            sb.append(entry.totalLength);
            sb.append(separator);
        }
        else {
            sb.append(decrypt_string.decrypt(new int[]{11159, 212, 248, 249, 227, 242, 249, 227, 186, 197, 246, 249, 240, 242, 173, 183, 245, 238, 227, 242, 228, 183}));
            sb.append(value);
            sb.append(decrypt_string.decrypt(new int[]{50140, 241}));
            sb.append(entry.totalLength - 1);
            sb.append(decrypt_string.decrypt(new int[]{54893, 66}));
            sb.append(entry.totalLength);
            sb.append(separator);
            sb.append(lengthPrefix);
            sb.append(entry.totalLength - value);
            sb.append(separator);
        }
        // Same closing line and blank line as formatRequestLog, so both paths end their header
        // blocks the same way.
        sb.append(decrypt_string.decrypt(new int[]{53795, 96, 76, 77, 77, 70, 64, 87, 74, 76, 77, 25, 3, 64, 79, 76, 80, 70}));
        sb.append(separator);
        sb.append(separator);
        final String string = sb.toString();
        if (ProxyHolder.debugMode) {
            Log.i(decrypt_string.decrypt(new int[]{42667, 255, 234, 236, 244, 251, 249, 228, 243, 242, 244, 252, 249, 226, 255, 238, 244, 255, 228, 244, 230, 251}), string);
        }
        return string;
    }

    /**
     * Always returns at least 1. On API 17 and later it relies on availableProcessors; older
     * releases count directory entries instead.
     */
    public static int getCpuCoreCount() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Math.max(Runtime.getRuntime().availableProcessors(), 1);
        }
        // Older releases: count the matching entries of a system directory
        final String path = decrypt_string.decrypt(new int[]{22869, 122, 38, 44, 38, 122, 49, 48, 35, 60, 54, 48, 38, 122, 38, 44, 38, 33, 48, 56, 122, 54, 37, 32, 122});
        try {
            final File file = new File(path);
            int max;
            // A missing directory, a null listing, zero matches or any Throwable all give 1.
            if (!file.exists()) {
                max = 1;
            }
            else {
                final File[] listFiles = file.listFiles(new FilenameFilter() {
                    // The decoded regex is compiled once for each filter instance, i.e. once per
                    // call, and must match the whole file name.
                    private Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[] { 12040, 86, 107, 120, 125, 83, 56, 37, 49, 85, 35, 44 }));

                    @Override
                    public boolean accept(final File file, final String input) {
                        return this.pattern.matcher(input).matches();
                    }
                });
                max = 1;
                if (listFiles != null) {
                    max = Math.max(listFiles.length, 1);
                }
            }
            return max;
        }
        catch (Throwable t) {
            return 1;
        }
    }

    /**
     * Gives -1 for a null response, for a status other than 200 or 206, and for missing or
     * non-numeric values. For 200 it parses one header as a whole. For 206 it parses the text
     * after the last decoded separator in another header.
     */
    public static int getTotalLength(final HttpResponse2 httpResponse2) {
        if (httpResponse2 == null) {
            return -1;
        }
        if (httpResponse2.getStatusCode() == 200) {
            return parseIntOrDefault(httpResponse2.getHeader(decrypt_string.decrypt(new int[]{26002, 209, 253, 252, 230, 247, 252, 230, 191, 222, 247, 252, 245, 230, 250}), null), -1);
        }
        if (httpResponse2.getStatusCode() == 206) {
            final String header = httpResponse2.getHeader(decrypt_string.decrypt(new int[]{45759, 252, 208, 209, 203, 218, 209, 203, 146, 237, 222, 209, 216, 218}), null);
            if (!TextUtils.isEmpty(header)) {
                final int lastIndex = header.lastIndexOf(decrypt_string.decrypt(new int[]{62567, 72}));
                // The bounds check ensures at least one character follows the separator, so
                // substring never yields "". A header that ends with the separator, or lacks it,
                // returns -1.
                if (lastIndex >= 0 && lastIndex < header.length() - 1) {
                    return parseIntOrDefault(header.substring(lastIndex + 1), -1);
                }
            }
        }
        return -1;
    }

    /**
     * Returns null when every check passes, otherwise the first failing check's message with its
     * detail appended. The checks run in this order: null response, status, a proxy-type header,
     * total length, an optional header check, an optional body check. Messages are logged only in
     * debug mode.
     */
    public static String validateResponse(final HttpResponse2 httpResponse2, final boolean checkHeader, final boolean requireBody) {
        final String tag = decrypt_string.decrypt(new int[]{56977, 197, 208, 214, 206, 193, 195, 222, 201, 200, 206, 195, 244, 226, 225, 254, 255, 226, 244});
        if (httpResponse2 == null) {
            final String message = decrypt_string.decrypt(new int[]{23860, 70, 81, 71, 68, 91, 90, 71, 81, 20, 90, 65, 88, 88});
            if (ProxyHolder.debugMode) {
                Log.e(tag, message);
            }
            return message;
        }
        if (!httpResponse2.isSuccessful()) {
            final String message = decrypt_string.decrypt(new int[]{63970, 144, 135, 145, 146, 141, 140, 145, 135, 194, 129, 141, 134, 135, 216, 194});
            if (ProxyHolder.debugMode) {
                Log.e(tag, message + httpResponse2.getStatusCode());
            }
            return message + httpResponse2.getStatusCode();
        }
        final String header = httpResponse2.getHeader(decrypt_string.decrypt(new int[]{39097, 250, 214, 215, 205, 220, 215, 205, 148, 237, 192, 201, 220}), null);
        // A missing header is null, and isProxyUrl(null) is false, so an absent header fails here
        // and the message ends with "null".
        if (!isProxyUrl(header)) {
            final String message = decrypt_string.decrypt(new int[]{40435, 176, 156, 157, 135, 150, 157, 135, 222, 167, 138, 131, 150, 201, 211});
            if (ProxyHolder.debugMode) {
                Log.e(tag, message + header);
            }
            return message + header;
        }
        final int totalLength = getTotalLength(httpResponse2);
        // Uses the same length rules as getTotalLength, so a 200 or 206 response without a
        // readable length is rejected here.
        if (totalLength <= 0) {
            final String message = decrypt_string.decrypt(new int[]{37404, 95, 115, 114, 104, 121, 114, 104, 49, 80, 121, 114, 123, 104, 116, 38, 60});
            if (ProxyHolder.debugMode) {
                Log.e(tag, message + totalLength);
            }
            return message + totalLength;
        }
        if (checkHeader) {
            final String header2 = httpResponse2.getHeader(decrypt_string.decrypt(new int[]{46628, 101, 71, 71, 65, 84, 80, 9, 118, 69, 74, 67, 65, 87}), null);
            // A null header fails too; contains is case-sensitive, so a value in different letter
            // case does not pass.
            if (header2 == null || !header2.contains(decrypt_string.decrypt(new int[]{40937, 139, 144, 157, 140, 154}))) {
                final String message = decrypt_string.decrypt(new int[]{60639, 158, 188, 188, 186, 175, 171, 242, 141, 190, 177, 184, 186, 172, 229, 255});
                if (ProxyHolder.debugMode) {
                    Log.e(tag, message + header2);
                }
                return message + header2;
            }
        }
        if (requireBody && httpResponse2.getBody() == null) {
            final String message = decrypt_string.decrypt(new int[]{37222, 20, 3, 21, 22, 9, 8, 21, 3, 70, 4, 9, 2, 31, 70, 8, 19, 10, 10});
            if (ProxyHolder.debugMode) {
                Log.e(tag, message);
            }
            return message;
        }
        return null;
    }

    /**
     * Null is ignored. On the main thread the task goes to TaskExecutor; on any other thread it
     * runs inline, so the caller is blocked until it finishes.
     */
    public static void runTask(final NamedRunnable runnable) {
        if (runnable != null) {
            final String tag = decrypt_string.decrypt(new int[]{45852, 72, 93, 91, 67, 76, 78, 83, 68, 69, 67, 73, 72, 85, 80});
            if (isMainThread()) {
                TaskExecutor.execute(runnable);
                if (ProxyHolder.debugMode) {
                    Log.e(tag, decrypt_string.decrypt(new int[]{25440, 9, 14, 22, 15, 11, 5, 64, 9, 14, 64, 16, 15, 15, 12, 64, 20, 8, 18, 5, 1, 4}));
                }
            }
            else {
                runnable.run();
                if (ProxyHolder.debugMode) {
                    Log.e(tag, decrypt_string.decrypt(new int[]{16324, 173, 170, 178, 171, 175, 161, 228, 167, 165, 168, 168, 173, 170, 163, 228, 176, 172, 182, 161, 165, 160}));
                }
            }
        }
    }

    public static void runOnMainThread(final Runnable runnable) {
        if (runnable != null) {
            // Inline when already on the main thread; otherwise posted, so it runs later and after
            // the caller returns.
            if (isMainThread()) {
                runnable.run();
            }
            else {
                ProxyUtils.MAIN_HANDLER.post(runnable);
            }
        }
    }

    /**
     * Null and empty lists give null. Otherwise the list passed in is changed in place, losing
     * pairs whose key equals one of four decoded names (case-sensitive), and that same list is
     * returned. It must therefore be mutable, and since the removal loop reads each key directly,
     * its entries must be non-null.
     */
    public static List<PlaylistConfig.NameValuePair> filterHeaders(final List<PlaylistConfig.NameValuePair> list) {
        if (list != null) {
            if (list.size() == 0) {
                return null;
            }
            if (ProxyHolder.debugMode) {
                for (int size = list.size(), i = 0; i < size; ++i) {
                    final PlaylistConfig.NameValuePair nameValuePair = list.get(i);
                    if (nameValuePair != null) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append(nameValuePair.key);
                        sb.append(decrypt_string.decrypt(new int[]{63634, 168, 178}));
                        sb.append(nameValuePair.value);
                        Log.i(decrypt_string.decrypt(new int[]{19349, 193, 212, 210, 202, 197, 199, 218, 205, 204, 202, 197, 199, 208, 202, 211, 220, 217, 193, 208, 199}), sb.toString());
                    }
                }
            }
            final ArrayList<PlaylistConfig.NameValuePair> list2 = new ArrayList<PlaylistConfig.NameValuePair>();
            // Pairs to drop are first collected in a separate list, because removing from list
            // while the for-each loop walks it would break the iteration.
            for (final PlaylistConfig.NameValuePair nameValuePair2 : list) {
                final String key = nameValuePair2.key;
                if (decrypt_string.decrypt(new int[]{20301, 5, 34, 62, 57}).equals(key)) {
                    list2.add(nameValuePair2);
                }
                else {
                    final String key2 = nameValuePair2.key;
                    if (decrypt_string.decrypt(new int[]{3072, 75, 101, 101, 112, 45, 65, 108, 105, 118, 101}).equals(key2)) {
                        list2.add(nameValuePair2);
                    }
                    else {
                        final String key3 = nameValuePair2.key;
                        if (decrypt_string.decrypt(new int[]{22695, 228, 200, 201, 201, 194, 196, 211, 206, 200, 201}).equals(key3)) {
                            list2.add(nameValuePair2);
                        }
                        else {
                            final String key4 = nameValuePair2.key;
                            if (decrypt_string.decrypt(new int[]{4298, 154, 184, 165, 178, 179, 231, 137, 165, 164, 164, 175, 169, 190, 163, 165, 164}).equals(key4)) {
                                list2.add(nameValuePair2);
                            }
                        }
                    }
                }
            }
            // removeAll runs only after the scan, removing every collected pair in one pass.
            list.removeAll(list2);
            if (ProxyHolder.debugMode) {
                for (int size2 = list.size(), j = 0; j < size2; ++j) {
                    final PlaylistConfig.NameValuePair nameValuePair3 = list.get(j);
                    if (nameValuePair3 != null) {
                        final StringBuilder sb3 = new StringBuilder();
                        sb3.append(nameValuePair3.key);
                        sb3.append(decrypt_string.decrypt(new int[]{63634, 168, 178}));
                        sb3.append(nameValuePair3.value);
                        Log.i(decrypt_string.decrypt(new int[]{16973, 25, 12, 10, 18, 29, 31, 2, 21, 20, 18, 29, 2, 30, 25, 18, 11, 4, 1, 25, 8, 31}), sb3.toString());
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Null and empty maps give null. Otherwise there is one new pair per entry in map iteration
     * order; any Throwable while walking the map is printed and gives null.
     */
    public static List<PlaylistConfig.NameValuePair> mapToHeaders(final Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            try {
                final Set<Map.Entry<String, String>> entrySet = map.entrySet();
                final ArrayList<PlaylistConfig.NameValuePair> list = new ArrayList<PlaylistConfig.NameValuePair>();
                for (final Map.Entry<String, String> entry : entrySet) {
                    list.add(new PlaylistConfig.NameValuePair(entry.getKey(), entry.getValue()));
                }
                return list;
            }
            catch (Throwable t) {
                t.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the entry already stored under key and n when there is one. On a miss it creates,
     * inserts and returns an entry only when the response has a positive total length and a
     * non-empty value for one decoded header; otherwise it returns null. The response must be
     * non-null on a miss, because getHeader is called on it directly.
     */
    public static CacheEntry getOrCacheEntry(final HttpResponse2 httpResponse2, final PageCache pageCache, final String key, final int n) {
        CacheEntry entry = pageCache.query(key, n);
        if (entry == null) {
            final int totalLength = getTotalLength(httpResponse2);
            final String header = httpResponse2.getHeader(decrypt_string.decrypt(new int[]{35712, 195, 239, 238, 244, 229, 238, 244, 173, 212, 249, 240, 229}), null);
            if (totalLength > 0 && !TextUtils.isEmpty(header)) {
                final HostInfo request = httpResponse2.getRequest();
                // Default extra text, also used for both request fields when the response has no
                // request. It is replaced by the JSON text only if building the JSON succeeds.
                String extra = decrypt_string.decrypt(new int[] { 20360 });
                String host;
                String requestHeaders;
                if (request != null) {
                    host = request.url;
                    requestHeaders = mapToString(request.headers);
                }
                else {
                    host = extra;
                    requestHeaders = extra;
                }
                final String responseHeaders = headersToString(httpResponse2.getHeaders());
                try {
                    final JSONObject jsonObject = new JSONObject();
                    // The JSON records three values under decoded keys: the request URL, the
                    // request headers as text, and the response headers as text.
                    jsonObject.put(decrypt_string.decrypt(new int[] { 46226, 224, 247, 227, 231, 247, 225, 230, 199, 224, 254 }), host);
                    jsonObject.put(decrypt_string.decrypt(new int[] { 17735, 53, 34, 54, 50, 34, 52, 51, 15, 34, 38, 35, 34, 53, 52 }), requestHeaders);
                    jsonObject.put(decrypt_string.decrypt(new int[] { 21997, 159, 136, 158, 157, 130, 131, 158, 136, 165, 136, 140, 137, 136, 159, 158 }), responseHeaders);
                    extra = jsonObject.toString();
                }
                catch (Throwable t) {
                    // the extra info keeps its default value
                }
                // The new entry carries the key, the header value, the total length, n and the
                // extra text; it is inserted before being returned so the next query with the same
                // key and n finds it.
                entry = new CacheEntry(key, header, totalLength, n, extra);
                pageCache.insert(entry);
            }
        }
        return entry;
    }
}
