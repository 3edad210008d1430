/*
 * Frees storage by deleting stale partial downloads, finished downloads that are old or
 * installable, and the app's external cache directory. Both download sweeps share one rule: an
 * hour count read per download from settings sets the age limit, and zero or a negative value
 * falls back to 604,800,000 ms, seven days. Download files are removed through clearAndDelete,
 * which empties them before deleting. The cache directory goes through a depth-first delete. Every
 * method is static and keeps no state between calls.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class CacheCleaner {

    /**
     * Walks each unfinished download, removes its temp file once the file's age reaches the limit,
     * then clears the downloader's stored data for that id.
     */
    public static void cleanExpiredDownloads() {
        List<DownloadInfo> unCompletedDownloadInfos = AppDownloadHelper.getInstance()
                .getUnCompletedDownloadInfos(
                        DownloadGlobals.getContext());
        if (unCompletedDownloadInfos != null && unCompletedDownloadInfos.size() > 0) {
            for (int i = 0; i < unCompletedDownloadInfos.size(); i++) {
                DownloadInfo downloadInfo = unCompletedDownloadInfos.get(i);
                File tempPathFile = new File(downloadInfo.getTempPath(), downloadInfo.getTempName());
                long lastModified = tempPathFile.lastModified();
                long dataHour = com.ss.android.socialbase.downloader.registry.DownloadSettings.get(
                        downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{12907, 15, 4, 28, 5, 7, 4, 10, 15, 52, 13, 2, 7, 14, 52, 14, 19, 27, 2, 25, 14, 52, 3, 4, 30, 25, 24}), 0);
                if (dataHour <= 0) {
                    dataHour = 604800000;
                } else {
                    // dataHour is a long, so the product cannot overflow int: 24 hours gives
                    // 86,400,000 ms.
                    dataHour = dataHour * 60 * 60 * 1000;
                }

                // lastModified returns 0 for a missing file, which would pass any age limit; the
                // isFile check leaves such downloads and their records untouched.
                if (tempPathFile.isFile() && tempPathFile.exists() && System.currentTimeMillis()
                        - lastModified >= dataHour) {
                    clearAndDelete(tempPathFile);
                    Downloader.getInstance(DownloadGlobals.getContext())
                            .clearDownloadData(downloadInfo.getId());
                }
            }
        }
    }

    /**
     * Scans successful downloads of one MIME type, skipping null entries and files no longer on
     * disk.
     */
    public static void cleanSuccessfulDownloads() {
        List<DownloadInfo> downloadInfoList = Downloader.getInstance(DownloadGlobals.getContext())
                .getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{40710, 103, 118, 118, 106, 111, 101, 103, 114, 111, 105, 104, 41, 112, 104, 98, 40, 103, 104, 98, 116, 105, 111, 98, 40, 118, 103, 101, 109, 103, 97, 99, 43, 103, 116, 101, 110, 111, 112, 99}));
        if (downloadInfoList != null && !downloadInfoList.isEmpty()) {
            for (int i = 0; i < downloadInfoList.size(); i++) {
                DownloadInfo downloadInfo = downloadInfoList.get(i);
                if (downloadInfo == null) {
                    continue;
                }
                String savePath =
                        downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
                File dealFile = new File(savePath);
                if (!dealFile.exists()) {
                    continue;
                }

                boolean shouldDelete;
                long currentTimeMillis = System.currentTimeMillis();
                // Despite its name, this holds the file's age in milliseconds, not a timestamp.
                long lastModified = currentTimeMillis - dealFile.lastModified();
                long dataHour = com.ss.android.socialbase.downloader.registry.DownloadSettings
                        .getSettings(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{16440, 92, 87, 79, 86, 84, 87, 89, 92, 103, 91, 87, 85, 72, 84, 93, 76, 93, 103, 94, 81, 84, 93, 103, 93, 64, 72, 81, 74, 93, 103, 80, 87, 77, 74, 75}), 0);

                if (dataHour <= 0) {
                    dataHour = 604800000;
                } else {
                    dataHour = dataHour * 60 * 60 * 1000;
                }
                shouldDelete = lastModified >= dataHour;

                // 已过期或 canInstall 为真时删除文件
                if (!shouldDelete) {
                    shouldDelete =
                            IntentResolver.canInstall(DownloadGlobals.getContext(), savePath);
                }

                // Only the file is removed here; unlike the expired sweep, the downloader's record
                // stays.
                if (shouldDelete) {
                    clearAndDelete(dealFile);
                }
            }
        }
    }

    /**
     * A null context or a missing external cache directory is ignored. Any exception from the
     * delete is printed rather than thrown.
     */
    public static void deleteExternalCache(Context context) {
        if (context != null) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                try {
                    deleteRecursively(externalCacheDir.getPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opening a FileOutputStream truncates the file, and a short fixed string is then written over
     * it. The delete runs even if opening or writing failed, and its result is not checked.
     */
    public static void clearAndDelete(File dealFile) {
        FileOutputStream out = null;
        String content = decrypt_string.decrypt(new int[]{53529, 40});
        try {
            out = new FileOutputStream(dealFile);
            out.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        dealFile.delete();
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory, so the directory
     * itself is removed last.
     */
    private static void deleteRecursively(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        String[] fileList = file.list();
        // list returns null on an I/O error or when the path is not a directory; nothing under it
        // is deleted then.
        if (fileList == null) {
            return;
        }
        for (String tmp : fileList) {
            if (tmp == null) {
                continue;
            }
            final String separator = File.separator;
            // Avoids a doubled separator when the path already ends with one.
            String path = filePath.endsWith(separator) ? filePath + tmp :
                    filePath + separator + tmp;
            File temp = new File(path);
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                deleteRecursively(path);
            }
        }

        file.delete();
    }
}
