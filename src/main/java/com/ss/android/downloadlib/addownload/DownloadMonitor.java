/*
 * Schedules delayed follow-up checks for a finished download and reports install-related events.
 * handleDownloadEvent wraps the download's details in a DownloadRecord. On certain ROMs where a
 * given service exists, it either posts that record with arg1 2 after a configurable delay or
 * reports a failure at once. If global monitoring is on, it then posts the record after a timeout
 * spaced from the previous post. handleMsg receives what-200 messages on the main looper and
 * passes the record to dispatchRecord, which logs an event based on install state, file presence
 * and a block list. One lazily created instance owns the handler and the last scheduled time.
 */
package com.ss.android.downloadlib.addownload;

import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.socialbase.downloader.thread.MessageHandler;
import com.ss.android.downloadlib.action.MonitorSettings;
import com.ss.android.downloadlib.addownload.dialog.DownloadBlockChecker;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.json.JSONObject;

/**
 * Receives its own delayed messages back through handleMsg. The record travels as the message
 * object and the dispatch type as arg1.
 */
public class DownloadMonitor implements MessageHandler.MessageCallback {

    private static final String TAG = "p";
    private MessageHandler mHandler;
    /**
     * Base time used to space out posts. It can be in the future after a post was pushed back.
     */
    private long lastMessageTime;

    private static DownloadMonitor sInstance;

    private DownloadMonitor() {
        // Because the handler is bound to the main looper, handleMsg and dispatchRecord run on the
        // UI thread no matter which thread posted.
        mHandler = new MessageHandler(Looper.getMainLooper(), this);
    }

