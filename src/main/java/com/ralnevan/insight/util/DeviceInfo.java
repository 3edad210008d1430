/*
 * Gathers device facts for reports: a property read by running an external command, vendor checks
 * on that value and on Build brand and manufacturer, a debug-build test on Build fields, a
 * one-time class probe that sets a flag in ReportSender, and a cached CPU core count. The core
 * count tries two files, then counts matching directory entries, then the runtime, and finally
 * falls back to 1. Only the first positive result is stored, so later calls skip all file and
 * directory access.
 */
package com.ralnevan.insight.util;

import android.os.Build;
import android.text.TextUtils;

import com.ralnevan.insight.crashstore.ReportSender;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfo {
    /**
     * A value of -1 means not yet computed; getCpuCount only ever stores a positive number here.
     */
    private static int cpuCount = -1;
    /**
     * readCpuFileValue applies this to the whole first line of a file, and its first capture group
     * is parsed as an int.
     */
    private static final Pattern cpuDirPattern = Pattern.compile(decrypt_string.decrypt(new int[]{14197, 43, 69, 88, 93, 46, 41, 17, 40, 94, 92, 81}));
    /**
     * Becomes true after the first isClassPresent lookup, whether it succeeded or not, so the
     * reflection runs at most once.
     */
    private static boolean checked = false;
    public static String getRomVersion() {
        return execGetprop(decrypt_string.decrypt(new int[]{27160, 106, 119, 54, 122, 109, 113, 116, 124, 54, 110, 125, 106, 107, 113, 119, 118, 54, 125, 117, 109, 113}));
    }

    /**
     * A null or empty argument is replaced by getRomVersion. Since && binds tighter than ||,
     * hasVendorBrand is still consulted when the version is empty or lacks the lowercase prefix.
     */
    public static boolean hasRomPrefix(String romVersion) {
        if (TextUtils.isEmpty(romVersion)) {
            romVersion = getRomVersion();
        }
        return !TextUtils.isEmpty(romVersion) && romVersion.toLowerCase(Locale.getDefault()).
                startsWith(decrypt_string.decrypt(new int[]{60464, 85, 93, 95, 68, 89, 95, 94, 69, 89})) || hasVendorBrand();
    }

    /**
     * Appends the key to a fixed command prefix and reads only the first line of the command's
     * output. Any failure, or output with no line, gives null.
     */
    private static String execGetprop(String key) {
        Process proc = null;
        BufferedReader reader = null;
        String text = null;
        try {
            proc = Runtime.getRuntime().exec(decrypt_string.decrypt(new int[]{26492, 27, 25, 8, 12, 14, 19, 12, 92}) + key);
            reader = new BufferedReader(new InputStreamReader(proc.getInputStream()), 1024);
            text = reader.readLine();
            reader.close();
        } catch (final Throwable thr) {
            // ignore
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return text;
    }

    /**
     * The brand is checked first, and the manufacturer only if the brand is empty or lacks the
     * prefix. Both are lowercased before the startsWith test, so case differences do not matter.
     * Any throwable counts as false.
     */
    public static boolean hasVendorBrand() {
        try {
            final String brand = Build.BRAND;
            if (TextUtils.isEmpty(brand) || !brand.toLowerCase(Locale.getDefault()).startsWith(decrypt_string.decrypt(new int[]{17305, 241, 236, 248, 238, 252,
                    240}))) {
                final String manufacture = Build.MANUFACTURER;
                if (TextUtils.isEmpty(manufacture) || !manufacture.toLowerCase(Locale.getDefault()).
                        startsWith(decrypt_string.decrypt(new int[]{17305, 241, 236, 248, 238, 252, 240}))) {

                    return false;
                }
            }
            return true;
        } catch (final Throwable thr) {
            return false;
        }
    }

    /**
     * Reads only the first line. A missing file, an empty file, a line the pattern rejects, or any
     * error all give -1, which makes getCpuCount try its next source.
     */
    private static int readCpuFileValue(String path) {
        BufferedReader br = null;
        try {
            FileInputStream fis = new FileInputStream(path);
            br = new BufferedReader(new InputStreamReader(fis));
            String line = br.readLine();
            if (line != null) {
                return parseCpuIndex(line);
            }

        } catch (Throwable e) {
            // 忽略异常
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // 忽略异常
                }
            }
        }
        return -1;

    }

    /**
     * On a successful lookup, ReportSender.sReportStarted is set to true. If the class is absent,
     * the method returns whatever that flag already holds, now and on every later call.
     */
    public static boolean isClassPresent() {

        if(!checked) {
            try {
                if (Class.forName(decrypt_string.decrypt(new int[]{33785, 148, 144, 140, 144, 215, 150, 138, 215, 187, 140, 144,
                        149, 157})) != null) {
                    ReportSender.sReportStarted = true;
                    checked = true;
                    return true;
                }
            } catch (Exception e) {

            }
            checked = true;
        }
        return ReportSender.sReportStarted;
    }

    /**
     * Adds one to the captured number, so a capture of "7" yields 8. A non-matching line, or
     * digits too large for an int, yields -1.
     */
    private static int parseCpuIndex(String cpuDir) {
        Matcher cpuNumMatcher = cpuDirPattern.matcher(cpuDir);
        if (cpuNumMatcher.matches()) {
            try {
                return Integer.parseInt(cpuNumMatcher.group(1)) + 1;
            } catch (NumberFormatException e) {
                // 忽略异常
            }
        }
        return -1;
    }

    /**
     * True when Build.DISPLAY contains one fixed marker or Build.USER exactly equals another fixed
     * string.
     */
    public static boolean isDebugBuild() {
        return Build.DISPLAY.contains(decrypt_string.decrypt(new int[]{3551, 153, 179, 166, 178, 186})) || Build.USER.
                equals(decrypt_string.decrypt(new int[]{1353, 47, 37, 48, 36, 44}));
    }

    /**
     * 返回CPU核心数
     */
    public static int getCpuCount() {
        // The cache is trusted only when positive, which the final fallback guarantees.
        if (cpuCount > 0) {
            return cpuCount;
        }

        int cores = readCpuFileValue(decrypt_string.decrypt(new int[]{44809, 38, 122, 112, 122, 38, 109, 108, 127, 96, 106, 108, 122, 38, 122, 112, 122,
                125, 108, 100, 38, 106, 121, 124, 38, 121, 102, 122, 122, 96, 107, 101, 108}));

        if (cores <= 0) {
            // The second file is consulted only when the first gave no positive count.
            cores = readCpuFileValue(decrypt_string.decrypt(new int[]{46345, 38, 122, 112, 122, 38, 109, 108, 127, 96, 106, 108, 122, 38, 122, 112,
                    122, 125, 108, 100, 38, 106, 121, 124, 38, 121, 123, 108, 122, 108, 103, 125}));
        }

        // Count matching directory entries
        if (cores <= 0) {
            // This step counts entries in a directory instead of parsing a file.
            cores = countCpuDirs(decrypt_string.decrypt(new int[]{50928, 223, 131, 137, 131, 223, 148, 149, 134, 153, 147, 149, 131, 223, 131, 137,
                    131, 132, 149, 157, 223, 147, 128, 133, 223}));
        }

        // runtime
        if (cores <= 0) {
            cores = Runtime.getRuntime().availableProcessors();
        }

        // at least 1
        if (cores <= 0) {
            // Forces a positive result so the cache check at the top holds on later calls.
            cores = 1;
        }

        cpuCount = cores;
        return cores;
    }

    /**
     * A null listing, such as a path that is not a directory, or zero accepted entries both return
     * -1. That lets the caller fall through to the runtime count.
     */
    private static int countCpuDirs(final String cpuDirPath) {
        try {
            File cpuDir = new File(cpuDirPath);
            File[] files = cpuDir.listFiles(new FilenameFilter() {
                // This pattern is separate from the class-level one, and it must match the entire
                // entry name because matches() is used.
                private final Pattern cpuDirPattern = Pattern.compile(decrypt_string.decrypt(new int[]{55029, 171, 150, 133, 128, 174, 169, 145, 168, 222,
                        209}));

                @Override
                public boolean accept(File dir, String name) {
                    return cpuDirPattern.matcher(name).matches();
                }
            });

            if (files != null && files.length > 0) {
                return files.length;
            }
        } catch (Throwable ignore) {

        }
        return -1;
    }
}
