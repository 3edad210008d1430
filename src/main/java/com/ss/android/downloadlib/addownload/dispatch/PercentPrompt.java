/*
 * Decides whether to show a one-time tip with the current download percentage before a dispatch
 * goes ahead, and holds the reply to that tip. handle checks the ad, two settings and the live
 * DownloadInfo, then computes the percentage. If the percentage passes a per-position threshold,
 * handle stores a ResumeCallback in the static pendingPrompt, starts the tip through
 * TTDelegateActivity and marks the ad as installing. The stored callback logs which button was
 * pressed and clears pendingPrompt. Only the positive button passes the ad on to the
 * DownloadCallback.
 */
package com.ss.android.downloadlib.addownload.dispatch;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.DownloadManagerHolder;
import com.ss.android.downloadlib.action.DownloadSettings;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadProgressScaler;
import com.ss.android.downloadlib.addownload.dialog.ResumeCallback;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PercentPrompt implements DownloadHandler {
    /**
     * Shared by all instances; holds the callback for the tip currently shown. Either button
     * resets it to null, and a later successful handle call overwrites it.
     */
    private static ResumeCallback pendingPrompt;

    public static ResumeCallback getPendingPrompt() {
        return pendingPrompt;
    }

    /**
     * Returns true only when the tip was started, and false when any check fails and nothing was
     * shown.
     */
    @Override
    public boolean handle(final DownloadAdInfo adInfo, int status, final DownloadCallback callback) {
        if (adInfo == null) {
            return false;
        }
        // handle sets this flag after starting the tip, so once it is set, later calls for the
        // same ad return false here.
        if (adInfo.isInstalling()) {
            return false;
        }
        if (!isEligible(adInfo)) {
            return false;
        }
        DownloadInfo downloadInfo;
        // Looks up the task by its second key when one is present, and otherwise by download URL.
        if(!TextUtils.isEmpty(adInfo.getTaskKey2())){
            downloadInfo = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getTaskKey2(), null, true);
        }else{
            downloadInfo = DownloadManagerHolder.getInstance(DownloadGlobals.getContext()).getDownloadInfo(adInfo.getDownloadUrl());
        }
        if (downloadInfo == null) {
            return false;
        }
        long curBytes = downloadInfo.getCurBytes();
        long totalBytes = downloadInfo.getTotalBytes();
        // Zero or unknown sizes give no percentage, and the total check also keeps the division
        // below from dividing by zero.
        if (curBytes <= 0 || totalBytes <= 0) {
            return false;
        }
        // Multiplies before dividing so integer division keeps whole percents: 60 MB of 100 MB
        // gives 100*62914560/104857600 = 60, which is then passed through DownloadProgressScaler
        // with the task id.
        final int percent =DownloadProgressScaler.scaleProgress(downloadInfo.getId(), (int) (100 * curBytes / totalBytes));
        // The comparison is strictly greater: with the default threshold of 50, a result of 51
        // prompts and 50 does not.
        boolean shouldRemind = percent > getPercentThreshold(adInfo.getPosition());
        if (!shouldRemind) {
            return false;
        }
        // Assigned before the tip is started, so getPendingPrompt already returns it when the tip
        // comes up.
        pendingPrompt = new ResumeCallback() {

            @Override
            public void onNegativeClick() {
                // Cleared first so the callback is not reused after this reply; the negative path
                // only logs and never calls onDispatch.
                pendingPrompt = null;
                JSONObject extLog = new JSONObject();
                try {
                    extLog.putOpt(decrypt_string.decrypt(new int[]{50822, 246, 231, 243, 245, 227, 217, 233, 246, 242,
                                    239, 235, 239, 245, 227, 217, 242, 255, 246, 227}),
                            decrypt_string.decrypt(new int[]{28062, 250, 241, 233, 240, 242, 241, 255, 250, 193, 238,
                                    251, 236, 253, 251, 240, 234}));
                    extLog.putOpt(decrypt_string.decrypt(new int[]{24859, 107, 122, 110, 104, 126, 68, 116, 107, 111,
                                    114, 118, 114, 104, 126, 68, 122, 120, 111, 114, 116, 117}),
                            decrypt_string.decrypt(new int[]{28792, 27, 23, 22, 30, 17, 10, 21}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{62209, 113, 96, 116,
                        114, 100, 94, 110, 113, 117, 104, 108, 104, 114, 100}), extLog, adInfo);
            }

            @Override
            public void onPositiveClick() {
                // Cleared as in onNegativeClick; the event is sent before callback.onDispatch
                // hands the ad on.
                pendingPrompt = null;
                JSONObject extLog = new JSONObject();
                try {
                    extLog.putOpt(decrypt_string.decrypt(new int[]{30715, 139, 154, 142, 136, 158, 164, 148, 139, 143,
                                    146, 150, 146, 136, 158, 164, 143, 130, 139, 158}),
                            decrypt_string.decrypt(new int[]{49198, 74, 65, 89, 64, 66, 65, 79, 74, 113, 94, 75, 92, 77,
                                    75, 64, 90}));
                    extLog.putOpt(decrypt_string.decrypt(new int[]{27330, 178, 163, 183, 177, 167, 157, 173, 178, 182,
                                    171, 175, 171, 177, 167, 157, 163, 161, 182, 171, 173, 172}),
                            decrypt_string.decrypt(new int[]{55268, 135, 133, 138, 135, 129, 136}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{32494, 158, 143, 155,
                        157, 139, 177, 129, 158, 154, 135, 131, 135, 157, 139}), extLog, adInfo);
                callback.onDispatch(adInfo);
            }
        };
        // The message is a format string with the computed percent substituted; the two further
        // strings from decrypt_string.decrypt are passed as the tip's remaining texts.
        TTDelegateActivity.startInstallTip(adInfo,
                String.format(decrypt_string.decrypt(new int[]{44926, 127628, 123253, 73731, 91, 13, 91, 91, 86130,
                        130061, 127864, 123253, 73731, 128242, 118126, 86130, 117073, 129880, 119193, 119187, 123253,
                        73731, 86113}), percent),
                decrypt_string.decrypt(new int[]{11842, 86181, 86191}),
                decrypt_string.decrypt(new int[]{35107, 126881, 121215}));
        // Set after starting the tip, which makes the check at the top of handle reject further
        // calls for this ad.
        adInfo.setInstalling(true);
        return true;
    }

    /**
     * Read per ad position, falling back to 50 when the setting is absent.
     */
    private int getPercentThreshold(int eventMode) {
        return com.ss.android.socialbase.downloader.registry.DownloadSettings.get(eventMode).getInt(
                decrypt_string.decrypt(new int[]{7978, 90, 75, 95, 89, 79, 117, 69, 90, 94, 67, 71, 67, 89, 79, 117,
                        78, 69, 93, 68, 70, 69, 75, 78, 117, 90, 79, 88, 73, 79, 68, 94}),
                50);
    }

    /**
     * Both conditions must hold. The downloader setting must equal 1, and it defaults to 0, so the
     * tip is off unless configured; the model must also have prompts enabled.
     */
    private boolean isEligible(AdDownloadModel2 model) {
        return DownloadSettings.getDownloaderByAd(model).getInt(decrypt_string.decrypt(new int[]{43675, 235, 250, 238,
                232, 254, 196, 244, 235, 239, 242, 246, 242, 232, 254, 196, 255, 244, 236, 245, 247, 244, 250, 255, 196,
                235, 254, 233, 248, 254, 245, 239, 196, 232, 236, 242, 239, 248, 243}), 0) == 1 &&
                model.isPromptEnabled();
    }
}
