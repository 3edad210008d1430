package com.ss.android.downloadlib.action;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.filehash.FileHasher;

import java.io.File;

/**
 * Digests for the ad layer's install checks: of a downloaded file, of an installed app's APK, and
 * whether two of them agree.
 */
public class DownloadUtils {

    public static String getFileMd5(String path) {
        return TextUtils.isEmpty(path) ? null : FileHasher.hashFile(new File(path));
    }

    public static String getInstalledApkMd5(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            ApplicationInfo info = DownloadGlobals.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return getFileMd5(info.sourceDir);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 0 when both digests are there and agree, 1 when they differ, 2 when one is missing.
     */
    public static int verifyFileMd5(String fileMd5, String installedMd5) {
        if (TextUtils.isEmpty(fileMd5) || TextUtils.isEmpty(installedMd5)) {
            return 2;
        }
        return fileMd5.equals(installedMd5) ? 0 : 1;
    }
}
