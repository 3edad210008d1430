/*
 * Decides whether a paused download should get a resume-on-Wi-Fi dialog, and if so opens it.
 * Before opening, it stores the dialog's callbacks in static fields. handleWifiPause always logs
 * an event recording whether the dialog is allowed. It returns true only if the dialog is allowed,
 * the status is supported, the device is not on Wi-Fi, and for non-ads the download is not already
 * reserved for Wi-Fi. Either click clears the listener, updates the reserve flag on the freshly
 * fetched DownloadInfo, and dispatches through the callback.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.action.DownloadSettings;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.dialog.DeleteListener;
import com.ss.android.downloadlib.addownload.dialog.ResumeCallback;
import com.ss.android.downloadlib.addownload.dispatch.DownloadCallback;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.impls.ThreadManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public class WifiResumeHelper {
    /**
     * Process-wide and single-slot: each handleWifiPause that reaches the dialog overwrites any
     * earlier listener.
     */
    private static ResumeCallback listener;
    /**
     * Set only on the ad path when a deleteListener is given; other calls leave any earlier value
     * in place.
     */
    private static DeleteListener callback;

    public static ResumeCallback getListener() {
        return listener;
    }

    public static DeleteListener getCallback() {
        return callback;
    }

    public static void setListener(ResumeCallback listener) {
        WifiResumeHelper.listener = listener;
    }

    public static void setCallback(DeleteListener callback) {
        WifiResumeHelper.callback = callback;
    }

    public static boolean handleWifiPause(final DownloadAdInfo adInfo, final DownloadInfo info, int status,
                                          final DownloadCallback downloadCallback, final boolean isAd, final DeleteListener deleteListener) {
        if (adInfo == null) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{1218, 182, 176, 187, 144, 167, 180, 167, 176, 177, 167, 149, 171, 164, 171, 226, 172, 163, 182, 171, 180, 167, 143, 173, 166, 167, 174, 226, 172, 183, 174, 174}));
            return false;
        }
        if (info == null) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{43637, 1, 7, 12, 39, 16, 3, 16, 7, 6, 16, 34, 28, 19, 28, 85, 28, 27, 19, 26, 85, 27, 0, 25, 25}));
            return false;
        }
        // Only the id is captured, so the click handlers re-read the current DownloadInfo instead
        // of using the object passed in.
        final int downloadId = info.getId();
        final boolean canHideDialog;
        // Both branches cast adInfo to AdDownloadModel2, so any other DownloadAdInfo type throws
        // ClassCastException here.
        if (isAd) {
            canHideDialog = DownloadSettings.isEligibleAd((AdDownloadModel2) adInfo);
        } else  {
            canHideDialog = DownloadSettings.isDirectAdAllowed((AdDownloadModel2) adInfo);
        }
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.putOpt(decrypt_string.decrypt(new int[]{30921, 186, 190, 160, 189, 170, 161, 150, 186, 189, 168, 189, 188, 186}), canHideDialog ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event is sent before the eligibility checks, so it is logged even when the method
        // then returns false.
        if (isAd) {
            AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{43668, 247, 245, 250, 247, 241, 248, 203, 228, 245, 225, 231, 241, 203, 230, 241, 231, 241, 230, 226, 241, 203, 227, 253, 242, 253, 203, 231, 227, 253, 224, 247, 252, 203, 231, 224, 245, 224, 225, 231}), extraJson, adInfo);
        } else {
            AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{15504, 224, 241, 229, 227, 245, 207, 226, 245, 227, 245, 226, 230, 245, 207, 231, 249, 246, 249, 207, 227, 231, 249, 228, 243, 248, 207, 227, 228, 241, 228, 229, 227}), extraJson, adInfo);
        }
        if (!canHideDialog) {
            return false;
        }
        if (!isSupportedStatus(status)) {
            return false;
        }
        // A device already on Wi-Fi gets no prompt.
        if (DownloadUtils.isWifi(DownloadGlobals.getContext())) {
            return false;
        }
        // Only non-ad downloads skip the prompt when already reserved for Wi-Fi.
        if ((!isAd) && info.isPauseReserveOnWifi()) {
            return false;
        }
        setListener(new ResumeCallback() {
            @Override
            public void onPositiveClick() {
                // Clearing the static listener first stops a later dialog from reusing this
                // handler.
                setListener(null);
                final DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                if (downloadInfo != null) {
                    downloadInfo.startPauseReserveOnWifi();
                    // Only the positive path persists the change with saveDownloadInfo; the
                    // negative path changes the flag without saving.
                    ThreadManager.getInstance().saveDownloadInfo(downloadInfo);
                    if (isAd) {
                        AdEventLogger.getInstance().sendEventSimple(decrypt_string.decrypt(new int[]{17381, 134, 132, 139, 134, 128, 137, 186, 149, 132, 144, 150, 128, 186, 151, 128, 150, 128, 151, 147, 128, 186, 146, 140, 131, 140, 186, 134, 138, 139, 131, 140, 151, 136}), adInfo);
                    } else {
                        AdEventLogger.getInstance().sendEvent(decrypt_string.decrypt(new int[]{58186, 58, 43, 63, 57, 47, 21, 56, 47, 57, 47, 56, 60, 47, 21, 61, 35, 44, 35, 21, 41, 37, 36, 44, 35, 56, 39}), adInfo);
                    }
                }
                // Dispatch happens even when the DownloadInfo lookup returned null.
                downloadCallback.onDispatch(adInfo);
            }

            @Override
            public void onNegativeClick() {
                setListener(null);
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadId);
                if (downloadInfo != null) {
                    downloadInfo.stopPauseReserveOnWifi();
                }
                if (isAd) {
                    AdEventLogger.getInstance().sendEventSimple(decrypt_string.decrypt(new int[]{38729, 42, 40, 39, 42, 44, 37, 22, 57, 40, 60, 58, 44, 22, 59, 44, 58, 44, 59, 63, 44, 22, 62, 32, 47, 32, 22, 42, 40, 39, 42, 44, 37}), adInfo);
                } else {
                    AdEventLogger.getInstance().sendEvent(decrypt_string.decrypt(new int[]{8228, 84, 69, 81, 87, 65, 123, 86, 65, 87, 65, 86, 82, 65, 123, 83, 77, 66, 77, 123, 71, 69, 74, 71, 65, 72}), adInfo);
                }
                downloadCallback.onDispatch(adInfo);
            }
        });
        if (isAd) {
            if (deleteListener != null) {
                setCallback(new DeleteListener() {
                    @Override
                    public void delete() {
                        AdEventLogger.getInstance().sendEventSimple(decrypt_string.decrypt(new int[]{3879, 68, 70, 73, 68, 66, 75, 120, 87, 70, 82, 84, 66, 120, 85, 66, 84, 66, 85, 81, 66, 120, 80, 78, 65, 78, 120, 67, 66, 75, 66, 83, 66}), adInfo);
                        deleteListener.delete();
                    }
                });
            }
            // The ad path opens the open-app dialog and the other path opens the download-info
            // dialog. Returning true means the dialog was requested.
            TTDelegateActivity.startOpenAppDialog(adInfo, decrypt_string.decrypt(new int[]{37778, 115122, 67062}));
        } else {
            TTDelegateActivity.startDownloadInfoDialog(adInfo);
        }
        return true;
    }

    /**
     * Statuses 1–5, 7 and 8 count. Status 6 and any other value, such as 0 or -4, do not.
     */
    public static boolean isSupportedStatus(int downloadStatus) {
        return downloadStatus == 1 || downloadStatus == 2 ||
                downloadStatus == 3 || downloadStatus == 4 ||
                downloadStatus == 5 || downloadStatus == 7 || downloadStatus == 8;
    }
}
