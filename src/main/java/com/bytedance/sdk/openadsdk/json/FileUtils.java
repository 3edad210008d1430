/*
 * Small static file helpers: quiet closing, recursive content deletion, flat zipping of a
 * directory, writing a string to a file and streaming a file into an output stream. I/O errors are
 * logged and swallowed rather than thrown, so callers must inspect the file system to learn
 * whether work succeeded.
 */
package com.bytedance.sdk.openadsdk.json;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {

    /**
     * Null-safe; an IOException from close is logged and swallowed, so it can be used in finally
     * blocks.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Logger2.e(decrypt_string.decrypt(new int[]{28463, 105, 70, 67, 74, 122, 91, 70, 67, 92}), new Object[]{e});
        }
    }

    /**
     * 目录只清空其中内容，文件直接删除
     */
    public static void deleteRecursively(File file) {
        // Directories are never removed, at any depth. For a/b/c.txt, passing a deletes c.txt but
        // leaves a and b in place.
        if (file.isDirectory()) {
            deleteDirContents(file);
        } else {
            file.delete();
        }
    }


    private static void deleteDirContents(File dir) {
        // listFiles returns null when the directory cannot be read, and then nothing is deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

    /**
     * Writes zipName next to the source directory, one entry per direct child named by its simple
     * name, so nested paths are not kept. A child that cannot be opened as a file yields an empty
     * entry after a logged error. The returned File is the target path even when the source was
     * not a directory and nothing was written.
     */
    public static File zipDirectory(File file, String zipName) {
        File zipFile = null;
        ZipOutputStream out = null;
        try {
            zipFile = new File(file.getParentFile(), zipName);

            if (file.exists() && file.isDirectory()) {
                out = new ZipOutputStream(new FileOutputStream(zipFile));

                File[] files = file.listFiles();
                for (File tmp : files) {
                    ZipEntry zipEntry = new ZipEntry(tmp.getName());
                    out.putNextEntry(zipEntry);
                    copyFileToStream(out, tmp);
                    out.closeEntry();
                }
                out.flush();
            }

        } catch (IOException e) {
            Logger2.e(decrypt_string.decrypt(new int[]{14503, 225, 206, 203, 194, 242, 211, 206, 203, 212}), e);
        } finally {
            closeQuietly(out);
        }
        return zipFile;
    }

    public static void writeStringToFile(String str, File file) {
        BufferedWriter writer = null;
        try {
            // FileWriter truncates any existing content and uses the platform default charset.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(str);
        } catch (FileNotFoundException e) {
            Logger2.e(decrypt_string.decrypt(new int[]{24902, 0, 47, 42, 35, 19, 50, 47, 42, 53}), e);
        } catch (IOException e) {
            Logger2.e(decrypt_string.decrypt(new int[]{24902, 0, 47, 42, 35, 19, 50, 47, 42, 53}), e);
        } finally {
            closeQuietly(writer);
        }
    }

    public static void copyFileToStream(OutputStream outputStream, File file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // 1024 * 1024 gives a 1,048,576-byte buffer. The output stream is left open because
            // the caller owns it, as zipDirectory does.
            int limit = 1024 * 1024;
            byte[] buf = new byte[limit];

            int len;

            while ((len = in.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (FileNotFoundException e) {
            Logger2.e(decrypt_string.decrypt(new int[]{60636, 154, 181, 176, 185, 137, 168, 181, 176, 175}), e);
        } catch (IOException e) {
            Logger2.e(decrypt_string.decrypt(new int[]{60636, 154, 181, 176, 185, 137, 168, 181, 176, 175}), e);
        } finally {
            closeQuietly(in);
        }
    }
}
