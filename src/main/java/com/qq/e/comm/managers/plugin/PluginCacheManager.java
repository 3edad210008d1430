/*
 * Keeps a versioned set of files in two private app directories obtained through Context.getDir.
 * refreshPluginVersion compares the version text stored on disk with SDKStatus.getSDKVersion(); on
 * a mismatch it writes the new version and runs cleanupOldPlugins, which empties the secondary
 * directory and one subdirectory unless a marker file is present. The package-level getters only
 * build paths inside the cache directory for other classes to use. moveFile, copyStream and
 * makeReadOnlyIfNeeded place a file at its final path, falling back from rename to a byte copy,
 * and mark it read-only only on newer Android releases.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.GDTLogger;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class PluginCacheManager {
    /**
     * Both directory names come from PluginUtils.digestWithProcess applied to decrypted strings
     * and are computed once, at class load; getDir with mode 0 creates the private directory if it
     * does not exist yet.
     */
    private static String cacheDirName = PluginUtils.digestWithProcess(decrypt_string.decrypt(new int[]{54590, 91, 97, 79, 79, 97, 93, 81, 83, 97, 78, 82, 75, 89, 87, 80}));
    private static String secondaryDirName = PluginUtils.digestWithProcess(decrypt_string.decrypt(new int[]{63335, 2, 56, 22, 22, 56, 4, 8, 10, 56, 3, 2, 31}));

    public static void refreshPluginVersion(Context context) {
        try {
            File dir = context.getDir(cacheDirName, 0);
            File configFile = new File(dir, decrypt_string.decrypt(new int[]{58227, 0, 7, 6, 17, 44, 5, 22, 1}));
            // With no stored version file, readFileText returns null, so a first run writes the
            // version and cleans up unless getSDKVersion also returns null, since TextUtils.equals
            // treats two nulls as equal.
            if (!TextUtils.equals(PluginCacheManager.readFileText(configFile), SDKStatus.getSDKVersion())) {
                // The version is written before cleanup, so if cleanup fails the next call sees
                // matching versions and does not try the cleanup again.
                PluginCacheManager.writeText(SDKStatus.getSDKVersion(), configFile);
                cleanupOldPlugins(context);
            }
        } catch (Throwable e) {
            GDTLogger.w(e.getMessage(), e);
        }
    }

    /**
     * These getters only build File paths; none of them creates, checks or opens the file.
     */
    static File getPluginApkFile(Context ctx) {
        return new File(ctx.getDir(cacheDirName, 0), decrypt_string.decrypt(new int[]{10968, 191, 188, 172, 135, 168, 180, 173, 191, 177, 182, 246, 178, 185, 170}));
    }

    static File getPluginConfigFile(Context ctx) {
        return new File(ctx.getDir(cacheDirName, 0), decrypt_string.decrypt(new int[]{10394, 253, 254, 238, 197, 234, 246, 239, 253, 243, 244, 180, 244, 255, 226, 238}));
    }

    static File getPluginTempFile(Context ctx) {
        return new File(ctx.getDir(cacheDirName, 0), decrypt_string.decrypt(new int[]{58644, 115, 112, 96, 75, 100, 120, 97, 115, 125, 122, 58, 126, 117, 102, 58, 103, 125, 115}));
    }

    static File getPluginLockFile(Context ctx) {
        return new File(ctx.getDir(cacheDirName, 0), decrypt_string.decrypt(new int[]{11093, 50, 49, 33, 10, 37, 57, 32, 50, 60, 59, 123, 59, 48, 45, 33, 123, 38, 60, 50}));
    }

    static File getPluginDexFile(Context ctx) {
        return new File(ctx.getDir(cacheDirName, 0), decrypt_string.decrypt(new int[]{63836, 41, 44, 56, 61, 40, 57, 3, 48, 63}));
    }

    static void cleanupOldPlugins(Context ctx) {
        try {
            File cacheDir = ctx.getDir(cacheDirName, 0);
            // If this marker file exists, cleanup is skipped entirely and neither directory is
            // touched.
            File lockFile = new File(cacheDir, decrypt_string.decrypt(new int[]{23152, 20, 25, 3, 20, 31, 17, 4}));
            if (lockFile.exists()) {
                return;
            }
            // deleteSelf is false, so the secondary directory and the subdirectory below both stay
            // in place and only their contents are removed.
            deleteRecursively(ctx.getDir(secondaryDirName, 0), false);
            deleteRecursively(new File(cacheDir, decrypt_string.decrypt(new int[]{59541, 250, 244, 225})), false);
        } catch (Throwable e) {
            GDTLogger.w(e.getMessage(), e);
        }
    }

    static File getSecondaryDir(Context ctx) {
        return ctx.getDir(secondaryDirName, 0);
    }

    static String getPluginTag() {
        return decrypt_string.decrypt(new int[]{10886, 225, 226, 242, 217, 246, 234, 243, 225, 239, 232});
    }

    /**
     * Returns null for a null or missing file; otherwise it returns the lines joined with their
     * line breaks dropped, so "1.0\n" and "1.0" read the same and an empty file yields "".
     */
    static String readFileText(File file) throws IOException {
        String closeFailedMessage = decrypt_string.decrypt(new int[]{18463, 90, 103, 124, 122, 111, 107, 118, 112, 113, 63, 104, 119, 118, 115, 122, 63, 124, 115, 112, 108, 122, 63, 125, 106, 121, 121, 122, 109, 109, 122, 126, 123, 122, 109});
        if (file == null || !file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            FileInputStream stream = new FileInputStream(file);
            // The charset name is the decrypted string passed here, and writeText uses a matching
            // decrypted name when writing.
            reader = new BufferedReader(new InputStreamReader(stream, decrypt_string.decrypt(new int[]{19381, 224, 225, 243, 152, 141})));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            return sb.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // A failure to close is only passed to the debug logger and does not replace
                    // the returned text or a read exception.
                    GDTLogger.d(closeFailedMessage);
                }
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing for a null path or a non-directory, and stops if listFiles returns null. Nested
     * subdirectories are removed along with their contents because inner calls pass true. The
     * results of delete are not checked.
     */
    private static void deleteRecursively(File dir, boolean deleteSelf) {
        if (dir != null && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file, true);
                } else {
                    file.delete();
                }
            }
            if (deleteSelf) {
                dir.delete();
            }
        }
    }

    /**
     * Throws IOException for a null file and creates any missing parent directories first. An
     * existing file is truncated and replaced, and the writer is closed in the finally block even
     * if write throws.
     */
    static void writeText(String text, File file) throws IOException {
        if (file == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{45702, 210, 231, 244, 225, 227, 242, 166, 192, 239, 234, 227, 166, 197, 231, 232, 166, 232, 233, 242, 166, 228, 227, 166, 232, 243, 234, 234, 166, 239, 232, 166, 213, 242, 244, 239, 232, 225, 211, 242, 239, 234, 168, 241, 244, 239, 242, 227, 210, 233}));
        }
        File dir = file.getParentFile();
        if (!(dir == null || dir.exists())) {
            dir.mkdirs();
        }
        OutputStreamWriter writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file), decrypt_string.decrypt(new int[]{12005, 176, 177, 163, 200, 221}));
            writer.write(text);
        } finally {
            closeQuietly(writer);
        }
    }

    static boolean makeReadOnlyIfNeeded(File file, Context context) {
        // UPSIDE_DOWN_CAKE is API level 34. The file is set read-only only when both the device
        // and the app's targetSdkVersion are at that level or higher; otherwise the method returns
        // true without changing the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && context != null && context.getApplicationInfo() != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return file.setReadOnly();
        }
        return true;
    }

    /**
     * Returns false for a null or missing source. A rename is tried first; if it fails, the
     * contents are copied and the source is left in place. With read_only set, the result also
     * depends on makeReadOnlyIfNeeded.
     */
    public static boolean moveFile(File source, File target, Context context, boolean read_only) {
        if (source != null) {
            if (source.exists()) {
                if (source.renameTo(target)) {
                    if (read_only) {
                        return makeReadOnlyIfNeeded(target, context);
                    }
                    return true;
                }
                try {
                    // copyStream closes this stream, and any Throwable from opening or copying
                    // becomes a false result.
                    boolean copy = copyStream(new FileInputStream(source), target);
                    if (read_only) {
                        return copy && makeReadOnlyIfNeeded(target, context);
                    }
                    return copy;
                } catch (Throwable th) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Null input or target returns false without closing the input; on every other path the input
     * is closed.
     */
    public static boolean copyStream(InputStream input, File target) throws Throwable {
        if (!(input == null || target == null)) {
            FileOutputStream output = null;
            try {
                File parentFile = target.getParentFile();
                if (parentFile != null && !parentFile.exists()) {
                    if (!parentFile.mkdirs()) {
                        GDTLogger.e(decrypt_string.decrypt(new int[]{49607, 183, 166, 181, 162, 169, 179, 231, 163, 174, 181, 231, 169, 168, 179, 231, 162, 191, 174, 180, 179, 180, 231}) + parentFile.getAbsolutePath());
                        closeQuietly(input);
                        closeQuietly(null);
                        return false;
                    }
                }
                // Restores write access in case an earlier read-only move left the target locked,
                // which would make the FileOutputStream below fail to open.
                if (!target.canWrite()) {
                    target.setWritable(true);
                }
                output = new FileOutputStream(target);
                // Copies in 16 KiB chunks: a 40000-byte input is read as 16384, 16384 and 7232
                // bytes, then -1 ends the loop. A read that returns 0 also ends it.
                byte[] buffer = new byte[16384];
                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
                closeQuietly(input);
                closeQuietly(output);
                return true;
            } catch (Throwable th) {
                GDTLogger.e(decrypt_string.decrypt(new int[]{52179, 150, 171, 176, 182, 163, 167, 186, 188, 189, 243, 164, 187, 186, 191, 182, 243, 176, 188, 163, 170, 243, 181, 161, 188, 190, 243, 154, 189, 163, 166, 167, 128, 167, 161, 182, 178, 190, 243, 167, 188, 243, 149, 186, 191, 182}), th);
                // The error is logged and rethrown, so moveFile's catch turns it into false. The
                // finally block closes both streams, and the second close after success does
                // nothing because closeQuietly ignores errors.
                throw th;
            } finally {
                closeQuietly(input);
                closeQuietly(output);
            }
        }
        return false;
    }
}
