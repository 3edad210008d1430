/*
 * Queues and spaces out calls to AppInstallHelper.installDownloadedApk for downloads, handling one
 * at a time through a single instance tied to the main looper. enqueueJump either jumps at once or
 * stores the download id in pendingQueue. pollNext later takes the oldest id, jumps, and schedules
 * itself again 20 seconds on. A foreground listener registered in the constructor also starts
 * polling once a configured wait has passed. lastJumpTime limits jumps to one per second, and
 * jumpPending stays set after a jump returns 1 until the queue drains.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class UnknownSourceJumpManager {



    /**
     * When the app comes to the foreground with ids queued, it polls at once if the configured
     * wait (default 2 * 60 * 1000 = 120000 ms) has passed since lastPollTime. Otherwise it
     * schedules pollRunnable for the remaining time: with a 120000 ms wait and 45000 ms elapsed,
     * the poll is posted 75000 ms later. lastPollTime starts at 0, so the first foreground event
     * polls immediately.
     */
    private UnknownSourceJumpManager() {
        ForegroundMonitor.getInstance().addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                if (pendingQueue.isEmpty()) {
                    return;
                }
                long waitAiredTime = DownloadSettings.obtainGlobal()
                        .optLong(decrypt_string.decrypt(new int[]{15047, 174, 169, 180, 179, 166, 171, 171, 152, 168, 169,
                        152, 181, 162, 180, 178, 170, 162, 152, 174, 169, 180, 179, 166, 171, 171, 152, 174, 169, 179,
                        162, 181, 177, 166, 171}), 2 * 60 * 1000L);
                long airedTime = System.currentTimeMillis() - lastPollTime;
                if (airedTime < waitAiredTime) {
                    // Handler.hasCallbacks exists only from Android 10 (Q), so older versions
                    // always post, which can leave more than one poll scheduled.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                            || !mainHandler.hasCallbacks(pollRunnable)) {
                        mainHandler.postDelayed(pollRunnable, waitAiredTime - airedTime);
                    }
                } else {
                    lastPollTime = System.currentTimeMillis();
                    pollNext();
                }
            }

            @Override
            public void onBackground() {

            }
        });
    }

    /**
     * The holder class means the instance, and with it the foreground listener, is created on the
     * first use of SingletonHolder, which getInstance triggers. JVM class initialisation makes
     * that creation happen once.
     */
    public static class SingletonHolder {
        private static final UnknownSourceJumpManager INSTANCE = new UnknownSourceJumpManager();
    }

    public static UnknownSourceJumpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Returns doJump's status when it jumps, otherwise 1 after deferring. The checks run in order.
     * immediate bypasses everything. A jump within the last second reschedules this same call 1000
     * ms later. In the foreground it jumps at once. When AppInstallUtils.isHandlerActive is true
     * the request is dropped. Below Android 10, an empty queue with no pending jump jumps at once.
     * Otherwise the id is queued.
     */
    public int enqueueJump(Context context, final int downloadId, boolean immediate) {
        if (immediate) {
            return doJump(context, downloadId, immediate);
        }
        if (isJumpThrottled()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enqueueJump(context, downloadId, immediate);
                }
            }, 1000);
            return 1;
        }
        if (ForegroundMonitor.getInstance().isForeground()) {
            Logger2.e(decrypt_string.decrypt(new int[]{12522, 134, 143, 139, 156, 143, 153}), decrypt_string.decrypt(new int[]{7724, 67, 66, 12, 106, 67, 94, 73, 75, 94, 67, 89, 66, 72}));
            return doJump(context, downloadId, immediate);
        }
        if (AppInstallUtils.isHandlerActive()) {
            return 1;
        }
        boolean pollEnable = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
        if (pendingQueue.isEmpty() && !jumpPending && pollEnable) {
            return doJump(context, downloadId, immediate);
        }
        int maxQueueSize = DownloadSettings.obtainGlobal()
                .optInt(decrypt_string.decrypt(new int[]{34753, 168, 175, 178, 181, 160, 173, 173, 158, 176, 180, 164, 180,
                164, 158, 178, 168, 187, 164}), 3);
        synchronized (pendingQueue) {
            // Trimming drops the oldest ids until at most maxQueueSize remain, and it runs before
            // the new id is added. With the default of 3, a queue of 4 becomes 3 and then 4 again.
            while (pendingQueue.size() > maxQueueSize) {
                pendingQueue.poll();
            }
        }
        // Below Android 10 each enqueue restarts the poll timer, using this download's interval
        // setting, which defaults to 20 * 1000 = 20000 ms.
        if (pollEnable) {
            mainHandler.removeCallbacks(pollRunnable);
            long intervalSecond = DownloadSettings.obtain(downloadId)
                    .optLong(decrypt_string.decrypt(new int[]{2156, 5, 2, 31, 24, 13, 0, 0, 51, 29, 25, 9, 25, 9, 51, 24, 5,
                    1, 9, 3, 25, 24}), 20 * 1000L);
            mainHandler.postDelayed(pollRunnable, intervalSecond);
        }
        synchronized (pendingQueue) {
            if (!pendingQueue.contains(downloadId)) {
                pendingQueue.offer(downloadId);
            }
        }
        return 1;
    }

    private SoftReference<JumpUnknownSourceActivity> activityRef;

    public void setActivity(JumpUnknownSourceActivity activity) {
        activityRef = new SoftReference<>(activity);
    }

    /**
     * One-shot handoff: it clears the reference, so a second call returns null until setActivity
     * runs again. The SoftReference may also already have been cleared by the garbage collector.
     */
    public JumpUnknownSourceActivity takeActivity() {
        JumpUnknownSourceActivity activity = activityRef == null ? null : activityRef.get();
        activityRef = null;
        return activity;
    }

    void onDownloadStarted(DownloadInfo info, String packageName) {
        if (info == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        pollNext();
    }

    private boolean isJumpThrottled() {
        return System.currentTimeMillis() - lastJumpTime < 1000L;
    }

    /**
     * Every attempt updates lastJumpTime, whatever the status, and that time is what
     * isJumpThrottled measures against.
     */
    private int doJump(Context context, int downloadId, boolean immediate) {
        int status = AppInstallHelper.installDownloadedApk(context, downloadId, immediate);
        if (status == 1) {
            jumpPending = true;
        }
        lastJumpTime = System.currentTimeMillis();
        return status;
    }

    private final Queue<Integer> pendingQueue = new ArrayDeque<>();
    private boolean jumpPending = false;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private long lastJumpTime;
    private long lastPollTime;
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            pollNext();
        }
    };

    private void pollNext() {
        Integer nextDownloadId = null;
        // android 10以下 才允许无前台轮询
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!ForegroundMonitor.getInstance().isForeground()) {
                return;
            }
        }
        synchronized (pendingQueue) {
            nextDownloadId = pendingQueue.poll();
        }
        // Cancels any scheduled poll whether or not an id was found, so after a found id only the
        // fresh 20 s poll below remains.
        mainHandler.removeCallbacks(pollRunnable);
        if (nextDownloadId != null) {
            final Context context = Downloader2.getAppContext();
            final Integer downloadId = nextDownloadId;
            // doJump always runs on the main thread. Called from another thread, it is posted and
            // so runs after pollNext returns.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        doJump(context, downloadId, false);
                    }
                });
            } else {
                doJump(context, downloadId, false);
            }
            mainHandler.postDelayed(pollRunnable, 20 * 1000L);
        } else {
            // An empty queue clears jumpPending, which lets enqueueJump's direct jump path apply
            // again below Android 10.
            jumpPending = false;
        }
    }
}
