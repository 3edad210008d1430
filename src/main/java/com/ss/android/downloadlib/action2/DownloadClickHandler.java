/*
 * Routes ad download clicks toward opening an installed app or starting a download. Each entry
 * point fills a log JSONObject with package info and a source tag, sends an event, and asks
 * AppOpener to resolve an open target. When the deep-link result has type 2, it resolves again by
 * package name. The result type then selects openByType (1), openWithStatus (3), handleOpenPage
 * (4) or an error log. tryOpenMarket and handleAction send type 5 to launchOrInstall, which puts a
 * DownloadAdInfo in DownloadCache and starts a download through AdDownloadController3. Within one
 * flow, the same JSONObject is passed to and changed by every helper.
 */
package com.ss.android.downloadlib.action2;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.AdDownloadController3;
import com.ss.android.downloadlib.action.AppOpener;
import com.ss.android.downloadlib.action.DownloadJsonWriter;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.downloadlib.addownload.AdDownloadUtils;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.downloadlib.addownload.model.DownloadResult;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.downloadlib.database.DownloadDao;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.json.JSONObject;

/**
 * All members are static, and the class keeps no state apart from the log tag, so each call works
 * only on the models and the JSONObject it is given.
 */
public class DownloadClickHandler {

    /**
     * Passed as the tag to Logger2.debug in launchOrInstall.
     */
    private static final String TAG = "p";

