package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Where a cache folder of the SDK lives: on the external cache when it is mounted, else in the app's own cache. */
public class StorageUtils {

    /** The folder named name on the external cache dir when storage is mounted, else in the app's cache dir. */
    public static File getPreferredDir(Context context, boolean multiProcess, String name) {
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            root = context.getCacheDir();
        }
        return new File(root, folderName(context, multiProcess, name));
    }

    /** The folder named name in the app's own cache dir. */
    public static File getFallbackDir(Context context, boolean multiProcess, String name) {
        return new File(context.getCacheDir(), folderName(context, multiProcess, name));
    }

    // With several processes, a process other than the main one keeps its own folder.
    private static String folderName(Context context, boolean multiProcess, String name) {
        if (!multiProcess || ProcessUtils.isMainProcess(context)) {
            return name;
        }
        return name + "-" + ProcessUtils.getProcessName(context).replace(':', '-');
    }
}
