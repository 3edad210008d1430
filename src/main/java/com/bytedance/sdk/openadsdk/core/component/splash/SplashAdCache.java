package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;

import java.io.File;

/**
 * The splash ads kept on disk: one folder under the app's cache directory (no file names it, so
 * its name is plain).
 */
public class SplashAdCache {
    private static final String DIR_NAME = "splash_ad_cache";

    /**
     * The folder, made when it is missing; null without a context.
     */
    static File getDir(Context context) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Deletes every cached splash file; the folder stays.
     */
    public static void clear(Context context) {
        File dir = getDir(context);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