    /**
     * Returns true only when the final resolved type is 1 or 3. For example, a deep link that
     * resolves to type 2 and then to type 1 by package name ends in openByType and returns true.
     * Type 4, or any other type, returns false after logging.
     */
    public static boolean handleDownloadClick(@NonNull ModelBundle adModel) {
        DeepLink deepLink = adModel.downloadModel.getDeepLink();
        String openUrl = null;
        if (deepLink != null) {
            openUrl = deepLink.getOpenUrl();
        }
        // This JSONObject is the shared log record for the whole click, and later helpers add keys
        // such as the scheme and status to it before sending their own events.
        JSONObject logInfo = DownloadJsonWriter.putPackageInfo(new JSONObject(), adModel);
        String tagName = com.common.decrypt_string.decrypt(new int[]{57413, 36, 53, 53, 41, 44, 43, 46, 26, 54, 42, 48, 55, 38, 32});
        String tagValue = com.common.decrypt_string.decrypt(new int[]{29896, 171, 164, 161, 171, 163, 151, 170, 177, 151, 187, 172, 163});
        IntentResolver.putValue(logInfo, tagName, tagValue);
        AdEventLogger.getInstance().sendEventWithExtra(com.common.decrypt_string.decrypt(new int[]{23664, 17, 0, 0, 28, 25, 30, 27, 47, 19, 28, 25, 19, 27}), logInfo, adModel);
        // When the model has no deep link, openUrl is null here and AppOpener decides what that
        // means.
        DownloadResult result = AppOpener.resolveOpenTarget(openUrl, adModel);
        int type = result.getType();
        String schemeOpen = com.common.decrypt_string.decrypt(new int[]{1559, 117, 110, 72, 98, 101, 123});
        // Type 2 causes a second resolution by package name. The failed URL attempt is logged only
        // when a non-empty URL was actually tried, so a model without a deep link does not produce
        // that event.
        if (type == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                logStatus(schemeOpen, result, logInfo, adModel);
            }
            result = AppOpener.resolveOpenTarget(DownloadGlobals.getContext(), adModel.downloadModel.getPackageName(), adModel);//无论是否成功，降级处理
        }
        boolean isSuccess = false;
        // True only when DownloadCache holds no DownloadAdInfo for this id and the extra-config
        // flag equals exactly 1. When it is true, the click log with type 0 is sent here, before
        // the open is attempted.
        boolean isByDownloadClick = isTaskAbsent(adModel.downloadId)
                && DownloadGlobals.getExtraConfig().optInt
                (com.common.decrypt_string.decrypt(new int[]{42991, 131, 134, 129, 132, 176, 142, 139, 176, 140, 131, 134, 140, 132, 176, 138, 153, 138, 129, 155})) == 1;
        if (isByDownloadClick) {
            // The funnel type is set only on the concrete AdDownloadModel subtype, and any other
            // download model is left unchanged.
            if (adModel.downloadModel instanceof AdDownloadModel) {
                ((AdDownloadModel) adModel.downloadModel).setFunnelType(4);
            }
            AdEventLogger.getInstance().sendClickLog(adModel.downloadId, 0);
        }
        // Switches on the possibly replaced result, so the package-name fallback can change which
        // branch runs.
        switch (result.getType()) {
            case 1:
                openByType(schemeOpen, logInfo, adModel);
                isSuccess = true;
                break;
            case 4:
                handleOpenPage(com.common.decrypt_string.decrypt(new int[]{42814, 92, 71, 97, 78, 95, 93, 85, 95, 89, 91}), result, logInfo, adModel);
                break;
            case 3:
                openWithStatus(com.common.decrypt_string.decrypt(new int[]{42814, 92, 71, 97, 78, 95, 93, 85, 95, 89, 91}), logInfo, adModel);
                isSuccess = true;
                break;
            default:
                DownloadLogger.getInstance().logError(com.common.decrypt_string.decrypt(new int[]{45698, 195, 242, 242, 206, 235, 236, 233, 193, 238, 235, 225, 233, 162, 230, 231, 228, 227, 247, 238, 246}));
                break;
        }
        // Only a successful open can send the type 2 click log.
        if (isSuccess) {
            // Because && binds tighter than ||, this reads as: not already logged at the earlier
            // click step, and either the DAO is enabled, or it is disabled and has no record for
            // this id and log extra.
            if (!isByDownloadClick && (DownloadDao.getInstance().isDisabled() && !DownloadDao.getInstance().exists(adModel.downloadId, adModel.downloadModel.getLogExtra()) || DownloadDao.getInstance().isEnabled())) {
                AdEventLogger.getInstance().sendClickLog(adModel.downloadId, 2);
            }
        }
        return isSuccess;
    }

    /**
     * Follows the same flow as handleDownloadClick for a cached DownloadAdInfo, but returns
     * nothing, so the outcome shows only in the events sent. A null argument is ignored.
     */
    public static void handleDownloadEvent(DownloadAdInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        String openUrl = null;
        // The stored open URL is used only when this setting equals 1; otherwise null is passed to
        // the resolver.
        if (DownloadSettings.getDefault().getInt(com.common.decrypt_string.decrypt(new int[]{42988, 141, 156, 156, 179, 128, 133, 130, 135, 179, 131, 156, 152})) == 1) {
            openUrl = downloadInfo.getOpenUrl2();
        }
        JSONObject logInfo = DownloadJsonWriter.putPackageInfo(new JSONObject(), downloadInfo);
        String tagName = com.common.decrypt_string.decrypt(new int[]{13925, 4, 21, 21, 9, 12, 11, 14, 58, 22, 10, 16, 23, 6, 0});
        String tagValue = com.common.decrypt_string.decrypt(new int[]{13716, 240, 253, 245, 248, 251, 243, 203, 247, 248, 253, 247, 255, 203, 246, 237, 203, 231, 240, 255});
        IntentResolver.putValue(logInfo, tagName, tagValue);
        AdEventLogger.getInstance().sendEventWithExtra(com.common.decrypt_string.decrypt(new int[]{55793, 144, 129, 129, 157, 152, 159, 154, 174, 146, 157, 152, 146, 154}), logInfo, downloadInfo);
        DownloadResult result = AppOpener.resolveOpenTarget(openUrl, downloadInfo);
        int type = result.getType();
        String schemeOpen = com.common.decrypt_string.decrypt(new int[]{4119, 115, 126, 118, 123, 120, 112, 72, 117, 110, 72, 98, 101, 123});
        if (type == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                logStatus(schemeOpen, result, logInfo, downloadInfo);
            }
            // Replaces the result so the switch below acts on the package-name resolution.
            result = AppOpener.resolveOpenTarget(DownloadGlobals.getContext(), downloadInfo.getPackageName(), downloadInfo);//无论是否成功，降级处理
        }
        switch (result.getType()) {
            case 1:
                openByType(schemeOpen, logInfo, downloadInfo);
                break;
            case 4:
                handleOpenPage(com.common.decrypt_string.decrypt(new int[]{13372, 88, 85, 93, 80, 83, 91, 99, 94, 69, 99, 76, 93, 95, 87, 93, 91, 89}), result, logInfo, downloadInfo);
                break;
            case 3:
                openWithStatus(com.common.decrypt_string.decrypt(new int[]{13372, 88, 85, 93, 80, 83, 91, 99, 94, 69, 99, 76, 93, 95, 87, 93, 91, 89}), logInfo, downloadInfo);
                break;
            default:
                DownloadLogger.getInstance().logError(com.common.decrypt_string.decrypt(new int[]{5500, 61, 12, 12, 48, 21, 18, 23, 63, 16, 21, 31, 23, 56, 21, 29, 16, 19, 27, 92, 24, 25, 26, 29, 9, 16, 8}));
                break;
        }
    }

    /**
     * Returns true only for resolved types 1 and 3. It returns false early when the link mode is
     * not resumable, or when both the stored URL and the parameter are empty. Unlike the other
     * entry points, it has no package-name fallback, so type 2 is only logged.
     */
    public static boolean handleDownloadAction(String openUrl, @NonNull DownloadAdInfo adModel) {
        if (!AdDownloadUtils.isStatusResumable(adModel.getLinkMode())) {
            return false;
        }
        if (TextUtils.isEmpty(adModel.getOpenUrl2())
                && TextUtils.isEmpty(openUrl)) {
            return false;
        }
        // The notification at the model's position is cancelled before any open is attempted, so
        // it is gone even when the method later returns false.
        DownloadNotificationManager.getInstance().cancelNotification(adModel.getPosition());
        JSONObject logInfo = new JSONObject();
        DownloadJsonWriter.putPackageInfo(logInfo, adModel);
        String tagName = com.common.decrypt_string.decrypt(new int[]{47517, 252, 237, 237, 241, 244, 243, 246, 194, 238, 242, 232, 239, 254, 248});
        String tagValue = com.common.decrypt_string.decrypt(new int[]{32878, 15, 27, 26, 1, 49, 13, 2, 7, 13, 5});
        IntentResolver.putValue(logInfo, tagName, tagValue);
        // This event is sent without the log JSONObject, which only the helper called below uses.
        AdEventLogger.getInstance().sendEvent(com.common.decrypt_string.decrypt(new int[]{51262, 95, 78, 78, 82, 87, 80, 85, 97, 93, 82, 87, 93, 85}), adModel);
        // The stored URL takes precedence, and the parameter is used only when the stored URL is
        // empty.
        DownloadResult result = AppOpener.resolveOpenTarget(adModel,
                TextUtils.isEmpty(adModel.getOpenUrl2()) ? openUrl : adModel.getOpenUrl2(), adModel.getPackageName());
        int type = result.getType();
        String schemeOpen = com.common.decrypt_string.decrypt(new int[]{64901, 228, 240, 241, 234, 218, 231, 252, 218, 240, 247, 233});
        switch (type) {
            case 1:
                openByType(schemeOpen, logInfo, adModel);
                return true;
            case 2:
                logStatus(schemeOpen, result, logInfo, adModel);
                return false;
            case 3:
                openWithStatus(com.common.decrypt_string.decrypt(new int[]{32543, 126, 106, 107, 112, 64, 125, 102, 64, 111, 126, 124, 116, 126, 120, 122}), logInfo, adModel);
                return true;
            // Type 4 is logged through handleOpenPage but counts as a failure, so the caller gets
            // false.
            case 4:
                handleOpenPage(com.common.decrypt_string.decrypt(new int[]{32543, 126, 106, 107, 112, 64, 125, 102, 64, 111, 126, 124, 116, 126, 120, 122}), result, logInfo, adModel);
                return false;
            default:
                break;
        }
        return false;
    }

    /**
     * Records the scheme and the model status, sends an event, and acts further only for four
     * fixed scheme strings. If bit 1 of the extra-config value is set, it schedules an install
     * check. Otherwise it tells the ad event listener directly. For example, a config value of 3
     * takes the check path and a value of 2 takes the listener path.
     */
    public static void openByType(String scheme, @NonNull JSONObject logInfo, @NonNull AdDownloadModel2 adModel) {
        String tagName = com.common.decrypt_string.decrypt(new int[]{13036, 141, 156, 156, 128, 133, 130, 135, 179, 159, 131, 153, 158, 143, 137});
        IntentResolver.putValue(logInfo, tagName, scheme);
        Integer status = adModel.getStatus();
        String tagStatus = com.common.decrypt_string.decrypt(new int[]{2263, 179, 184, 160, 185, 187, 184, 182, 179, 136, 164, 180, 178, 185, 178});
        IntentResolver.putValue(logInfo, tagStatus, status);
        AdEventLogger.getInstance().sendEventWithExtra(com.common.decrypt_string.decrypt(new int[]{61108, 208, 209, 209, 196, 216, 221, 218, 223, 235, 193, 198, 216, 235, 219, 196, 209, 218}), logInfo, adModel);
        // only these four schemes go on to the open check
        boolean isKnownScheme = false;
        // The hash code only narrows the candidates. equals confirms the match, because two
        // different strings can share a hash code.
        switch (scheme.hashCode()) {
            case -1721882089:
                isKnownScheme = scheme.equals(com.common.decrypt_string.decrypt(new int[]{34904, 57, 45, 44, 55, 7, 58, 33, 7, 45, 42, 52}));
                break;
            case -1374618233:
                isKnownScheme = scheme.equals(com.common.decrypt_string.decrypt(new int[]{53582, 44, 55, 17, 59, 60, 34}));
                break;
            case -129544387:
                isKnownScheme = scheme.equals(com.common.decrypt_string.decrypt(new int[]{47786, 196, 197, 222, 195, 204, 211, 245, 200, 211, 245, 223, 216, 198}));
                break;
            case 829750366:
                isKnownScheme = scheme.equals(com.common.decrypt_string.decrypt(new int[]{63228, 152, 149, 157, 144, 147, 155, 163, 158, 133, 163, 137, 142, 144}));
                break;
            default:
                break;
        }
        if (!isKnownScheme) {
            return;
        }
        // Tests only the lowest bit, so any odd config value turns on the deferred check instead
        // of the immediate listener call.
        if ((DownloadGlobals.getExtraConfig().optInt(com.common.decrypt_string.decrypt(new int[]{37713, 50, 57, 52, 50, 58, 14, 48, 33, 33, 61, 56, 63, 58, 14, 60, 62, 53, 52})) & 1) != 0) {
            // The flag is written before scheduling, so the event sent from the callback carries
            // it.
            IntentResolver.putValue(logInfo, com.common.decrypt_string.decrypt(new int[]{63117, 238, 229, 232, 238, 230, 210, 236, 253, 253, 225, 228, 227, 230, 210, 255, 232, 254, 248, 225, 249, 210, 239, 244, 210, 254, 233, 230}), Integer.valueOf(1));
            DownloadIdleChecker.getInstance().scheduleDefaultCheck(new InstallCheckCallback() {
                @Override
                public void onChecked(boolean hasInstalled) {
                    // One of two event names is chosen from the check result, and the same logInfo
                    // and model go with it.
                    AdEventLogger.getInstance().sendEventWithExtra(hasInstalled
                                    ? com.common.decrypt_string.decrypt(new int[]{14192, 20, 21, 21, 0, 28, 25, 30, 27, 47, 3, 5, 19, 19, 21, 3, 3})
                                    : com.common.decrypt_string.decrypt(new int[]{12117, 49, 48, 48, 37, 57, 60, 59, 62, 10, 51, 52, 60, 57, 48, 49}),
                            logInfo,
                            adModel);
                    // The download receiver is called only when the check reports an install, with
                    // code 0 for this path.
                    if (hasInstalled) {
                        DownloadGlobals.getDownloadReceiver().onEvent(DownloadGlobals.getContext(),
                                adModel.getModel(), adModel.getDownloadController(), adModel.getEventConfig(),
                                adModel.getPackageName(), 0);
                    }
                }
            });
            // Returning here keeps the listener below from also firing when the deferred check is
            // used.
            return;
        }
        DownloadGlobals.getAdEventListener().onAdEvent(DownloadGlobals.getContext(),
                adModel.getModel(), adModel.getDownloadController(), adModel.getEventConfig(),
                adModel.getPackageName(), scheme);
    }

    /**
     * Same flow as handleDownloadEvent, except that the stored open URL is always tried, with no
     * settings gate.
     */
    public static void handleDownloadStart(@NonNull DownloadAdInfo downloadInfo) {
        String openUrl = downloadInfo.getOpenUrl2();
        JSONObject logInfo = DownloadJsonWriter.putPackageInfo(new JSONObject(), downloadInfo);
        String tagName = com.common.decrypt_string.decrypt(new int[]{56578, 99, 114, 114, 110, 107, 108, 105, 93, 113, 109, 119, 112, 97, 103});
        String tagValue = com.common.decrypt_string.decrypt(new int[]{51849, 231, 230, 253, 224, 239, 240, 214, 234, 229, 224, 234, 226, 214, 235, 240, 214, 250, 237, 226});
        IntentResolver.putValue(logInfo, tagName, tagValue);
        AdEventLogger.getInstance().sendEventWithExtra(com.common.decrypt_string.decrypt(new int[]{15137, 64, 81, 81, 77, 72, 79, 74, 126, 66, 77, 72, 66, 74}), logInfo, downloadInfo);
        DownloadResult result = AppOpener.resolveOpenTarget(openUrl, downloadInfo);
        int type = result.getType();
        String schemeOpen = com.common.decrypt_string.decrypt(new int[]{63558, 40, 41, 50, 47, 32, 63, 25, 36, 63, 25, 51, 52, 42});
        if (type == 2) {
            if (!TextUtils.isEmpty(openUrl)) {
                logStatus(schemeOpen, result, logInfo, downloadInfo);
            }
            result = AppOpener.resolveOpenTarget(DownloadGlobals.getContext(),
                    downloadInfo.getPackageName(), downloadInfo);//无论是否成功，降级处理
        }
        switch (result.getType()) {
            case 1:
                openByType(schemeOpen, logInfo, downloadInfo);
                break;
            case 4:
                handleOpenPage(com.common.decrypt_string.decrypt(new int[]{41218, 108, 109, 118, 107, 100, 123, 93, 96, 123, 93, 114, 99, 97, 105, 99, 101, 103}), result, logInfo, downloadInfo);
                break;
            case 3:
                openWithStatus(com.common.decrypt_string.decrypt(new int[]{41218, 108, 109, 118, 107, 100, 123, 93, 96, 123, 93, 114, 99, 97, 105, 99, 101, 103}), logInfo, downloadInfo);
                break;
            default:
                DownloadLogger.getInstance().logError(com.common.decrypt_string.decrypt(new int[]{59299, 226, 211, 211, 239, 202, 205, 200, 224, 207, 202, 192, 200, 237, 204, 215, 202, 197, 202, 192, 194, 215, 202, 204, 205, 131, 199, 198, 197, 194, 214, 207, 215}));
                break;
        }
    }

    /**
     * Adds the scheme, the result code and the model status to logInfo, then sends one event. It
     * makes no decision of its own.
     */
    public static void logStatus(String scheme, @NonNull DownloadResult result,
                                 @NonNull JSONObject logInfo, @NonNull AdDownloadModel2 adModel) {
        String tagName = com.common.decrypt_string.decrypt(new int[]{17153, 96, 113, 113, 109, 104, 111, 106, 94, 114, 110, 116, 115, 98, 100});
        IntentResolver.putValue(logInfo, tagName, scheme);
        Integer code = result.getCode();
        String tagCode = com.common.decrypt_string.decrypt(new int[]{52280, 93, 74, 74, 87, 74, 103, 91, 87, 92, 93});
        IntentResolver.putValue(logInfo, tagCode, code);
        Integer status = adModel.getStatus();
        String tagStatus = com.common.decrypt_string.decrypt(new int[]{46518, 210, 217, 193, 216, 218, 217, 215, 210, 233, 197, 213, 211, 216, 211});
        IntentResolver.putValue(logInfo, tagStatus, status);
        AdEventLogger.getInstance().sendEventWithExtra(com.common.decrypt_string.decrypt(new int[]{7158, 146, 147, 147, 134, 154, 159, 152, 157, 169, 131, 132, 154, 169, 153, 134, 147, 152, 169, 144, 151, 159, 154}), logInfo, adModel);
    }

    /**
     * Mirrors openByType with a different set of four scheme strings and different event names.
     * Callers reach the check or the listener only when the scheme they pass is one of these four.
     * As in openByType, only the lowest config bit selects the deferred check.
     */
    public static void openWithStatus(String scheme, @NonNull JSONObject logInfo, @NonNull AdDownloadModel2 adModel) {
        String tagName = com.common.decrypt_string.decrypt(new int[]{28403, 146, 131, 131, 159, 154, 157, 152, 172, 128, 156, 134, 129, 144, 150});
        IntentResolver.putValue(logInfo, tagName, scheme);
        Integer status = adModel.getStatus();
        String tagStatus = com.common.decrypt_string.decrypt(new int[]{21595, 63, 52, 44, 53, 55, 52, 58, 63, 4, 40, 56, 62, 53, 62});
        IntentResolver.putValue(logInfo, tagStatus, status);
        AdEventLogger.getInstance().sendEventWithExtra(com.common.decrypt_string.decrypt(new int[]{24949, 17, 16, 16, 5, 25, 28, 27, 30, 42, 20, 5, 5, 42, 26, 5, 16, 27}), logInfo, adModel);
        // only these four schemes go on to the open check
        boolean isKnownScheme = false;
        // The hash code only preselects a candidate, and equals decides the match.
        switch (scheme.hashCode()) {
            case -1282070764:
                isKnownScheme = scheme.equals(com.common.decrypt_string.decrypt(new int[]{21908, 250, 251, 224, 253, 242, 237, 203, 246, 237, 203, 228, 245, 247, 255, 245, 243, 241}));
                break;
            case -441514770:
                isKnownScheme = scheme.equals(com.common.decrypt_string.decrypt(new int[]{62418, 179, 167, 166, 189, 141, 176, 171, 141, 162, 179, 177, 185, 179, 181, 183}));
                break;
            case -185950114:
                isKnownScheme = scheme.equals(com.common.decrypt_string.decrypt(new int[]{59858, 176, 171, 141, 162, 179, 177, 185, 179, 181, 183}));
                break;
            case 368401333:
                isKnownScheme = scheme.equals(com.common.decrypt_string.decrypt(new int[]{39332, 192, 205, 197, 200, 203, 195, 251, 198, 221, 251, 212, 197, 199, 207, 197, 195, 193}));
                break;
            default:
                break;
        }
        if (!isKnownScheme) {
            return;
        }
        if ((DownloadGlobals.getExtraConfig().optInt(com.common.decrypt_string.decrypt(new int[]{12029, 158, 149, 152, 158, 150, 162, 156, 141, 141, 145, 148, 147, 150, 162, 144, 146, 153, 152})) & 1) != 0) {
            IntentResolver.putValue(logInfo, com.common.decrypt_string.decrypt(new int[]{30780, 95, 84, 89, 95, 87, 99, 93, 76, 76, 80, 85, 82, 87, 99, 78, 89, 79, 73, 80, 72, 99, 94, 69, 99, 79, 88, 87}), Integer.valueOf(1));
            DownloadIdleChecker.getInstance().scheduleDefaultCheck(new InstallCheckCallback() {
                @Override
                public void onChecked(boolean hasInstalled) {
                    AdEventLogger.getInstance().sendEventWithExtra(hasInstalled
                                    ? com.common.decrypt_string.decrypt(new int[]{58961, 53, 52, 52, 33, 61, 56, 63, 58, 14, 34, 36, 50, 50, 52, 34, 34})
                                    : com.common.decrypt_string.decrypt(new int[]{20679, 163, 162, 162, 183, 171, 174, 169, 172, 152, 161, 166, 174, 171, 162, 163}),
                            logInfo,
                            adModel);
                    // Only a reported install reaches the download receiver, with code 0.
                    if (hasInstalled) {
                        DownloadGlobals.getDownloadReceiver().onEvent(DownloadGlobals.getContext(),
                                adModel.getModel(), adModel.getDownloadController(), adModel.getEventConfig(),
                                adModel.getPackageName(), 0);
                    }
                }
            });
            // Stops the immediate listener call once the check has been scheduled.
            return;
        }
        DownloadGlobals.getAdEventListener().onAdEvent(DownloadGlobals.getContext(),
                adModel.getModel(), adModel.getDownloadController(), adModel.getEventConfig(),
                adModel.getPackageName(), scheme);
    }

    /**
     * Records the scheme, the result code and the model status, then sends a single event. It does
     * not attempt any open or fallback itself.
     */
    public static void handleOpenPage(String scheme, @NonNull DownloadResult result, @NonNull JSONObject logInfo, @NonNull AdDownloadModel2 adModel) {
        String tagName = com.common.decrypt_string.decrypt(new int[]{60631, 182, 167, 167, 187, 190, 185, 188, 136, 164, 184, 162, 165, 180, 178});
        IntentResolver.putValue(logInfo, tagName, scheme);
        Integer code = result.getCode();
        String tagCode = com.common.decrypt_string.decrypt(new int[]{6614, 179, 164, 164, 185, 164, 137, 181, 185, 178, 179});
        IntentResolver.putValue(logInfo, tagCode, code);
        Integer status = adModel.getStatus();
        String tagStatus = com.common.decrypt_string.decrypt(new int[]{2880, 36, 47, 55, 46, 44, 47, 33, 36, 31, 51, 35, 37, 46, 37});
        IntentResolver.putValue(logInfo, tagStatus, status);
        AdEventLogger.getInstance().sendEventWithExtra(com.common.decrypt_string.decrypt(new int[]{4920, 92, 93, 93, 72, 84, 81, 86, 83, 103, 89, 72, 72, 103, 87, 72, 93, 86, 103, 94, 89, 81, 84}), logInfo, adModel);
    }

    /**
     * Resolves a target for the model's package and acts by type. Type 5 launches through
     * launchOrInstall and type 7 does nothing extra, and both then send a click log with clickType
     * and return true. Type 6 logs the result code and returns false. Every other type returns
     * false silently.
     */
    public static boolean tryOpenMarket(@NonNull ModelBundle adModel, int clickType) {
        JSONObject logInfo = new JSONObject();
        Integer status = adModel.getStatus();
        String tagStatus = com.common.decrypt_string.decrypt(new int[]{42249, 109, 102, 126, 103, 101, 102, 104, 109, 86, 122, 106, 108, 103, 108});
        IntentResolver.putValue(logInfo, tagStatus, status);
        AdEventLogger.getInstance().sendEventWithExtra(com.common.decrypt_string.decrypt(new int[]{10810, 87, 91, 72, 81, 95, 78, 101, 89, 86, 83, 89, 81, 101, 85, 74, 95, 84}), logInfo, adModel);
        DownloadResult result = AppOpener.resolveOpenTarget(DownloadGlobals.getContext(), adModel,
                adModel.downloadModel.getPackageName());
        // The joined URL is built before the type is known, but it is used only on the type 5
        // path.
        String finalOpenUrl = IntentResolver.joinStrings(new String[]{result.getTarget(),
                com.common.decrypt_string.decrypt(new int[]{22733, 162, 189, 168, 163, 146, 160, 172, 191, 166, 168, 185})});
        int type = result.getType();
        if (type != 5) {
            if (type == 6) {
                Integer code = result.getCode();
                IntentResolver.putValue(logInfo, com.common.decrypt_string.decrypt(new int[]{11476, 177, 166, 166, 187, 166, 139, 183, 187, 176, 177}), code);
                // Writes the status again under the same key, so the event carries the current
                // value.
                IntentResolver.putValue(logInfo, tagStatus, Integer.valueOf(adModel.getStatus()));
                AdEventLogger.getInstance().sendEventWithExtra(com.common.decrypt_string.decrypt(new int[]{23143, 10, 6, 21, 12, 2, 19, 56, 8, 23, 2, 9, 56, 1, 6, 14, 11, 2, 3}), logInfo, adModel);
                return false;
            }
            // Only type 7 falls through to the click log here without launching anything.
            if (type != 7) {
                return false;
            }
        } else {
            launchOrInstall(finalOpenUrl, logInfo, adModel, true);
        }
        AdEventLogger.getInstance().sendClickLog(adModel.downloadId, clickType);
        return true;
    }

    /**
     * Logs, notifies or checks install, then registers and starts a download for the model's
     * package. Every exception is caught and logged with the tag, so callers never see a failure.
     * When isExist is false the first event is skipped, which the recursive call from handleAction
     * relies on.
     */
    public static void launchOrInstall(String scheme, @Nullable JSONObject logInfo, ModelBundle
            adModel, boolean isExist) {
        JSONObject extra;
        DownloadAdInfo info;
        String tag = com.common.decrypt_string.decrypt(new int[]{52624, 255, 254, 221, 241, 226, 251, 245, 228, 195, 229, 243, 243, 245, 227, 227});
        try {
            // A null logInfo is replaced, so callers such as handleAction's type 5 path may pass
            // their own object or none.
            if (logInfo == null) {
                logInfo = new JSONObject();
            }
            IntentResolver.putValue(logInfo, com.common.decrypt_string.decrypt(new int[]{26841, 184, 169, 169, 181, 176, 183, 178, 134, 170, 182, 172, 171, 186, 188}), scheme);
            IntentResolver.putValue(logInfo, com.common.decrypt_string.decrypt(new int[]{466, 182, 189, 165, 188, 190, 189, 179, 182, 141, 161, 177, 183, 188, 183}), Integer.valueOf(adModel.getStatus()));
            if (isExist) {
                AdEventLogger.getInstance().sendEventWithExtra(com.common.decrypt_string.decrypt(new int[]{3820, 129, 141, 158, 135, 137, 152, 179, 131, 156, 137, 130, 179, 159, 153, 143, 143, 137, 159, 159}), logInfo, adModel);
            }
            extra = DownloadGlobals.getExtraConfig();
            // Tests bit value 4. For example, a config of 5 has both bits 1 and 4 set and takes
            // the check path here, while a config of 1 goes to the listener.
            if ((extra.optInt(com.common.decrypt_string.decrypt(new int[]{60340, 215, 220, 209, 215, 223, 235, 213, 196, 196, 216, 221, 218, 223, 235, 217, 219, 208, 209})) & 4) != 0) {
                // the callback needs a final reference to the log data
                JSONObject checkedLogInfo = logInfo;
                // The check runs asynchronously. The download registration below runs immediately
                // and does not wait for this callback.
                DownloadIdleChecker.getInstance().requestCheck(new InstallCheckCallback() {
                    @Override
                    public void onChecked(boolean hasInstalled) {
                        if (!hasInstalled) {
                            // When nothing is installed and the scheme differs from one fixed
                            // string, a URI is built from a fixed prefix plus the package name and
                            // resolved again. handleAction is then called with isExist false,
                            // which can come back into this method.
                            if (!com.common.decrypt_string.decrypt(new int[]{26148, 75, 84, 65, 74, 123, 73, 69, 86, 79, 65, 80}).equals(scheme)) {
                                DownloadResult result = AppOpener.resolveOpenTarget(DownloadGlobals.getContext(), Uri.parse(com.common.decrypt_string.decrypt(new int[]{22652, 17, 29, 14, 23, 25, 8, 70, 83, 83, 24, 25, 8, 29, 21, 16, 15, 67, 21, 24, 65}) + adModel.getPackageName()));
                                handleAction(result, adModel, false);
                            }
                        }
                        AdEventLogger.getInstance().sendEventWithParams(hasInstalled
                                        ? com.common.decrypt_string.decrypt(new int[]{24323, 110, 98, 113, 104, 102, 119, 92, 103, 102, 111, 98, 122, 92, 112, 118, 96, 96, 102, 112, 112})
                                        : com.common.decrypt_string.decrypt(new int[]{30262, 91, 87, 68, 93, 83, 66, 105, 82, 83, 90, 87, 79, 105, 80, 87, 95, 90, 83, 82}),
                                checkedLogInfo,
                                adModel);
                        // On a reported install the receiver is called with code 2, unlike the
                        // code 0 used by openByType and openWithStatus.
                        if (hasInstalled) {
                            DownloadGlobals.getDownloadReceiver().onEvent(DownloadGlobals.getContext(),
                                    adModel.downloadModel, adModel.downloadController, adModel.eventConfig,
                                    adModel.downloadModel.getPackageName(), 2);
                        }
                    }
                });
            } else {
                DownloadGlobals.getAdEventListener().onAdEvent(DownloadGlobals.getContext(),
                        adModel.downloadModel, adModel.downloadController, adModel.eventConfig,
                        adModel.downloadModel.getPackageName(), scheme);
            }
            // The cache is searched by package name, not by download id, so an existing entry for
            // the same package is reused and updated.
            info = DownloadCache.getInstance().findByPackageName(adModel.downloadModel.getPackageName());
            if (info == null) {
                Logger2.debug(TAG, tag + com.common.decrypt_string.decrypt(new int[]{28730, 75132, 77485, 75520, 71253, 22, 69417, 76642, 81431, 72859, 71475, 67266, 77486, 67262, 116, 91, 78, 83, 76, 95, 126, 85, 77, 84, 86, 85, 91, 94, 119, 85, 94, 95, 86, 22, 124730, 129467, 71050, 77504}));
                info = new DownloadAdInfo(adModel.downloadModel, adModel.eventConfig, adModel.downloadController);
            } else {
                Logger2.debug(TAG, tag + com.common.decrypt_string.decrypt(new int[]{35763, 122613, 120100, 121993, 126428, 159, 128160, 119019, 116126, 120385, 126138, 253, 210, 199, 218, 197, 214, 247, 220, 196, 221, 223, 220, 210, 215, 254, 220, 215, 214, 223, 65539, 120038, 159, 66664, 66559, 119486, 130715}));
            }
            // The status, start time, dialog mode and pause time are overwritten whether the info
            // was found or newly created.
            info.setDownloadStatus(2);
            info.setStartTime(System.currentTimeMillis());
            info.setDialogMode(4);
            info.setPauseTime(2);
            // The info goes into the cache before the download starts, so the controller and later
            // lookups can find it.
            DownloadCache.getInstance().addAdInfo(info);
            Logger2.debug(TAG, tag + com.common.decrypt_string.decrypt(new int[]{15238, 86854, 87757, 92598, 112245, 93888, 91409, 88470, 92441, 95501, 95600, 170, 92736, 90753, 91270, 90701, 86854, 87757, 90127, 111427, 111562, 95676}));
            AdDownloadController3.getInstance().startDownload(adModel, info);
        } catch (Exception e) {
            DownloadLogger.getInstance().logException(e, tag);
        }
    }

    /**
     * Builds a fresh log record with a fixed key and value, then acts only on types 5 and 6. Type
     * 5 goes to launchOrInstall with the joined URL, type 6 logs the result code and status, and
     * every other type is ignored. There is no return value.
     */
    public static void handleAction(DownloadResult result, ModelBundle adModel, boolean isExist) {
        String finalOpenUrl = IntentResolver.joinStrings(new String[]{result.getTarget(), com.common.decrypt_string.decrypt(new int[]{15180, 35, 60, 41, 34, 19, 33, 45, 62, 39, 41, 56})});
        JSONObject logInfo = new JSONObject();
        IntentResolver.putValue(logInfo, com.common.decrypt_string.decrypt(new int[]{56659, 39, 39, 55, 60, 36, 61, 63, 60, 50, 55, 54, 33, 12, 39, 42, 35, 54}), com.common.decrypt_string.decrypt(new int[]{3037, 191, 188, 190, 182, 168, 173}));
        switch (result.getType()) {
            case 5:
                launchOrInstall(finalOpenUrl, logInfo, adModel, isExist);
                break;
            case 6:
                IntentResolver.putValue(logInfo, com.common.decrypt_string.decrypt(new int[]{15091, 150, 129, 129, 156, 129, 172, 144, 156, 151, 150}), result.getCode());
                IntentResolver.putValue(logInfo, com.common.decrypt_string.decrypt(new int[]{9867, 239, 228, 252, 229, 231, 228, 234, 239, 212, 248, 232, 238, 229, 238}), adModel.getStatus());
                AdEventLogger.getInstance().sendEventWithExtra(com.common.decrypt_string.decrypt(new int[]{5224, 5, 9, 26, 3, 13, 28, 55, 7, 24, 13, 6, 55, 14, 9, 1, 4, 13, 12}), logInfo,
                        adModel);
                break;
            default:
                break;
        }
    }

    /**
     * True when DownloadCache has no DownloadAdInfo for the id. handleDownloadClick uses it to
     * decide whether to send the early click log.
     */
    public static boolean isTaskAbsent(long downloadId) {
        DownloadAdInfo info = DownloadCache.getInstance().getAdInfo(downloadId);
        return info == null;
    }

}
