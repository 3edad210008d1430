/*
 * Starts ad downloads and answers small questions about download models and status codes.
 * startAdDownload checks the request builder and gets a status code from getDownloadStatus, which
 * may rewrite the builder's save path and extra JSON. It then attaches listeners, starts the
 * download through AppDownloadHelper and stores a DownloadAdInfo in DownloadCache. Next,
 * handleDownloadAction scans an action array from settings for an install attempt, and its result
 * decides whether a start toast is shown. The other static helpers read one key from log-extra or
 * extra JSON, or test model types and status codes, and share no state.
 */
package com.ss.android.downloadlib.addownload;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.handler.DefaultDownloadBehavior;
import com.ss.android.downloadlib.handler.MediaDownloadHandler;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.AppDownloadRecord;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.AppInstallUtils;
import com.ss.android.socialbase.appdownloader.DownloadRequestBuilder;
import com.ss.android.socialbase.appdownloader.rom.RuleMatcher;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于条件判断或一些简单API
 */

public class AdDownloadUtils {

    /**
     * Returns the id from AppDownloadHelper. It returns 0 when the builder is null, its URL is
     * empty or it has no context, and in those cases nothing is started or cached. installAgain
     * only chooses which fixed fallback text the toast uses.
     */
    public static int startAdDownload(@NonNull ModelBundle adTemporaryModel, boolean installAgain, DownloadRequestBuilder downloadRequestBuilder) {
        if (downloadRequestBuilder != null) {
            if (!TextUtils.isEmpty(downloadRequestBuilder.getUrl())) {
                if (downloadRequestBuilder.getContext() != null) {
                    int installStatusCode = 0;
                    try {
                        // getDownloadStatus must run before startDownload because it can replace
                        // the builder's save path and extra JSON, and both the started download
                        // and the settings parsed below read them.
                        installStatusCode = getDownloadStatus(downloadRequestBuilder, downloadRequestBuilder.getUrl());
                    } catch (Throwable throwable) {
                        DownloadGlobals.getExceptionListener().onException(throwable, decrypt_string.decrypt(new int[]{2528, 146, 133, 132, 137, 146, 133, 131, 148, 179, 129, 150, 133, 176, 129, 148, 136, 169, 134, 176, 143, 147, 147, 137, 130, 140, 133}));
                        // If computing the status fails for any reason, code 4 is used and the
                        // download still starts.
                        installStatusCode = 4;
                    }
                    // The status code is passed to the builder through setIconRes. Only code 0
                    // also gets a MediaDownloadHandler attached.
                    downloadRequestBuilder.setIconRes(installStatusCode);
                    if (installStatusCode == 0) {
                        downloadRequestBuilder.addListener(new MediaDownloadHandler());
                    }
                    if (!downloadRequestBuilder.isEnableNotify()) {
                        // When notifications are off on the builder, a DefaultDownloadBehavior is
                        // set as its URI provider before the download starts.
                        downloadRequestBuilder.setUriProvider(new DefaultDownloadBehavior());
                    }
                    int downloadId = AppDownloadHelper.getInstance().startDownload(downloadRequestBuilder);
                    // The ad info can only be built once the id exists, because createAdInfo reads
                    // per-download settings keyed by that id.
                    DownloadAdInfo adInfo = createAdInfo(adTemporaryModel, downloadId);
                    DownloadCache.getInstance().addAdInfo(adInfo);
                    // Position, resume time and a cleared pause time are set on the same object
                    // the cache already holds, after it was added.
                    adInfo.setPosition(downloadId);
                    adInfo.setResumeTime(System.currentTimeMillis());
                    adInfo.setPauseTime(0l);
                    // Settings are parsed from the builder's current extra JSON. This may be the
                    // JSON copied from an existing DownloadInfo by getDownloadStatus.
                    DownloadSettings settings = DownloadSettings.fromJson(downloadRequestBuilder.getExtraJson());
                    boolean doSupportSilentInstall = handleDownloadAction(downloadRequestBuilder, settings, downloadId);
                    // No toast is shown when handleDownloadAction reports a successful install
                    // attempt or the model turns toasts off. The text comes first from the model,
                    // then from a settings string, then from one of two fixed strings chosen by
                    // installAgain.
                    if (!doSupportSilentInstall && adTemporaryModel.downloadModel.isShowToast()) {
                        String startToastStr = adTemporaryModel.downloadModel.getStartToast();
                        if (TextUtils.isEmpty(startToastStr)) {
                            startToastStr = settings.getString(decrypt_string.decrypt(new int[]{15736, 28, 23, 15, 22, 20, 23, 25, 28, 39, 11, 12, 25, 10, 12, 39, 12, 23, 25, 11, 12, 39, 12, 29, 0, 12}));
                        }
                        if (TextUtils.isEmpty(startToastStr)) {
                            startToastStr = installAgain ? decrypt_string.decrypt(new int[]{39254, 115876, 116310, 114845, 120669, 71211, 91738, 117433, 118398, 116, 129863, 126930, 116, 67738, 130739, 126557, 123639, 126288}) : decrypt_string.decrypt(new int[]{36407, 119749, 119095, 120828, 114748, 65866});
                        }
                        DownloadGlobals.getAppDepend().showToast(2, downloadRequestBuilder.getContext(), adTemporaryModel.downloadModel, startToastStr, null, 0);
                    }
                    return downloadId;
                }
            }
        }
        return 0;
    }

