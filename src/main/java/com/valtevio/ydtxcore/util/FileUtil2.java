/*
 * File helpers for reading, listing, creating and writing files; IO errors are printed or logged
 * instead of thrown. readFile and createFile report failure through their return value. createFile
 * and writeFile create missing directories before they touch the file.
 */
package com.valtevio.ydtxcore.util;

import com.common.decrypt_string;
import com.xiaomi.ad.common.io.IoUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class FileUtil2 {
    public static String readFile(File file) {
        // This constant starting value is returned unchanged when the file is missing or reading
        // fails.
        String result = decrypt_string.decrypt(new int[]{37727});
        if (file == null || !file.exists()) return result;

        FileInputStream fis = null;
        ByteArrayOutputStream bos = null;
        try {
            fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            int len;
            byte[] buffer = new byte[1024];

            while ((len = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }

            // Bytes are decoded with the platform default charset.
            result = bos.toString();
            bos.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(bos);
        }
        return result;
    }

    /**
     * Walks depth-first and appends every regular file under the directory to result, which must
     * be non-null and is never cleared. An unreadable directory gives a null listing and is
     * skipped.
     */
    public static void collectFiles(File directory, List<File> result) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) return;
        File[] files = directory.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isFile()) {
                result.add(file);
            } else {
                collectFiles(file, result);
            }
        }
    }

    public static File createFile(String directoryString, String filePathString) {
        if (directoryString == null) return null;
        // Only directoryString is ensured. If filePathString lies elsewhere, its parent must
        // already exist, otherwise createNewFile throws and null is returned.
        if (!ensureDir(directoryString)) return null;

        File file = new File(filePathString);

        try {
            // The file is returned only if createNewFile made it now. A file that already exists
            // is logged and gives null, and so does any exception.
            if (file.createNewFile()) {
                return file;
            }
        } catch (Exception e) {
            Logger2.warn(e);
            return null;
        }

        try {
            Logger2.info(decrypt_string.decrypt(new int[]{22378, 44, 3, 6, 15, 63, 30, 3, 6, 74, 9, 24, 15, 11, 30, 15, 44, 3, 6, 15, 74, 8, 19, 74, 9, 24, 15, 11, 30, 15, 36, 15, 29, 44, 3, 6, 15, 74, 12, 11, 3, 6, 15, 14, 70, 74, 12, 3, 6, 15, 74, 11, 6, 24, 15, 11, 14, 19, 74, 15, 18, 3, 25, 30, 25}));
        } catch (Exception e) {
            Logger2.warn(e);
        }
        return null;
    }

    public static boolean ensureDir(String dir) {
        File d = new File(dir);
        try {
            // The result of mkdirs is not used; existence and type are checked again afterwards.
            // An ordinary file already at the path gives false.
            if (!d.exists()) {
                d.mkdirs();
                return d.exists() && d.isDirectory();
            } else {
                return d.isDirectory();
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static void writeFile(String str, File f) {
        if (f != null) {
            File parentDir = f.getParentFile();
            // A bare file name has no parent, so nothing is written.
            if (parentDir == null) return;

            if (!parentDir.exists())
                parentDir.mkdirs();
            if (!parentDir.exists()) {
                return;
            }

            // FileWriter replaces any earlier content, and try-with-resources closes the writer.
            try (BufferedWriter writer = new BufferedWriter(new FileWriter(f))) {
                writer.write(str);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
