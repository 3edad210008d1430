/*
 * Shows a retry dialog describing how far a download has got and records which choice the user
 * makes. handle checks eligibility, reads the live DownloadInfo and computes a scaled percentage
 * and the downloaded megabytes. It then picks one of two messages depending on whether the
 * percentage passes a per-position threshold. Two static fields carry state to the dialog's
 * replies: pendingPrompt answers the positive and negative buttons, and listener answers a delete
 * request. Each reply clears pendingPrompt and sends one event through logEvent; only the positive
 * reply hands the ad on to the DownloadCallback, and only the delete reply calls the caller's
 * DeleteListener.
 */
package com.ss.android.downloadlib.addownload.dispatch;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.DownloadManagerHolder;
import com.ss.android.downloadlib.action.DownloadSettings;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadProgressScaler;
import com.ss.android.downloadlib.addownload.dialog.DeleteListener;
import com.ss.android.downloadlib.addownload.dialog.ResumeCallback;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressPrompt implements ExtendedDownloadHandler {

    /**
     * Static and shared. handle replaces it only when a DeleteListener is supplied; otherwise it
     * keeps whatever was set before.
     */
    private static DeleteListener listener;
    private static ResumeCallback pendingPrompt;

    public static DeleteListener getListener() {
        return listener;
    }

    public static ResumeCallback getPendingPrompt() {
        return pendingPrompt;
    }

    public static void setListener(DeleteListener listener) {
        ProgressPrompt.listener = listener;
    }

    /**
     * No flag on adInfo is set here, so an eligible ad can produce the dialog on every call.
     * Returns true only when the dialog was started.
     */
    @Override
    public boolean handle(final DownloadAdInfo adInfo, int status, final DownloadCallback callback, final DeleteListener deleteListener) {
        if (adInfo == null) {
            return false;
        }
        if (!isEligible(adInfo)) {
            return false;
        }
        DownloadInfo downloadInfo;
        if(!TextUtils.isEmpty(adInfo.getTaskKey2())){
            downloadInfo = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getTaskKey2(), null, true);
        }else{
            downloadInfo = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getDownloadUrl());
        }
        if (downloadInfo == null) {
            return false;
        }

        final long curBytes = downloadInfo.getCurBytes();
        final long totalBytes = downloadInfo.getTotalBytes();
        // Unlike the percentage tip, zero downloaded bytes is accepted and gives 0 percent. A
        // non-positive total is rejected, which also keeps the division from dividing by zero.
        if (curBytes < 0 || totalBytes <= 0) {
            return false;
        }
        // Whole percent of bytes done, for example 30 MB of 120 MB gives 25, which
        // DownloadProgressScaler then adjusts for this task id.
        final int progress = DownloadProgressScaler.scaleProgress(downloadInfo.getId(), (int) (100 * curBytes / totalBytes));
        // Integer division by 1,048,576 drops the fraction: 5,767,168 bytes (5.5 MB) gives 5.
        final int curMB = (int) (curBytes / (1024 * 1024));
        // A percentage strictly greater than the threshold (default 50) selects the two-argument
        // message below; exactly 50 selects the one-argument message.
        final boolean reverse = progress > getThreshold(adInfo.getPosition());
        // Captures progress and curMB, so the values logged on reply are those from when the
        // dialog was built.
        pendingPrompt = new ResumeCallback() {

            @Override
            public void onNegativeClick() {
                pendingPrompt = null;
                // The same megabyte value is passed for both logged size fields.
                logEvent(progress, curMB, curMB, adInfo,
                        decrypt_string.decrypt(new int[]{38299, 255, 244, 236, 245, 247, 244, 250, 255, 196, 235,
                                254, 233, 248, 254, 245, 239, 196, 248, 250, 245, 248, 254, 247}),
                        decrypt_string.decrypt(new int[]{21725, 190, 178, 179, 187, 180, 175, 176}));
            }

            @Override
            public void onPositiveClick() {
                pendingPrompt = null;
                logEvent(progress, curMB, curMB, adInfo,
                        decrypt_string.decrypt(new int[]{53815, 83, 88, 64, 89, 91, 88, 86, 83, 104, 71, 82, 69, 84,
                                82, 89, 67, 104, 84, 86, 89, 84, 82, 91}),
                        decrypt_string.decrypt(new int[]{37317, 166, 164, 171, 166, 160, 169}));
                // Only this reply continues the dispatch, and only after the event is logged.
                callback.onDispatch(adInfo);
            }
        };
        // The downloaded size shown to the user comes from the scaled byte count, not the raw
        // curBytes.
        String completed = IntentResolver.formatSize(DownloadProgressScaler.scaleBytes(downloadInfo.getId(), curBytes, totalBytes));
        String content;
        if (reverse) {
            // Takes two arguments: the scaled downloaded size and the remaining size, which is
            // computed from the raw curBytes.
            content = String.format(decrypt_string.decrypt(new int[]{49655, 84498, 102156, 103254, 105477, 102396, 85642,
                    210, 132, 81659, 102194, 87799, 210, 132, 103044, 102936, 102396, 85642, 105083, 107495, 81659,
                    108504, 103889, 114448, 114458, 81640}), completed, IntentResolver.formatSize(totalBytes - curBytes));
        } else {
            content = String.format(decrypt_string.decrypt(new int[]{49395, 84758, 101896, 102994, 105729, 102136, 85902,
                    214, 128, 81919, 103296, 105717, 102136, 85902, 105343, 107235, 81919, 108252, 103637, 114196,
                    114206, 102136, 85902, 81900}), completed);
        }
        // The wrapper clears pendingPrompt and logs before delegating, so a delete also ends the
        // pending button reply.
        if (deleteListener != null) {
            setListener(new DeleteListener() {
                @Override
                public void delete() {
                    pendingPrompt = null;
                    logEvent(progress, curMB, curMB, adInfo,
                            decrypt_string.decrypt(new int[]{46922, 46, 37, 61, 36, 38, 37, 43, 46, 21, 58, 47, 56,
                                    41, 47, 36, 62, 21, 41, 43, 36, 41, 47, 38}),
                            decrypt_string.decrypt(new int[]{30521, 93, 92, 85, 92, 77, 92}));
                    deleteListener.delete();
                }
            });
        }
        // Started after both static fields are set, so the dialog's replies find them in place;
        // the three further strings come from decrypt_string.decrypt.
        TTDelegateActivity.startRetryDialog(adInfo, content,
                decrypt_string.decrypt(new int[]{34414, 129161, 129155}),
                decrypt_string.decrypt(new int[]{12551, 87941, 90459}),
                decrypt_string.decrypt(new int[]{515, 86051, 103527}));
        return true;
    }

    /**
     * 获取下载提示的进度阈值
     *
     * @return 进度阈值
     */
    private int getThreshold(int eventMode) {
        // Looked up per ad position; returns 50 when the setting is absent.
        return com.ss.android.socialbase.downloader.registry.DownloadSettings.get(eventMode).getInt(
                decrypt_string.decrypt(new int[]{43299, 64, 66, 77, 64, 70, 79, 124, 83, 66, 86, 80, 70, 124, 76, 83,
                        87, 74, 78, 74, 80, 70, 124, 71, 76, 84, 77, 79, 76, 66, 71, 124, 83, 70, 81, 64, 70, 77, 87, 124, 85,
                        66, 79, 86, 70}),
                50);
    }

    /**
     * The setting defaults to 0, so the dialog stays off unless the setting is 1 and the model has
     * prompts enabled.
     */
    private boolean isEligible(AdDownloadModel2 model) {
        return DownloadSettings.getDownloaderByAd(model).getInt(decrypt_string.decrypt(new int[]{40496, 83, 81, 94,
                83, 85, 92, 111, 64, 81, 69, 67, 85, 111, 95, 64, 68, 89, 93, 89, 67, 85, 111, 84, 95, 71, 94, 92, 95,
                81, 84, 111, 64, 85, 66, 83, 85, 94, 68, 111, 66, 85, 68, 81, 89, 94, 111, 67, 71, 89, 68, 83, 88}), 0) == 1 &&
                model.isPromptEnabled();
    }

    /**
     * Builds the event payload from the tag, the extra text, the percent and two sizes, and sends
     * it under one fixed event name. org.json's putOpt skips a null value. A JSONException stops
     * filling the payload, but the event is still sent with the fields added so far.
     */
    private void logEvent(int percent, int currentMB, int reportedMB, DownloadAdInfo adInfo,
                          String eventTag, String eventExtra) {
        JSONObject extLog = new JSONObject();
        try {
            extLog.putOpt(decrypt_string.decrypt(new int[]{32360, 24, 9, 29, 27, 13, 55, 7, 24, 28, 1, 5, 1, 27, 13, 55,
                    28, 17, 24, 13}), eventTag);
            extLog.putOpt(decrypt_string.decrypt(new int[]{59219, 35, 50, 38, 32, 54, 12, 60, 35, 39, 58, 62, 58, 32,
                    54, 12, 50, 48, 39, 58, 60, 61}), eventExtra);
            extLog.putOpt(decrypt_string.decrypt(new int[]{49299, 247, 252, 228, 253, 255, 252, 242, 247, 204, 227,
                    246, 225, 240, 246, 253, 231}), percent);
            extLog.putOpt(decrypt_string.decrypt(new int[]{47903, 123, 112, 104, 113, 115, 112, 126, 123, 64, 124,
                    106, 109, 109, 122, 113, 107, 64, 125, 102, 107, 122, 108}), currentMB);
            extLog.putOpt(decrypt_string.decrypt(new int[]{55532, 136, 131, 155, 130, 128, 131, 141, 136, 179, 152,
                    131, 152, 141, 128, 179, 142, 149, 152, 137, 159}), reportedMB);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{4356, 116, 101, 113, 119, 97,
                91, 103, 101, 106, 103, 97, 104, 91, 107, 116, 112, 109, 105, 109, 119, 97}), extLog, adInfo);
    }
}
