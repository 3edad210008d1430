/*
 * Tracks app downloads tied to ad entries from start to install and sends event reports about them
 * through AdEventLogger. When a download starts, it reads the real package name from the APK,
 * saves the entry and sends a start report. When a package is installed, it finds the matching
 * entry, runs a guide check, reports the result and deletes the download file. Timed work links
 * these steps: scheduleTimeout queues a DownloadCheckTask whose report leads to scheduleRetry and
 * reportDownloadStatus, and foreground or background changes queue a throttled CleanupTask that
 * prunes the ad cache. Shared state is the singleton's pending task and last status time, the
 * DownloadCache maps, and each entry's started and completed flags.
 */
package com.ss.android.downloadlib;

import com.ss.android.downloadlib.action.AppOpener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.AdLifecycleCallback;
import com.ss.android.downloadad.api.model.AdDownloadModel2;
import com.ss.android.downloadad.api.model.DownloadAdInfo;

import com.ss.android.downloadlib.action.DownloadJsonWriter;
import com.ss.android.downloadlib.action.DownloadUtils;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.action2.DownloadClickHandler;
import com.ss.android.downloadlib.action2.DownloadIdleChecker;
import com.ss.android.downloadlib.action2.GuideCallback;
import com.ss.android.downloadlib.action2.GuideCheckHelper;
import com.ss.android.downloadlib.action2.GuideTimingHelper;
import com.ss.android.downloadlib.action2.InstallCheckCallback;
import com.ss.android.downloadlib.addownload.AdInstallChecker;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadSession;
import com.ss.android.downloadlib.addownload.cleanup.CleanupTracker;
import com.ss.android.downloadlib.addownload.dialog.DownloadBlockChecker;
import com.ss.android.downloadlib.addownload.finish.DownloadFinishHelper;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadStore;
import com.ss.android.downloadlib.addownload.model.InstalledPackageCache;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.downloadlib.handler.AdDownloadEventHandler;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.appdownloader.AppDownloadRecord;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.AppInstallUtils;
import com.ss.android.socialbase.appdownloader.AppInstallUtils.ResultCallback;
import com.ss.android.socialbase.appdownloader.helper.PromptHelper;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadStatusListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor.ForegroundListener;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.network.NetworkQualityMonitor;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告下载中心
 */
