/*
 * Writes a timestamped empty marker file into a fixed subdirectory of the app's files directory,
 * only when RuntimeChecker reports it is enabled. createMarkerOnce lets just the first caller
 * through by using a static AtomicBoolean as a one-way flag, while createMarkerFile has no such
 * guard.
 */
package com.ralnevan.insight.files;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.common.decrypt_string;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class MarkerFileCreator
{
    /**
     * Set to false in the static initializer, switched to true by the first createMarkerOnce call
     * and never reset.
     */
    private static AtomicBoolean running;

    // Only the first call creates a marker file; later calls return false.
    public static boolean createMarkerOnce() {
        // The lock makes the check and the set one step, so two threads cannot both pass.
        synchronized (MarkerFileCreator.running) {
            if (MarkerFileCreator.running.get()) {
                return false;
            }
            // The flag is set before the file is made, so even a failed creation blocks later
            // attempts.
            MarkerFileCreator.running.set(true);
        }
        return createMarkerFile();
    }

    public static boolean createMarkerFile() {
        if (!RuntimeChecker.isEnabled()) {
            return false;
        }
        try {
            final File file = new File(AppConfig.getApplication().getFilesDir(), decrypt_string.decrypt(new int[]{20689, 176, 161, 188, 184, 191, 162, 184, 182, 185, 165, 254, 178, 163, 176, 162, 185, 146, 190, 188, 188, 176, 191, 181}));
            // The result of mkdirs is ignored; if the directory cannot be made, createNewFile
            // throws and false is returned.
            file.mkdirs();
            // The name is a fixed prefix plus the current millis; createNewFile returning false
            // for an existing name still leads to true.
            new File(file, decrypt_string.decrypt(new int[]{26471, 87, 56}) + System.currentTimeMillis()).createNewFile();
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }

    static {
        MarkerFileCreator.running = new AtomicBoolean(false);
    }
}
