/*
 * Receives broadcasts and acts on them in two ways. One action, the same string
 * DownloadHandlerService treats as restart-failed-tasks, is forwarded to that service after a
 * two-second delay. Two other actions are handled as app-install events on the CPU executor. The
 * package name is taken from the intent's data URI and given to the reporter. The first successful
 * download of the MIME-type constant whose package matches is then updated: listener event 9, a
 * notification refresh, an optional UnknownSourceJumpManager call, and redirected-save-path
 * handling one second later.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.DownloadStatusReporter;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.NotificationRecord;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DownloadReceiver extends BroadcastReceiver {

    private static final String TAG = DownloadReceiver.class.getSimpleName();

    /**
     * Bound to the main looper and used only to delay the save-path step. The work is sent back to
     * the executor when the delay ends.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Broadcasts with a null context or intent are ignored.
        if (context != null && intent != null) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(decrypt_string.decrypt(new int[]{31121, 240, 255, 245, 227, 254, 248, 245, 191, 248, 255, 229, 244, 255, 229, 191, 240, 242, 229, 248, 254, 255, 191, 220, 212, 213, 216, 208, 206, 220, 222, 196, 223, 197, 212, 213}))) {
                if (Logger2.isDebug()) {
                    Logger2.info(TAG, decrypt_string.decrypt(new int[]{56811, 185, 142, 136, 142, 130, 157, 142, 143, 203, 137, 153, 132, 138, 143, 136, 138, 152, 159, 203, 130, 133, 159, 142, 133, 159, 203, 141, 132, 153, 203, 138, 133, 143, 153, 132, 130, 143, 197, 130, 133, 159, 142, 133, 159, 197, 138, 136, 159, 130, 132, 133, 197, 166, 174, 175, 162, 170, 180, 166, 164, 190, 165, 191, 174, 175}));
                }
                startHandlerService(context, action);
            } else {
                if (action.equals(decrypt_string.decrypt(new int[]{1908, 21, 26, 16, 6, 27, 29, 16, 90, 29, 26, 0, 17, 26, 0, 90, 21, 23, 0, 29, 27, 26, 90, 36, 53, 55, 63, 53, 51, 49, 43, 53, 48, 48, 49, 48}))
                        || action.equals(decrypt_string.decrypt(new int[]{30473, 104, 103, 109, 123, 102, 96, 109, 39, 96, 103, 125, 108, 103, 125, 39, 104, 106, 125, 96, 102, 103, 39, 89, 72, 74, 66, 72, 78, 76, 86, 91, 76, 89, 69, 72, 74, 76, 77}))) {
                    // The lookups and listener calls run off the main thread. The intent and
                    // context captured here are used after onReceive has returned.
                    Downloader2.getCpuExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            Uri data = intent.getData();
                            // With no data URI, nothing is reported, not even to the reporter.
                            if (data == null) {
                                return;
                            }

                            // The URI's scheme-specific part is taken as the package name. It is
                            // used both for the reporter and for matching downloads.
                            String pkgName = data.getSchemeSpecificPart();
                            DownloadStatusReporter reporter = AppDownloadHelper.getInstance().getEventCallback();
                            if (reporter != null) {
                                reporter.onAppInstalled(context, pkgName);
                            }
                            // Only successful downloads of the MIME-type constant are searched. A
                            // null list ends the work after the reporter call.
                            List<DownloadInfo> downloadInfos = Downloader.getInstance(context).getSuccessedDownloadInfosWithMimeType(decrypt_string.decrypt(new int[]{15071, 190, 175, 175, 179, 182, 188, 190, 171, 182, 176, 177, 240, 169, 177, 187, 241, 190, 177, 187, 173, 176, 182, 187, 241, 175, 190, 188, 180, 190, 184, 186, 242, 190, 173, 188, 183, 182, 169, 186}));
                            if (downloadInfos != null) {
                                for (final DownloadInfo info : downloadInfos) {
                                    // The break further down stops at the first matching download,
                                    // so at most one task is updated per broadcast.
                                    if (info != null && AppInstallHelper.matchesPackageName(info, pkgName)) {
                                        DownloadNotificationListener listener = Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());
                                        // The listener is called only when it lets the
                                        // notification show.
                                        if (listener != null && listener.shouldNotify(true)) {
                                            listener.onStatusChanged(9, info, pkgName, decrypt_string.decrypt(new int[]{761}));
                                        }
                                        NotificationRecord record = DownloadNotificationManager.getInstance().getNotification(info.getId());
                                        if (record != null) {
                                            record.updateNotification(null, false);
                                        }
                                        // The setting defaults to 0, so the
                                        // UnknownSourceJumpManager call happens only when it is
                                        // exactly 1.
                                        boolean autoDelete = DownloadSettings.obtain(info.getId()).optInt(decrypt_string.decrypt(new int[]{10678, 223, 216, 197, 194, 215, 218, 218, 233, 199, 195, 211, 195, 211, 233, 211, 216, 215, 212, 218, 211}), 0) == 1;
                                        if (autoDelete) {
                                            UnknownSourceJumpManager.getInstance().onDownloadStarted(info, pkgName);
                                        }
                                        // After a 1000 ms delay on the main thread, the file step
                                        // goes back to the executor. It runs only for a task whose
                                        // save path was redirected, and any Throwable is printed.
                                        mainHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                Downloader2.getCpuExecutor().execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            if (info.isSavePathRedirected()) {
                                                                DownloadUtils.handleRedirectedSavePath(info);
                                                            }
                                                        } catch (Throwable e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                        }, 1000);
                                        break;
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Does nothing unless Downloader2 enables automatic refresh of unsuccessful tasks. Otherwise
     * it schedules a service start 2000 ms later. The new intent carries only the action, with no
     * task id extra, and start failures are caught and printed.
     */
    private void startHandlerService(Context context, final String action) {
        if (!Downloader2.isAutoRefreshUnsuccessTask()) {
            return;
        }
        long delay = 2000;
        Downloader2.scheduleTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent newIntent = new Intent(context, DownloadHandlerService.class);
                    newIntent.setAction(action);
                    context.startService(newIntent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }


}
