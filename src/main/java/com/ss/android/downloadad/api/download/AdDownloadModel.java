/*
 * Supplies a download's description to the download library through DownloadModel. The Builder
 * gathers the ad id, URL, package, app info, JSON extras, deep link and a few display flags, and
 * build() copies them into a model. Getters for values the Builder cannot set return fixed
 * answers, so those answers are the same for every model this class makes. A handful of setters
 * let the model be updated after build, which changes it for every holder of the instance.
 */
package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The download model of an ad, built with its Builder. The download library may later change its
 * id, URL, package name, file path, extra value, task key and funnel type. Values no builder sets
 * (backup URLs, headers, md5, expected length ...) keep their defaults: none, and the download
 * is installed automatically and may be paused.
 */
public class AdDownloadModel implements DownloadModel {
    /**
     * The id comes from the Builder's adId. For example, setAdId(42) makes getId() return 42 until
     * setId changes it.
     */
    private long id;
    private long extraValue;
    private String logExtra;
    private boolean isAd;
    private String downloadUrl;
    private String packageName;
    private String appName;
    private String appIcon;
    private String mimeType;
    private int versionCode;
    private String versionName;
    /**
     * Both JSON objects and the deep link are held by reference, so edits made to the objects
     * passed in show up through the getters.
     */
    private JSONObject extra;
    private JSONObject downloadSettings;
    private DeepLink deepLink;
    private int modelType;
    private String filePath;
    private IDownloadFileUriProvider fileUriProvider;
    private boolean showToast;
    private boolean showNotification;
    private boolean autoInstallWithoutNotification;
    private boolean distinctDir;
    private boolean needIndependentProcess;
    private String taskKey;
    /**
     * The Builder has no funnel type, so it is 0 in every new model until setFunnelType changes
     * it.
     */
    private int funnelType;

