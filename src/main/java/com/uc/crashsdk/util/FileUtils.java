/*
 * Static helpers for the crash SDK: quiet file reads and writes, recursive deletion, blank checks,
 * digest-to-hex encoding, and a one-time device probe. init must run first with a Context; until
 * then appContext, dataDir and sourceDir stay null. The probe runs two external commands under a
 * double-checked lock and caches devicePath and deviceInfo. When native support is on, it then
 * pushes both values through JNIBridge. scheduleInit posts command 800, the id handleMessage
 * routes to initDeviceInfo, and the getters also start the probe on demand. Most helpers swallow
 * failures and report them through printStack, which prints only in debug mode unless forced.
 */
package com.uc.crashsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.common.decrypt_string;
import com.uc.crashsdk.CrashSdkConfig;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;

public class FileUtils {
    /**
     * Set by init. A second init overwrites it after logging a warning.
     */
    private static Context appContext;
    private static String dataDir;
    private static String sourceDir;
    /**
     * Cached by init from an ApplicationInfo field read by reflection. It stays null if that field
     * is absent, unreadable or not a String.
     */
    private static String reflectedAppInfoValue;
    /**
     * devicePath and deviceInfo are written only inside initDeviceInfo. They may stay null when
     * either shell query yields nothing usable.
     */
    private static String devicePath;
    private static String deviceInfo;
    /**
     * Once true, the probe is never run again, even if it found nothing.
     */
    private static boolean initialized;
    private static final Object initLock = new Object();
    /**
     * Lowercase hex table used by hashToHex, indexed by a 4-bit nibble (0..15).
     */
    private static final char[] hexDigits;

    /**
     * Unlike most helpers here, IOExceptions reach the caller. The streams are still closed in the
     * finally block.
     */
    public static void copyFile(File src, File dest) throws IOException {
        // Copies in 512 KiB chunks (524288 bytes).
        byte[] buf = new byte[524288];
        File parent = dest.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // This is true only when dest already exists as a directory; then the copy keeps the
        // source file's name inside it.
        if (dest.isDirectory()) {
            dest = new File(dest, src.getName());
        }

        FileInputStream in = null;
        FileOutputStream out = null;

        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);

            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static void clearFile(File crashFile) {
        String content = decrypt_string.decrypt(new int[]{52008});
        writeString(crashFile, content);
    }

    /**
     * Returns the whole file decoded with the platform charset, or the same fixed fallback string
     * when the file is missing or reading fails.
     */
    public static String readString(File file) {
        String result;
        if (!file.exists()) {
            result = decrypt_string.decrypt(new int[]{20065});
            return result;
        } else {
            FileInputStream in = null;

            try {
                in = new FileInputStream(file);
                // Reads 256 bytes at a time, and each chunk is decoded into a String separately.
                byte[] buf = new byte[256];
                StringBuilder sb = new StringBuilder();

                int len;
                while ((len = in.read(buf)) > 0) {
                    sb.append(new String(buf, 0, len));
                }

                result = sb.toString();
                return result;
            } catch (Throwable e) {
                printStack(e, false);
            } finally {
                closeQuietly(in);
            }

            result = decrypt_string.decrypt(new int[]{20065});
            return result;
        }
    }

    /**
     * Up to the first 64 bytes as text, with read errors printed in debug mode. Null for an empty
     * or unreadable file.
     */
    public static String readHead(File file) {
        return readPrefix(file, 64, true);
    }

    /**
     * Returns null when the file is missing or any read step throws. The buffer is sized from
     * file.length() cast to int and filled by one read call.
     */
    public static byte[] readBytes(File file) {
        byte[] result;
        if (!file.exists()) {
            result = null;
            return result;
        } else {
            FileInputStream in = null;

            try {
                int length = (int) file.length();
                byte[] buf = new byte[length];
                in = new FileInputStream(file);
                in.read(buf);
                result = buf;
            } catch (Throwable e) {
                printStack(e, false);
                result = null;
                return result;
            } finally {
                closeQuietly(in);
            }

            return result;
        }
    }

    /**
     * True only when Build.TAGS is non-null and contains a fixed marker string.
     */
    public static boolean hasSuspiciousBuildTags() {
        boolean result = false;
        String tags = Build.TAGS;
        String marker = decrypt_string.decrypt(new int[]{33036, 120, 105, 127, 120, 33, 103, 105, 117, 127});
        if (tags != null && -1 != tags.indexOf(marker)) {
            result = true;
        }
        return result;
    }