    /**
     * Wraps the bundle's model, event config and controller together with the download id. The
     * auto-start flag is only touched when a settings integer (default 1) is above 1 and the
     * package name is non-empty. It is set from whether PackageManager returns info for that
     * package. Any exception, including a package that is not found, is swallowed and the flag
     * stays as it was.
     */
    private static DownloadAdInfo createAdInfo(ModelBundle adTemporaryModel, int downloadId) {
        DownloadAdInfo adInfo = new DownloadAdInfo(adTemporaryModel.downloadModel, adTemporaryModel.eventConfig, adTemporaryModel.downloadController, downloadId);
        int modelType = DownloadSettings.get(downloadId).getInt(decrypt_string.decrypt(new int[]{61033, 13, 6, 30, 7, 5, 6, 8, 13, 54, 12, 31, 12, 7, 29, 54, 6, 25, 29}), 1);
        if (modelType > 1) {
            try {
                String pkg = adTemporaryModel.downloadModel.getPackageName();
                if (!TextUtils.isEmpty(pkg)) {
                    PackageInfo packageInfo = DownloadGlobals.getContext().getPackageManager().getPackageInfo(pkg, 0);
                    boolean autoStart = packageInfo != null;
                    adInfo.setAutoStart(autoStart);
                }
            } catch (Throwable e) {
            }
        }
        return adInfo;
    }

    /**
     * Returns false when the action array is missing or empty. Returns true only when the scan
     * recorded a candidate entry, that entry has a certain integer flag equal to 1, and
     * tryInstallWithThrottle returns true.
     */
    private static boolean handleDownloadAction(DownloadRequestBuilder builder, @NonNull DownloadSettings downloadSettings, int downloadId) {
        JSONArray actionArray = downloadSettings.getJsonArray(decrypt_string.decrypt(new int[]{31962, 187, 178, 133, 170, 182, 187, 180, 169}));
        if (actionArray == null) {
            return false;
        }
        int length = actionArray.length();
        if (length == 0) {
            return false;
        }
        JSONObject candidateObject = null;
        // the scan stops at the first entry whose check passes or that ends the search
        for (int i = 0; i < length; i++) {
            // Entries that are not JSON objects are skipped and the scan goes on.
            JSONObject jsonObj = actionArray.optJSONObject(i);
            if (jsonObj == null) {
                continue;
            }
            String actionName = jsonObj.optString(decrypt_string.decrypt(new int[]{15316, 160, 173, 164, 177}));
            String candidateAction = decrypt_string.decrypt(new int[]{7153, 129, 157, 144, 159, 174, 146});
            // An entry is considered only when its name equals the candidate name or RuleMatcher
            // accepts it. Every other entry is passed over.
            if (candidateAction.equals(actionName) || RuleMatcher.isEligible(jsonObj)) {
                if (actionName.equals(decrypt_string.decrypt(new int[]{20975, 159, 131, 142, 129, 176, 142}))
                        || actionName.equals(decrypt_string.decrypt(new int[]{26472, 24, 4, 9, 6, 55, 10}))
                        || actionName.equals(decrypt_string.decrypt(new int[]{48649, 121, 101, 104, 103, 86, 108}))
                        || actionName.equals(decrypt_string.decrypt(new int[]{61964, 124, 96, 109, 98, 83, 106}))) {
                    // For this group of names, a package status of 0 ends the scan. Any other
                    // status lets the scan continue to later entries.
                    if (AppInstallUtils.checkPackageStatus(jsonObj, downloadSettings).status == 0) {
                        break;
                    }
                } else if (actionName.equals(candidateAction)) {
                    // Each entry that reaches this branch replaces the earlier candidate, so the
                    // last one reached before the loop ends is kept. For example, entries
                    // [candidate A, candidate B] with no break in between leave B.
                    candidateObject = jsonObj;
                } else if (actionName.equals(decrypt_string.decrypt(new int[]{44649, 25, 5, 8, 7, 54, 13}))
                        || actionName.equals(decrypt_string.decrypt(new int[]{628, 4, 24, 21, 26, 43, 28}))) {
                    // These two names end the scan without a check, so entries after them are
                    // never examined.
                    break;
                } else if (actionName.equals(decrypt_string.decrypt(new int[]{53053, 77, 81, 92, 83, 98, 90}))) {
                    // Ends the scan only when intent resolution reports status 0.
                    if (AppInstallUtils.resolveIntentStatus(jsonObj, downloadSettings).status == 0) {
                        break;
                    }
                }
            }
        }
        // A candidate found before a break is still used. The break only stops later entries from
        // replacing it.
        boolean useCandidate = candidateObject != null && candidateObject.optInt(decrypt_string.decrypt(new int[]{46591, 140, 151, 144, 136, 160, 138, 145, 148, 145, 144, 136, 145, 160, 140, 144, 138, 141, 156, 154, 160, 144, 145, 160, 140, 139, 158, 141, 139, 138, 143})) == 1;
        if (useCandidate) {
            return AppInstallUtils.tryInstallWithThrottle(Downloader2.getAppContext(), null, candidateObject, downloadId, new AppDownloadRecord());
        }
        return false;
    }