public class AdDownloadController2 implements AdLifecycleCallback, ResultCallback,
        DownloadStatusListener, ForegroundListener {
    /**
     * Log tag passed to every Logger2 call in this class.
     */
    private static String TAG = "p";
    /**
     * Volatile so that threads reading it through getInstance see a fully constructed controller,
     * whose constructor has already registered its listeners.
     */
    private static volatile AdDownloadController2 sInstance;
    /**
     * Latest DownloadCheckTask queued by scheduleTimeout and not yet marked. cancelPendingTimeout
     * stamps its start time and clears this field but leaves the task queued, so the task still
     * runs and can then see a startTime later than its eventTime.
     */
    private DownloadCheckTask mPendingTimeout;
    /**
     * Time of the last status change that onStatusChanged accepted. It is zero until the first
     * one, which selects the longer 8 s first delay.
     */
    private long mLastStatusTime;

    /**
     * Pool task that loads the ad entries into DownloadCache and prunes the map. It is inner
     * rather than static because it calls the controller's cleanExpiredEntries. mode is the status
     * code given to onStatusChanged: 5 from onForeground and 6 from onBackground in this class.
     */
    @WorkerThread
    public class CleanupTask implements Runnable {
        private final int mode;

        public CleanupTask(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            try {
                DownloadCache.getInstance().loadAdInfos();
                ConcurrentHashMap<Long, DownloadAdInfo> adInfoMap =
                        DownloadCache.getInstance().getAdInfoMap();
                // A null or empty map means there is nothing to prune. Any exception is printed
                // and dropped, and a later accepted status change queues another pass.
                if (adInfoMap != null && !adInfoMap.isEmpty()) {
                    cleanExpiredEntries(adInfoMap, this.mode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delayed check of an ad's download, created by scheduleTimeout. eventTime is when it was
     * scheduled, resultCode is the code passed in, and startTime stays zero unless
     * cancelPendingTimeout marks it before it runs. run calls checkAndReport and, when that sent
     * an event, asks the controller for a longer scheduleRetry.
     */
    public static class DownloadCheckTask implements Runnable {
        private long startTime;
        private long adId;
        private int downloadId;
        private long eventTime;
        private int resultCode;

        /**
         * Private constructor; instances come from scheduleTimeout.
         */
        private DownloadCheckTask(long adId, int downloadId, long eventTime, int resultCode) {
            this.adId = adId;
            this.downloadId = downloadId;
            this.eventTime = eventTime;
            this.resultCode = resultCode;
        }

        /**
         * Reached through cancelPendingTimeout, when the app returns to the foreground or a newer
         * timeout replaces this one. A stamp later than eventTime lets buildResultCode reach 2003
         * or 2004.
         */
        private void markStartTime() {
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            try {
                // checkAndReport returns true only after sending its event, so a follow-up
                // reportDownloadStatus is queued once per report. Throwable is caught so a failure
                // stays inside this task.
                if (checkAndReport()) {
                    AdDownloadController2.getInstance().scheduleRetry(this.adId, this.downloadId);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        /**
         * Returns false without reporting when the ad entry is gone, its package is already
         * installed, the started flag is set, or the downloader has no record for the entry's
         * position. Otherwise it measures free space, computes the result code, sends one event
         * and returns true.
         */
        boolean checkAndReport() {
            DownloadAdInfo adInfo = DownloadCache.getInstance().getAdInfo(this.adId);
            if (adInfo == null || IntentResolver.isAppInstalled(DownloadGlobals.getContext(), adInfo.getPackageName()) || adInfo.started.get()) {
                return false;
            }

            DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext())
                    .getDownloadInfo(adInfo.getPosition());
            if (downloadInfo == null) {
                return false;
            }
            long startSpace = adInfo.getStartAvailableBytes();
            // Unknown sizes are -1 here (the default for free space, and whatever the entry stored
            // at start). If either the start space or the total is -1 or below, the check counts
            // as enough space.
            long availableSpace = IntentResolver.getAvailableBytes(Environment.getDataDirectory(), -1L);
            // The margin is the smaller of 500 MiB (524288000 = 500 × 1048576) and a tenth of
            // current free space. Example: with 2 GiB free the margin is 214748364 bytes, so a 100
            // MiB package (104857600) needs at least 214748364 + 262144000 = 476892364 bytes free
            // at start, or hasEnoughSpace is false.
            long threshold = Math.min(524288000L, availableSpace / 10L);
            long totalBytes = downloadInfo.getTotalBytes();
            // Kept as a double so 2.5 × total and the later start/total ratio use floating-point
            // arithmetic.
            double total = totalBytes;
            // Space is enough unless the free space at start was below the package size margin
            boolean hasEnoughSpace = startSpace <= -1L || totalBytes <= -1L
                    || !(startSpace < threshold + 2.5 * total);
            boolean canInstall = AppInstallUtils.isInstallAllowed(DownloadGlobals.getContext());

            JSONObject extras = new JSONObject();
            // buildResultCode reads the field's incoming code before this assignment overwrites it
            // with the computed one.
            int code = this.resultCode = buildResultCode(hasEnoughSpace, adInfo, downloadInfo, canInstall, extras);
            try {
                // The extras carry the code and the start and current free space in whole MiB by
                // integer division (1572864000 / 1048576 = 1500). The package size in MiB is added
                // only when known, plus 1/2 flags for enough space, install permission and auto
                // start. A failed put is printed and the event is still sent with what was added.
                extras.putOpt(decrypt_string.decrypt(new int[]{26456, 62, 57, 49, 52, 7, 43, 44, 57, 44, 45, 43}), code);
                extras.putOpt(decrypt_string.decrypt(new int[]{57672, 41, 62, 41, 33, 36, 41, 42, 36, 45, 23, 59,
                        56, 41, 43, 45}), startSpace / 1048576L);
                extras.putOpt(decrypt_string.decrypt(new int[]{22787, 119, 108, 119, 98, 111, 92, 112, 115, 98,
                        96, 102}), availableSpace / 1048576L);
                if (totalBytes > 0L) {
                    extras.putOpt(decrypt_string.decrypt(new int[]{30060, 28, 13, 15, 7, 13, 11, 9, 51, 31, 5, 22,
                            9}), totalBytes / 1048576L);
                }
                extras.putOpt(decrypt_string.decrypt(new int[]{52946, 161, 162, 179, 177, 183, 141, 183, 188, 189,
                        167, 181, 186}), hasEnoughSpace ? 1 : 2);
                // The ratio is added only when both sizes are positive; 500 MiB free at start for
                // a 100 MiB package gives 5.0.
                if (startSpace > 0L && totalBytes > 0L) {
                    extras.put(decrypt_string.decrypt(new int[]{18169, 152, 143, 152, 144, 149, 152, 155, 149,
                            156, 166, 138, 137, 152, 154, 156, 166, 139, 152, 141, 144, 150}), startSpace / total);
                }
                extras.putOpt(decrypt_string.decrypt(new int[]{58823, 183, 162, 181, 170, 174, 180, 180, 174, 168,
                        169, 152, 178, 169, 172, 169, 168, 176, 169, 152, 180, 168, 178, 181, 164, 162, 152,
                        174, 169, 180, 179, 166, 171, 171}), canInstall ? 1 : 2);
                extras.put(decrypt_string.decrypt(new int[]{27335, 174, 180, 152, 178, 183, 163, 166, 179, 162,
                        152, 163, 168, 176, 169, 171, 168, 166, 163}), adInfo.isAutoStart() ? 1 : 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AdEventLogger.getInstance().sendEventWithExtra(
                    decrypt_string.decrypt(new int[]{23902, 55, 48, 45, 42, 63, 50, 50, 1, 56, 63, 55, 50, 59,
                            58}),
                    extras,
                    adInfo);
            return true;
        }

        /**
         * Checks run in a fixed order and the first hit wins. A failed MD5 check, when enabled,
         * gives 2005 even over an incoming code. Any incoming code other than 2000 is then
         * returned as is. A failed signature check on an installed package, when enabled, gives
         * 2006. Low start space gives 2002. A start stamp after the event gives 2003 without
         * install permission or 2004 with it. Otherwise the result is 2000.
         */
        private int buildResultCode(boolean hasEnoughSpace, DownloadAdInfo adInfo,
                                    DownloadInfo downloadInfo, boolean canInstall,
                                    JSONObject extras) {
            // Settings are looked up by download id; both checks below default to enabled (value
            // 1).
            DownloadSettings downloaderByAd = DownloadSettings.get(downloadInfo.getId());
            if (downloaderByAd.getInt(decrypt_string.decrypt(new int[]{53459, 186, 189, 160, 167, 178, 191, 191,
                    140, 181, 178, 186, 191, 182, 183, 140, 176, 187, 182, 176, 184, 140, 167, 167, 190, 183, 230}),
                    1) == 1) {
                // The MD5 status is recorded in the extras whether or not it passes; a failed put
                // is ignored.
                int checkMd5Status = downloadInfo.checkMd5Status();
                try {
                    extras.put(decrypt_string.decrypt(new int[]{52923, 207, 207, 214, 223, 142, 228, 200, 207,
                            218, 207, 206, 200}), checkMd5Status);
                } catch (Throwable th) {
                }
                if (!com.ss.android.socialbase.downloader.cache.DownloadUtils.isMd5Passed(checkMd5Status)) {
                    return 2005;
                }
            }
            int resultCode = this.resultCode;
            if (resultCode != 2000) {
                return resultCode;
            }
            // Compares the signatures of the downloaded archive at the target path with those of
            // the installed package of the same name.
            if (downloaderByAd.getInt(decrypt_string.decrypt(new int[]{46632, 65, 70, 91, 92, 73, 68, 68, 119,
                    78, 73, 65, 68, 77, 76, 119, 75, 64, 77, 75, 67, 119, 91, 65, 79, 70, 73, 92, 93, 90, 77}), 1) == 1
                    && IntentResolver.isAppInstalled(DownloadGlobals.getContext(), adInfo.getPackageName())) {
                Signature[] packageSignatures = IntentResolver.getPackageSignatures(
                        DownloadGlobals.getContext(), adInfo.getPackageName());
                if (!IntentResolver.signaturesMatch(IntentResolver.getArchiveSignatures(
                        DownloadGlobals.getContext(), downloadInfo.getTargetFilePath()), packageSignatures)) {
                    return 2006;
                }
            }
            if (!hasEnoughSpace) {
                return 2002;
            }
            // startTime is zero unless marked, so this branch needs cancelPendingTimeout to have
            // run after scheduling. Example: eventTime 10000 and startTime 25000 record 15000 ms,
            // plus a flag that is 1 when the entry's start offset is after the event time and 0
            // otherwise.
            long start = this.startTime;
            long event = this.eventTime;
            if (start > event) {
                try {
                    extras.put(decrypt_string.decrypt(new int[]{155, 242, 245, 232, 239, 250, 247, 247, 196, 239,
                            242, 246, 254}), start - event);
                    extras.put(decrypt_string.decrypt(new int[]{62418, 187, 188, 161, 166, 179, 190, 190, 141, 179,
                            181, 179, 187, 188}), adInfo.getStartTimeOffset() <= this.eventTime ? 0 : 1);
                } catch (Throwable th) {
                }
                if (!canInstall) {
                    return 2003;
                }
                return 2004;
            }
            return 2000;
        }
    }

    /**
     * Building the singleton registers it with AppInstallUtils as the result callback and with
     * ForegroundMonitor as a listener, so the first getInstance call starts those callbacks.
     */
    private AdDownloadController2() {
        AppInstallUtils.setResultCallback(this);
        ForegroundMonitor.getInstance().addListener(this);
    }

    /**
     * Double-checked locking: the unlocked read keeps later calls cheap, and the class lock makes
     * sure only one controller is built.
     */
    public static AdDownloadController2 getInstance() {
        if (sInstance == null) {
            synchronized (AdDownloadController2.class) {
                if (sInstance == null) {
                    sInstance = new AdDownloadController2();
                }
            }
        }
        return sInstance;
    }

    /**
     * Locked on the class so concurrent start notices are handled one at a time. Only entries with
     * download status 1 are handled; they move to status 2 with the current start time, so a
     * repeated notice for the same entry finds status 2 and is skipped. A null download or entry
     * only logs a warning.
     */
    @WorkerThread
    public static void handleDownloadStart(DownloadInfo downloadInfo, DownloadAdInfo downloadAdInfo) {
        synchronized (AdDownloadController2.class) {
            if (downloadInfo == null) {
                DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{4991, 16, 17, 59, 16, 8,
                        17, 19, 16, 30, 27, 57, 22, 17, 22, 12, 23, 95, 22, 17, 25, 16, 95, 17, 10, 19, 19}));
            } else if (downloadAdInfo == null) {
                DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{38343, 168, 169, 131, 168,
                        176, 169, 171, 168, 166, 163, 129, 174, 169, 174, 180, 175, 231, 169, 166, 179, 174, 177,
                        162, 138, 168, 163, 162, 171, 231, 169, 178, 171, 171}));
            } else if (downloadAdInfo.getDownloadStatus() == 1) {
                AdDownloadEventHandler.getInstance().scheduleResumeReport(downloadAdInfo);
                // The package name read from the downloaded archive replaces the recorded one in
                // the cache by URL. Every entry that updateAdInfos returns for that URL, plus this
                // entry, is then saved together.
                String checkPackageMismatch = checkPackageMismatch(downloadInfo, downloadAdInfo);
                DownloadCache.getInstance().updatePackageName(downloadInfo.getUrl(), checkPackageMismatch);
                Map<Long, DownloadAdInfo> updateAdInfos = DownloadCache.getInstance().updateAdInfos(downloadInfo.getUrl(), checkPackageMismatch);
                downloadAdInfo.setStartTime(System.currentTimeMillis());
                downloadAdInfo.setDownloadStatus(2);
                downloadAdInfo.setPackageName2(checkPackageMismatch);
                // This entry is added explicitly so saveAll includes it whatever the URL lookup
                // returned.
                updateAdInfos.put(downloadAdInfo.getAdId(), downloadAdInfo);
                DownloadStore.getInstance().saveAll(updateAdInfos.values());
                // The start report goes out after the save; reportInstallResult also resets the
                // entry's event tag and saves it again.
                reportInstallResult(downloadAdInfo);
                DownloadTaskManager.getInstance().notifyDownloadPrepared(downloadInfo, checkPackageMismatch);
                // The remaining steps run only when the download's MIME type equals one fixed
                // string.
                if (decrypt_string.decrypt(new int[]{5788, 253, 236, 236, 240, 245, 255, 253, 232, 245, 243, 242,
                        179, 234, 242, 248, 178, 253, 242, 248, 238, 243, 245, 248, 178, 236, 253, 255, 247, 253, 251,
                        249, 177, 253, 238, 255, 244, 245, 234, 249}).equals(downloadInfo.getMimeType())) {
                    DownloadSettings downloaderByAd = com.ss.android.downloadlib.action.DownloadSettings.getDownloaderByAd((AdDownloadModel2) downloadAdInfo);
                    // The install check is submitted only when both the per-ad setting and the
                    // global extra config value differ from 1; each defaults to 1.
                    if (downloaderByAd.getInt(decrypt_string.decrypt(new int[]{42588, 57, 50, 61, 62, 48, 57, 3, 61,
                            44, 44, 3, 53, 50, 47, 40, 61, 48, 48, 3, 46, 57, 63, 57, 53, 42, 57, 46}), 1) != 1) {
                        JSONObject extraConfig = DownloadGlobals.getExtraConfig();
                        if (extraConfig.optInt(decrypt_string.decrypt(new int[]{55104, 37, 46, 33, 34, 44, 37, 31,
                                33, 48, 48, 31, 41, 46, 51, 52, 33, 44, 44, 31, 50, 37, 35, 37, 41, 54, 37, 50}), 1)
                                != 1) {
                            AdInstallChecker.getInstance().submitCheck(downloadAdInfo);
                        }
                    }
                    // Starts the background MD5 save of the target file, stored under this ad id.
                    getInstance().saveTargetFilePath(downloadInfo, downloadAdInfo);
                    if (downloadAdInfo.isEnableBackDialog()) {
                        // A back-dialog record is saved only for entries with the back dialog
                        // enabled.
                        DownloadBlockChecker.getInstance().saveRecord(downloadInfo.getId(), downloadAdInfo.getAdId(), downloadAdInfo.getExtraValue(), checkPackageMismatch, downloadInfo.getTitle(), downloadAdInfo.getLogExtra(), downloadInfo.getTargetFilePath());
                    }
                    DownloadFinishHelper.recordFinish(downloadInfo, downloadAdInfo.getAdId(), downloadAdInfo.getLogExtra(), checkPackageMismatch);
                }
            }
        }
    }

    /**
     * Reads the package name from the archive at savePath/name. If the file is missing, unreadable
     * or gives an empty name, or the name equals the recorded one, the recorded name is returned.
     * Otherwise an event with both names is sent and the archive's name is returned; for example,
     * recorded a.b and archive a.c return a.c.
     */
    public static String checkPackageMismatch(@NonNull DownloadInfo downloadInfo, @NonNull DownloadAdInfo downloadAdInfo) {
        File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
        String str = null;
        if (file.exists()) {
            try {
                // A parse failure is printed and leaves str null, which falls back to the recorded
                // name.
                PackageInfo packageArchiveInfo = DownloadGlobals.getContext().getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), AppInstallHelper.getPackageInfoFlags());
                if (packageArchiveInfo != null) {
                    str = packageArchiveInfo.packageName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(str) || str.equals(downloadInfo.getPackageName())) {
            return downloadInfo.getPackageName();
        }
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put(decrypt_string.decrypt(new int[]{4031, 205, 218, 222, 211, 224, 207, 222, 220, 212, 222,
                    216, 218, 224, 209, 222, 210, 218}), str);
            jSONObject.put(decrypt_string.decrypt(new int[]{21386, 227, 228, 250, 255, 254, 213, 250, 235, 233, 225,
                    235, 237, 239, 213, 228, 235, 231, 239}), downloadInfo.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventLogger.getInstance().sendEventWithLabelAndExtra(
                decrypt_string.decrypt(new int[]{60816, 245, 253, 242, 245, 244, 245, 244, 207, 241, 244}),
                decrypt_string.decrypt(new int[]{61977, 105, 120, 122, 114, 120, 126, 124, 70, 119, 120, 116, 124,
                        70, 124, 107, 107, 118, 107}), jSONObject, downloadAdInfo);
        return str;
    }

    /**
     * Stores the MD5 of the download's target file in shared preferences under the ad id as text,
     * on a pool thread so hashing stays off the caller. Null inputs, a per-download setting of 0
     * (default 1) or an empty path skip it. An empty hash is not stored, and apply writes the
     * change in the background.
     */
    public void saveTargetFilePath(final DownloadInfo downloadInfo, final DownloadAdInfo downloadAdInfo) {
        if (downloadInfo == null || downloadAdInfo == null) {
            return;
        }
        if (DownloadSettings.get(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{26119, 110,
                105, 116, 115, 102, 107, 107, 88, 97, 110, 105, 110, 116, 111, 88, 100, 111, 98, 100, 108, 88, 115,
                115, 106, 99, 50}), 1) == 0) {
            return;
        }
        final String targetFilePath = downloadInfo.getTargetFilePath();
        if (TextUtils.isEmpty(targetFilePath)) {
            return;
        }
        ThreadPoolManager.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                String fileMd5 = DownloadUtils.getFileMd5(targetFilePath);
                if (TextUtils.isEmpty(fileMd5)) {
                    return;
                }
                DownloadGlobals.getContext().
                        getSharedPreferences(decrypt_string.decrypt(new int[]{50219, 88, 91, 116, 95, 95, 79, 68,
                                92, 69, 71, 68, 74, 79, 78, 89, 116, 70, 79, 30}), 0).
                        edit().
                        putString(String.valueOf(downloadAdInfo.getAdId()), fileMd5).apply();
            }
        });
    }

    /**
     * Adds free space on the data directory and the package size, both as MiB doubles, and their
     * ratio only when both are positive. A per-download setting of 0 (default 1) skips all of it.
     * The same object is returned, including null.
     */
    public static JSONObject fillDownloadProgress(JSONObject jSONObject, DownloadInfo downloadInfo) {
        if (jSONObject == null) {
            return jSONObject;
        }
        if (downloadInfo == null) {
            return jSONObject;
        }
        if (DownloadSettings.get(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{48437, 81,
                90, 66, 91, 89, 90, 84, 81, 106, 80, 67, 80, 91, 65, 106, 90, 69, 65}), 1) == 0) {
            return jSONObject;
        }
        try {
            // The default is 0 here, not -1 as elsewhere, so an unknown free space fails the
            // positive check and no ratio is added. Example: 3 GiB free for a 1.5 GiB package
            // gives a ratio of 2.0.
            long j = IntentResolver.getAvailableBytes(Environment.getDataDirectory(), 0L);
            jSONObject.put(decrypt_string.decrypt(new int[]{53187, 162, 181, 162, 170, 175, 162, 161, 175, 166, 156,
                    176, 179, 162, 160, 166}), ((double) j) / 1048576);
            long totalBytes = downloadInfo.getTotalBytes();
            jSONObject.put(decrypt_string.decrypt(new int[]{27126, 151, 134, 157, 169, 133, 159, 140, 147}),
                    ((double) totalBytes) / 1048576);
            if (j <= 0 || totalBytes <= 0) {
                return jSONObject;
            }
            jSONObject.put(decrypt_string.decrypt(new int[]{41076, 21, 2, 21, 29, 24, 21, 22, 24, 17, 43, 7, 4, 21,
                    23, 17, 43, 6, 21, 0, 29, 27}), ((double) j) / ((double) totalBytes));
            return jSONObject;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Synchronized on the controller. It marks the pending task and forgets it; the task stays
     * queued, and its stamp later than eventTime changes the result code the task computes.
     */
    synchronized void cancelPendingTimeout() {
        DownloadCheckTask pendingTimeout = this.mPendingTimeout;
        if (pendingTimeout != null) {
            pendingTimeout.markStartTime();
            this.mPendingTimeout = null;
        }
    }

    /**
     * Marks any pending check before queueing a throttled cleanup pass with mode 5.
     */
    @Override
    public void onForeground() {
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{41091, 236, 237, 194, 243, 243, 197, 236, 241, 230, 228,
                241, 236, 246, 237, 231, 171, 170}));
        cancelPendingTimeout();
        onStatusChanged(5);
    }

    /**
     * Queues a throttled cleanup pass with mode 6 and leaves any pending check untouched.
     */
    @Override
    public void onBackground() {
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{40958, 145, 144, 191, 142, 142, 188, 159, 157, 149, 153,
                140, 145, 139, 144, 154, 214, 215}));
        onStatusChanged(6);
    }

    /**
     * Returns -1 when the entry can be dropped, 1 when it should be kept and 0 once the timeout was reported.
     */
    private int checkDownloadState(DownloadAdInfo downloadAdInfo) {
        // The timeout is read in hours per position, default 48; zero or below turns the check off
        // and returns -1. 48 hours is 48 × 3600000 = 172800000 ms since the start time, and
        // younger entries return 1.
        double downloadTimeoutHour = DownloadSettings.get(downloadAdInfo.getPosition()).
                getDouble(decrypt_string.decrypt(new int[]{21794, 70, 77, 85, 76, 78, 77, 67, 70, 125, 68, 67, 75,
                        78, 71, 70, 125, 68, 75, 76, 67, 78, 78, 91, 125, 74, 77, 87, 80, 81}), 48.0);
        if (downloadTimeoutHour <= 0.0) {
            return -1;
        }
        if (System.currentTimeMillis() - downloadAdInfo.getStartTime() < downloadTimeoutHour * 60.0 * 60.0 * 1000.0) {
            return 1;
        }
        // An entry already marked completed has had its timeout event and returns 0 without
        // another downloader lookup.
        if (downloadAdInfo.completed.get()) {
            return 0;
        }
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadAdInfo.getPosition());
        if (downloadInfo == null) {
            return -1;
        }
        // Real status -3 or -4 returns -1, and a status the downloader counts as downloading
        // returns 1. Any other status leads to the one-time timeout event.
        int realStatus = downloadInfo.getRealStatus();
        if (realStatus == -3 || realStatus == -4) {
            return -1;
        }
        if (DownloadStatus.isDownloading(realStatus)) {
            return 1;
        }
        // compareAndSet lets only one caller send the event. If building or sending throws, the
        // flag stays set and 1 is returned, so the next check returns 0 without a report.
        if (downloadAdInfo.completed.compareAndSet(false, true)) {
            try {
                JSONObject jSONObject = new JSONObject();
                fillDownloadInfoJson(jSONObject, downloadInfo);
                jSONObject.putOpt(decrypt_string.decrypt(new int[]{37102, 138, 129, 153, 128, 130, 129, 143, 138,
                        177, 157, 154, 143, 154, 155, 157}), realStatus);
                jSONObject.putOpt(decrypt_string.decrypt(new int[]{16470, 48, 55, 63, 58, 9, 37, 34, 55, 34, 35,
                        37}), downloadAdInfo.getProgressStyle());
                jSONObject.putOpt(decrypt_string.decrypt(new int[]{36267, 205, 202, 194, 199, 244, 198, 216, 204}),
                        downloadAdInfo.getLandingUrl());
                jSONObject.put(decrypt_string.decrypt(new int[]{63337, 13, 6, 30, 7, 5, 6, 8, 13, 54, 15, 8, 0, 5,
                        12, 13, 54, 29, 0, 4, 12, 26}), downloadAdInfo.getClickCount());
                if (downloadInfo.getTotalBytes() > 0L) {
                    // Progress is added as a fraction, for example 30 MiB of 120 MiB is 0.25. It
                    // is skipped when the total is not positive, so the divisor is never zero.
                    jSONObject.put(decrypt_string.decrypt(new int[]{9905, 213, 222, 198, 223, 221, 222, 208, 213,
                            238, 193, 212, 195, 210, 212, 223, 197}),
                            ((double) downloadInfo.getCurBytes()) / downloadInfo.getTotalBytes());
                }
                jSONObject.put(decrypt_string.decrypt(new int[]{22608, 57, 35, 15, 37, 32, 52, 49, 36, 53, 15, 52,
                        63, 39, 62, 60, 63, 49, 52}), downloadAdInfo.isAutoStart() ? 1 : 2);
                AdEventLogger.getInstance().sendEventWithLabelAndExtra(downloadAdInfo.getClickButtonTag(),
                        decrypt_string.decrypt(new int[]{40073, 237, 230, 254, 231, 229, 230, 232, 237, 214, 239,
                                232, 224, 229, 236, 237, 214, 239, 224, 231, 232, 229, 229, 240}),
                        jSONObject, downloadAdInfo);
                DownloadStore.getInstance().save(downloadAdInfo);
                return 0;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * Handles a package install on a worker thread, synchronized on the controller. Without a
     * matching ad entry, the name is only recorded in InstalledPackageCache. An entry with started
     * already set only gets its session notified. Otherwise the guide check, install event, block
     * record, notification cleanup and file deletion follow in that order.
     */
    @WorkerThread
    public synchronized void handleAppInstalled(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Must not run on the main thread
        if (IntentResolver.isMainThread()) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{2341, 77, 68, 75, 65, 73, 64, 100, 85, 85,
                    108, 75, 86, 81, 68, 73, 73, 64, 65, 5, 76, 75, 5, 72, 68, 76, 75, 5, 81, 77, 87, 64, 68, 65,
                    11}));
        }
        final DownloadAdInfo adInfo = DownloadCache.getInstance().findByPackageName(packageName);
        if (adInfo == null) {
            InstalledPackageCache.getInstance().addPackage(packageName);
            return;
        }
        // The session is notified even when the install was already handled.
        DownloadSession session = DownloadTaskManager.getInstance().getSession(adInfo.getAdId());
        if (session != null) {
            session.notifyInstalled();
        }
        if (adInfo.started.get()) {
            return;
        }
        // The notification is cancelled only when this setting reads 1; the call passes no
        // default.
        if (DownloadSettings.get(adInfo.getPosition()).getInt(decrypt_string.decrypt(new int[]{63859,
                29, 28, 7, 26, 21, 26, 16, 18, 7, 26, 28, 29, 44, 28, 3, 7, 44, 65})) == 1) {
            DownloadNotificationManager.getInstance().cancelNotification(adInfo.getPosition());
        }
        GuideCheckHelper guideCheckHelper = new GuideCheckHelper();
        // Delay passed to the guide check, taken from a per-ad setting with default 0.
        int guideDelay = com.ss.android.downloadlib.action.DownloadSettings.getDownloaderByAd((AdDownloadModel2) adInfo).getInt(decrypt_string.decrypt(new int[]{63972,
                144, 150, 157, 187, 133, 148, 148, 136, 141, 138, 143, 187, 128, 129, 136, 133, 157, 187, 133, 130,
                144, 129, 150, 187, 141, 138, 151, 144, 133, 136, 136, 129, 128}), 0);
        guideCheckHelper.check(adInfo, new GuideCallback() {
            @Override
            public void onResult(boolean success) {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{47636, 117, 100, 100, 86, 117, 119, 127, 82, 123,
                        102, 113, 115, 102, 123, 97, 122, 112, 57, 42}) + success);
                // On success, the app is opened only when guiding is enabled. handleAdInfo then
                // runs when guiding is off or that open failed, and shouldOpenApp holds and dialog
                // mode is 4. On failure, the app is opened directly, and handleAdInfo runs only if
                // that open fails in dialog mode 4.
                if (success) {
                    if ((GuideTimingHelper.isGuideEnabled(adInfo)
                            ? !AppOpener.openApp(DownloadGlobals.getContext(), packageName) : true)
                            && GuideTimingHelper.shouldOpenApp(adInfo) && adInfo.getDialogMode() == 4) {
                        DownloadBlockChecker.getInstance().handleAdInfo(adInfo);
                    }
                } else if (!AppOpener.openApp(DownloadGlobals.getContext(), packageName) && adInfo.getDialogMode() == 4) {
                    DownloadBlockChecker.getInstance().handleAdInfo(adInfo);
                }
            }
        }, guideDelay);
        // onDownloadFinished sets started and sends the install event, so a later call for this
        // package stops at the started check above.
        AdDownloadEventHandler.getInstance().onAppInstalled(adInfo);
        onDownloadFinished(packageName, adInfo);
        DownloadBlockChecker.getInstance().setBlockedPackage(packageName);
        Downloader instance = Downloader.getInstance(DownloadGlobals.getContext());
        // Looks for a successful download of one fixed MIME type whose package or archive matches.
        // If one is found, its notification is removed unless the setting is 1, the task manager
        // is told, and the file is deleted. If none is found, the task manager is told with null.
        DownloadInfo downloadInfo = findMatchingDownload(instance.getSuccessedDownloadInfosWithMimeType(
                decrypt_string.decrypt(new int[]{32039, 70, 87, 87, 75, 78, 68, 70, 83, 78, 72, 73, 8, 81, 73, 67,
                        9, 70, 73, 67, 85, 72, 78, 67, 9, 87, 70, 68, 76, 70, 64, 66, 10, 70, 85, 68, 79, 78, 81,
                        66})), packageName);
        if (downloadInfo != null) {
            if (DownloadSettings.get(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{18264,
                    54, 55, 7, 48, 49, 60, 61, 7, 54, 55, 44, 49, 62, 49, 59, 57, 44, 49, 55, 54})) != 1) {
                DownloadNotificationManager.getInstance().removeNotification(downloadInfo.getId());
            }
            DownloadTaskManager.getInstance().notifyInstalled(downloadInfo, packageName);
            CleanupTracker.deleteDownloadFile(downloadInfo);
        } else {
            DownloadTaskManager.getInstance().notifyInstalled(null, packageName);
        }
    }

    /**
     * Returns null when no ad entry matches the download. Otherwise it fills in the install
     * record, the download id and name and the installed apps, sends the event, and returns the
     * JSON for onResult to keep.
     */
    private JSONObject buildAppLogJson(@NonNull DownloadInfo downloadInfo, AppDownloadRecord appDownloadRecord) {
        DownloadAdInfo findByDownloadInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if (findByDownloadInfo == null) {
            return null;
        }
        JSONObject jSONObject = new JSONObject();
        appDownloadRecord.fillJson(jSONObject);
        try {
            jSONObject.put(decrypt_string.decrypt(new int[]{10292, 80, 91, 67, 90, 88, 91, 85, 80, 107, 93, 80}),
                    downloadInfo.getId());
            jSONObject.put(decrypt_string.decrypt(new int[]{10904, 246, 249, 245, 253}), downloadInfo.getName());
        } catch (Throwable th) {
            th.printStackTrace();
        }
        DownloadJsonWriter.putInstalledApps(jSONObject, downloadInfo.getId());
        AdEventLogger.getInstance().sendEventWithLabelAndExtra(
                decrypt_string.decrypt(new int[]{2209, 196, 204, 195, 196, 197, 196, 197, 254, 192, 197}),
                decrypt_string.decrypt(new int[]{56751, 206, 199, 240, 221, 202, 220, 218, 195, 219}),
                jSONObject, findByDownloadInfo);
        return jSONObject;
    }

    /**
     * Replaces any pending check: stamps the start offset and current free space, then queues a
     * DownloadCheckTask. A code other than 2000 waits 2 s. For 2000, a per-download delay defaults
     * to 120000 ms and is raised to at least 30000 ms (10000 becomes 30000). A negative delay
     * returns before scheduling or saving, leaving only the in-memory stamps.
     */
    void scheduleTimeout(DownloadInfo downloadInfo, DownloadAdInfo downloadAdInfo, int i) {
        if (!(downloadInfo == null || downloadAdInfo == null)) {
            cancelPendingTimeout();
            long now = System.currentTimeMillis();
            downloadAdInfo.setStartTimeOffset(now);
            downloadAdInfo.setStartAvailableBytes(IntentResolver.getAvailableBytes(Environment.getDataDirectory(), -1L));
            long delay;
            if (i != 2000) {
                delay = 2000L;
            } else {
                long advance = DownloadSettings.get(downloadInfo.getId()).getLong(
                        decrypt_string.decrypt(new int[]{40514, 33, 42, 39, 33, 41, 29, 43, 44, 49, 54, 35, 46, 46,
                                29, 36, 35, 43, 46, 39, 38, 29, 38, 39, 46, 35, 59, 29, 54, 43, 47, 39}), 120000L);
                if (advance < 0L) {
                    return;
                }
                delay = Math.max(advance, 30000L);
            }
            DownloadCheckTask downloadCheckTask = new DownloadCheckTask(downloadAdInfo.getAdId(), downloadInfo.getId(), now, i);
            ThreadPoolManager.getInstance().scheduleDelayed(downloadCheckTask, delay);
            this.mPendingTimeout = downloadCheckTask;
            // The entry is saved with its new stamps after the task is queued.
            DownloadStore.getInstance().save(downloadAdInfo);
        }
    }

    /**
     * Queues reportDownloadStatus for the ad after a per-download delay, default 900000 ms (15
     * min) and at least 300000 ms (5 min). A negative setting means no retry is queued.
     */
    public void scheduleRetry(final long adId, int downloadId) {
        long advance = DownloadSettings.get(downloadId).getLong(
                decrypt_string.decrypt(new int[]{17498, 57, 50, 63, 57, 49, 5, 51, 52, 41, 46, 59, 54, 54, 5, 60, 51,
                        52, 51, 41, 50, 5, 50, 51, 48, 59, 57, 49, 5, 62, 63, 54, 59, 35, 5, 46, 51, 55, 63}), 900000L);
        if (advance < 0L) {
            return;
        }
        long max = Math.max(advance, 300000L);
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                AdDownloadController2.getInstance().reportDownloadStatus(adId);
            }
        }, max);
    }

    /**
     * Skipped when the entry is missing, its package is installed, or started is set. A matched
     * installed package supplies an entry and flags; without a match, a cached package is used
     * with flags -1, and with neither nothing is sent. The package is removed from the cache
     * before sending, so the same cache entry is not reported again. Any Throwable is logged.
     */
    public void reportDownloadStatus(long adId) {
        try {
            DownloadAdInfo adInfo = DownloadCache.getInstance().getAdInfo(adId);
            if (adInfo == null || IntentResolver.isAppInstalled(DownloadGlobals.getContext(), adInfo.getPackageName()) || adInfo.started.get()) {
                return;
            }
            Pair match = InstalledPackageCache.getInstance().matchInstalledPackage(adInfo);
            InstalledPackageCache.PackageEntry entry;
            int flags;
            if (match != null) {
                entry = (InstalledPackageCache.PackageEntry) match.first;
                flags = (Integer) match.second;
            } else {
                entry = InstalledPackageCache.getInstance().findCachedPackage(adInfo);
                flags = -1;
            }
            if (entry == null) {
                return;
            }
            InstalledPackageCache.getInstance().removeByPackageName(entry.packageName);

            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{22345, 32, 39, 58, 61, 40, 37, 37, 44, 45, 22, 40, 57, 57, 22,
                    39, 40, 36, 44}), entry.appName);
            json.put(decrypt_string.decrypt(new int[]{21183, 214, 209, 204, 203, 222, 211, 211, 218, 219, 224, 207,
                    212, 216, 224, 209, 222, 210, 218}), entry.packageName);

            // Flags -1 sends the event with just the name and package; a real match also adds the
            // flags and the installed apps list to a second event.
            if (flags == -1) {
                AdEventLogger.getInstance().sendEventWithExtra(
                        decrypt_string.decrypt(new int[]{29962, 99, 100, 121, 126, 107, 102, 102, 85, 108, 99, 100,
                                99, 121, 98, 85, 103, 107, 115, 85, 98, 99, 96, 107, 105, 97}),
                        json, adInfo);
                return;
            }
            json.put(decrypt_string.decrypt(new int[]{47006, 251, 236, 236, 241, 236, 193, 253, 241, 250, 251}),
                    flags);
            DownloadJsonWriter.putInstalledApps(json, adInfo.getPosition());
            AdEventLogger.getInstance().sendEventWithExtra(
                    decrypt_string.decrypt(new int[]{37284, 205, 202, 215, 208, 197, 200, 200, 251, 194, 205, 202,
                            205, 215, 204, 251, 204, 205, 206, 197, 199, 207}),
                    json, adInfo);
        } catch (Throwable t) {
            DownloadLogger.getInstance().logException(t,
                    decrypt_string.decrypt(new int[]{46219, 255, 249, 242, 216, 238, 229, 239, 194, 229, 248, 255,
                            234, 231, 231, 205, 226, 229, 226, 248, 227, 195, 226, 225, 234, 232, 224}));
        }
    }

    /**
     * Sends the install event only when the entry's package is installed and started flips from
     * false to true, so repeated calls send one event. The type passed is 4 for dialog mode 4 and
     * 3 otherwise, and packageName goes to the version and hash checks in buildEventJson.
     */
    public void onDownloadFinished(String packageName, DownloadAdInfo downloadAdInfo) {
        if (downloadAdInfo == null) {
            return;
        } else if (!IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadAdInfo.getPackageName())) {
            return;
        }
        if (downloadAdInfo.started.compareAndSet(false, true)) {
            JSONObject buildEventJson = buildEventJson(downloadAdInfo, packageName, downloadAdInfo.getDialogMode() != 4 ? 3 : 4);
            AdEventLogger.getInstance().sendEventWithLabelAndExtra(downloadAdInfo.getClickButtonTag(),
                    decrypt_string.decrypt(new int[]{36504, 241, 246, 235, 236, 249, 244, 244, 199, 254, 241, 246,
                            241, 235, 240}), buildEventJson, downloadAdInfo);
            DownloadStore.getInstance().save(downloadAdInfo);
        }
    }

    /**
     * Reports a disk cleanup made for an ad's download: the free bytes before and after, the
     * bytes it needed, the time it took and waited, and whether it made enough room.
     */
    public void reportProgressEvent(DownloadInfo downloadInfo, long before, long after, long target, long cost, long sleep, boolean success) {
        // Nothing is sent when the download has no ad entry. Sizes and times pass through
        // unchanged, and success uses the coding seen across this class: 1 for yes, 2 for no.
        DownloadAdInfo adInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        IntentResolver.putValue(extra, "space_before", before);
        IntentResolver.putValue(extra, "space_after", after);
        IntentResolver.putValue(extra, "space_needed", target);
        IntentResolver.putValue(extra, "cleanup_cost_ms", cost);
        IntentResolver.putValue(extra, "cleanup_wait_ms", sleep);
        IntentResolver.putValue(extra, "cleanup_success", success ? 1 : 2);
        AdEventLogger.getInstance().sendEventWithParams("cleanup_space_result", extra, adInfo);
    }

    /**
     * Returns the first non-null download in list order that matches by either test: its recorded
     * package equals str, or else its target file parses to that package. The recorded-name test
     * comes first for each entry. A null or empty list, or an empty name, returns null.
     */
    private static DownloadInfo findMatchingDownload(List<DownloadInfo> list, String str) {
        if (list != null && (!list.isEmpty())) {
            if (!TextUtils.isEmpty(str)) {
                for (DownloadInfo downloadInfo : list) {
                    if (downloadInfo != null) {
                        if (str.equals(downloadInfo.getPackageName())) {
                            return downloadInfo;
                        }
                        String targetFilePath = downloadInfo.getTargetFilePath();
                        if (IntentResolver.matchesFilePackage(DownloadGlobals.getContext(), targetFilePath, str)) {
                            return downloadInfo;
                        }
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Adds the download's identity, byte counts, network state, retry, chunk and timing data, MD5,
     * backup URL data, cleanup count, MIME type, HTTP status and free space to the given object,
     * and returns it. A per-download setting of 0 (default 1) or null inputs return it unchanged.
     * A Throwable stops the filling but keeps what was added.
     */
    public static JSONObject fillDownloadInfoJson(JSONObject jSONObject, DownloadInfo downloadInfo) {
        if (jSONObject == null) {
            return jSONObject;
        }
        if (downloadInfo == null) {
            return jSONObject;
        }
        if (DownloadSettings.get(downloadInfo.getId()).getInt(decrypt_string.decrypt(new int[]{34056, 108,
                103, 127, 102, 100, 103, 105, 108, 87, 109, 126, 109, 102, 124, 87, 103, 120, 124}), 1) == 0) {
            return jSONObject;
        }
        try {
            jSONObject.put(decrypt_string.decrypt(new int[]{46724, 224, 235, 243, 234, 232, 235, 229, 224, 219, 237,
                    224}), downloadInfo.getId());
            jSONObject.put(decrypt_string.decrypt(new int[]{17591, 217, 214, 218, 210}), downloadInfo.getName());
            jSONObject.put(decrypt_string.decrypt(new int[]{36599, 148, 130, 133, 168, 149, 142, 131, 146, 132}),
                    downloadInfo.getCurBytes());
            jSONObject.put(decrypt_string.decrypt(new int[]{41887, 235, 240, 235, 254, 243, 192, 253, 230, 235, 250,
                    236}), downloadInfo.getTotalBytes());
            jSONObject.put(decrypt_string.decrypt(new int[]{45083, 117, 126, 111, 108, 116, 105, 112, 68, 106, 110,
                    122, 119, 114, 111, 98}), downloadInfo.getNetworkQuality());
            NetworkQuality networkLevel = NetworkQualityMonitor.getInstance().getNetworkLevel();
            jSONObject.put(decrypt_string.decrypt(new int[]{1088, 35, 53, 50, 50, 37, 46, 52, 31, 46, 37, 52, 55, 47,
                    50, 43, 31, 49, 53, 33, 44, 41, 52, 57}), networkLevel.name());
            jSONObject.put(decrypt_string.decrypt(new int[]{23159, 24, 25, 27, 14, 40, 0, 30, 17, 30}),
                    downloadInfo.isOnlyWifi() ? 1 : 0);
            jSONObject.put(decrypt_string.decrypt(new int[]{56359, 73, 66, 66, 67, 120, 79, 83, 83, 87, 84, 120, 67,
                    66, 64, 85, 70, 67, 66}), downloadInfo.isNeedHttpsToHttpRetry() ? 1 : 0);
            jSONObject.put(decrypt_string.decrypt(new int[]{31719, 143, 147, 147, 151, 148, 184, 131, 130, 128, 149,
                    134, 131, 130, 184, 149, 130, 147, 149, 158, 184, 146, 148, 130, 131}),
                    downloadInfo.isHttpsToHttpRetryUsed() ? 1 : 0);
            jSONObject.put(decrypt_string.decrypt(new int[]{47998, 29, 22, 11, 16, 21, 33, 29, 17, 11, 16, 10}),
                    downloadInfo.getChunkCount());
            jSONObject.put(decrypt_string.decrypt(new int[]{27405, 127, 104, 121, 127, 116, 82, 110, 98, 120, 99,
                    121}), downloadInfo.getRetryCount());
            jSONObject.put(decrypt_string.decrypt(new int[]{22384, 19, 5, 2, 47, 2, 21, 4, 2, 9, 47, 4, 25, 29, 21}),
                    downloadInfo.getCurRetryTime());
            jSONObject.put(decrypt_string.decrypt(new int[]{49907, 157, 150, 150, 151, 172, 129, 150, 135, 129, 138,
                    172, 151, 150, 159, 146, 138}), downloadInfo.isNeedRetryDelay() ? 1 : 0);
            jSONObject.put(decrypt_string.decrypt(new int[]{10976, 130, 129, 131, 139, 149, 144, 191, 149, 146, 140,
                    191, 149, 147, 133, 132}), downloadInfo.isBackUpUrlUsed() ? 1 : 0);
            // A fixed string is used when no head connection exception was recorded.
            jSONObject.put(decrypt_string.decrypt(new int[]{9585, 25, 20, 16, 21, 46, 18, 30, 31, 31, 20, 18, 5, 24,
                    30, 31, 46, 20, 3, 3, 30, 3, 46, 28, 2, 22}),
                    downloadInfo.getHeadConnectionException() != null ? downloadInfo.getHeadConnectionException()
                            : decrypt_string.decrypt(new int[]{3628}));
            jSONObject.put(decrypt_string.decrypt(new int[]{23114, 36, 47, 47, 46, 21, 35, 36, 46, 47, 58, 47, 36, 46,
                    47, 36, 62, 21, 58, 56, 37, 41, 47, 57, 57}), downloadInfo.isNeedIndependentProcess() ? 1 : 0);
            jSONObject.put(decrypt_string.decrypt(new int[]{54119, 19, 8, 19, 6, 11, 56, 21, 2, 19, 21, 30, 56, 4, 8,
                    18, 9, 19}), downloadInfo.getRetryCount());
            jSONObject.put(decrypt_string.decrypt(new int[]{41398, 213, 195, 196, 233, 196, 211, 194, 196, 207, 233,
                    194, 223, 219, 211, 233, 223, 216, 233, 194, 217, 194, 215, 218}),
                    downloadInfo.getCurRetryTime());
            jSONObject.put(decrypt_string.decrypt(new int[]{63698, 160, 183, 179, 190, 141, 182, 189, 165, 188, 190,
                    189, 179, 182, 141, 166, 187, 191, 183}), downloadInfo.getRealDownloadTime());
            jSONObject.put(decrypt_string.decrypt(new int[]{41774, 72, 71, 92, 93, 90, 113, 93, 94, 75, 75, 74, 113,
                    90, 71, 67, 75}), downloadInfo.getFirstSpeedTime());
            jSONObject.put(decrypt_string.decrypt(new int[]{24704, 225, 236, 236, 223, 227, 239, 238, 238, 229, 227,
                    244, 223, 244, 233, 237, 229}), downloadInfo.getAllConnectTime());
            jSONObject.put(decrypt_string.decrypt(new int[]{5319, 163, 168, 176, 169, 171, 168, 166, 163, 152, 183,
                    181, 162, 183, 166, 181, 162, 152, 179, 174, 170, 162}), downloadInfo.getDownloadPrepareTime());
            // Total time is the sum of download, connect and prepare times, for example 8000 + 500
            // + 300 = 8800 ms.
            jSONObject.put(decrypt_string.decrypt(new int[]{34911, 59, 48, 40, 49, 51, 48, 62, 59, 0, 43, 54, 50,
                    58}), downloadInfo.getRealDownloadTime() + downloadInfo.getAllConnectTime()
                    + downloadInfo.getDownloadPrepareTime());
            jSONObject.put(decrypt_string.decrypt(new int[]{25391, 76, 71, 90, 65, 68, 112, 75, 64, 88, 65, 72, 93,
                    78, 75, 74, 112, 93, 74, 91, 93, 86, 112, 90, 92, 74, 75}),
                    downloadInfo.isChunkDowngradeRetryUsed() ? 1 : 0);
            jSONObject.put(decrypt_string.decrypt(new int[]{63652, 202, 193, 193, 192, 251, 199, 204, 209, 202, 207,
                    251, 192, 203, 211, 202, 195, 214, 197, 192, 193, 251, 214, 193, 208, 214, 221}),
                    downloadInfo.isNeedChunkDowngradeRetry() ? 1 : 0);
            jSONObject.put(decrypt_string.decrypt(new int[]{6228, 50, 53, 61, 56, 49, 48, 11, 38, 49, 39, 33, 57, 49,
                    11, 55, 59, 33, 58, 32}), downloadInfo.getFailedResumeCount());
            jSONObject.put(decrypt_string.decrypt(new int[]{19154, 162, 160, 183, 177, 189, 188, 188, 183, 177, 166,
                    141, 190, 183, 164, 183, 190}), downloadInfo.getPreconnectLevel());
            jSONObject.put(decrypt_string.decrypt(new int[]{55978, 199, 206, 159}), downloadInfo.getMd5());
            jSONObject.put(decrypt_string.decrypt(new int[]{29646, 171, 182, 190, 171, 173, 186, 145, 168, 167, 162,
                    171, 145, 162, 171, 160, 169, 186, 166}), downloadInfo.getExpectFileLength());
            jSONObject.put(decrypt_string.decrypt(new int[]{7027, 1, 22, 7, 1, 10, 44, 0, 16, 27, 22, 23, 6, 31, 22,
                    44, 16, 28, 6, 29, 7}), downloadInfo.getRetryScheduleCount());
            jSONObject.put(decrypt_string.decrypt(new int[]{49066, 216, 221, 245, 201, 197, 196, 201, 223, 216, 216,
                    207, 196, 222}), downloadInfo.isRwConcurrent() ? 1 : 0);
            // Speed in MiB per second, added and logged only when both bytes and time are
            // positive: 52428800 bytes (50 MiB) in 10000 ms gives 5.0.
            double d = downloadInfo.getCurBytes() / 1048576.0d;
            double downloadSeconds = downloadInfo.getRealDownloadTime() / 1000.0d;
            if (d > 0.0 && downloadSeconds > 0.0) {
                double d2 = d / downloadSeconds;
                try {
                    jSONObject.put(decrypt_string.decrypt(new int[]{36756, 240, 251, 227, 250, 248, 251, 245, 240,
                            203, 231, 228, 241, 241, 240}), d2);
                } catch (Exception ignored) {
                }
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{18937, 157, 150, 142, 151, 149, 150, 152, 157,
                        217, 138, 137, 156, 156, 157, 217, 195, 217}) + d2
                        + decrypt_string.decrypt(new int[]{57134, 99, 108, 1, 93}));
            }
            try {
                // Has its own try so a failing service query loses only this field.
                jSONObject.put(decrypt_string.decrypt(new int[]{5210, 51, 41, 5, 62, 53, 45, 52, 54, 53, 59, 62, 5,
                        41, 63, 40, 44, 51, 57, 63, 5, 60, 53, 40, 63, 61, 40, 53, 47, 52, 62}),
                        Downloader.getInstance(DownloadGlobals.getContext()).isDownloadServiceForeground(downloadInfo.getId()) ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The backup URL count and current index are added only when the list exists.
            if (downloadInfo.getBackUpUrls() != null) {
                jSONObject.put(decrypt_string.decrypt(new int[]{61436, 158, 157, 159, 151, 137, 140, 163, 137, 142,
                        144, 163, 159, 147, 137, 146, 136}), downloadInfo.getBackUpUrls().size());
                jSONObject.put(decrypt_string.decrypt(new int[]{35299, 128, 150, 145, 188, 129, 130, 128, 136, 150,
                        147, 188, 150, 145, 143, 188, 138, 141, 135, 134, 155}), downloadInfo.getCurBackUpUrlIndex());
            }
            jSONObject.put(decrypt_string.decrypt(new int[]{55958, 245, 250, 243, 247, 228, 201, 229, 230, 247, 245,
                    243, 201, 228, 243, 229, 226, 247, 228, 226, 201, 226, 255, 251, 243, 229}),
                    CleanupTracker.getInstance().getCount(downloadInfo.getUrl()));
            jSONObject.put(decrypt_string.decrypt(new int[]{46433, 12, 8, 12, 4, 62, 21, 24, 17, 4}),
                    downloadInfo.getMimeType());
            // Network flag: 2 when the network is unavailable, 1 otherwise.
            jSONObject.put(decrypt_string.decrypt(new int[]{57518, 192, 203, 218, 217, 193, 220, 197, 241, 207, 216,
                    207, 199, 194, 207, 204, 194, 203}),
                    !com.ss.android.socialbase.downloader.cache.DownloadUtils.isNetworkAvailable(DownloadGlobals.getContext()) ? 2 : 1);
            jSONObject.put(decrypt_string.decrypt(new int[]{27771, 8, 15, 26, 15, 14, 8, 36, 24, 20, 31, 30}),
                    downloadInfo.getHttpStatusCode());
            fillDownloadProgress(jSONObject, downloadInfo);
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Sends the start report for an entry. The tag used is the entry's event tag, or a fixed
     * default when empty; the entry's tag is then reset to that default and saved, so a later
     * report without a new tag uses the default. Download data is fetched by the entry's position,
     * while click count, completion and model fields come from the entry DownloadCache finds for
     * that download.
     */
    private static void reportInstallResult(DownloadAdInfo downloadAdInfo) {
        if (downloadAdInfo == null) {
            return;
        }
        String defaultTag = decrypt_string.decrypt(new int[]{10100});
        String string = TextUtils.isEmpty(downloadAdInfo.getEventTag()) ? defaultTag : downloadAdInfo.getEventTag();
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadAdInfo.getPosition());
        downloadAdInfo.setEventTag(defaultTag);
        DownloadStore.getInstance().save(downloadAdInfo);
        JSONObject jSONObject = fillDownloadInfoJson(new JSONObject(), downloadInfo);
        try {
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{37817, 223, 208, 215, 208, 202, 209, 230, 203, 220, 216,
                    202, 214, 215}), string);
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{49513, 15, 0, 7, 0, 26, 1, 54, 15, 27, 6, 4, 54, 27,
                    12, 26, 12, 27, 31, 12, 54, 30, 0, 15, 0}), downloadInfo.isDownloadFromReserveWifi() ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DownloadAdInfo findByDownloadInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        DownloadJsonWriter.putInstalledApps(jSONObject, downloadInfo.getId());
        try {
            jSONObject.put(decrypt_string.decrypt(new int[]{11939, 199, 204, 212, 205, 207, 204, 194, 199, 252, 197,
                    194, 202, 207, 198, 199, 252, 215, 202, 206, 198, 208}), findByDownloadInfo.getClickCount());
            jSONObject.put(decrypt_string.decrypt(new int[]{46993, 242, 240, 255, 206, 226, 249, 254, 230, 206, 255,
                    254, 229, 248, 247, 248, 242, 240, 229, 248, 254, 255}),
                    PromptHelper.isNotificationEnabled() ? 1 : 2);
            // The expected length minus total bytes is added only when both are positive, for
            // example 104857700 − 104857600 = 100.
            if (downloadInfo.getExpectFileLength() > 0 && downloadInfo.getTotalBytes() > 0) {
                jSONObject.put(decrypt_string.decrypt(new int[]{60429, 107, 100, 97, 104, 82, 97, 104, 99, 106, 121,
                        101, 82, 106, 108, 125}), downloadInfo.getExpectFileLength() - downloadInfo.getTotalBytes());
            }
            jSONObject.put(decrypt_string.decrypt(new int[]{46387, 71, 71, 94, 87, 6, 108, 64, 71, 82, 71, 70, 64}),
                    downloadInfo.checkMd5Status());
            jSONObject.put(decrypt_string.decrypt(new int[]{31368, 224, 233, 251, 215, 251, 237, 230, 236, 215, 236,
                    231, 255, 230, 228, 231, 233, 236, 215, 238, 233, 225, 228, 237, 236, 215, 238, 225, 230, 233,
                    228, 228, 241}), findByDownloadInfo.completed.get() ? 1 : 2);
            jSONObject.put(decrypt_string.decrypt(new int[]{173, 196, 222, 242, 216, 221, 201, 204, 217, 200, 242,
                    201, 194, 218, 195, 193, 194, 204, 201}), findByDownloadInfo.isAutoStart() ? 1 : 2);
            DownloadJsonWriter.putAdModelInfo(findByDownloadInfo, jSONObject);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{15901, 121, 114, 106, 115,
                113, 114, 124, 121, 66, 123, 116, 115, 116, 110, 117}), jSONObject, downloadAdInfo);
    }

    /**
     * Version codes decide first: if both are positive and differ, the result is 3011 when the
     * installed one is higher and 3010 when the APK's is; APK 100 and installed 105 give 3011.
     * Otherwise, with the hash setting on (default 1), the stored hash for the ad id is compared
     * with the installed APK's hash. If none is stored and the download is known, a newly computed
     * hash is used. A result of 0 gives 3000 and 1 gives 3002. Any other result, or the setting
     * off, gives 3001.
     */
    private int resolveInstallResult(DownloadAdInfo downloadAdInfo, @Nullable DownloadInfo downloadInfo, @Nullable String packageName, JSONObject object) {
        int a = AppInstallHelper.getApkVersionCode(DownloadGlobals.getContext(), downloadInfo);
        int b = IntentResolver.getInstalledVersionCode(DownloadGlobals.getContext(), packageName);
        if (a > 0 && b > 0 && a != b) {
            return b > a ? 3011 : 3010;
        }
        if (DownloadSettings.get(downloadAdInfo.getPosition()).getInt(decrypt_string.decrypt(new int[]{61468,
                117, 114, 111, 104, 125, 112, 112, 67, 122, 117, 114, 117, 111, 116, 67, 127, 116, 121, 127, 119, 67,
                104, 104, 113, 120, 41}), 1) == 1) {
            String string = DownloadGlobals.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{15987,
                    0, 3, 44, 7, 7, 23, 28, 4, 29, 31, 28, 18, 23, 22, 1, 44, 30, 23, 70}), 0)
                    .getString(String.valueOf(downloadAdInfo.getAdId()), null);
            int verifyFileMd5 = DownloadUtils.verifyFileMd5(TextUtils.isEmpty(string) && downloadInfo != null
                    ? DownloadUtils.getFileMd5(downloadInfo.getTargetFilePath()) : string,
                    DownloadUtils.getInstalledApkMd5(packageName));
            try {
                object.put(decrypt_string.decrypt(new int[]{58825, 189, 189, 164, 173, 252, 150, 186, 189, 168, 189,
                        188, 186}), verifyFileMd5);
            } catch (Throwable th) {
            }
            if (verifyFileMd5 == 0) {
                return 3000;
            }
            if (verifyFileMd5 == 1) {
                return 3002;
            }
        }
        return 3001;
    }

    /**
     * Drops status changes within 120000 ms (2 min) of the last accepted one. The first accepted
     * change queues CleanupTask after 8 s, later ones after 2 s. Example: a first change at 0 runs
     * at 8 s, one at 60 s is dropped, and one at 130 s runs at 132 s.
     */
    @Override
    public void onStatusChanged(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.mLastStatusTime < 120000) {
            return;
        }
        ThreadPoolManager.getInstance().scheduleDelayed(new CleanupTask(i), this.mLastStatusTime > 0 ? 2000L : 8000L);
        this.mLastStatusTime = currentTimeMillis;
    }

    /**
     * Collects the ids to drop and removes them in one call after the loop. Started entries are
     * dropped once expired. Status-1 entries are dropped when checkDownloadState returns 0 or -1
     * and they are expired. Status-2 entries follow the branches below. Any other status is
     * dropped outright.
     */
    @WorkerThread
    private void cleanExpiredEntries(@NonNull ConcurrentHashMap<Long, DownloadAdInfo> map, int mode) {
        List<Long> arrayList = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        for (DownloadAdInfo downloadAdInfo : map.values()) {
            boolean started = downloadAdInfo.started.get();
            String expireKey = decrypt_string.decrypt(new int[]{54225, 162, 165, 176, 163, 165, 142, 180, 167, 180,
                    191, 165, 142, 180, 169, 161, 184, 163, 180, 142, 185, 190, 164, 163, 162});
            if (started) {
                // Expiry uses per-position hours, default 168 (604800000 ms). The product is
                // computed in int arithmetic, so it is exact up to 596 hours (2145600000 ms).
                if (currentTimeMillis - downloadAdInfo.getStartTime()
                        >= DownloadSettings.get(downloadAdInfo.getPosition()).getInt(expireKey, 168) * 60 * 60 * 1000) {
                    arrayList.add(downloadAdInfo.getAdId());
                }
            } else if (downloadAdInfo.getDownloadStatus() == 1) {
                // checkDownloadState is evaluated first for every status-1 entry, so its one-time
                // timeout event can be sent even when the entry is not yet expired.
                if (checkDownloadState(downloadAdInfo) <= 0 && currentTimeMillis - downloadAdInfo.getStartTime()
                        >= DownloadSettings.get(downloadAdInfo.getPosition()).getInt(expireKey, 168) * 60 * 60 * 1000) {
                    arrayList.add(downloadAdInfo.getAdId());
                }
            } else if (downloadAdInfo.getDownloadStatus() == 2) {
                // Locked entries in status 2 are kept unless installed or due for the dialog-mode check.
                if (downloadAdInfo.isLocked() && !IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadAdInfo.getPackageName())
                        && !(downloadAdInfo.getDialogMode() == 4 && mode == 1)) {
                    continue;
                } else if (IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadAdInfo.getPackageName())) {
                    if (downloadAdInfo.getDialogMode() == 4) {
                        mode = downloadAdInfo.getDialogMode();
                    }
                    downloadAdInfo.setLocked(false);
                    JSONObject a = buildEventJson(downloadAdInfo, downloadAdInfo.getPackageName(), mode);
                    AdEventLogger.getInstance().sendEventWithObject(a, downloadAdInfo);
                    arrayList.add(downloadAdInfo.getAdId());
                    CleanupTracker.deleteFileForAd(downloadAdInfo);
                } else if (downloadAdInfo.isLocked() && downloadAdInfo.getDialogMode() == 4 && mode == 1 && !IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadAdInfo.getPackageName())) {
                    Logger2.debug(TAG, decrypt_string.decrypt(new int[]{57226, 254, 248, 243, 217, 239, 228, 238, 203, 228, 238,
                                    216, 239, 236, 248, 239, 249, 226, 203, 238, 207, 252, 239, 228, 254}) + decrypt_string.decrypt(new int[]{13542, 90267, 96971, 91578, 92787, 107741, 113527, 202,
                                    92411, 114483, 93983, 92825, 86091, 82487, 90314, 87681, 113834, 91473, 90313,
                                    91578, 92787, 107741, 113527}));
                    AdDownloadController3.getInstance().checkDownloadState(downloadAdInfo);
                } else if (currentTimeMillis - downloadAdInfo.getStartTime() >= DownloadSettings.get(downloadAdInfo.getPosition())
                        .getInt(decrypt_string.decrypt(new int[]{60323, 197, 202, 205, 202, 208, 203, 252, 198, 213,
                                198, 205, 215, 252, 198, 219, 211, 202, 209, 198, 252, 203, 204, 214, 209, 208}), 168)
                        * 60 * 60 * 1000) {
                    arrayList.add(downloadAdInfo.getAdId());
                } else if (TextUtils.isEmpty(downloadAdInfo.getPackageName())) {
                    arrayList.add(downloadAdInfo.getAdId());
                }
            } else {
                arrayList.add(downloadAdInfo.getAdId());
            }
        }
        DownloadCache.getInstance().removeAdInfos(arrayList);
    }

    /**
     * Install result callback. A non-zero record status removes one temp cache key from the
     * download. When a per-download JSON array setting exists and buildAppLogJson finds an ad
     * entry, its JSON is put into the temp cache.
     */
    @Override
    public void onResult(DownloadInfo downloadInfo, AppDownloadRecord appDownloadRecord) {
        if (downloadInfo == null || appDownloadRecord == null) {
            return;
        }
        JSONArray array = DownloadSettings.get(downloadInfo.getId()).getJsonArray(
                decrypt_string.decrypt(new int[]{23211, 202, 195, 244, 217, 206, 219, 196, 217, 223, 244, 200, 196,
                        197, 205, 194, 204}));
        if (appDownloadRecord.status != 0) {
            downloadInfo.getTempCacheData().remove(decrypt_string.decrypt(new int[]{1639, 14, 9, 19, 2, 9, 19}));
        }
        if (array != null) {
            JSONObject a = buildAppLogJson(downloadInfo, appDownloadRecord);
            if (a != null) {
                downloadInfo.getTempCacheData().put(decrypt_string.decrypt(new int[]{32546, 67, 74, 125, 71, 90, 86,
                        125, 72, 81, 77, 76}), a);
            }
        }
    }

    /**
     * Runs only for a non-null download whose setting has bit 2 set (3 & 2 = 2 runs, 1 & 2 = 0
     * skips); the getInt call passes no default. It takes a JSONObject from the download's temp
     * cache and requests an idle check.
     */
    @Override
    public void onInstallStarted(@Nullable final DownloadInfo downloadInfo, @Nullable String str) {
        if (downloadInfo == null) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{44935, 238, 233, 225, 232, 167,
                    238, 244, 167, 233, 242, 235, 235}));
            return;
        }
        if ((DownloadSettings.get(downloadInfo).getInt(decrypt_string.decrypt(new int[]{39016, 11, 0,
                13, 11, 3, 55, 9, 24, 24, 4, 1, 6, 3, 55, 5, 7, 12, 13})) & 2) != 0) {
            final JSONObject optJSONObject = (JSONObject) downloadInfo.getTempCacheData().get(
                    decrypt_string.decrypt(new int[]{21348, 5, 12, 59, 1, 28, 16, 59, 14, 23, 11, 10}));
            DownloadIdleChecker.getInstance().requestCheck(new InstallCheckCallback() {
                @Override
                public void onChecked(boolean z) {
                    // On a false check, a stored Intent is removed before launch so it is used
                    // once, and 1 or 2 is recorded for whether one was found.
                    if (!z) {
                        java.util.Map<String, Object> tempCacheData = downloadInfo.getTempCacheData();
                        String intentKey = decrypt_string.decrypt(new int[]{44505, 176, 183, 173, 188, 183, 173});
                        Intent intent = (Intent) tempCacheData.get(intentKey);
                        String resultKey = decrypt_string.decrypt(new int[]{31144, 202, 201, 203, 195, 221, 216});
                        if (intent != null) {
                            downloadInfo.getTempCacheData().remove(intentKey);
                            AppInstallHelper.launchIntent(DownloadGlobals.getContext(), intent);
                            IntentResolver.putValue(optJSONObject, resultKey, Integer.valueOf(1));
                        } else {
                            IntentResolver.putValue(optJSONObject, resultKey, Integer.valueOf(2));
                        }
                    }
                    // One of two events is sent depending on the check, or an error is logged when
                    // there is no ad entry. A true check also sends event 1 to the download
                    // receiver.
                    DownloadAdInfo findByDownloadInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
                    if (findByDownloadInfo != null) {
                        AdEventLogger.getInstance().sendEventWithExtra(z
                                ? decrypt_string.decrypt(new int[]{53549, 68, 67, 94, 89, 76, 65, 65, 72, 95, 114,
                                        73, 72, 65, 76, 84, 114, 94, 88, 78, 78, 72, 94, 94})
                                : decrypt_string.decrypt(new int[]{60803, 234, 237, 240, 247, 226, 239, 239, 230, 241,
                                        220, 231, 230, 239, 226, 250, 220, 229, 226, 234, 239, 230, 231}),
                                optJSONObject, findByDownloadInfo);
                    } else {
                        DownloadLogger.getInstance().logError(decrypt_string.decrypt(new int[]{40273, 48, 57, 113, 63,
                                48, 37, 56, 39, 52, 28, 62, 53, 52, 61, 108, 63, 36, 61, 61}));
                    }
                    if (z) {
                        DownloadGlobals.getDownloadReceiver().onEvent(DownloadGlobals.getContext(), null, null, null, null, 1);
                    }
                }
            });
        }
    }

    /**
     * Builds the install event JSON. i is the type put first (3 or 4 from onDownloadFinished, the
     * pass mode from cleanup), followed by installed apps, ad model fields and 1/2 flags. Download
     * metrics, elapsed time and a stored install record are added only when the downloader knows
     * the entry's position. The resolveInstallResult code and a value derived from it are added
     * last. A Throwable keeps whatever was added before it.
     */
    private JSONObject buildEventJson(DownloadAdInfo downloadAdInfo, String str, int i) {
        JSONObject jSONObject = new JSONObject();
        try {
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadGlobals.getContext()).getDownloadInfo(downloadAdInfo.getPosition());
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{4312, 171, 187, 189, 182, 189}), i);
            DownloadJsonWriter.putInstalledApps(jSONObject, downloadAdInfo.getPosition());
            DownloadJsonWriter.putAdModelInfo(downloadAdInfo, jSONObject);
            jSONObject.put(decrypt_string.decrypt(new int[]{26890, 99, 121, 85, 127, 122, 110, 107, 126, 111, 85, 110,
                    101, 125, 100, 102, 101, 107, 110}), downloadAdInfo.isAutoStart() ? 1 : 2);
            jSONObject.put(decrypt_string.decrypt(new int[]{31351, 30, 25, 4, 3, 22, 27, 27, 40, 22, 17, 3, 18, 5, 40,
                    21, 22, 20, 28, 40, 22, 7, 7}), downloadAdInfo.isAutoDownload() ? 1 : 2);
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{31868, 31, 16, 25, 29, 18, 35, 15, 12, 29, 31, 25, 35,
                    21, 18, 15, 8, 29, 16, 16, 35, 12, 29, 14, 29, 17, 15}),
                    downloadAdInfo.isPendingInstall() ? decrypt_string.decrypt(new int[]{63613, 76})
                            : decrypt_string.decrypt(new int[]{10750, 204}));
            if (downloadInfo != null) {
                fillDownloadInfoJson(jSONObject, downloadInfo);
                try {
                    jSONObject.put(decrypt_string.decrypt(new int[]{47488, 245, 238, 233, 238, 243, 244, 225, 236, 236,
                            223, 242, 229, 243, 245, 237, 229, 223, 227, 239, 245, 238, 244}),
                            downloadInfo.getUninstallResumeCount());
                    // Elapsed time since the start offset and an overtime flag are added only when
                    // an offset was set. The limit defaults to 86400000 ms (24 h), so an offset 30
                    // h back gives 108000000 ms and flag 1.
                    if (downloadAdInfo.getStartTimeOffset() > 0L) {
                        long elapsed = System.currentTimeMillis() - downloadAdInfo.getStartTimeOffset();
                        jSONObject.put(decrypt_string.decrypt(new int[]{9735, 110, 105, 116, 115, 102, 107, 107, 88,
                                115, 110, 106, 98}), elapsed);
                        long limit = DownloadSettings.get(downloadInfo.getId()).getLong(
                                decrypt_string.decrypt(new int[]{56814, 141, 134, 139, 141, 133, 177, 135, 128, 157,
                                        154, 143, 130, 130, 177, 136, 135, 128, 135, 157, 134, 177, 139, 150, 158, 135,
                                        156, 139, 138, 177, 138, 155, 156, 143, 154, 135, 129, 128}), 86400000L);
                        String overtimeKey = decrypt_string.decrypt(new int[]{65209, 208, 215, 202, 205, 216, 213, 213,
                                230, 220, 193, 201, 208, 203, 220, 221});
                        if (elapsed > limit) {
                            jSONObject.put(overtimeKey, 1);
                        } else {
                            jSONObject.put(overtimeKey, 0);
                        }
                    }
                } catch (Throwable ignored) {
                }
                java.util.Map<String, Object> tempCacheData = downloadInfo.getTempCacheData();
                // A stored install record string, when present and parseable, adds its own fields.
                String asStringValue = com.ss.android.socialbase.downloader.cache.DownloadUtils.optString(tempCacheData.get(
                        decrypt_string.decrypt(new int[]{35574, 151, 158, 169, 151, 130, 130, 147, 155, 134, 130})), null);
                if (!TextUtils.isEmpty(asStringValue)) {
                    AppDownloadRecord fromJson = AppDownloadRecord.fromJson(asStringValue);
                    if (fromJson != null) {
                        fromJson.fillJson(jSONObject);
                    }
                }
            }

            // Result mapping: 3000 gives 2, 3001 gives 0, and 3002, 3010 or 3011 give 1.
            int i2 = resolveInstallResult(downloadAdInfo, downloadInfo, str, jSONObject);
            jSONObject.put(decrypt_string.decrypt(new int[]{28566, 240, 247, 255, 250, 201, 229, 226, 247, 226, 227,
                    229}), i2);
            String resultKey = decrypt_string.decrypt(new int[]{9988, 108, 109, 110, 101, 103, 111});
            if (i2 == 3000) {
                jSONObject.put(resultKey, 2);
            } else if (i2 == 3001) {
                jSONObject.put(resultKey, 0);
            } else {
                jSONObject.put(resultKey, 1);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Sends a space-release event for the download's ad entry, or logs a warning when none exists.
     * The first space and both differences are divided by 1048576 into MiB (104857600 to 314572800
     * gives 200.0). thirdSpace is also sent raw, while the counts and the enabled 1/0 flag pass
     * through unchanged.
     */
    public void reportSpaceRelease(DownloadInfo downloadInfo, long firstSpace, long secondSpace, long thirdSpace,
                                   long firstCount, long secondCount, boolean enabled) {
        DownloadAdInfo adInfo = DownloadCache.getInstance().findByDownloadInfo(downloadInfo);
        if (adInfo == null) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{51536, 36, 34, 41, 3, 53, 62, 52,
                    19, 60, 53, 49, 34, 3, 32, 49, 51, 53, 21, 38, 53, 62, 36, 112, 62, 49, 36, 57, 38, 53, 29, 63,
                    52, 53, 60, 112, 62, 37, 60, 60}));
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{61674, 153, 154, 139, 137, 143, 181, 136, 143, 140,
                    133, 152, 143}), firstSpace / 1.048576E06);
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{3209, 250, 249, 232, 234, 236, 214, 234, 229, 236,
                    232, 231, 236, 237}), (secondSpace - firstSpace) / 1.048576E06);
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{19978, 105, 102, 111, 107, 100, 85, 127, 122, 85, 126,
                    99, 103, 111, 85, 105, 101, 121, 126}), firstCount);
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{34569, 96, 122, 86, 109, 102, 126, 103, 101, 102, 104,
                    109, 86, 123, 108, 122, 125, 104, 123, 125, 108, 109}), enabled ? 1 : 0);
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{33389, 15, 20, 25, 8, 50, 31, 8, 28, 24, 4, 31, 8,
                    9}), thirdSpace);
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{30389, 215, 204, 193, 208, 234, 199, 208, 196, 192,
                    220, 199, 208, 209, 234, 212, 211, 193, 208, 199}), (thirdSpace - secondSpace) / 1.048576E06);
            jSONObject.putOpt(decrypt_string.decrypt(new int[]{9143, 212, 219, 210, 214, 197, 232, 196, 219, 210,
                    210, 199, 232, 195, 222, 218, 210}), secondCount);
            DownloadJsonWriter.putDownloadInfo(downloadInfo, jSONObject);
            AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{42958, 173, 162, 171, 175, 160,
                    187, 190}), jSONObject, adInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
