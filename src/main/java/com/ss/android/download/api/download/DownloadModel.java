package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the download library needs to know about one app download: where to fetch it, what to
 * call it, how to store it and how the ad side wants it shown. AdDownloadModel is the
 * implementation that callers build.
 */
public interface DownloadModel {
    long getId();

    long getExtraValue();

    String getLogExtra();

    boolean isAd();

    String getDownloadUrl();

    List<String> getBackupUrls();

    Map<String, String> getHeaders();

    String getPackageName();

    String getName();

    String getAppIcon();

    String getMimeType();

    String getFileName();

    String getMd5();

    long getExpectFileLength();

    int getVersionCode();

    String getVersionName();

    JSONObject getExtra();

    JSONObject getDownloadSettings();

    DeepLink getDeepLink();

    DeepLink getQuickAppModel();

    int getModelType();

    String getFilePath();

    void setFilePath(String filePath);

    int getExecutorGroup();

    String getSdkMonitorScene();

    String getNotificationJumpUrl();

    String getStartToast();

    IDownloadFileUriProvider getDownloadFileUriProvider();

    boolean isShowToast();

    boolean isShowNotification();

    boolean isAutoInstall();

    boolean autoInstallWithoutNotification();

    boolean isNeedWifi();

    boolean enablePause();

    boolean distinctDir();

    boolean needIndependentProcess();

    boolean shouldDownloadWithPatchApply();
}
