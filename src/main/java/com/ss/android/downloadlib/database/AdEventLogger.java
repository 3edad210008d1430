/*
 * Builds analytics events for ad-driven downloads and hands them to a global download-event
 * listener. Public entry points find an ad model, either a cached DownloadAdInfo or a ModelBundle
 * built from an id, and gather a JSONObject of extras from download progress, device settings and
 * exception data. They then go through sendEventWithLabelAndExtra or straight into doSendEvent.
 * doSendEvent drops null or invalid models, merges the model's base parameters from
 * buildEventParams with the caller's extras, and builds an EventModel that dispatchEvent delivers
 * either immediately or through the normal path. AdEventLogger itself has no instance fields, so
 * the shared state lives in DownloadCache, DownloadStore and the DownloadAdInfo objects that some
 * methods change.
 */
package com.ss.android.downloadlib.database;

import com.ss.android.download.api.utils.JsonUtils;
import android.os.Build;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.EventModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.AdDownloadController2;
import com.ss.android.downloadlib.action.DownloadJsonWriter;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.downloadlib.addownload.model.DownloadStore;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.appdownloader.helper.PromptHelper;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告下载事件上报类
 */
public class AdEventLogger {

    /**
     * Private so that callers can only get the single instance held by InstanceHolder.
     */
    private AdEventLogger() {

    }

    /**
     * Lazy holder idiom: the JVM initializes InstanceHolder, and so creates the instance, on first
     * access, and class initialization is thread-safe.
     */
    public static AdEventLogger getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Passes no DownloadInfo, so a clickButtonType of 5 skips the installed-app and progress
     * extras that sendActionEvent adds only when a DownloadInfo is present.
     */
    public void sendClickEvent(long mAdId, int clickButtonType) {
        sendActionEvent(mAdId, clickButtonType, null);
    }

