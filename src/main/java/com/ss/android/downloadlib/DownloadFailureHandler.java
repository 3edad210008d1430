/*
 * Handles download failure callbacks from the app downloader. onFailure first logs a JSON snapshot
 * for hard failures (type -1), then looks up the cached ad record for the download and stops if
 * there is none. Otherwise it branches on the type. Type -1 reports the failure with a shortened
 * message, may show toasts, and sends cleanup events on network errors. Type -3 hands the download
 * to AdDownloadController2. Types 11 and 2001 schedule timeouts, and 11 also starts a storage
 * check whose ForegroundMonitor listener re-examines the captured shortfall each time the app
 * returns to the foreground.
 */
package com.ss.android.downloadlib;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.action.DownloadJsonWriter;
import com.ss.android.downloadlib.action.DownloadSettings;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.AdDownloadHelper;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.downloadlib.addownload.cleanup.AdDownloadTask;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.appdownloader.depend.DownloadFailureListener;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public class DownloadFailureHandler implements DownloadFailureListener {

    private static String TAG = "e";
    /**
     * Bound to the main looper, so both toast Runnables run on the main thread whichever thread
     * delivers onFailure.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onFailure(DownloadInfo downloadInfo, BaseException baseException, int type) {
        if(downloadInfo == null) {
            return;
        }

        // Runs before the ad lookup, so this log event is sent for every type -1 failure that has
        // an exception, even when no DownloadAdInfo matches.
        if (type == -1 && baseException != null) {
            JSONObject jsonObject = new JSONObject();
            DownloadJsonWriter.putDownloadInfo(downloadInfo, jsonObject);
            AdDownloadController2.fillDownloadInfoJson(jsonObject, downloadInfo);
            DownloadGlobals.getLogListener().onLog(decrypt_string.decrypt(new int[]{11, 111, 100, 124, 101, 103, 100, 106, 111, 84, 109, 106, 98, 103, 110, 111}), type, jsonObject);
        }
        // Downloads with no cached ad record get no further handling of any type.
        DownloadAdInfo downloadAdInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if(downloadAdInfo == null){
            return;
        }
        // Any Exception thrown by the branches below goes to the exception listener instead of the
        // caller; the logging above sits outside this try.
        try {
            switch (type) {
                case -1:
                    // The failure event gets a copy with a shortened message; the task manager gets the original.
                    BaseException reportedException = null;
                    if (baseException != null) {
                        com.ss.android.socialbase.downloader.registry.DownloadSettings downloadSetting = com.ss.android.socialbase.downloader.registry.DownloadSettings.get(downloadInfo.getId());
                        // The error-1049 toast is gated by a per-download setting that must equal
                        // exactly 1; a missing key reads as 0 and suppresses it.
                        if(downloadSetting.getInt(decrypt_string.decrypt(new int[]{7882, 190, 165, 171, 185, 190, 149, 189, 163, 190, 162, 165, 191, 190, 149, 164, 175, 190, 189, 165, 184, 161}), 0) == 1){
                            if(baseException.getErrorCode() == 1049) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DownloadGlobals.getAppDepend().showToast(5, DownloadGlobals.getContext(), null, decrypt_string.decrypt(new int[]{27653, 68069, 70484, 70361, 103177, 124914, 66757, 68576, 70484, 70361, 124859, 70507}), null, 0);
                                    }
                                });
                            }
                        }

                        // On a network error, the ad's file cleanup runs if a provider exists and
                        // one event is sent. A second event and scheduleCleanup follow only when
                        // no dialog has been shown for this ad.
                        if(DownloadUtils.isNetworkError(baseException)){
                            if(DownloadGlobals.getFileProvider() != null){
                                DownloadGlobals.getFileProvider().cleanup(downloadAdInfo.getAdId());
                            }
                            AdEventLogger.getInstance().sendEventSimple(decrypt_string.decrypt(new int[]{44324, 64, 75, 83, 74, 72, 75, 69, 64, 123, 66, 69, 77, 72, 65, 64, 123, 66, 75, 86, 123, 87, 84, 69, 71, 65}), downloadAdInfo);
                            if(!downloadAdInfo.isDialogShown()) {
                                AdEventLogger.getInstance().sendEventSimple(decrypt_string.decrypt(new int[]{56376, 92, 87, 79, 86, 84, 87, 89, 92, 103, 91, 89, 86, 103, 74, 93, 75, 76, 89, 74, 76}), downloadAdInfo);
                                scheduleCleanup(downloadInfo);
                            }

                            // Skipped when a file provider exists with auto-delete enabled.
                            // Otherwise the toast also needs a cached model whose isShowToast is
                            // true and a per-download setting equal to 1.
                            if((DownloadGlobals.getFileProvider() == null || !DownloadGlobals.getFileProvider().isAutoDeleteEnabled())) {
                                DownloadModel downloadModel = DownloadCache.getInstance().getModel(downloadAdInfo.getAdId());
                                if (downloadModel != null && downloadModel.isShowToast()) {
                                    com.ss.android.socialbase.downloader.registry.DownloadSettings settings = com.ss.android.socialbase.downloader.registry.DownloadSettings.get(downloadInfo.getId());
                                    if (settings.getInt(decrypt_string.decrypt(new int[]{39662, 157, 134, 129, 153, 177, 128, 129, 177, 139, 128, 129, 155, 137, 134, 177, 157, 158, 143, 141, 139, 177, 154, 129, 143, 157, 154}), 0) == 1) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The toast text is read from the same settings,
                                                // with a built-in default when the key is absent.
                                                String string = settings.getString(decrypt_string.decrypt(new int[]{39028, 26, 27, 43, 17, 26, 27, 1, 19, 28, 43, 7, 4, 21, 23, 17, 43, 0, 27, 21, 7, 0, 43, 0, 17, 12, 0}), decrypt_string.decrypt(new int[]{65050, 106162, 100510, 107842, 110258, 99424, 93166, 110615, 95145, 65814, 95725, 102431, 100892, 109076, 110487, 95695}));
                                                DownloadGlobals.getAppDepend().showToast(2, DownloadGlobals.getContext(), downloadModel, string, null, 0);
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        JSONObject extraConfig = DownloadGlobals.getExtraConfig();
                        // The message length limit comes from the extra config and is 500 when the
                        // key is missing; that number is what IntentResolver.truncate receives.
                        int length = extraConfig.optInt(decrypt_string.decrypt(new int[]{12351, 90, 71, 92, 90, 79, 75, 86, 80, 81, 96, 82, 76, 88, 96, 83, 90, 81, 88, 75, 87}), 500);
                        String split = IntentResolver.truncate(baseException.getMessage(), length);
                        // The new exception keeps the original error code but carries the
                        // shortened message; baseException itself is left as it was.
                        reportedException = new BaseException(baseException.getErrorCode(), split);
                    }
                    // reportedException stays null when no exception was given, so the failure
                    // event is then sent without one.
                    AdEventLogger.getInstance().onDownloadFailed(downloadInfo, reportedException);
                    DownloadTaskManager.getInstance().notifyDownloadFailed(downloadInfo, baseException, decrypt_string.decrypt(new int[]{36127}));
                    return;
                case -3:
                    AdDownloadController2.handleDownloadStart(downloadInfo, downloadAdInfo);
                    return;
                case 11:
                    AdDownloadController2.getInstance().scheduleTimeout(downloadInfo, downloadAdInfo, 2000);
                    // The space check runs only for ads not yet marked silent. checkDiskSpace sets
                    // silent once the shortfall is handled, so later type-11 callbacks skip it.
                    if (!downloadAdInfo.isSilent()) {
                        checkDiskSpace(downloadInfo, downloadAdInfo);
                        return;
                    }
                    return;
                case 2001:
                    AdDownloadController2.getInstance().scheduleTimeout(downloadInfo, downloadAdInfo, 2001);
                    return;
                default:
                    return;
            }
        } catch (Exception e2) {
            DownloadGlobals.getExceptionListener().onException(e2, decrypt_string.decrypt(new int[]{48310, 217, 216, 247, 198, 198, 242, 217, 193, 216, 218, 217, 215, 210, 251, 217, 216, 223, 194, 217, 196, 229, 211, 216, 210}));
        }
    }

    /**
     * Compares free space on the data partition with an estimate of what the download needs. When
     * space is short, it notifies AdDownloadHelper at once and again on each return to the
     * foreground, until the app is installed or the shortfall is handled.
     */
    private void checkDiskSpace(final DownloadInfo downloadInfo, final DownloadAdInfo downloadAdInfo) {
        final long totalBytes = downloadInfo.getTotalBytes();
        // -1L is the fallback value. A free-space or total-size value below 0 disables both the
        // immediate notice and the foreground handling.
        final long freeSpace = IntentResolver.getAvailableBytes(Environment.getDataDirectory(), -1L);
        // Needed space: 2.5 times the download plus a reserve of at most 500 MB or a tenth of the data partition.
        final double min = ((double) totalBytes * 2.5d) + ((double) Math.min(524288000L, IntentResolver.getTotalSpace(Environment.getDataDirectory()) / 10));
        // Example: a 100 MB download on a 64 GB partition needs 262,144,000 + 524,288,000 =
        // 786,432,000 bytes. With 600 MB (629,145,600) free the shortfall is 157,286,400, and
        // notifyDownloadStart is called only if that exceeds getLimitTime().
        if (freeSpace > -1 && totalBytes > -1 && ((double) freeSpace) < min && min - ((double) freeSpace) > ((double) AdDownloadHelper.getLimitTime())) {
            AdDownloadHelper.notifyDownloadStart(downloadInfo.getId());
        }
        // A new listener is added on every call. It keeps the values measured above, which are not
        // measured again on later foreground events.
        ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                // Once the package is installed, the watch ends without sending anything.
                if (IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadAdInfo.getPackageName())) {
                    ForegroundMonitor.getInstance().removeListener(this);
                } else if (freeSpace > -1 && totalBytes > -1 && ((double) freeSpace) < min) {
                    AdEventLogger.getInstance().sendEventWithParams(decrypt_string.decrypt(new int[]{31578, 57, 54, 63, 59, 52, 5, 41, 42, 59, 57, 63, 5, 51, 52, 41, 46, 59, 54, 54}), AdDownloadHelper.buildUrlJson(decrypt_string.decrypt(new int[]{15554, 171, 172, 177, 182, 163, 174, 174, 157, 172, 173, 157, 167, 172, 173, 183, 165, 170, 157, 177, 178, 163, 161, 167})), downloadAdInfo);
                    // The shortfall is passed as a long, 157,286,400 in the example above. Only a
                    // true result removes the listener and marks the ad silent; a false result
                    // means another try on the next foreground event.
                    if (AdDownloadHelper.tryHandleDownloadAd(downloadInfo, (long) min - freeSpace)) {
                        ForegroundMonitor.getInstance().removeListener(this);
                        downloadAdInfo.setSilent(true);
                    }
                }
            }

            @Override
            public void onBackground() {

            }
        });

    }

    /**
     * Posts an AdDownloadTask to the thread pool only when the downloader flag for this id is set;
     * otherwise it does nothing.
     */
    private void scheduleCleanup(@NonNull DownloadInfo info) {
        if (!DownloadSettings.isDownloaderFlagTwo(info.getId())) {
            return;
        }
        ThreadPoolManager.getInstance().postTask(new AdDownloadTask(info));
    }

    /**
     * An install-time report (a code and its details) goes to the monitor log.
     */
    @Override
    public void onInstallResult(DownloadInfo downloadInfo, BaseException baseException, int code) {
        // The numeric code becomes the string tag attached to the logged exception.
        DownloadLogger.getInstance().logException(baseException, String.valueOf(code));
    }
}
