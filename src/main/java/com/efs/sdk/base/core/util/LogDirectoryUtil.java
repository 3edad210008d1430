package com.efs.sdk.base.core.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the log SDK under the app's files folder, shared by all the app's processes.
 */
public final class LogDirectoryUtil {

    private LogDirectoryUtil() {
    }

    public static File getLogDir(Context context) {
        return new File(context.getFilesDir(), "efs");
    }

    /** Cached logs waiting to be sent. */
    public static File getCacheDir(Context context) {
        return new File(getLogDir(context), "cache");
    }

    /** Cached code logs, sent only on a task's request. */
    public static File getCodeLogDir(Context context) {
        return new File(getLogDir(context), "code");
    }

    public static File getQuotaDir(Context context, String appid) {
        return new File(getLogDir(context), "quota_" + appid);
    }
}
