/*
 * Streams a zip archive entry by entry, recreating the entry paths under the destination folder.
 * Each file is written through one 8 KB buffer that all entries share. Any read or write failure
 * ends the extraction with an IOException.
 */
package com.bytedance.sdk.component.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Extracts the zip file into the directory, keeping the entries' paths.
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File root = new File(destDir);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here because a file entry may come before any
                // directory entry for its folder, or with none at all.
                target.getParentFile().mkdirs();
                // An existing file at the target path is overwritten.
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // archive, so this loop copies exactly one file.
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
