/*
 * Creates files in app storage and lets NativeImpl fill each one, and copies part of a file at a
 * fixed path into storage. dumpLogcat is the entry point: it reads two config values, builds the
 * main file under a named directory and, when extra dumps are enabled, builds four more files in
 * the default directory. Each builder reuses a file that already exists, so native code runs only
 * for new files. All I/O failures are swallowed, and the builders hand back the File whether or
 * not it was written.
 */
package com.ralnevan.insight.util;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import com.ralnevan.insight.runtime.RuntimeChecker;

public class CrashFileHelper {
    public static File createNativeFile(String name, int lines, int level) {
        File nativeDir = new File(StoragePaths.getNamedAppFile(AppConfig.getContext(), name), decrypt_string.decrypt(new int[]{1286, 106, 105, 97, 101, 103, 114, 40, 114, 126, 114}));
        // Only a non-empty file is reused, so a zero-length file from an earlier run falls through
        // and native code fills it again.
        if (nativeDir.exists() && nativeDir.length() > 0) {
            return nativeDir;
        }
        // The parent directories are made first because createNewFile cannot create them; if
        // creation still fails, the exception is ignored and the native call runs anyway.
        nativeDir.getParentFile().mkdirs();
        try {
            nativeDir.createNewFile();
        } catch (IOException ignored) {
        }
        // Native code fills the freshly created file.
        NativeImpl.a(nativeDir.getAbsolutePath(), String.valueOf(lines), String.valueOf(level));
        return nativeDir;
    }

    public static void dumpLogcat() {
        try {
            // The line count and the level are sent to native code as decimal strings, so 500
            // becomes "500".
            int lines = AppConfig.getConfigManager().getLogcatDumpCount();
            int level = AppConfig.getConfigManager().getLogcatLevel();
            // The returned File is discarded; only the side effect of writing it matters here.
            createNativeFile(AppConfig.getDumpDirName(), lines, level);
            // When enabled, the extra files are built in the order F, D, C, E, and each one is
            // skipped if it already exists.
            if (AppConfig.isExtraDumpEnabled()) {
                prepareNativeFileF();
                prepareNativeFileD();
                prepareNativeFileC();
                prepareNativeFileE();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Unlike createNativeFile, any existing file counts as done, even one of zero length, so
     * NativeImpl.f runs only when the file is absent.
     */
    public static File prepareNativeFileF() {
        File nativeDir = new File(StoragePaths.getDefaultDir(AppConfig.getContext()), decrypt_string.decrypt(new int[]{23543, 154, 150, 135, 132, 217, 131, 143, 131}));
        if (nativeDir.exists()) {
            return nativeDir;
        }
        nativeDir.getParentFile().mkdirs();
        try {
            nativeDir.createNewFile();
        } catch (IOException ignored) {
        }
        NativeImpl.f(nativeDir.getAbsolutePath());
        return nativeDir;
    }

    public static File prepareNativeFileC() {
        File nativeDir = new File(StoragePaths.getDefaultDir(AppConfig.getContext()), decrypt_string.decrypt(new int[]{48207, 34, 42, 34, 38, 33, 41, 32, 97, 59, 55, 59}));
        if (nativeDir.exists()) {
            return nativeDir;
        }
        nativeDir.getParentFile().mkdirs();
        try {
            nativeDir.createNewFile();
        } catch (IOException ignored) {
        }
        // This builder hands its path to NativeImpl.d, not to a method named after its own letter.
        NativeImpl.d(nativeDir.getAbsolutePath());
        return nativeDir;
    }

    public static File prepareNativeFileD() {
        File nativeDir = new File(StoragePaths.getDefaultDir(AppConfig.getContext()), decrypt_string.decrypt(new int[]{47860, 146, 144, 135, 218, 128, 140, 128}));
        if (nativeDir.exists()) {
            return nativeDir;
        }
        nativeDir.getParentFile().mkdirs();
        try {
            nativeDir.createNewFile();
        } catch (IOException ignored) {
        }
        // This builder hands its path to NativeImpl.e.
        NativeImpl.e(nativeDir.getAbsolutePath());
        return nativeDir;
    }

    public static File prepareNativeFileE() {
        File nativeDir = new File(StoragePaths.getDefaultDir(AppConfig.getContext()), decrypt_string.decrypt(new int[]{212, 160, 188, 166, 177, 181, 176, 167, 250, 160, 172, 160}));
        if (nativeDir.exists()) {
            return nativeDir;
        }
        nativeDir.getParentFile().mkdirs();
        try {
            nativeDir.createNewFile();
        } catch (IOException ignored) {
        }
        // This builder hands its path to NativeImpl.g.
        NativeImpl.g(nativeDir.getAbsolutePath());
        return nativeDir;
    }

    public static File copyLogcatToFile() {
        File destination = new File(StoragePaths.getDefaultDir(AppConfig.getContext()), decrypt_string.decrypt(new int[]{23388, 61, 50, 46, 3, 40, 46, 61, 63, 57, 114, 40, 36, 40}));
        // The copy runs only while the destination is absent, so once a file exists later calls
        // return it untouched.
        if (!destination.exists()) {
            // With copying disabled, the returned File may not exist, so callers need to check
            // exists() before reading it.
            if (!RuntimeChecker.isCopyEnabled()) {
                return destination;
            }
            File logCache = new File(decrypt_string.decrypt(new int[]{15096, 215, 156, 153, 140, 153, 215, 153, 150, 138, 215, 140, 138, 153, 155, 157, 139, 214, 140, 128, 140}));
            if (!logCache.exists()) {
                return destination;
            }
            BufferedReader fr = null;
            BufferedWriter fw = null;

            try {
                destination.getParentFile().mkdirs();
                fr = new BufferedReader(new FileReader(logCache));
                fw = new BufferedWriter(new FileWriter(destination));
                // originLen counts characters, not bytes, and leaves out the added newlines.
                int originLen = 0;

                // Copy line by line until roughly 1 MB of text has been written.
                String line;
                do {
                    line = fr.readLine();
                    if (line == null) {
                        break;
                    }

                    fw.write(line);
                    fw.write('\n');
                    originLen += line.length();
                } while (originLen < 1048576);
            } catch (IOException ignored) {
            } finally {
                // Closing the BufferedWriter flushes its buffer, so lines stay in memory until
                // this call; both helpers accept null if opening failed.
                IoUtils.closeQuietly(fr);
                IoUtils.closeQuietly(fw);
            }
        }

        return destination;
    }
}
