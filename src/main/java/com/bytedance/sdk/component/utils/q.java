package com.bytedance.sdk.component.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File steps of the cache trimmer: yp marks a file as just used, p lists a directory's files
 * oldest first.
 */
public class q {
    public static void yp(File file) throws IOException {
        if (file.exists() && !file.setLastModified(System.currentTimeMillis())) {
            throw new IOException("setLastModified failed: " + file);
        }
    }

    public static List<File> p(File dir) {
        List<File> files = new ArrayList<>();
        File[] listed = dir == null ? null : dir.listFiles();
        if (listed != null) {
            files.addAll(Arrays.asList(listed));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        return files;
    }
}
