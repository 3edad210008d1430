/*
 * When a per-download feature setting is on, renames a finished download to a name taken from its
 * package info plus a fixed suffix, then links the file to the media store. After a successful
 * rename it looks up an existing Files row by path and stores that row's content URI in the
 * record's DB JSON. If no row is found it asks MediaScannerConnection to scan the file, and it
 * stores the URI and saves the record in the download cache when the scan completes.
 */
package com.ss.android.downloadlib.handler;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.action.DownloadFeatureSettings;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.File;

public class MediaDownloadHandler implements com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler {
    /**
     * Returns true when the file already has the target name or the rename works; returns false
     * when no target name resolves or the rename fails. For example, "a.bin" resolving to "Foo" is
     * renamed to "Foo" plus the suffix.
     */
    private boolean renameDownloadFile(DownloadInfo downloadInfo) {
        String location = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
        File source = new File(location);
        PackageInfo packageInfo = AppInstallHelper.loadPackageInfo(downloadInfo, source);
        String targetName = AppInstallHelper.resolveFileName(DownloadGlobals.getContext(), packageInfo, location);
        boolean result = false;
        // An empty target name leaves the file alone and returns false, so handle skips the media
        // store step.
        if (!TextUtils.isEmpty(targetName)) {
            targetName = targetName + decrypt_string.decrypt(new int[]{58258, 188, 243, 226, 249});
            // An already-correct name counts as success, so the media store step still runs.
            if (targetName.equals(downloadInfo.getName()))
                return true;
            try {
                // renameTo returns false on failure, and the record's name changes only on
                // success, which keeps it matching the file on disk.
                result = source.renameTo(new File(downloadInfo.getSavePath() + File.separator + targetName));
                if (result) {
                    downloadInfo.setName(targetName);
                }
            } catch (Exception e) {
                // Exceptions such as SecurityException are swallowed, and the result stays false.
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void handle(DownloadInfo downloadInfo) throws BaseException {
        if (downloadInfo == null) return;
        // The media store step runs only after success, because it rebuilds the path from the
        // record's current name.
        if (renameDownloadFile(downloadInfo)) {
            Context context = DownloadGlobals.getContext();
            scanMediaStore(context, downloadInfo);
        }
    }

    @Override
    public boolean shouldHandle(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            DownloadSettings downloadSettings = DownloadSettings.get(downloadInfo.getId());
            // A null record returns false below; otherwise the feature setting decides.
            return DownloadFeatureSettings.isMediaRenameEnabled(downloadSettings);
        }
        return false;
    }

    private void scanMediaStore(Context context, final DownloadInfo downloadInfo) {
        String path = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
        ContentResolver contentResolver = context.getContentResolver();
        String type = decrypt_string.decrypt(new int[]{998, 131, 158, 146, 131, 148, 136, 135, 138});;
        // Queries the MediaStore Files table of the volume named by type.
        Uri queryUri = MediaStore.Files.getContentUri(type);
        String colOne = decrypt_string.decrypt(new int[]{2632, 23, 33, 44});
        String colTwo = decrypt_string.decrypt(new int[]{21085, 2, 57, 60, 41, 60, 96, 98, 125});
        String[] fields = new String[]{colOne};
        String[] values = new String[]{path};
        // The single selection argument is bound to the file path, and no sort order is given.
        Cursor cursor = contentResolver.query(queryUri, fields, colTwo, values, null);
        // Only the first matching row is used; a null or empty cursor falls through to a fresh
        // scan.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(colOne);
            int mediumId = cursor.getInt(columnIndex);
            Uri newUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(type), mediumId);
            String uriStr = newUri.toString();
            // The row's content URI is stored in the record's DB JSON under a fixed key.
            downloadInfo.safePutToDBJsonData(decrypt_string.decrypt(new int[]{
                    6905, 159, 144, 149, 156, 166, 154, 150, 151, 141, 156, 151, 141, 166, 140, 139, 144
            }), uriStr);

        } else {
            String path2 = decrypt_string.decrypt(new int[]{
                    52237, 108, 125, 125, 97, 100, 110, 108, 121, 100, 98, 99, 34, 123, 99, 105, 35, 108, 99, 105, 127, 98, 100, 105, 35, 125, 108, 110, 102, 108, 106, 104, 32, 108, 127, 110, 101, 100, 123, 104
            });
            // scanFile runs asynchronously, so the callback may fire after handle has returned; it
            // works on the captured record.
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{path2},
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // A null URI means the scan produced no entry, and nothing is stored.
                            if (uri != null) {
                                String uriStr = uri.toString();
                                downloadInfo.safePutToDBJsonData(decrypt_string.decrypt(new int[]{
                                        51559, 1, 14, 11, 2, 56, 4, 8, 9, 19, 2, 9, 19, 56, 18, 21, 14
                                }), uriStr);
                                // After the URI is stored, the record is pushed to the download
                                // cache.
                                Downloader2.getDownloadCache().updateDownloadInfo(downloadInfo);
                            }
                        }
                    });
        }
        // The cursor is closed after either branch, including when a scan was requested.
        DownloadUtils.closeAll(cursor);
    }
}