    public void sendClickLog(long mAdId, int clickType) {
        // The bundle is used without a null check. An invalid bundle ends the call after a
        // warning, so no click event is sent and no DAO row is written.
        ModelBundle modelBundle = DownloadCache.getInstance().createModelBundle(mAdId);
        if (modelBundle.isInvalid()) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{44423, 244, 226, 233, 227, 196,
                    235, 238, 228, 236, 194, 241, 226, 233, 243, 167, 202, 232, 227, 226, 235, 197, 232, 255, 167, 233,
                    232, 243, 209, 230, 235, 238, 227}));
            return;
        }
        // The event config can turn click events off entirely. In that case nothing is sent and
        // nothing is recorded in DownloadDao.
        if (!modelBundle.eventConfig.isEnableClickEvent()) {
            return;
        }
        // Only clickType 1 selects the item tag. Every other value, including 2, selects the
        // button tag.
        String clickTag =
                clickType == 1 ? modelBundle.eventConfig.getClickItemTag() :
                        modelBundle.eventConfig.getClickButtonTag();

        // Kept in a local because it is compared with the chosen label after sending, to decide
        // whether the click is recorded.
        String defaultLabel = decrypt_string.decrypt(new int[]{37155, 64, 79, 74, 64, 72});
        // The config's click label wins when it is non-empty. Otherwise the decoded default is
        // used.
        String clickLabel = JsonUtils.firstNonEmpty(new String[]{modelBundle.eventConfig.getClickLabel(),
                defaultLabel});
        JSONObject extra = new JSONObject();
        try {
            // The notification and network flags are encoded as 1 for true and 2 for false, not
            // 0/1.
            extra.putOpt(decrypt_string.decrypt(new int[]{18422, 146, 153, 129, 152, 154, 153, 151, 146, 169, 149, 154,
                    159, 149, 157, 169, 130, 143, 134, 147}), clickType);
            extra.putOpt(decrypt_string.decrypt(new int[]{54237, 173, 184, 175, 176, 180, 174, 174, 180, 178, 179, 130,
                    179, 178, 169, 180, 187, 180, 190, 188, 169, 180, 178, 179}),
                    PromptHelper.isNotificationEnabled() ? 1 : 2);
            extra.putOpt(decrypt_string.decrypt(new int[]{2053, 107, 96, 113, 114, 106, 119, 110, 90, 100, 115, 100,
                    108, 105, 100, 103, 105, 96}),
                    DownloadUtils.isNetworkAvailable(DownloadGlobals.getContext()) ?
                            1 : 2);
        } catch (JSONException e) {
            // A JSON failure is only printed. The event is still sent with whatever keys were
            // already put.
            e.printStackTrace();
        }
        sendEventWithLabelAndExtra(clickTag, clickLabel, extra, modelBundle);
        // Records the click only when the default label was used and a download model exists. For
        // example, an empty config label makes clickLabel equal defaultLabel, so the ad id and its
        // log extra are inserted through DownloadDao.
        if (defaultLabel.equals(clickLabel) && (modelBundle.downloadModel) != null) {
            DownloadDao.getInstance().insert(mAdId, modelBundle.downloadModel.getLogExtra());
        }
    }

    /**
     * Sends with no explicit tag, so doSendEvent falls back to the model's click button tag.
     */
    public void sendEvent(String label, AdDownloadModel2 mAdModel) {
        sendEventWithLabel(null, label, mAdModel);
    }

    /**
     * Routes the label through sendEventWithParams, which moves it into the extras and sends under
     * a fixed tag and label.
     */
    public void sendEventSimple(String label, AdDownloadModel2 mAdModel) {
        sendEventWithParams(label, (JSONObject) null, mAdModel);
    }

    /**
     * The code travels as extValue. A positive code replaces the model's extra value, while zero
     * or a negative code keeps the model's value.
     */
    public void sendEventWithCode(String label, int code, AdDownloadModel2 mAdModel) {
        doSendEvent(null, label, null, code, 0, mAdModel);
    }

    /**
     * Null tag, so the tag comes from the model or the fixed default in doSendEvent.
     */
    public void sendEventWithExtra(String label, JSONObject extra, AdDownloadModel2 mAdModel) {
        sendEventWithLabelAndExtra(null, label, extra, mAdModel);
    }

    public void sendEventWithLabel(String tag, String label, AdDownloadModel2 mAdModel) {
        sendEventWithLabelAndExtra(tag, label, null, mAdModel);
    }

    /**
     * Hub for most public methods. It passes extValue 0 and eventFrom 0, so the model's extra
     * value and scene code 2 are used.
     */
    public void sendEventWithLabelAndExtra(String tag, String label, JSONObject extra,
                                           AdDownloadModel2 mAdModel) {
        doSendEvent(tag, label, extra, 0, 0, mAdModel);
    }

    public void sendEventWithParams(String label, JSONObject extra, AdDownloadModel2 mAdModel) {
        // The caller's label is not used as the event label. It is stored in a new object under a
        // decoded key.
        JSONObject eventParams = new JSONObject();
        IntentResolver.putValue(eventParams, decrypt_string.decrypt(new int[]{56651, 62, 37, 34, 63, 50, 20, 39, 42, 41,
                46, 39}), label);
        // The value returned by JsonUtils.copyInto, given the caller's extra and the label object,
        // becomes the extras that are sent. The result is then sent under a fixed tag and a fixed
        // label.
        extra = JsonUtils.copyInto(extra, eventParams);
        sendEventWithLabelAndExtra(decrypt_string.decrypt(new int[]{42423, 210, 218, 213, 210, 211, 210, 211, 232, 214,
                211}), decrypt_string.decrypt(new int[]{32912, 228, 228, 244, 255, 231, 254, 252, 255, 241, 244, 245,
                226, 207, 229, 254, 249, 228, 233}), extra, mAdModel);
    }

    /**
     * The tag comes from the ad's click button tag and the label is fixed. Extras are passed
     * through unchanged.
     */
    public void sendEventWithObject(JSONObject extra, @NonNull DownloadAdInfo adInfo) {
        sendEventWithLabelAndExtra(adInfo.getClickButtonTag(), decrypt_string.decrypt(new int[]{22122, 3, 4, 25, 30,
                11, 6, 6, 53, 12, 3, 4, 3, 25, 2}), extra, adInfo);
    }

    public void sendEventForModel(String eventTag, @NonNull DownloadModel downloadModel,
                                  @NonNull DownloadEventConfig eventConfig, @NonNull DownloadController downloadController) {
        // Wraps the three parts in a new ModelBundle keyed by the model's id, so the event goes
        // out without a cache lookup.
        sendEvent(eventTag, new ModelBundle(downloadModel.getId(), downloadModel, eventConfig,
                downloadController));
    }

    public void sendEventById(String label, JSONObject extra, long mAdId) {
        // Prefers the cached DownloadAdInfo for this id and builds a ModelBundle only when none is
        // cached.
        DownloadAdInfo adInfo = DownloadCache.getInstance().getAdInfo(mAdId);
        if (adInfo != null) {
            sendEventWithParams(label, extra, adInfo);
        } else {
            ModelBundle mAdModel = DownloadCache.getInstance().createModelBundle(mAdId);
            // An invalid bundle stops here with a warning instead of reaching doSendEvent.
            if (mAdModel.isInvalid()) {
                DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{8321, 242, 228, 239, 229, 212,
                        239, 232, 245, 248, 196, 247, 228, 239, 245, 161, 204, 238, 229, 228, 237, 195, 238, 249, 161,
                        239, 238, 245, 215, 224, 237, 232, 229}));
                return;
            }
            sendEventWithParams(label, extra, mAdModel);
        }
    }

    public void sendEventForId(String label, long mAdId) {
        DownloadAdInfo adInfo = DownloadCache.getInstance().getAdInfo(mAdId);
        if (adInfo != null) {
            sendEvent(label, adInfo);
        } else {
            // No validity check here. doSendEvent itself rejects an invalid ModelBundle with a
            // warning.
            sendEvent(label, DownloadCache.getInstance().createModelBundle(mAdId));
        }
    }

    /**
     * Reports a failed download and updates the matching DownloadAdInfo, which is then persisted.
     * Calls for unknown downloads are ignored.
     */
    public void onDownloadFailed(DownloadInfo downloadInfo, BaseException baseException) {
        if (downloadInfo == null) {
            return;
        }
        DownloadAdInfo adInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if (adInfo == null) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{43358, 45, 59, 48, 58, 26, 49, 41,
                    48, 50, 49, 63, 58, 24, 63, 55, 50, 59, 58, 27, 40, 59, 48, 42, 126, 48, 63, 42, 55, 40, 59, 19, 49,
                    58, 59, 50, 126, 48, 43, 50, 50}));
            return;
        }
        // Once the ad's started flag is true, failure events are suppressed for it.
        if (adInfo.started.get()) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            DownloadJsonWriter.putDownloadInfo(downloadInfo, extra);
            AdDownloadController2.fillDownloadInfoJson(extra, downloadInfo);
            if (baseException != null) {
                // putOpt is used for the exception fields, so a null error message is left out
                // rather than stored.
                extra.putOpt(decrypt_string.decrypt(new int[]{20929, 167, 160, 168, 173, 158, 178, 181, 160, 181, 180,
                        178}), baseException.getErrorCode());
                extra.putOpt(decrypt_string.decrypt(new int[]{63772, 122, 125, 117, 112, 67, 113, 111, 123}),
                        baseException.getErrorMessage());
                // Stores the error code and message on the ad info in the progress-style and
                // landing-url fields. sendDownloadStatus later reports these stored values.
                adInfo.setProgressStyle(baseException.getErrorCode());
                adInfo.setLandingUrl(baseException.getErrorMessage());
            }

            // Incremented before reading, so the reported count includes this failure. For
            // example, a count of 0 is sent as 1.
            adInfo.incrementClickCount();
            extra.put(decrypt_string.decrypt(new int[]{61467, 127, 116, 108, 117, 119, 116, 122, 127, 68, 125, 122, 114,
                    119, 126, 127, 68, 111, 114, 118, 126, 104}), adInfo.getClickCount());
            // The ratio is written only when the total is known and positive, which avoids
            // dividing by zero. For example, 30 of 120 bytes gives 0.25.
            if (downloadInfo.getTotalBytes() > 0) {
                extra.put(decrypt_string.decrypt(new int[]{18949, 97, 106, 114, 107, 105, 106, 100, 97, 90, 117, 96, 119,
                        102, 96, 107, 113}),
                        ((double) downloadInfo.getCurBytes()) / downloadInfo.getTotalBytes());
            }
            // The completed flag is encoded as 1 for true and 2 for false.
            extra.put(decrypt_string.decrypt(new int[]{34915, 11, 2, 16, 60, 16, 6, 13, 7, 60, 7, 12, 20, 13, 15, 12, 2,
                    7, 60, 5, 2, 10, 15, 6, 7, 60, 5, 10, 13, 2, 15, 15, 26}), adInfo.completed.get() ? 1 : 2);
            DownloadJsonWriter.putAdModelInfo(adInfo, extra);
            extra.put(decrypt_string.decrypt(new int[]{27472, 57, 35, 15, 37, 32, 52, 49, 36, 53, 15, 52, 63, 39, 62,
                    60, 63, 49, 52}), adInfo.isAutoStart() ? 1 :
                    2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tag and label are chosen here. The base parameters are merged in by doSendEvent.
        sendEventWithLabelAndExtra(adInfo.getClickButtonTag(), decrypt_string.decrypt(new int[]{12945, 245, 254, 230,
                255, 253, 254, 240, 245, 206, 247, 240, 248, 253, 244, 245}), extra, adInfo);
        // Saved after sending so the incremented count and the stored error fields persist.
        DownloadStore.getInstance().save(adInfo);
    }

    /**
     * Reports a download start for a known ad, records its start time and persists it. Any
     * Throwable from building or sending is only printed.
     */
    public void onDownloadStarted(DownloadInfo downloadInfo) {
        DownloadAdInfo adInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }
        try {
            JSONObject extra = new JSONObject();
            DownloadJsonWriter.putDownloadInfo(downloadInfo, extra);
            // The last start time is set before the event, and sendDownloadStatus later uses it to
            // compute elapsed time.
            adInfo.setLastStartTime(System.currentTimeMillis());
            sendEventWithLabelAndExtra(adInfo.getClickButtonTag(), decrypt_string.decrypt(new int[]{26906, 126, 117,
                    109, 116, 118, 117, 123, 126, 69, 104, 127, 105, 111, 119, 127}), extra, adInfo);
            DownloadStore.getInstance().save(adInfo);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void sendDownloadErrorEvent(long mAdId, BaseException baseException) {
        // No validity check here. An invalid bundle is rejected in doSendEvent.
        ModelBundle modelBundle = DownloadCache.getInstance().createModelBundle(mAdId);
        JSONObject extra = new JSONObject();
        try {
            // The first key always carries 0. The error fields are added only when an exception is
            // supplied.
            extra.putOpt(decrypt_string.decrypt(new int[]{47891, 119, 124, 100, 125, 127, 124, 114, 119, 76, 103, 122,
                    126, 118}), 0);
            if (baseException != null) {
                extra.putOpt(decrypt_string.decrypt(new int[]{4616, 110, 105, 97, 100, 87, 123, 124, 105, 124, 125,
                        123}), baseException.getErrorCode());
                extra.putOpt(decrypt_string.decrypt(new int[]{54628, 2, 5, 13, 8, 59, 9, 23, 3}),
                        baseException.getErrorMessage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithExtra(decrypt_string.decrypt(new int[]{17523, 23, 28, 4, 29, 31, 28, 18, 23, 44, 21, 18, 26, 31,
                22, 23}), extra, modelBundle);
    }

    /**
     * Sends one of two quick-app events for an ad id, with the given status in the extras. Invalid
     * ads and ads without a quick-app model send nothing.
     */
    public void sendQuickAppEvent(long id, boolean show, int status) {
        ModelBundle modelBundle = DownloadCache.getInstance().createModelBundle(id);
        if (modelBundle.isInvalid()) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{12601, 74, 92, 87, 93, 104, 76, 80,
                    90, 82, 120, 73, 73, 124, 79, 92, 87, 77, 25, 116, 86, 93, 92, 85, 123, 86, 65, 25, 87, 86, 77,
                    111, 88, 85, 80, 93}));
            return;
        }
        // Reached only for a valid bundle, where downloadModel is dereferenced directly.
        if (modelBundle.downloadModel.getQuickAppModel() == null) {
            return;
        }
        // The funnel type is changed on the model before the event is built, and only for
        // AdDownloadModel instances.
        if (modelBundle.downloadModel instanceof AdDownloadModel) {
            ((AdDownloadModel) modelBundle.downloadModel).setFunnelType(3);
        }
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{34976, 196, 207, 215, 206, 204, 207, 193, 196, 255, 195, 204,
                    201, 195, 203, 255, 212, 217, 208, 197}), status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // show chooses between two fixed event labels. The extras are the same in both cases.
        if (show) {
            sendEventWithExtra(decrypt_string.decrypt(new int[]{3205, 225, 224, 224, 245, 233, 236, 235, 238, 218, 244,
                    240, 236, 230, 238, 228, 245, 245, 218, 246, 240, 230, 230, 224, 246, 246}), extra,
                    modelBundle);
        } else {
            sendEventWithExtra(decrypt_string.decrypt(new int[]{14634, 78, 79, 79, 90, 70, 67, 68, 65, 117, 91, 95, 67,
                    73, 65, 75, 90, 90, 117, 76, 75, 67, 70, 79, 78}), extra, modelBundle);
        }
    }

    /**
     * Applies the same guards as onDownloadFailed but only reads the ad info. Nothing here is
     * changed or saved.
     */
    public void sendDownloadStatus(DownloadInfo downloadInfo, BaseException baseException) {
        if (downloadInfo == null) {
            return;
        }
        DownloadAdInfo adInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }
        if (adInfo.started.get()) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            AdDownloadController2.fillDownloadInfoJson(extra, downloadInfo);
            // Reports the error code and message that onDownloadFailed stored on the ad info.
            extra.putOpt(decrypt_string.decrypt(new int[]{61913, 191, 184, 176, 181, 134, 170, 173, 184, 173, 172,
                    170}),
                    adInfo.getProgressStyle());
            extra.putOpt(decrypt_string.decrypt(new int[]{43568, 86, 81, 89, 92, 111, 93, 67, 87}),
                    adInfo.getLandingUrl());
            extra.put(decrypt_string.decrypt(new int[]{45327, 107, 96, 120, 97, 99, 96, 110, 107, 80, 105, 110, 102, 99,
                    106, 107, 80, 123, 102, 98, 106, 124}), adInfo.getClickCount());
            if (downloadInfo.getTotalBytes() > 0) {
                extra.put(decrypt_string.decrypt(new int[]{4158, 90, 81, 73, 80, 82, 81, 95, 90, 97, 78, 91, 76, 93, 91,
                        80, 74}),
                        ((double) downloadInfo.getCurBytes()) / downloadInfo.getTotalBytes());
            }
            extra.put(decrypt_string.decrypt(new int[]{24015, 171, 160, 184, 161, 163, 160, 174, 171, 144, 188, 187, 174,
                    187, 186, 188}), downloadInfo.getRealStatus());
            // One timestamp is taken so both durations are measured to the same instant. For
            // example, start 1000, last start 4000 and now 10000 give 9000 and 6000.
            long currentTime = System.currentTimeMillis();
            // A start time of zero or less is treated as unset, and its duration is omitted.
            if (adInfo.getStartTime() > 0) {
                extra.put(decrypt_string.decrypt(new int[]{23282, 134, 155, 159, 151, 173, 148, 128, 157, 159, 173, 129,
                        134, 147, 128, 134, 173, 150, 157, 133, 156, 158, 157, 147, 150}),
                        currentTime - adInfo.getStartTime());
            }
            if (adInfo.getLastStartTime() > 0) {
                extra.put(decrypt_string.decrypt(new int[]{7210, 94, 67, 71, 79, 117, 76, 88, 69, 71, 117, 78, 69, 93,
                        68, 70, 69, 75, 78, 117, 88, 79, 89, 95, 71, 79}), currentTime - adInfo.getLastStartTime());
            }
            extra.put(decrypt_string.decrypt(new int[]{9539, 42, 48, 28, 54, 51, 39, 34, 55, 38, 28, 39, 44, 52, 45, 47,
                    44, 34, 39}), adInfo.isAutoStart() ? 1 : 2);
            extra.put(decrypt_string.decrypt(new int[]{9972, 151, 149, 154, 171, 135, 156, 155, 131, 171, 154, 155, 128,
                    157, 146, 157, 151, 149, 128, 157, 155, 154}),
                    PromptHelper.isNotificationEnabled() ? 1 : 2);
            extra.put(decrypt_string.decrypt(new int[]{34066, 122, 115, 97, 77, 97, 119, 124, 118, 77, 118, 125, 101,
                    124, 126, 125, 115, 118, 77, 116, 115, 123, 126, 119, 118, 77, 116, 123, 124, 115, 126, 126, 107
            }), adInfo.completed.get() ? 1 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEventWithLabelAndExtra(adInfo.getClickButtonTag(), decrypt_string.decrypt(new int[]{25425, 53, 62, 38, 63,
                61, 62, 48, 53, 14, 50, 48, 63, 50, 52, 61}), extra, adInfo);
    }

    /**
     * The single exit point of every send path. It validates the model, builds the EventModel and
     * hands it on.
     */
    private void doSendEvent(String tag, String label, JSONObject extra, long extValue,
                             int eventFrom, AdDownloadModel2 mAdModel) {
        // A null model is logged and dropped.
        if (mAdModel == null) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{23794, 157, 156, 183, 132, 151,
                    156, 134, 210, 150, 147, 134, 147, 210, 156, 135, 158, 158}));
            return;
        }
        // Only ModelBundle carries an invalid state. Other AdDownloadModel2 types pass this check.
        if (mAdModel instanceof ModelBundle && ((ModelBundle) mAdModel).isInvalid()) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{38552, 247, 246, 221, 238, 253,
                    246, 236, 184, 213, 247, 252, 253, 244, 218, 247, 224, 184, 246, 247, 236, 206, 249, 244, 241,
                    252}));
            return;
        }
        try {
            // Fallbacks: the tag is the explicit tag, else the model's click button tag, else a
            // fixed default. extValue is used only when positive. mergeAll takes the base
            // parameters first and the caller's extra second, which may be null. The scene code is
            // eventFrom when positive, else 2, and sendActionEvent passes 1.
            EventModel event = new EventModel.Builder()
                    .setTag(JsonUtils.firstNonEmpty(new String[]{tag, mAdModel.getClickButtonTag(),
                            decrypt_string.decrypt(new int[]{9955, 134, 142, 129, 134, 135, 134, 135, 188, 130, 135})}))
                    .setLabel(label).setV3(mAdModel.isAd()).setDownloadId(mAdModel.getAdId())
                    .setLogExtra(mAdModel.getLogExtra())
                    .setExtValue(extValue > 0 ? extValue : mAdModel.getExtraValue())
                    .setRefer(mAdModel.getRefer()).setTags(mAdModel.getTags())
                    .setExtJson(JsonUtils.mergeAll(new JSONObject[]{buildEventParams(mAdModel), extra}))
                    .setExtraParams(mAdModel.getAdExtra()).setExtraObject(mAdModel.getExtraObject())
                    .setSceneCode(eventFrom > 0 ? eventFrom : 2)
                    .setSendImmediately(mAdModel.isSendImmediately())
                    .build();

            dispatchEvent(event);

        } catch (Exception e) {
            // Any exception while building or dispatching is logged and not rethrown, so callers
            // never see send failures.
            DownloadLogger.getInstance().logException(e, decrypt_string.decrypt(new int[]{114, 29, 28, 55, 4, 23, 28,
                    6}));
        }
    }

    /**
     * Builds the base parameters for every event. It copies the model's extra and extra data, then
     * adds the URL, package name, SDK level, ROM details, a constant 1 and the funnel type.
     * org.json putOpt skips null values, so a missing URL or package name adds no key.
     */
    private JSONObject buildEventParams(AdDownloadModel2 adModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            JsonUtils.copyInto(adModel.getExtra(), jsonObject);
            JsonUtils.copyInto(adModel.getExtraData(), jsonObject);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{24339, 119, 124, 100, 125, 127, 124, 114, 119, 76, 102,
                    97, 127}), adModel.getDownloadUrl());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{52755, 99, 114, 112, 120, 114, 116, 118, 76, 125, 114,
                    126, 118}), adModel.getPackageName());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{24874, 75, 68, 78, 88, 69, 67, 78, 117, 67, 68, 94}),
                    Build.VERSION.SDK_INT);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{7409, 131, 158, 156, 174, 159, 144, 156, 148}),
                    RomUtils.getRomName());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{57287, 181, 168, 170, 152, 177, 162, 181, 180, 174, 168,
                    169}), RomUtils.getRomProperty());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{54231, 163, 163, 179, 184, 160, 185, 187, 184, 182, 179,
                    178, 165}), 1);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{40085, 243, 224, 251, 251, 240, 249, 202, 225, 236, 229,
                    240}), adModel.getFunnelType());
            // Funnel type 2 adds extra ad-event fields. The quick-app path sets type 3 on
            // AdDownloadModel instances.
            if (adModel.getFunnelType() == 2) {
                DownloadJsonWriter.putAdEventExtras(jsonObject, adModel);
            }
            // Device info is added only when the ROM type check passes.
            if (RomUtils.isRomTypeMatched()) {
                DownloadJsonWriter.putDeviceInfo(jsonObject);
            }
        } catch (Exception e) {
            // Errors go to the global exception listener, and whatever was filled before the
            // failure is still returned.
            DownloadGlobals.getExceptionListener().onException(e, decrypt_string.decrypt(new int[]{62315, 12, 14, 31,
                    41, 10, 24, 14, 33, 24, 4, 5}));
        }

        return jsonObject;

    }

    /**
     * 按操作类型（1-5）选取标签并填充扩展参数后上报
     *
     * @param downloadInfo 仅在类型 5 时使用，可为空
     * @param typeCode     操作类型
     */
    public void sendActionEvent(long id, int typeCode, DownloadInfo downloadInfo) {
        // The result is used without a null check. An invalid bundle logs a warning and sends
        // nothing.
        ModelBundle modelBundle = DownloadCache.getInstance().createModelBundle(id);
        if (modelBundle.isInvalid()) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{42272, 83, 69, 78, 68, 101, 86, 69,
                    78, 84, 0, 109, 79, 68, 69, 76, 98, 79, 88, 0, 78, 79, 84, 118, 65, 76, 73, 68}));
            return;
        }
        String tag = null;
        JSONObject extraJson = new JSONObject();
        // The download scene is added before the switch, so every type code carries it.
        Integer downloadScene = modelBundle.getDownloadScene();
        IntentResolver.putValue(extraJson, decrypt_string.decrypt(new int[]{36617, 109, 102, 126, 103, 101, 102, 104,
                109, 86, 122, 106, 108, 103, 108}), downloadScene);
        // The local named tag is later passed as the event label. A typeCode outside 1-5 leaves it
        // null and still sends the event, with only the scene in the extras.
        switch (typeCode) {
            case 2:
                tag = JsonUtils.firstNonEmpty(new String[]{modelBundle.eventConfig.getClickStartLabel(),
                        decrypt_string.decrypt(new int[]{53287, 68, 75, 78, 68, 76, 120, 84, 83, 70, 85, 83})});
                DownloadJsonWriter.putDownloadDetails(downloadInfo, extraJson);
                break;
            case 3:
                tag = JsonUtils.firstNonEmpty(new String[]{modelBundle.eventConfig.getClickPauseLabel(),
                        decrypt_string.decrypt(new int[]{6835, 208, 223, 218, 208, 216, 236, 195, 210, 198, 192,
                                214})});
                DownloadJsonWriter.putDownloadStats(downloadInfo, extraJson);
                break;
            case 4:
                tag = JsonUtils.firstNonEmpty(new String[]{modelBundle.eventConfig.getClickContinueLabel(),
                        decrypt_string.decrypt(new int[]{16702, 93, 82, 87, 93, 85, 97, 93, 81, 80, 74, 87, 80, 75,
                                91})});
                DownloadJsonWriter.putDownloadInfo(downloadInfo, extraJson);
                break;
            // The storage-denied case adds no download details.
            case 1:
                tag = JsonUtils.firstNonEmpty(new String[]{modelBundle.eventConfig.getStorageDenyLabel(),
                        decrypt_string.decrypt(new int[]{43411, 224, 231, 252, 225, 242, 244, 246, 204, 247, 246, 253,
                                234})});
                break;
            case 5:
                // A null DownloadInfo skips the install extras. Any Throwable is swallowed, so the
                // event still goes out with partial extras.
                if (downloadInfo != null) {
                    try {
                        DownloadJsonWriter.putInstalledApps(extraJson, downloadInfo.getId());
                        AdDownloadController2.fillDownloadProgress(extraJson, downloadInfo);
                    } catch (Throwable throwable) {

                    }
                }
                tag = JsonUtils.firstNonEmpty(new String[]{modelBundle.eventConfig.getClickInstallLabel(),
                        decrypt_string.decrypt(new int[]{35972, 231, 232, 237, 231, 239, 219, 237, 234, 247, 240, 229,
                                232, 232})});
                break;
        }
        // Scene code 1 marks action events, while the other send paths default to 2.
        doSendEvent(null, tag, extraJson, 0, 1, modelBundle);
    }

    private void dispatchEvent(EventModel event) {
        // With no global listener registered, events are dropped silently.
        if (DownloadGlobals.getDownloadEvent() == null) {
            return;
        }
        // The model's send-immediately flag, copied into the event, chooses between the listener's
        // two callbacks.
        if (event.isSendImmediately()) {
            DownloadGlobals.getDownloadEvent().onEventImmediately(event);
        } else {
            DownloadGlobals.getDownloadEvent().onEvent(event);
        }
    }

    /**
     * Holder class for the lazy, thread-safe singleton. The instance is created on first access to
     * InstanceHolder.
     */
    public static class InstanceHolder {
        private static AdEventLogger instance = new AdEventLogger();
    }

}
