/*
 * Handles completed downloads for the compliance provider, working out a renamed sibling file for
 * the download. handle passes the old path, the new file and the ad extra JSON to the provider,
 * and only then rewrites the record. shouldHandle is the gate; it asks JsonUtils.isMatchingParam
 * whether the per-download settings match the mime type.
 */
package com.ss.android.downloadlib.handler;

import com.common.decrypt_string;
import com.ss.android.download.api.utils.JsonUtils;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.json.JSONObject;

import java.io.File;

/**
 * Runs on completion when shouldHandle matches the download's mime type against its settings. It
 * hands the file to the compliance provider, then rewrites name, mime type and md5 on the record.
 */
public class DownloadCompleteHandler implements com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler {
    /**
     * @param downloadInfo 此扩展类提供修改目标文件的name和mimetype
     */
    @Override
    public void handle(DownloadInfo downloadInfo) throws BaseException {
        com.ss.android.download.api.config.ComplianceProvider complianceProvider = DownloadGlobals.getComplianceProvider();
        // Without a record or a provider this is a no-op, and the record stays unchanged.
        if (downloadInfo == null || complianceProvider == null) return;

        String packageName = downloadInfo.getPackageName();
        String targetFilePath = downloadInfo.getTargetFilePath();
        // The destination is computed before the provider runs so the provider receives it.
        File newFile = createTargetFile(packageName, targetFilePath);

        DownloadAdInfo downloadAdInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        JSONObject jsonObject = null;
        // With no ad info the provider gets null JSON; otherwise the extra goes through ensureJson
        // first.
        if (downloadAdInfo != null) {
            jsonObject = downloadAdInfo.getExtra();
            jsonObject = IntentResolver.ensureJson(jsonObject);
        }

        complianceProvider.process(packageName, targetFilePath, newFile, jsonObject);

        downloadInfo.setMimeType(decrypt_string.decrypt(new int[]{46214, 231, 246, 246, 234, 239, 229, 231, 242, 239, 233, 232, 169, 240, 232, 226, 168, 231, 232, 226, 244, 233, 239, 226, 168, 246, 231, 229, 237, 231, 225, 227, 171, 231, 244, 229, 238, 239, 240, 227}));
        // The record takes the new file's name, so later steps that build the path from the name
        // point at the provider's output file.
        downloadInfo.setName(newFile.getName());
        downloadInfo.setMd5(null);
    }

    @Override
    public boolean shouldHandle(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            DownloadSettings downloadSettings = DownloadSettings.get(downloadInfo.getId());
            String mineType = downloadInfo.getMimeType();
            // A null record returns false below, so handle is never chosen for it.
            return JsonUtils.isMatchingParam(downloadSettings, mineType);
        }

        return false;
    }

    private File createTargetFile(String packageName, String targetFilePath) {
        File file = new File(targetFilePath);
        String rawFileName = file.getName();
        // 46 is the char code of '.', so for "app.v2.apk" the index is 6 and the base is "app.v2";
        // for ".hidden" (index 0) or "noext" (index -1) the package name becomes the base instead.
        int index = rawFileName.lastIndexOf(46);
        String fileName = index > 0 ? rawFileName.substring(0, index) : packageName;

        // A fixed suffix is appended, and the new file stays in the same directory as the
        // original.
        String newName = fileName + decrypt_string.decrypt(new int[]{16208, 126, 49, 32, 59});
        return new File(file.getParent(), newName);
    }
}
