/*
 * Assembles the download model, controller and event-config builders that describe an ad's app
 * download, using the ad's data and global settings. The two public model entry points each settle
 * on a URL, app name and package name, then hand them to fillDownloadModel. That method packs the
 * ad into a JSON payload, copies toast and switch values from the settings, picks the file path
 * and builds the deep link. Other helpers open a URL as an activity and register a click listener
 * in a map. Four volatile static fields record the bridge download's settings; setters write them
 * and getDownloadMode reads the mode back.
 */
package com.bytedance.sdk.openadsdk.core.mr.download.builder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.api.download.config.DownloadConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.SdkGlobalConfig;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.config.AdUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.download.GlobalSettings;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessHelper;
import com.bytedance.sdk.openadsdk.monitor.ReportHelper;
import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdDownloadUtils {
    /**
     * Returns an empty builder when the ad is null or the URL is empty. Otherwise the app name is
     * a fixed string, and the last argument, which fillDownloadModel uses as the package name, is
     * the ad's logo URL. When that URL is empty, the compliance info's package name is used
     * instead.
     */
    public static AdDownloadModel.Builder buildModelBuilderWithUrl(String downloadUrl, String name, AdData adData, JSONObject extra) {
        if (adData != null && !TextUtils.isEmpty(downloadUrl)) {
            String logoUrl = adData.getLogoUrl();
            if (TextUtils.isEmpty(logoUrl) && adData.getComplianceInfo() != null) {
                logoUrl = adData.getComplianceInfo().getPackageName();
            }
            return fillDownloadModel(name, adData, extra, downloadUrl, decrypt_string.decrypt(new int[]{33414}), logoUrl);
        }
        return new AdDownloadModel.Builder();
    }

    /**
     * A null ad gives an empty builder. With an end-card bean, the URL, app name and package name
     * all come from it. Without one, all three are the same constant string. fillDownloadModel
     * then leaves unset any of them that is empty.
     */
    public static AdDownloadModel.Builder buildDownloadModel(String name, AdData adData, JSONObject extra) {
        String packageName;
        String appName;
        if (adData == null) {
            return new AdDownloadModel.Builder();
        }
        AdLandingInfo endCardBean = adData.getEndCardBean();
        String downloadUrl = decrypt_string.decrypt(new int[]{11359});
        if (endCardBean != null) {
            String landingUrl = endCardBean.getUrl();
            String landingAppName = endCardBean.getName();
            packageName = endCardBean.getPackageName();
            appName = landingAppName;
            downloadUrl = landingUrl;
        } else {
            packageName = downloadUrl;
            appName = packageName;
        }
        return fillDownloadModel(name, adData, extra, downloadUrl, appName, packageName);
    }

    /**
     * Fills a fresh builder in a fixed order. Several steps swallow their exceptions, so a failure
     * there leaves only that step's fields unset while the rest of the builder is still returned.
     */
    private static AdDownloadModel.Builder fillDownloadModel(String name, AdData adData, JSONObject extra, String downloadUrl, String appName, String packageName) {
        // These two keys are each read from the global settings and written back into the download
        // settings under the same name.
        String toastTextKey = decrypt_string.decrypt(new int[]{54732, 168, 163, 187, 162, 160, 163, 173, 168, 147, 191, 184, 173, 190, 184, 147, 184, 163, 173, 191, 184, 147, 184, 169, 180, 184});
        String switchKey = decrypt_string.decrypt(new int[]{6376, 134, 135, 156, 129, 142, 129, 139, 137, 156, 129, 135, 134, 183, 135, 152, 156, 183, 218});
        JSONObject modelExtra = new JSONObject();
        try {
            // The payload's toJson output goes into the model's extra under one key, where
            // DownloadPayload.fromJson can read it back. If this throws, the model extra is still
            // attached, only empty.
            DownloadPayload payload = DownloadPayload.create().setName(name).setExtra(extra).setAdModel(adData);
            modelExtra.put(decrypt_string.decrypt(new int[]{57951, 48, 47, 58, 49, 0, 62, 59, 0, 44, 59, 52, 0, 59, 48, 40, 49, 51, 48, 62, 59, 0, 58, 39, 43, 45, 62}), payload.toJson());
        } catch (Exception ignored) {
        }
        // The creative id passes through Double and is truncated to a long. Showing the
        // notification and auto-installing without one always take opposite values of the same
        // setting. File URIs are delegated to ReportHelper.buildUri.
        AdDownloadModel.Builder builder = new AdDownloadModel.Builder().setAdId(Double.valueOf(adData.getCreativeId()).longValue()).setAppIcon(adData.getIcon() == null ? null : adData.getIcon().getUrl()).setIsShowNotification(AdSettings.getInstance().isNotificationEnabled()).setAutoInstallWithoutNotification(!AdSettings.getInstance().isNotificationEnabled()).setLogExtra(adData.getLogExtra()).setExtra(modelExtra).setDistinctDir(true).setIsAd(true).setFileUriProvider(new IDownloadFileUriProvider() {
            @Override
            public Uri getUriForFile(String filePath, String fileName) {
                return ReportHelper.buildUri(filePath, fileName);
            }
        });
        try {
            JSONObject settings = GlobalSettings.getSettingsJson();
            JSONObject downloadSettings = new JSONObject();
            // Any value other than 1 is stored as 0; for example, 2 or a missing key both give 0.
            int optInt = settings.optInt(switchKey, 0);
            if (optInt != 1) {
                optInt = 0;
            }
            // The same toast type goes under four keys only when the global config is not
            // restricted. The key after the block gets it in every case.
            int toastType = AdUtils.getShowToastType(adData);
            if (!SdkGlobalConfig.getInstance().isRestricted()) {
                downloadSettings.put(decrypt_string.decrypt(new int[]{40231, 68, 70, 73, 68, 66, 75, 120, 87, 70, 82, 84, 66, 120, 72, 87, 83, 78, 74, 78, 84, 66, 120, 84, 80, 78, 83, 68, 79}), toastType);
                downloadSettings.put(decrypt_string.decrypt(new int[]{24943, 12, 14, 1, 12, 10, 3, 48, 31, 14, 26, 28, 10, 48, 0, 31, 27, 6, 2, 6, 28, 10, 48, 24, 6, 9, 6, 48, 29, 10, 27, 14, 6, 1, 48, 28, 24, 6, 27, 12, 7}), toastType);
                downloadSettings.put(decrypt_string.decrypt(new int[]{59749, 6, 4, 11, 6, 0, 9, 58, 21, 4, 16, 22, 0, 58, 10, 21, 17, 12, 8, 12, 22, 0, 58, 4, 21, 14, 58, 23, 0, 17, 4, 12, 11, 58, 22, 18, 12, 17, 6, 13}), toastType);
                downloadSettings.put(decrypt_string.decrypt(new int[]{44938, 233, 235, 228, 233, 239, 230, 213, 250, 235, 255, 249, 239, 213, 229, 250, 254, 227, 231, 227, 249, 239, 213, 238, 229, 253, 228, 230, 229, 235, 238, 213, 250, 239, 248, 233, 239, 228, 254, 213, 248, 239, 254, 235, 227, 228, 213, 249, 253, 227, 254, 233, 226}), toastType);
            }
            downloadSettings.put(decrypt_string.decrypt(new int[]{31726, 157, 134, 129, 153, 177, 158, 143, 155, 157, 139, 177, 141, 129, 128, 154, 135, 128, 155, 139, 177, 154, 129, 143, 157, 154}), toastType);
            // Only type 1 turns the builder's toast on and writes a toast text. The text is the
            // settings value, or the built-in default when the settings lack it.
            if (toastType == 1) {
                builder.setIsShowToast(true);
                downloadSettings.put(toastTextKey, settings.optString(toastTextKey, decrypt_string.decrypt(new int[]{16877, 72735, 73453, 71718, 69606, 118416, 114401, 69728, 76492, 78164, 69654, 70146, 75631, 70065, 74747, 70203, 76901, 117256, 69606, 118416, 69398, 70476, 94703})));
            }
            downloadSettings.put(switchKey, optInt);
            downloadSettings.put(decrypt_string.decrypt(new int[]{59028, 253, 231, 203, 225, 231, 241, 203, 251, 246, 249, 203, 247, 251, 250, 226, 241, 230, 224}), AdUtils.getExtraSettingValue(adData));
            // Reached only when no JSONException came first. An exception midway leaves the
            // builder without download settings, though the toast flag may already be set.
            builder.setDownloadSettings(downloadSettings);
        } catch (JSONException ignored) {
        }
        // Sets a path under an app-specific external directory. When a download config exists
        // without a custom path, the block below replaces it with getDownloadDir's result, which
        // can be null. A null config keeps this path.
        setDownloadDir(builder);
        // Empty values are skipped so they do not replace whatever the builder already holds.
        if (!TextUtils.isEmpty(downloadUrl)) {
            builder.setDownloadUrl(downloadUrl);
        }
        if (!TextUtils.isEmpty(appName)) {
            builder.setAppName(appName);
        }
        if (!TextUtils.isEmpty(packageName)) {
            builder.setPackageName(packageName);
        }
        // In multi-process mode the download is flagged to run in its own process.
        if (MultiProcessHelper.isMultiProcess()) {
            builder.setNeedIndependentProcess(true);
        }
        DownloadConfig downloadConfig = AdSettings.getInstance().getDownloadConfig();
        if (downloadConfig != null && !downloadConfig.hasCustomPath()) {
            try {
                builder.setFilePath(getDownloadDir());
            } catch (Throwable ignored) {
            }
        }
        // With a report bridge, the id, open URL and title are set, and the web fallback depends
        // on its fallback type. Type 2 on a non-special ad gives no web URL, type 1 uses the
        // bridge's fallback URL, and anything else uses the ad's target URL. For example, type 2
        // on a special ad fails the first test and the type-1 test, so it gets the target URL.
        // Without a bridge, only the web URL is set.
        DeepLink deepLink = new DeepLink();
        if (adData.getReportBridge() != null) {
            deepLink.setId(Long.valueOf(adData.getCreativeId()));
            deepLink.setOpenUrl(adData.getReportBridge().getUrl());
            deepLink.setWebTitle(adData.getTitle());
            if (adData.getReportBridge().getFallbackType() == 2 && !AdConfig2.isSpecial(adData)) {
                deepLink.setWebUrl(null);
            } else if (adData.getReportBridge().getFallbackType() == 1) {
                deepLink.setWebUrl(adData.getReportBridge().getFallbackUrl());
            } else {
                deepLink.setWebUrl(adData.getTargetUrl());
            }
        } else {
            deepLink.setWebUrl(adData.getTargetUrl());
        }
        builder.setDeepLink(deepLink);
        return builder;
    }

    /**
     * An ad with a non-empty video URL forces download mode 2. Otherwise the mode comes from
     * AdUtils, which is queried even when the ad is null. The back dialog is always on, adding to
     * download management is always off, and the AH and AM flags are copied only when a dislike
     * bridge exists.
     */
    public static AdDownloadController.Builder buildControllerBuilder(AdData adData) {
        int downloadMode;
        int defaultDownloadMode = AdUtils.getDownloadMode(adData);
        int linkMode = AdUtils.getLinkMode(adData);
        if (adData != null && !TextUtils.isEmpty(adData.getVideoUrl())) {
            downloadMode = 2;
        } else {
            downloadMode = defaultDownloadMode;
        }
        AdDownloadController.Builder builder = new AdDownloadController.Builder().setLinkMode(linkMode).setDownloadMode(downloadMode).setIsEnableBackDialog(true).setIsAddToDownloadManage(false);
        if (adData != null && adData.getDislikeBridge() != null) {
            builder.setEnableAH(adData.getDislikeBridge().getEnableAH());
            builder.setEnableAM(adData.getDislikeBridge().getEnableAM());
        }
        return builder;
    }

    /**
     * Uses the one tag for both button and item, sets fixed labels for each click stage, turns
     * click events on and V3 events off.
     */
    public static AdDownloadEventConfig.Builder buildEventConfigBuilder(String tag) {
        return new AdDownloadEventConfig.Builder().setClickButtonTag(tag).setClickItemTag(tag).setClickStartLabel(decrypt_string.decrypt(new int[]{44097, 34, 45, 40, 34, 42, 30, 50, 53, 32, 51, 53})).setClickContinueLabel(decrypt_string.decrypt(new int[]{2605, 78, 65, 68, 78, 70, 114, 78, 66, 67, 89, 68, 67, 88, 72})).setClickPauseLabel(decrypt_string.decrypt(new int[]{52703, 188, 179, 182, 188, 180, 128, 175, 190, 170, 172, 186})).setStorageDenyLabel(decrypt_string.decrypt(new int[]{42937, 221, 214, 206, 215, 213, 214, 216, 221, 230, 223, 216, 208, 213, 220, 221})).setClickInstallLabel(decrypt_string.decrypt(new int[]{55288, 155, 148, 145, 155, 147, 167, 145, 150, 139, 140, 153, 148, 148})).setIsEnableClickEvent(true).setIsEnableV3Event(false);
    }

    /**
     * When both arguments are non-null, returns a new config copying every field shown and adding
     * the extra event; the given config is left untouched. Otherwise the given config, even null,
     * is returned as it is.
     */
    public static DownloadEventConfig copyEventConfig(DownloadEventConfig config, JSONObject extraEvent) {
        if (config != null && extraEvent != null) {
            return new AdDownloadEventConfig.Builder().setClickButtonTag(config.getClickButtonTag()).setClickItemTag(config.getClickItemTag()).setClickStartLabel(config.getClickStartLabel()).setClickContinueLabel(config.getClickContinueLabel()).setClickPauseLabel(config.getClickPauseLabel()).setStorageDenyLabel(config.getStorageDenyLabel()).setClickInstallLabel(config.getClickInstallLabel()).setIsEnableClickEvent(config.isEnableClickEvent()).setIsEnableV3Event(config.isEnableV3Event()).setExtraEventObject(extraEvent).build();
        }
        return config;
    }

    /**
     * Creates the app's external Downloads directory if it is missing. Returns its absolute path
     * only if it exists afterwards, so a null directory or a failed mkdirs gives null.
     */
    public static String getDownloadDir() {
        File externalFilesDir = SdkContext.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir != null) {
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }
            if (externalFilesDir.exists()) {
                return externalFilesDir.getAbsolutePath();
            }
        }
        return null;
    }

    public static void putClickListener(Map<String, Object> map, IDownloadButtonClickListener listener) {
        String key;
        // Skips when the SDK version code is below 4400, when the map or listener is null, or when
        // the key already holds a value, so an existing listener is never replaced. The key is
        // assigned inside the condition, and put is reached only after every check ran, so it is
        // set there.
        if (SdkConstants.versionCode < 4400 || map == null || listener == null || map.get((key = decrypt_string.decrypt(new int[]{57084, 152, 147, 139, 146, 144, 147, 157, 152, 190, 137, 136, 136, 147, 146, 191, 144, 149, 159, 151, 176, 149, 143, 136, 153, 146, 153, 142}))) != null) {
            return;
        }
        map.put(key, listener);
    }

    /**
     * Leaves the builder unchanged when the builder, the context or the directory is null. It
     * stores getPath, not the absolute path.
     */
    public static void setDownloadDir(AdDownloadModel.Builder builder) {
        if (builder == null) {
            return;
        }
        Context context = SdkContext.getContext();
        if (context == null) {
            return;
        }
        File externalFilesDir = context.getExternalFilesDir(decrypt_string.decrypt(new int[]{10214, 162, 137, 145, 136, 138, 137, 135, 130, 201, 182, 135, 136, 129, 137, 138, 143, 136}));
        if (externalFilesDir == null) {
            return;
        }
        builder.setFilePath(externalFilesDir.getPath());
    }

    /**
     * tryOpenPlayable runs first, whether or not the URL then opens. FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start the activity, and the URL is also passed as an extra. Returns
     * true only when startActivity returns normally. Any Throwable, such as one from
     * tryOpenPlayable, gives false, since the flag is set only after the last call that can throw.
     */
    public static boolean openDeepLink(Context context, String url, AdData adData, String tag, boolean reportFlag) {
        if (context == null) {
            return false;
        }
        boolean opened = false;
        try {
            AppUtils.tryOpenPlayable(reportFlag, false, adData, tag);
            Uri parse = Uri.parse(url);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{52103, 230, 233, 227, 245, 232, 238, 227, 169, 238, 233, 243, 226, 233, 243, 169, 230, 228, 243, 238, 232, 233, 169, 209, 206, 194, 208}));
            intent.setData(parse);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(decrypt_string.decrypt(new int[]{15034, 213, 202, 223, 212, 229, 207, 200, 214}), url);
            context.startActivity(intent);
            opened = true;
            return true;
        } catch (Throwable ignored) {
            return opened;
        }
    }

    /**
     * The settings of the download that the bridge controller (BridgeDownloadController) runs through the host's
     * bridge, as it sets them: its download mode (2: download mode; a failed market open sets 0),
     * the scene it resends the download with, and whether the auto download and the market
     * interception are on. They stay here for the host; no file reads the last three.
     */
    private static volatile int bridgeDownloadMode;
    /**
     * These are volatile so a value written on one thread is seen on others; they are written
     * without any lock.
     */
    private static volatile int bridgeDownloadScene;
    private static volatile boolean bridgeAutoDownload;
    private static volatile boolean bridgeInterceptEnabled;

    /** The bridge download's mode; 0 without a bridge. */
    public static int getDownloadMode(Bridge bridge) {
        // Only checks the bridge for null, without reading it, so any non-null bridge gets the
        // last stored mode.
        return bridge == null ? 0 : bridgeDownloadMode;
    }

    /**
     * Stores the mode as given, with no range check.
     */
    public static void setDownloadMode(int mode) {
        bridgeDownloadMode = mode;
    }

    public static void setDownloadScene(int scene) {
        bridgeDownloadScene = scene;
    }

    /** Turns the bridge download's auto download on or off, with the ad's market interception. */
    public static void applyAutoDownload(AdData adData, boolean interceptEnabled, boolean autoDownload) {
        // A null ad leaves both flags unchanged. Otherwise nothing in the ad is read; only the two
        // booleans are stored.
        if (adData == null) {
            return;
        }
        bridgeInterceptEnabled = interceptEnabled;
        bridgeAutoDownload = autoDownload;
    }

    /** The event config of a click: the button's and the item's tag, with the ad's JSON as its extra event. */
    public static DownloadEventConfig buildEventConfig(String buttonTag, String itemTag, JSONObject extraEvent) {
        // The item tag, first set to the button tag, is overwritten with itemTag. A null
        // extraEvent makes copyEventConfig return the built config unchanged.
        return copyEventConfig(buildEventConfigBuilder(buttonTag).setClickItemTag(itemTag).build(), extraEvent);
    }
}
