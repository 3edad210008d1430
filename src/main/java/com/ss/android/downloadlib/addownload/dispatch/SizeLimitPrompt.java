/*
 * Offers a one-time dialog for downloads whose total size is at or below a configured limit,
 * telling the user how much remains, and records the reply. handle checks the ad and its settings,
 * reads the live DownloadInfo and compares sizes. When the sizes qualify, it stores a
 * ResumeCallback in the static pendingPrompt, starts the dialog and marks the ad for auto-install.
 * Either button clears pendingPrompt and logs an event; only the positive button passes the ad on
 * to the DownloadCallback.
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
import com.ss.android.downloadlib.addownload.dialog.ResumeCallback;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SizeLimitPrompt implements DownloadHandler {
    /**
     * Shared by all instances and replaced by each successful handle call; it is null again after
     * either reply.
     */
    private static ResumeCallback pendingPrompt;

    public static ResumeCallback getPendingPrompt() {
        return pendingPrompt;
    }

    @Override
    public boolean handle(final DownloadAdInfo adInfo, int status, final DownloadCallback callback) {
        if (adInfo == null) {
            return false;
        }
        // handle sets this flag once the dialog is started, so a flagged ad is not prompted again
        // here.
        if (adInfo.isShouldAutoInstall()) {
            return false;
        }
        if (!isEligible(adInfo)) {
            return false;
        }
        DownloadInfo downloadInfo;
        if (!TextUtils.isEmpty(adInfo.getTaskKey2())) {
            downloadInfo = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getTaskKey2(), null, true);
        } else {
            downloadInfo = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getDownloadUrl());
        }
        if (downloadInfo == null) {
            return false;
        }
        long curBytes = downloadInfo.getCurBytes();
        long totalBytes = downloadInfo.getTotalBytes();
        // Downloaded bytes as adjusted by DownloadProgressScaler for this task. This value, not
        // the raw curBytes, drives both the check below and the remaining size shown.
        long curBytesScaled = DownloadProgressScaler.scaleBytes(downloadInfo.getId(), curBytes, totalBytes);
        totalBytes = downloadInfo.getTotalBytes();
        // The download qualifies only with some scaled progress, a known total, and a total no
        // larger than the limit. With the default 100 MB (104,857,600 bytes), an 80 MB file passes
        // and a 150 MB file does not.
        if (curBytesScaled <= 0 || totalBytes <= 0 || totalBytes > getSizeLimit(adInfo.getPosition())) {
            return false;
        }
        // Assigned before the dialog starts, so getPendingPrompt already returns it when the
        // dialog comes up.
        pendingPrompt = new ResumeCallback() {

            @Override
            public void onNegativeClick() {
                // The negative reply only clears the prompt and logs; the dispatch is not
                // continued.
                pendingPrompt = null;
                JSONObject extLog = new JSONObject();
                try {
                    extLog.putOpt(decrypt_string.decrypt(new int[]{27274, 250, 235, 255, 249, 239, 213, 229, 250, 254,
                                    227, 231, 227, 249, 239, 213, 254, 243, 250, 239}),
                            decrypt_string.decrypt(new int[]{5226, 11, 26, 1, 53, 25, 3, 16, 15}));
                    extLog.putOpt(decrypt_string.decrypt(new int[]{1664, 240, 225, 245, 243, 229, 223, 239, 240, 244,
                                    233, 237, 233, 243, 229, 223, 225, 227, 244, 233, 239, 238}),
                            decrypt_string.decrypt(new int[]{37556, 215, 219, 218, 210, 221, 198, 217}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{6548, 228, 245, 225,
                        231, 241, 203, 251, 228, 224, 253, 249, 253, 231, 241}), extLog, adInfo);
            }

            @Override
            public void onPositiveClick() {
                // Cleared first; the event is logged before callback.onDispatch hands the ad on.
                pendingPrompt = null;
                JSONObject extLog = new JSONObject();
                try {
                    extLog.putOpt(decrypt_string.decrypt(new int[]{60808, 248, 233, 253, 251, 237, 215, 231, 248, 252,
                                    225, 229, 225, 251, 237, 215, 252, 241, 248, 237}),
                            decrypt_string.decrypt(new int[]{18147, 130, 147, 136, 188, 144, 138, 153, 134}));
                    extLog.putOpt(decrypt_string.decrypt(new int[]{25487, 255, 238, 250, 252, 234, 208, 224, 255, 251,
                                    230, 226, 230, 252, 234, 208, 238, 236, 251, 230, 224, 225}),
                            decrypt_string.decrypt(new int[]{26644, 119, 117, 122, 119, 113, 120}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{4213, 5, 20, 0, 6, 16,
                        42, 26, 5, 1, 28, 24, 28, 6, 16}), extLog, adInfo);
                callback.onDispatch(adInfo);
            }
        };
        // The message takes the remaining size: with an 80 MB total and 30 MB scaled as done,
        // IntentResolver.formatSize formats the 50 MB difference.
        TTDelegateActivity.startDialogEight(adInfo, String.format(decrypt_string.decrypt(new int[]{18599, 115522, 67244,
                        116698, 67164, 72198, 67170, 122791, 130, 212, 112555, 72660, 70817, 67244, 116698, 70443, 76471,
                        112555, 77448, 72833, 79424, 79434, 67244, 116698, 112568}), IntentResolver.formatSize(totalBytes - curBytesScaled)),
                decrypt_string.decrypt(new int[]{54603, 109484, 109478}),
                decrypt_string.decrypt(new int[]{16981, 74967, 70153}));
        // Marks the ad so the check at the top of handle rejects it from now on.
        adInfo.setShouldAutoInstall(true);
        return true;
    }

    /**
     * The setting is in megabytes per ad position and defaults to 100; multiplying by 1024 twice
     * converts it to bytes.
     */
    private int getSizeLimit(int eventMode) {
        return com.ss.android.socialbase.downloader.registry.DownloadSettings.get(eventMode).getInt(
                decrypt_string.decrypt(new int[]{30193, 129, 144, 132, 130, 148, 174, 158, 129, 133, 152, 156, 152,
                        130, 148, 174, 144, 129, 154, 174, 130, 152, 139, 148}), 100) * 1024 * 1024;
    }

    /**
     * The setting defaults to 0, so this dialog is off unless the setting is 1, and the model must
     * also have prompts enabled.
     */
    private boolean isEligible(AdDownloadModel2 model) {
        return DownloadSettings.getDownloaderByAd(model).getInt(decrypt_string.decrypt(new int[]{45209, 233, 248, 236,
                234, 252, 198, 246, 233, 237, 240, 244, 240, 234, 252, 198, 248, 233, 242, 198, 234, 240, 227, 252, 198,
                234, 238, 240, 237, 250, 241}), 0) == 1 &&
                model.isPromptEnabled();
    }
}
