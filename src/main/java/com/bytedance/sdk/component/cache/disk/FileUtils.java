/*
 * Holds the charset constants shared by the disk cache code and a helper that recursively empties
 * a directory.
 */
package com.bytedance.sdk.component.cache.disk;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

public final class FileUtils {
    static final Charset PRIMARY_CHARSET = Charset.forName(decrypt_string.decrypt(new int[]{24719, 218, 220, 162, 206, 220, 204, 198, 198}));
    static final Charset SECONDARY_CHARSET = Charset.forName(decrypt_string.decrypt(new int[]{27624, 189, 188, 174, 197, 208}));

    static void deleteContents(File directory) throws IOException {
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a directory or cannot be read.
        if (files == null) {

            throw new IOException(decrypt_string.decrypt(new int[]{12077, 67, 66, 89, 13, 76, 13, 95, 72, 76, 73, 76, 79, 65, 72, 13, 73, 68, 95, 72, 78, 89, 66, 95, 84, 23, 13}) + directory);
        } else {
            File[] children = files;
            int count = files.length;

            for(int index = 0; index < count; ++index) {
                File file = children[index];
                if (file.isDirectory()) {
                    // Children are emptied first because File.delete cannot remove a non-empty
                    // directory. The directory passed in is kept. The first failed delete stops
                    // the walk with an IOException and leaves later entries in place.
                    deleteContents(file);
                }

                if (!file.delete()) {
                    throw new IOException(decrypt_string.decrypt(new int[]{15372, 106, 109, 101, 96, 105, 104, 44, 120, 99, 44, 104, 105, 96, 105, 120, 105, 44, 106, 101, 96, 105, 54, 44}) + file);
                }
            }

        }
    }

}