    /**
     * Searches the probed deviceInfo for a marker that must sit after position 0. Only then is the
     * text before it checked for either of two short markers. For example, with the marker at
     * index 10, chars 0 to 9 are searched. A marker at index 0, or no marker, gives false. Calling
     * this may run the device probe synchronously.
     */
    public static boolean hasSuspiciousMarks() {
        boolean result = false;
        String info = getDeviceInfo();
        if (!isBlank(info)) {
            String marker = decrypt_string.decrypt(new int[]{21647, 175, 253, 224, 224, 251, 175});
            int markerPos = info.indexOf(marker);
            if (markerPos > 0) {
                String prefix = info.substring(0, markerPos);
                if (!prefix.contains(decrypt_string.decrypt(new int[]{1751, 175})) && !prefix.contains(decrypt_string.decrypt(new int[]{62883, 208}))) {
                    result = false;
                } else {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Lazily runs the probe, then substitutes a fixed fallback when the cached path is blank.
     */
    public static String getDevicePath() {
        initDeviceInfo();
        String result;
        if (isBlank(devicePath)) {
            result = decrypt_string.decrypt(new int[]{9872});
            return result;
        } else {
            return devicePath;
        }
    }

    public static String getDeviceInfo() {
        initDeviceInfo();
        String result;
        if (isBlank(deviceInfo)) {
            result = decrypt_string.decrypt(new int[]{60915});
            return result;
        } else {
            return deviceInfo;
        }
    }

    /**
     * Schedules the probe as command 800 after a 15000 ms delay, so it runs off the caller's path.
     */
    public static void scheduleInit() {
        ThreadDispatcher.postDelayed(0, new TaskRunnable(800), 15000L);
    }

    /**
     * Does nothing until the probe has finished. Values are pushed into native slots 123 and 124
     * even if either is null.
     */
    public static void syncToNative() {
        if (CrashStateManager.nativeEnabled) {
            if (initialized) {
                JNIBridge.set(123, devicePath);
                JNIBridge.set(124, deviceInfo);
            }
        }
    }

    // Runs the two shell queries once and caches their results.
    private static void initDeviceInfo() {
        // Fast path without taking the lock. The check is repeated inside the lock so that only
        // one thread runs the commands.
        if (initialized) {
            return;
        }
        synchronized (initLock) {
            if (initialized) {
                return;
            }
            String program = decrypt_string.decrypt(new int[]{65380, 23, 12});
            String flag = decrypt_string.decrypt(new int[]{29115, 150, 216});
            String argument = decrypt_string.decrypt(new int[]{30916, 176, 189, 180, 161, 228, 183, 177});
            // First query, built from three fixed strings. runCommand returns its stdout lines
            // joined without separators, or null on failure.
            String output = runCommand(new String[]{program, flag, argument});
            if (!isBlank(output)) {
                output = output.trim();
                // The value 32 is the space character. The output must have a non-empty first
                // token before anything is parsed.
                int spacePos = output.indexOf(32);
                String keyword;
                if (spacePos > 0) {
                    keyword = decrypt_string.decrypt(new int[]{18584, 183, 235, 237});
                    if (-1 != output.indexOf(keyword)) {
                        // The value 47 is '/'. The path is taken from the first slash after the
                        // first space to the end. For example, "ab cd /x/y" (if it holds the
                        // keyword) gives spacePos 2, slashPos 6 and devicePath "/x/y".
                        int slashPos = output.indexOf(47, spacePos + 1);
                        if (slashPos > 0) {
                            devicePath = output.substring(slashPos);
                            program = decrypt_string.decrypt(new int[]{62957, 129, 158});
                            flag = decrypt_string.decrypt(new int[]{56817, 220, 157});
                            // Second query, with the found path passed as its last argument. Its
                            // trimmed output becomes deviceInfo.
                            output = runCommand(new String[]{program, flag, devicePath});
                            if (!isBlank(output)) {
                                deviceInfo = output.trim();
                            }
                        }
                    }
                }
            }

            // Set even when either command failed, so a failed probe is not retried.
            initialized = true;
        }

        // Called after leaving the lock, and only by the thread that ran the probe. Threads that
        // return at the inner check skip it.
        syncToNative();
    }

    /**
     * Deletes depth-first. The first child that fails to delete aborts the walk and returns false,
     * leaving any later entries and the directory in place. A null listing falls through to a
     * direct delete attempt.
     */
    public static boolean deleteFile(File file) {
        boolean result;
        if (file.isDirectory()) {
            String[] files = file.list();
            if (files != null) {
                int count = files.length;

                for(int index = 0; index < count; ++index) {
                    String name = files[index];
                    File child = new File(file, name);
                    if (!deleteFile(child)) {
                        result = false;
                        return result;
                    }
                }
            }
        }

        result = file.delete();
        return result;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Returns the value cached by init, or a fixed fallback string when none was captured.
     */
    public static String getReflectedAppInfoValue() {
        String result;
        if (reflectedAppInfoValue != null) {
            result = reflectedAppInfoValue;
            return result;
        } else {
            result = decrypt_string.decrypt(new int[]{28063});
            return result;
        }
    }

    /**
     * Prints regardless of debug mode.
     */
    public static void logError(Throwable e) {
        printStack(e, true);
    }

    /**
     * Encodes the string with a fixed charset, digests it, and returns lowercase hex with two
     * chars per byte. Returns null, after logging, if the charset or algorithm is unavailable.
     */
    public static String hashToHex(String str) {
        String charsetName = decrypt_string.decrypt(new int[]{19672, 173, 172, 190, 245, 224});

        String result;
        try {
            byte[] buffer = str.getBytes(charsetName);
            String algorithm = decrypt_string.decrypt(new int[]{15120, 93, 84, 37});
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(buffer);
            byte[] digestBytes = messageDigest.digest();
            int byteCount = digestBytes.length;
            StringBuilder sb = new StringBuilder(byteCount * 2);
            int end = 0 + byteCount;

            for(int i = 0; i < end; ++i) {
                byte b = digestBytes[i];
                // The masks work for negative bytes too: b & 240 promotes to int and keeps only
                // bits 4 to 7. For example, byte 0xA7 gives index 10 ('a') and index 7 ('7'), so
                // "a7".
                char hex1 = hexDigits[(b & 240) >> 4];
                char hex2 = hexDigits[b & 15];
                sb.append(hex1);
                sb.append(hex2);
            }

            result = sb.toString();
            return result;
        } catch (Exception e) {
            LogUtil.logError(decrypt_string.decrypt(new int[]{22175, 252, 237, 254, 236, 247, 236, 251, 244}), decrypt_string.decrypt(new int[]{27871, 184, 186, 171, 146, 155, 234, 229, 255}), e);
            result = null;
            return result;
        }
    }

    public static String getDataDir() {
        return dataDir;
    }

    /**
     * Makes one read of at most len bytes, decoded with the platform charset. An empty file or any
     * error gives null; logErr only decides whether the error is printed.
     */
    public static String readPrefix(final File file, int len, boolean logErr) {
        FileInputStream in = null;

        String result;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[len];
            int count = in.read(buf);
            if (count <= 0) {
                return null;
            }

            result = new String(buf, 0, count);
        } catch (Throwable e) {
            if (logErr) {
                printStack(e, false);
                return null;
            }

            result = null;
        } finally {
            closeQuietly(in);
        }

        return result;
    }

    /**
     * Short-circuits, so the build-tag check runs only when deviceInfo has no marks.
     */
    public static boolean isDeviceSuspicious() {
        boolean result;
        if (hasSuspiciousMarks()) {
            result = true;
        } else {
            result = hasSuspiciousBuildTags();
        }

        return result;
    }

    /**
     * Examples: " 42 " gives 42, "-5" gives 0, "abc" gives 0, and null or blank gives 0.
     */
    public static long parseNonNegativeLong(String str) {
        long ret = 0L;
        if (!isBlank(str)) {
            try {
                ret = Long.parseLong(str.trim());
                if (ret < 0L) {
                    ret = 0L;
                }
            } catch (NumberFormatException e) {
                ret = 0L;
            }
        }

        return ret;
    }

    public static String getSourceDir() {
        return sourceDir;
    }

    /**
     * A maxLines of 0 or less means no limit. On a read error the lines collected so far are
     * returned, so the result is never null.
     */
    public static ArrayList<String> readLines(final File file, int maxLines) {
        ArrayList<String> lines = new ArrayList<String>();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader, 512);

            String line;
            int lineCount = 0;
            while ((line = bufferedReader.readLine()) != null) {
                lines.add(line);
                ++lineCount;
                if (maxLines > 0 && lineCount >= maxLines) {
                    break;
                }
            }
        } catch (Throwable e) {
            printStack(e, false);
        } finally {
            closeQuietly(fileReader);
            closeQuietly(bufferedReader);
        }

        return lines;
    }

    /**
     * Overwrites the file. Returns true only after both write and flush succeed. A null array
     * throws inside the try and yields false.
     */
    public static boolean writeBytes(File file, byte[] bytes) {
        FileOutputStream out = null;

        boolean result;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            out.flush();
            result = true;
            return result;
        } catch (Throwable e) {
            printStack(e, false);
            result = false;
        } finally {
            closeQuietly(out);
        }

        return result;
    }

    /**
     * Overwrites the file with the platform charset. A null string throws inside the try and
     * yields false.
     */
    public static boolean writeString(File file, String str) {
        FileWriter fileWriter = null;

        boolean result;
        try {
            fileWriter = new FileWriter(file);
            fileWriter.write(str, 0, str.length());
            result = true;
            return result;
        } catch (Throwable e) {
            printStack(e, false);
            result = false;
        } finally {
            closeQuietly(fileWriter);
        }

        return result;
    }

    /**
     * Accepts null. Close failures are printed even outside debug mode.
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                printStack(e, true);
            }
        }

    }

    /**
     * Reads the file through FileCrypto.readDecodedFile. A missing file, blank content, or (with
     * checkFormat) content whose lowercase form lacks the required prefix all fall back to
     * defaultValue. Only format-checked values come back trimmed.
     */
    public static String readFileOrDefault(String path, String defaultValue, boolean checkFormat) {
        String value = null;
        File file = new File(path);
        if (file.exists()) {
            value = FileCrypto.readDecodedFile(path);
            if (isBlank(value)) {
                value = null;
            } else if (checkFormat) {
                value = value.trim();
                String requiredPrefix = decrypt_string.decrypt(new int[]{28457, 65, 93, 93, 89});
                if (!value.toLowerCase().startsWith(requiredPrefix)) {
                    value = null;
                }
            }
        }

        if (value == null) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Whitespace-only strings count as blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * No trimming here, so a buffer holding only spaces is not blank.
     */
    public static boolean isBlankBuffer(StringBuffer buffer) {
        return buffer == null || buffer.length() == 0;
    }

    public static void logQuietly(Throwable t) {
        printStack(t, false);
    }

    /**
     * Printing is wrapped in a try so that a failure while printing never reaches the caller.
     */
    private static void printStack(Throwable t, boolean always) {
        try {
            if (always || CrashSdkConfig.isDebug()) {
                t.printStackTrace();
            }
        } catch (Throwable ignored) {
            // logging must never fail the caller
        }

    }

    /**
     * The ApplicationInfo paths are copied before the reflective read, so they are set even if
     * reflection fails.
     */
    public static void init(Context context) {
        if (appContext != null) {
            String msg = decrypt_string.decrypt(new int[]{37737, 4, 42, 6, 7, 29, 12, 17, 29, 73, 0, 26, 73, 12, 17, 0, 26, 29, 12, 13});
            LogUtil.warn(msg);
        }

        appContext = context;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        dataDir = applicationInfo.dataDir;
        sourceDir = applicationInfo.sourceDir;
        String fieldName = decrypt_string.decrypt(new int[]{21240, 136, 138, 145, 149, 153, 138, 129, 187, 136, 141, 185, 154, 145});

        try {
            // getDeclaredField looks only at ApplicationInfo itself, not its superclasses. Any
            // failure is printed and leaves the cached value unchanged.
            Field field = ApplicationInfo.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(applicationInfo);
            if (value != null && value instanceof String) {
                reflectedAppInfoValue = (String)value;
            }
        } catch (Throwable e) {
            printStack(e, false);
        }

    }

    public static Context getAppContext() {
        return appContext;
    }

    // Entry point for tasks posted with a command id.
    public static void handleMessage(int cmd) {
        // Only command 800 is handled. Other ids reach an assert that has effect only when
        // assertions are enabled.
        switch (cmd) {
            case 800:
                initDeviceInfo();
                break;
            default:
                assert false;
        }

    }

    /**
     * Only stdout is read. Lines are joined without separators and the result is trimmed. Any
     * exception from exec or reading gives null.
     */
    private static String runCommand(String[] cmd) {
        String result = null;
        Process process = null;

        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(cmd);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            bufferedReader = new BufferedReader(inputStreamReader, 512);
            StringBuilder all = new StringBuilder();

            String line;
            while((line = bufferedReader.readLine()) != null) {
                all.append(line);
            }

            result = all.toString().trim();
        } catch (Throwable thr) {
            printStack(thr, false);
        } finally {
            closeQuietly(bufferedReader);
            closeQuietly(inputStreamReader);
        }

        return result;
    }

    static {
        initialized = false;
        // The digits 0 to 9 and then a to f, so index n maps to the hex digit for n.
        hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    }
}
