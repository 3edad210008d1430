/*
 * Answers two yes/no questions about a download by reading integer flags from the settings that
 * DownloadSettings.forDownload returns for that download's id. A null info gives false without any
 * lookup, and only a stored value of exactly 1 counts as true.
 */
package com.ss.android.socialbase.downloader.cache;

import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

public class DownloadInfoChecks {

    public static boolean isDownloadComplete(DownloadInfo info) {
        if (info == null) return false;
        return DownloadSettings.forDownload(info.getId()).getInt(com.common.decrypt_string.decrypt(new int[]{64272, 127, 96, 100, 121, 125, 121, 106, 117, 79, 120, 117, 113, 116, 79, 98, 117, 97, 101, 117, 99, 100})) == 1;
    }

    public static boolean isDownloadIncomplete(DownloadInfo info) {
        if (info == null) return false;
        return DownloadSettings.forDownload(info.getId()).getInt(com.common.decrypt_string.decrypt(new int[]{21065, 38, 57, 61, 32, 36, 32, 51, 44, 22, 58, 40, 63, 44, 22, 57, 40, 61, 33})) == 1;
    }
}
