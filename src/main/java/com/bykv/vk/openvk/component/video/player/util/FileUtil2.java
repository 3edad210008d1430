/*
 * Resolves cache files under a directory. Both path helpers first make sure the directory exists,
 * deleting a plain file that occupies that path, and return a File without creating it.
 * getFileLength prefers the finished file and falls back to the temporary one, whose name adds a
 * decoded suffix. writeAt writes part of a buffer at a given file position.
 */
package com.bykv.vk.openvk.component.video.player.util;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtil2 {

    /**
     * Only the directory is created; the returned file may not exist.
     */
    public static File getOrCreateFile(String cacheDir, String fileName) {
        File dir = new File(cacheDir);
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }


    public static long getFileLength(String cacheDir, String fileName) {

        File videoFile = getOrCreateFile(cacheDir, fileName);
        if (videoFile.exists()) {
            return videoFile.length();
        }

        File tempFile = getTempFile(cacheDir, fileName);
        if (tempFile.exists()) {
            return tempFile.length();
        }

        // Returns 0 when neither file exists, which a caller cannot tell apart from an empty file.
        return 0;
    }

    public static File getTempFile(String cacheDir, String fileName) {
        File dir = new File(cacheDir);
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName + decrypt_string.decrypt(new int[]{}));
    }

    public static void writeAt(RandomAccessFile accessFile, byte[] buffer, int offset, int len, String tag) throws IOException {
        try {
            // offset is the file position, not an index into buffer. The first len bytes of buffer
            // are written there.
            accessFile.seek(offset);

            accessFile.write(buffer, 0, len);
        } catch (Throwable e) {
            // The error is printed and then rethrown unchanged.
            e.printStackTrace();
            throw e;
        }
    }
}
