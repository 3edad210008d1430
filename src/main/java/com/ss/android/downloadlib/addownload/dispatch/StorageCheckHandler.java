/*
 * Offers a resume dialog for a partly downloaded task whose total size is at or below a configured
 * limit. handle checks a feature setting, finds the DownloadInfo, and scales the current byte
 * count. It stores a static ResumeCallback and, when a listener is given, a static DeleteListener,
 * then opens the dialog through TTDelegateActivity. It returns true so the dispatcher stops. Each
 * dialog outcome logs an event through reportEvent. Because the statics are shared, a later call
 * replaces any pending callback.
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

public class StorageCheckHandler implements ExtendedDownloadHandler {
    /**
     * Held statically so code outside this handler instance can reach the pending dialog callbacks
     * through the getters.
     */
    private static ResumeCallback resumeCallback;
    private static DeleteListener deleteListener;

    public static DeleteListener getDeleteListener() {
        return deleteListener;
    }

    public static ResumeCallback getResumeCallback() {
        return resumeCallback;
    }

    public static void setDeleteListener(DeleteListener listener) {
        StorageCheckHandler.deleteListener = listener;
    }

    @Override
    public boolean handle(final DownloadAdInfo adInfo, int downloadScene, final DownloadCallback callback, final DeleteListener listener) {
        if (adInfo == null) {
            return false;
        }

        // Requires both the downloader setting to equal 1 and isEnableNewActivity() on the ad;
        // either one being false skips the dialog.
        if (!isFeatureEnabled(adInfo)) {
            return false;
        }

        DownloadInfo info;
        if (!TextUtils.isEmpty(adInfo.getTaskKey2()))
            info = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getTaskKey2(), null, true);
        else
            info = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getDownloadUrl());
        if (info == null) {
            return false;
        }

        // Current bytes go through DownloadProgressScaler.scaleBytes and are not taken raw from
        // getCurBytes, while total stays raw. The remaining size shown later is the difference
        // between the two.
        final long current = DownloadProgressScaler.scaleBytes(info.getId(), info.getCurBytes(), info.getTotalBytes());
        final long total = info.getTotalBytes();

        // An unknown total (0) or a negative scaled progress means no dialog is shown and the next
        // handler runs.
        if (current < 0 || total <= 0) {
            return false;
        }

        // Only tasks at or below the limit get the dialog. With the default of 100 MB, the limit
        // is 104,857,600 bytes, so a 150 MB task returns false here.
        if (total > getLimitBytes(adInfo.getPosition())) {
            return false;
        }

        // Integer division truncates toward zero. For example, 5,767,168 bytes gives 5, and
        // anything under 1 MB gives 0. The same value is passed as both progress and size in each
        // report.
        final int sizeMb = (int) (current / 1024 / 1024);

        // Each outcome clears the static resumeCallback so a finished dialog's callback is not
        // reused. Only onNegativeClick falls back.
        resumeCallback = new ResumeCallback() {
            @Override
            public void onPositiveClick() {
                resumeCallback = null;
                reportEvent(sizeMb, sizeMb, adInfo, decrypt_string.decrypt(new int[]{ 43224, 185, 168, 179, 135, 171, 177, 162, 189, 135, 187, 185, 182, 187, 189, 180 }), decrypt_string.decrypt(new int[]{ 2785, 130, 142, 143, 135, 136, 147, 140 }));
            }

            @Override
            public void onNegativeClick() {
                resumeCallback = null;
                reportEvent(sizeMb, sizeMb, adInfo, decrypt_string.decrypt(new int[]{ 5189, 36, 53, 46, 26, 54, 44, 63, 32, 26, 38, 36, 43, 38, 32, 41 }), decrypt_string.decrypt(new int[]{ 48982, 53, 55, 56, 53, 51, 58 }));
                callback.onDispatch(adInfo);
            }
        };

        // The message is filled with the remaining bytes, total minus current, formatted by
        // IntentResolver.formatSize.
        String msg = String.format(decrypt_string.decrypt(new int[]{ 30034, 130743, 80729, 129583, 80809, 75763, 80791, 123474, 119, 33, 100958, 75297, 76116, 80729, 129583, 77534, 71490, 100958, 70525, 74100, 68533, 68543, 80729, 129583, 100941 }), IntentResolver.formatSize(total - current));

        boolean hasListener = listener != null;
        // When listener is null the static deleteListener is left unchanged, so it keeps whatever
        // an earlier call set.
        if (hasListener) {
            setDeleteListener(new DeleteListener() {
                @Override
                public void delete() {
                    resumeCallback = null;
                    reportEvent(sizeMb, sizeMb, adInfo, decrypt_string.decrypt(new int[]{ 38406, 103, 118, 109, 89, 117, 111, 124, 99, 89, 101, 103, 104, 101, 99, 106 }), decrypt_string.decrypt(new int[]{ 32785, 117, 116, 125, 116, 101, 116 }));
                    // The wrapper clears the pending resume callback and logs the delete choice
                    // before delegating to the caller's listener.
                    listener.delete();
                }
            });
        }

        TTDelegateActivity.startDialogTwentyOne(adInfo, msg, decrypt_string.decrypt(new int[]{ 64468, 99635, 99641 }), decrypt_string.decrypt(new int[]{ 60230, 101828, 113434 }), decrypt_string.decrypt(new int[]{ 43710, 129182, 81114 }));

        // Returning true stops the dispatcher's loop. From here, the download flow continues only
        // through onNegativeClick calling callback.onDispatch.
        return true;
    }

    /**
     * The setting is read in megabytes with a default of 100, and the multiplication is done in
     * int. A value of 2048 or more exceeds int range and wraps negative. For example, 2048 gives
     * -2,147,483,648, and the size check then rejects every task.
     */
    private int getLimitBytes(int adId) {
        int minMegabyte = com.ss.android.socialbase.downloader.registry.DownloadSettings.get(adId).getInt(decrypt_string.decrypt(new int[]{ 41976, 155, 153, 150, 155, 157, 148, 167, 136, 153, 141, 139, 157, 167, 151, 136, 140, 145, 149, 145, 139, 157, 167, 153, 136, 147, 167, 139, 145, 130, 157 }), 100);
        return minMegabyte * 1024 * 1024;
    }

    private boolean isFeatureEnabled(AdDownloadModel2 adInfo) {
        return DownloadSettings.getDownloaderByAd(adInfo).getInt(decrypt_string.decrypt(new int[]{ 12178, 241, 243, 252, 241, 247, 254, 205, 226, 243, 231, 225, 247, 205, 253, 226, 230, 251, 255, 251, 225, 247, 205, 243, 226, 249, 205, 224, 247, 230, 243, 251, 252, 205, 225, 229, 251, 230, 241, 250 }), 0) == 1 && adInfo.isEnableNewActivity();
    }

    /**
     * Builds an extras object with scene, action, progress and size, then sends one named event
     * for the ad. putOpt skips null values, and a JSONException is only printed, so the event is
     * still sent with whatever keys were added.
     */
    private void reportEvent(int progress, int size, DownloadAdInfo adInfo, String scene, String action) {
        JSONObject extra = new JSONObject();
        try {
            extra.putOpt(decrypt_string.decrypt(new int[]{ 55883, 59, 42, 62, 56, 46, 20, 36, 59, 63, 34, 38, 34, 56, 46, 20, 63, 50, 59, 46 }), scene);
            extra.putOpt(decrypt_string.decrypt(new int[]{ 23292, 140, 157, 137, 143, 153, 163, 147, 140, 136, 149, 145, 149, 143, 153, 163, 157, 159, 136, 149, 147, 146 }), action);
            extra.putOpt(decrypt_string.decrypt(new int[]{ 44329, 77, 70, 94, 71, 69, 70, 72, 77, 118, 74, 92, 91, 91, 76, 71, 93, 118, 75, 80, 93, 76, 90 }), progress);
            extra.putOpt(decrypt_string.decrypt(new int[]{ 11700, 208, 219, 195, 218, 216, 219, 213, 208, 235, 192, 219, 192, 213, 216, 235, 214, 205, 192, 209, 199 }), size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{ 12708, 212, 197, 209, 215, 193, 251, 199, 197, 202, 199, 193, 200, 251, 203, 212, 208, 205, 201, 205, 215, 193 }), extra, adInfo);
    }
}
