/*
 * Empties a fixed subdirectory of the app's files directory. Each listed name is split on a fixed
 * separator, and when its first piece is the string "0" the pieces are passed to handleNameParts
 * before the file is deleted.
 */
package com.ralnevan.insight.files;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.Logger2;
import com.common.decrypt_string;

import java.io.File;

public class CrashFileCleaner
{
    // Deletes every file in the directory; names whose first part is "0" are passed to handleNameParts first.
    public static void cleanOldFiles() {
        File directory = new File(AppConfig.getContext().getFilesDir(), decrypt_string.decrypt(new int[]{45511, 166, 183, 170, 174, 169, 180, 174, 160, 175, 179, 232, 164, 181, 166, 180, 175, 132, 168, 170, 170, 166, 169, 163}));
        if (!directory.exists()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            try {
                String name = file.getName();
                // split treats its argument as a regex; a name without the separator gives a
                // one-element array, so arr[0] is then the whole name.
                String[] arr = name.split(decrypt_string.decrypt(new int[]{48785, 206}));
                if (arr[0].equals(String.valueOf(0))) {
                    handleNameParts(arr);
                }
                // The delete happens whether or not the name matched.
                file.delete();
            } catch (Throwable e) {
                // On any failure the error is logged and the delete is tried again, so one bad
                // file does not stop the loop.
                Logger2.getInstance().logError(decrypt_string.decrypt(new int[]{8049, 63, 33, 37, 57, 46, 50, 48, 37, 50, 57}), e);
                try {
                    file.delete();
                }
                catch (Throwable e2) {}
            }
        }
    }

    private static void handleNameParts(String... args) {
    }
}