    /**
     * Returns null when the log-extra is empty or is not valid JSON. Otherwise returns one field
     * through optString, which gives an empty string, not null, when the key is absent.
     */
    public static String getLogExtraValue(DownloadModel model) {
        JSONObject jsonObject;
        try {
            if (TextUtils.isEmpty(model.getLogExtra())) {
                return null;
            }
            jsonObject = new JSONObject(model.getLogExtra());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.optString(decrypt_string.decrypt(new int[]{43402, 233, 230, 227, 233, 225, 227, 238}));
    }

    public static boolean isAdDownloadModel(DownloadModel downloadModel) {
        // All three conditions must hold: the ad flag, the AdDownloadModel subtype and model type
        // 1. The model must be non-null.
        return downloadModel.isAd() && downloadModel instanceof AdDownloadModel && downloadModel.getModelType() == 1;
    }

    public static boolean isModelTypeTwo(DownloadModel downloadModel) {
        // Accepts null and returns false for it.
        return downloadModel != null && downloadModel.getModelType() == 2;
    }

    public static boolean isAdWithClickListener(DownloadModel model, IDownloadButtonClickListener listener) {
        // The model must be non-null. Only the listener is checked for null.
        return model.isAd() && listener != null;
    }

    /**
     * Only statuses 0 and 1 are startable. Every other value, including negative ones, gives
     * false.
     */
    public static boolean isStatusStartable(int status) {
        switch (status) {
            case 0:
            case 1:
                return true;
        }
        return false;
    }

    /**
     * Only statuses 1 and 2 are resumable, so status 1 is both startable and resumable.
     */
    public static boolean isStatusResumable(int status) {
        switch (status) {
            case 2:
            case 1:
                return true;
        }
        return false;
    }

    /**
     * Follows the same parsing rules as getLogExtraValue but reads a different key.
     */
    public static String getLogExtraPayload(DownloadModel downloadModel) {
        JSONObject jsonObject;
        try {
            if (TextUtils.isEmpty(downloadModel.getLogExtra())) {
                return null;
            }
            jsonObject = new JSONObject(downloadModel.getLogExtra());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject.optString(decrypt_string.decrypt(new int[]{61241, 80, 87, 77, 92, 87, 77, 102, 92, 65, 77, 75, 88}));
    }

    /**
     * Unlike the log-extra readers, this passes null as the optString fallback, so a missing key
     * returns null, not an empty string. A null info, an empty extra or bad JSON also return null.
     */
    public static String getInfoExtraValue(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }
        String extra;
        JSONObject jsonObject;
        try {
            extra = downloadInfo.getExtra();
            if (TextUtils.isEmpty(extra)) {
                return null;
            }
            jsonObject = new JSONObject(extra);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            return jsonObject.optString(decrypt_string.decrypt(new int[]{48746, 4, 5, 30, 3, 12, 3, 9, 11, 30, 3, 5, 4, 53, 0, 31, 7, 26, 53, 31, 24, 6}), null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns -1 and leaves the builder unchanged when settings lack the config object or its
     * string field is empty. Otherwise it looks up an existing DownloadInfo for the URL. A
     * redirected save path gives 0 and copies that path and its settings JSON into the builder. If
     * there is no info and the resolved name matches a fixed string, computeInstallStatusCode
     * decides. An info without a redirected path gives 8, and any other case with no info gives 9.
     */
    private static int getDownloadStatus(DownloadRequestBuilder builder, String url) {
        DownloadSettings settings = DownloadSettings.fromJson(builder.getExtraJson());
        JSONObject configObject = settings.optJsonObject(decrypt_string.decrypt(new int[]{12803, 103, 108, 116, 109, 111, 108, 98, 103, 92, 103, 106, 113}));
        if (configObject == null) {
            return -1;
        }

        String configValue = configObject.optString(decrypt_string.decrypt(new int[]{39226, 94, 83, 72, 101, 84, 91, 87, 95}));
        if (TextUtils.isEmpty(configValue)) {
            return -1;
        }


        String title = builder.getTitle();
        String fileName = builder.getPackageName();
        // The builder's package name is used as the file name. A name is built from the URL, title
        // and default name only when the package name is empty.
        if (TextUtils.isEmpty(fileName)) {
            fileName = AppInstallHelper.resolveFileName(url, title, builder.getDefaultFileName(), true);
        }
        // Keeps the last 255 characters, so a 300-character name loses its first 45.
        if (fileName.length() > 255) {
            fileName = fileName.substring(fileName.length() - 255);
        }


        // A non-empty title takes precedence over the file name for the saved file.
        String fileNameToUse = TextUtils.isEmpty(title) ? fileName : title;
        String baseSavePath = builder.getSavePath();
        if (TextUtils.isEmpty(baseSavePath)) {
            // When the builder has no save path, the value from AppInstallHelper.getRomVersion is
            // used as the base.
            baseSavePath = AppInstallHelper.getRomVersion();
        }

        // This path is applied to the builder only when computeInstallStatusCode returns 0.
        String savePath = baseSavePath + File.separator + AppInstallHelper.buildFileNameFromExtra(fileNameToUse, settings);
        AppDownloadHelper instance = AppDownloadHelper.getInstance();
        int status;


        DownloadInfo downloadInfo = instance.findDownloadInfo(builder.getContext(), url);
        // True only when a record exists and reports a redirected save path. The file itself is
        // not checked.
        boolean fileExists = downloadInfo != null && downloadInfo.isSavePathRedirected();
        if (fileExists) {
            status = 0;
            builder.setSavePath(downloadInfo.getSavePath());
            try {
                // A settings string that is not valid JSON is ignored, and the builder keeps its
                // current extra JSON.
                builder.setExtraJson(new JSONObject(downloadInfo.getDownloadSettingString()));
            } catch (Throwable ignore) {
            }
        } else {
            if (downloadInfo == null) {
                String resolvedFileName = instance.resolveFileName(fileName, builder.getDefaultFileName());
                // This status branch is reached only for a new download whose resolved file name
                // matches this fixed string, ignoring case.
                if (decrypt_string.decrypt(new int[]{22328, 89, 72, 72, 84, 81, 91, 89, 76, 81, 87, 86, 23, 78, 86, 92, 22, 89, 86, 92, 74, 87, 81, 92, 22, 72, 89, 91, 83, 89, 95, 93, 21, 89, 74, 91, 80, 81, 78, 93}).equalsIgnoreCase(resolvedFileName)) {
                    status = AppInstallUtils.computeInstallStatusCode(settings);
                    if (status == 0) {
                        builder.setSavePath(savePath);
                    }
                    return status;
                }
            }
            // At this point a non-null downloadInfo means a record exists but without a redirected
            // save path.
            if (downloadInfo != null) {
                status = 8;
            } else {
                status = 9;
            }
        }
        return status;
    }
}