    /**
     * Creates the single instance lazily, checking again inside the class lock so concurrent first
     * calls create only one.
     */
    public static DownloadMonitor getInstance() {
        if (sInstance == null) {
            synchronized (DownloadMonitor.class) {
                if (sInstance == null) {
                    sInstance = new DownloadMonitor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Settings for both branches are looked up by the download id. logId is later used to find the
     * cached ad info.
     */
    public void handleDownloadEvent(@NonNull DownloadInfo downloadInfo, long logId, long extValue, String url, String name, String extra, String path) {
        DownloadRecord downloadRecord = new DownloadRecord(downloadInfo.getId(), logId, extValue, url, name, extra, path);
        DownloadSettings settings = DownloadSettings.get(downloadInfo.getId());
        int checkMode = settings.getInt(decrypt_string.decrypt(new int[]{27413, 119, 116, 118, 126, 74, 120, 124, 96, 124, 74, 102, 124, 121, 112, 123, 97, 74, 124, 123, 102, 97, 116, 121, 121}), 1);
        // The ROM-specific path runs only when a settings integer, which defaults to 1, is 0.
        if (checkMode == 0) {
            if ((RomUtils.isRomTypeThree() || RomUtils.isRomTypeOne())
                    && IntentResolver.hasService(DownloadGlobals.getContext(), decrypt_string.decrypt(new int[]{34406, 5, 9, 11, 72, 11, 15, 19, 15, 72, 21, 3, 5, 19, 20, 15, 18, 31, 5, 9, 20, 3}), decrypt_string
                    .decrypt(new int[]{63418, 217, 213, 215, 148, 215, 211, 207, 211, 148, 223, 212, 206, 223, 200, 202, 200, 211, 201, 223, 148, 201, 223, 200, 204, 211, 217, 223, 148, 255, 212, 206, 243, 212, 201, 206, 219, 214, 214, 233, 223, 200, 204, 211, 217, 223}))) {
                // A flag from the download's temp cache, parsed with false as the default, decides
                // between deferring and reporting at once.
                boolean shouldDefer = DownloadUtils.parseBoolean(downloadInfo.getTempCacheData().get(decrypt_string.decrypt(new int[]{34676, 17, 12, 0, 6, 21, 43, 7, 29, 24, 17, 26, 0, 43, 29, 26, 7, 0, 21, 24, 24, 43, 7, 1, 23, 23, 17, 17, 16})), false);
                if (shouldDefer) {
                    Message msg = mHandler.obtainMessage(200, downloadRecord);
                    // arg1 2 makes dispatchRecord report an install outcome before its usual
                    // checks. The delay comes from settings and defaults to 60000 ms.
                    msg.arg1 = 2;
                    int delayMsg = settings.getInt(decrypt_string.decrypt(new int[]{28701, 126, 117, 120, 126, 118, 66, 110, 116, 113, 120, 115, 105, 66, 116, 115, 110, 105, 124, 113, 113, 66, 116, 115, 105, 120, 111, 107, 124, 113}), 60000);
                    mHandler.sendMessageDelayed(msg, delayMsg);
                    // Returning here skips the regular monitoring post, so a deferred record is
                    // dispatched only once.
                    return;
                }
                DownloadAdInfo adInfo = DownloadCache.getInstance().getAdInfo(downloadRecord.logId);
                JSONObject jsonObject = new JSONObject();
                int i = -1;
                try {
                    jsonObject.put(decrypt_string.decrypt(new int[]{44319, 107, 107, 123, 112, 104, 113, 115, 112, 126, 123, 122, 109, 64, 107, 102, 111, 122}), decrypt_string.decrypt(new int[]{55165, 16, 20, 8, 20, 34, 14, 20, 17, 24, 19, 9, 34, 20, 19, 14, 9, 28, 17, 17}));
                    jsonObject.put(decrypt_string.decrypt(new int[]{33934, 250, 250, 234, 225, 249, 224, 226, 225, 239, 234, 235, 252, 209, 227, 235, 253, 253, 239, 233, 235}), decrypt_string
                            .decrypt(new int[]{44386, 15, 11, 23, 11, 61, 17, 11, 14, 7, 12, 22, 61, 11, 12, 17, 22, 3, 14, 14, 61, 4, 3, 11, 14, 7, 6, 88, 66, 10, 3, 17, 66, 12, 13, 22, 66, 17, 22, 3, 16, 22, 7, 6, 66, 17, 7, 16, 20, 11, 1, 7}));
                    // The code stays -1 if building the JSON throws. The exception still carries
                    // whatever fields were already added.
                    i = 5;
                } catch (Exception e) {
                }
                BaseException baseException = new BaseException(i, jsonObject.toString());
                // The install handler receives a null first argument and the same code as both the
                // exception code and the third argument.
                DownloadGlobals.getInstallHandler().onInstallResult(null, baseException, i);
                AdEventLogger instance = AdEventLogger.getInstance();
                String key = decrypt_string.decrypt(new int[]{8953, 156, 148, 155, 156, 157, 156, 157, 166, 152, 157});
                String string4 = decrypt_string.decrypt(new int[]{63776, 65, 72, 127, 82, 69, 83, 85, 76, 84});
                instance.sendEventWithLabelAndExtra(key, string4, jsonObject, adInfo);
            }
        }
        // Without the global switch nothing more is scheduled, although the ROM branch above may
        // already have reported a result.
        if (!MonitorSettings.isGlobalSettingOn()) {
            return;
        }

        // keeps successive messages at least the minimum interval apart
        long dealyTime = System.currentTimeMillis() - lastMessageTime;
        // Example: with a minimum interval of 1000 ms and the last post 300 ms ago, 700 ms is
        // added to the default timeout and lastMessageTime moves 700 ms ahead. A call right after
        // that sees -700 ms, gets 1700 ms extra, and so lands 1000 ms later.
        long other = MonitorSettings.getDefaultTimeoutMillis();
        if (dealyTime < MonitorSettings.getMinIntervalMillis()) {
            long remaining = MonitorSettings.getMinIntervalMillis() - dealyTime;
            other += remaining;
            lastMessageTime = System.currentTimeMillis() + remaining;
        } else {
            lastMessageTime = System.currentTimeMillis();
        }
        mHandler.sendMessageDelayed(mHandler.obtainMessage(200, downloadRecord), other);
    }

    /**
     * Does nothing when privacy info is missing or restricted, or the record is null. Type 2 first
     * reports an install outcome. After that, exactly one of four events is sent, checked in this
     * order: app installed, file missing, label blocked, or a final event followed by
     * isDownloadAllowed.
     */
    private void dispatchRecord(DownloadRecord downloadRecord, int type) {
        if (DownloadGlobals.getPrivacyInfo() == null) {
            return;
        }
        if (DownloadGlobals.getPrivacyInfo().isRestricted()) {
            return;
        }
        if (downloadRecord != null) {
            if (2 == type) {
                DownloadAdInfo adInfo = DownloadCache.getInstance().getAdInfo(downloadRecord.logId);
                JSONObject jsonObject = new JSONObject();
                int i = -1;
                try {
                    jsonObject.put(decrypt_string.decrypt(new int[]{51479, 99, 99, 115, 120, 96, 121, 123, 120, 118, 115, 114, 101, 72, 99, 110, 103, 114}), decrypt_string.decrypt(new int[]{23634, 63, 59, 39, 59, 13, 33, 59, 62, 55, 60, 38, 13, 59, 60, 33, 38, 51, 62, 62}));
                    // Install state picks the code: 4 when the labelled app is installed, 5
                    // otherwise. The code stays -1 if building the JSON throws.
                    boolean isAppInstalled = IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadRecord.label);
                    String messageKey = decrypt_string.decrypt(new int[]{63277, 89, 89, 73, 66, 90, 67, 65, 66, 76, 73, 72, 95, 114, 64, 72, 94, 94, 76, 74, 72});
                    if (isAppInstalled) {
                        jsonObject.put(messageKey, decrypt_string.decrypt(new int[]{8849, 252, 248, 228, 248, 206, 226, 248, 253, 244, 255, 229, 206, 248, 255, 226, 229, 240, 253, 253, 206, 226, 228, 242, 242, 244, 244, 245}));
                        i = 4;
                    } else {
                        jsonObject.put(messageKey, decrypt_string.decrypt(new int[]{19160, 181, 177, 173, 177, 135, 171, 177, 180, 189, 182, 172, 135, 177, 182, 171, 172, 185, 180, 180, 135, 190, 185, 177, 180, 189, 188, 226, 248, 176, 185, 171, 248, 171, 172, 185, 170, 172, 189, 188, 248, 171, 189, 170, 174, 177, 187, 189}));
                        i = 5;
                    }
                } catch (Exception e) {
                }
                BaseException baseException = new BaseException(i, jsonObject.toString());
                DownloadGlobals.getInstallHandler().onInstallResult(null, baseException, i);
                AdEventLogger instance = AdEventLogger.getInstance();
                String key = decrypt_string.decrypt(new int[]{40353, 196, 204, 195, 196, 197, 196, 197, 254, 192, 197});
                String string = decrypt_string.decrypt(new int[]{16941, 76, 69, 114, 95, 72, 94, 88, 65, 89});
                instance.sendEventWithLabelAndExtra(key, string, jsonObject, adInfo);
            }

            // The installed check runs again after the type 2 report, so an installed app also
            // logs its own event here.
            if (IntentResolver.isAppInstalled(DownloadGlobals.getContext(), downloadRecord.label)) {
                AdEventLogger instance = AdEventLogger.getInstance();
                String key = decrypt_string.decrypt(new int[]{35070, 154, 155, 146, 159, 135, 151, 144, 141, 138, 159, 146, 146, 161, 151, 144, 141, 138, 159, 146, 146, 155, 154});
                long logId = downloadRecord.logId;
                instance.sendEventForId(key, logId);
                return;
            }

            if (!IntentResolver.isFileExists(downloadRecord.path)) {
                AdEventLogger instance = AdEventLogger.getInstance();
                String key = decrypt_string.decrypt(new int[]{37047, 211, 210, 219, 214, 206, 222, 217, 196, 195, 214, 219, 219, 232, 209, 222, 219, 210, 232, 219, 216, 196, 195});
                long logId = downloadRecord.logId;
                instance.sendEventForId(key, logId);
                return;
            }

            if (DownloadBlockChecker.getInstance().isBlocked(downloadRecord.label)) {
                AdEventLogger instance = AdEventLogger.getInstance();
                String key = decrypt_string.decrypt(new int[]{51744, 68, 69, 76, 65, 89, 73, 78, 83, 84, 65, 76, 76, 127, 67, 79, 78, 70, 76, 73, 67, 84, 127, 87, 73, 84, 72, 127, 66, 65, 67, 75, 127, 68, 73, 65, 76, 79, 71});
                long logId = downloadRecord.logId;
                instance.sendEventForId(key, logId);
                return;
            }

            AdEventLogger instance = AdEventLogger.getInstance();
            String key = decrypt_string.decrypt(new int[]{40478, 122, 123, 114, 127, 103, 119, 112, 109, 106, 127, 114, 114, 65, 119, 112, 109, 106, 127, 114, 114, 65, 109, 106, 127, 108, 106});
            long logId = downloadRecord.logId;
            instance.sendEventForId(key, logId);

            long logId2 = downloadRecord.downloadId;
            // Narrowed to int to match the helper's parameter type.
            int downloadId = (int) logId2;
            // Called only on the last path, after that path's event is logged, using the record's
            // download id.
            AppDownloadHelper.isDownloadAllowed(DownloadGlobals.getContext(), downloadId);
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Only what 200 is handled. arg1 is 0 on messages posted without setting it, so only
        // deferred posts take the type 2 path.
        if (msg.what == 200) {
            Object object = msg.obj;
            int arg1 = msg.arg1;
            dispatchRecord((DownloadRecord) object, arg1);
        }
    }
}