    /**
     * The constructor is private, so Builder.build() is the only way to create a model. It copies
     * every Builder field once, mapping adId to id.
     */
    private AdDownloadModel(Builder builder) {
        this.id = builder.adId;
        this.extraValue = builder.extraValue;
        this.logExtra = builder.logExtra;
        this.isAd = builder.isAd;
        this.downloadUrl = builder.downloadUrl;
        this.packageName = builder.packageName;
        this.appName = builder.appName;
        this.appIcon = builder.appIcon;
        this.mimeType = builder.mimeType;
        this.versionCode = builder.versionCode;
        this.versionName = builder.versionName;
        this.extra = builder.extra;
        this.downloadSettings = builder.downloadSettings;
        this.deepLink = builder.deepLink;
        this.modelType = builder.modelType;
        this.filePath = builder.filePath;
        this.fileUriProvider = builder.fileUriProvider;
        this.showToast = builder.showToast;
        this.showNotification = builder.showNotification;
        this.autoInstallWithoutNotification = builder.autoInstallWithoutNotification;
        this.distinctDir = builder.distinctDir;
        this.needIndependentProcess = builder.needIndependentProcess;
        this.taskKey = builder.taskKey;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(long extraValue) {
        this.extraValue = extraValue;
    }

    @Override
    public String getLogExtra() {
        return logExtra;
    }

    @Override
    public boolean isAd() {
        return isAd;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Returns null rather than an empty list, so a caller has to check for null before iterating
     * the backup URLs. Headers below follow the same rule.
     */
    @Override
    public List<String> getBackupUrls() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Returns the app name set through setAppName, not a file name. getFileName below returns null
     * for every model.
     */
    @Override
    public String getName() {
        return appName;
    }

    @Override
    public String getAppIcon() {
        return appIcon;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getFileName() {
        return null;
    }

    @Override
    public String getMd5() {
        return null;
    }

    /**
     * Always 0, so the model never states an expected file length. The md5 above is likewise
     * always null.
     */
    @Override
    public long getExpectFileLength() {
        return 0;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public JSONObject getExtra() {
        return extra;
    }

    @Override
    public JSONObject getDownloadSettings() {
        return downloadSettings;
    }

    @Override
    public DeepLink getDeepLink() {
        return deepLink;
    }

    /**
     * The quick-app model is always null, while getDeepLink returns whatever the Builder was
     * given, null included.
     */
    @Override
    public DeepLink getQuickAppModel() {
        return null;
    }

    @Override
    public int getModelType() {
        return modelType;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Executor group 0, and null for the monitor scene, notification jump URL and start toast,
     * hold for every model; the Builder has no way to change them.
     */
    @Override
    public int getExecutorGroup() {
        return 0;
    }

    @Override
    public String getSdkMonitorScene() {
        return null;
    }

    @Override
    public String getNotificationJumpUrl() {
        return null;
    }

    @Override
    public String getStartToast() {
        return null;
    }

    @Override
    public IDownloadFileUriProvider getDownloadFileUriProvider() {
        return fileUriProvider;
    }

    @Override
    public boolean isShowToast() {
        return showToast;
    }

    @Override
    public boolean isShowNotification() {
        return showNotification;
    }

    /**
     * Auto-install is always true and Wi-Fi is never required, whatever the Builder holds.
     * setAutoInstallWithoutNotification changes only the separate flag returned by
     * autoInstallWithoutNotification().
     */
    @Override
    public boolean isAutoInstall() {
        return true;
    }

    @Override
    public boolean autoInstallWithoutNotification() {
        return autoInstallWithoutNotification;
    }

    @Override
    public boolean isNeedWifi() {
        return false;
    }

    /**
     * Pausing is always allowed and patch-apply downloading is always off.
     */
    @Override
    public boolean enablePause() {
        return true;
    }

    @Override
    public boolean distinctDir() {
        return distinctDir;
    }

    @Override
    public boolean needIndependentProcess() {
        return needIndependentProcess;
    }

    @Override
    public boolean shouldDownloadWithPatchApply() {
        return false;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setFunnelType(int funnelType) {
        this.funnelType = funnelType;
    }

    /**
     * Every Builder field starts null, false or 0. isAd is false unless set, so a model built
     * without setIsAd(true) reports that it is not an ad, and toast and notification are off by
     * default.
     */
    public static class Builder {
        private long adId;
        private long extraValue;
        private String logExtra;
        private boolean isAd;
        private String downloadUrl;
        private String packageName;
        private String appName;
        private String appIcon;
        private String mimeType;
        private int versionCode;
        private String versionName;
        private JSONObject extra;
        private JSONObject downloadSettings;
        private DeepLink deepLink;
        private int modelType;
        private String filePath;
        private IDownloadFileUriProvider fileUriProvider;
        private boolean showToast;
        private boolean showNotification;
        private boolean autoInstallWithoutNotification;
        private boolean distinctDir;
        private boolean needIndependentProcess;
        private String taskKey;

        public Builder setAdId(long adId) {
            this.adId = adId;
            return this;
        }

        public Builder setExtraValue(long extraValue) {
            this.extraValue = extraValue;
            return this;
        }

        public Builder setLogExtra(String logExtra) {
            this.logExtra = logExtra;
            return this;
        }

        public Builder setIsAd(boolean isAd) {
            this.isAd = isAd;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppIcon(String appIcon) {
            this.appIcon = appIcon;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public Builder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public Builder setDownloadSettings(JSONObject downloadSettings) {
            this.downloadSettings = downloadSettings;
            return this;
        }

        public Builder setDeepLink(DeepLink deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        public Builder setModelType(int modelType) {
            this.modelType = modelType;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /**
         * The provider is kept as given, and null is accepted.
         */
        public Builder setFileUriProvider(IDownloadFileUriProvider fileUriProvider) {
            this.fileUriProvider = fileUriProvider;
            return this;
        }

        public Builder setIsShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        public Builder setIsShowNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder setAutoInstallWithoutNotification(boolean autoInstallWithoutNotification) {
            this.autoInstallWithoutNotification = autoInstallWithoutNotification;
            return this;
        }

        public Builder setDistinctDir(boolean distinctDir) {
            this.distinctDir = distinctDir;
            return this;
        }

        public Builder setNeedIndependentProcess(boolean needIndependentProcess) {
            this.needIndependentProcess = needIndependentProcess;
            return this;
        }

        public Builder setTaskKey(String taskKey) {
            this.taskKey = taskKey;
            return this;
        }

        /**
         * Each call returns a new model, and the builder can be reused. For example,
         * setDownloadUrl(a).build() followed by setDownloadUrl(b).build() gives two models whose
         * URLs are a and b. The two still share the same extra, settings and deep-link objects.
         */
        public AdDownloadModel build() {
            return new AdDownloadModel(this);
        }
    }
}
