/*
 * Schedules a delayed check that reports through InstallCheckCallback whether the app has stayed
 * in the foreground longer than the delay. The singleton registers itself with ForegroundMonitor
 * when built, so each return to the foreground refreshes lastActiveTime. The delayed task reads
 * that shared field when it runs: it reports false when the app is actively in the foreground and
 * the last foreground entry is older than the delay, and true otherwise. requestCheck takes the
 * delay from extra config, while scheduleDefaultCheck uses 5000 ms.
 */
package com.ss.android.downloadlib.action2;

import com.common.decrypt_string;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor;
import com.ss.android.socialbase.downloader.lifecycle.ForegroundMonitor.ForegroundListener;

/**
 * 延迟一段时间后检查：若仍处于前台且距离上次回到前台已超过该时间，回调 false，否则回调 true
 */
public class DownloadIdleChecker implements ForegroundListener {

    public static class SingletonHolder { // 延迟加载
        private static DownloadIdleChecker INSTANCE = new DownloadIdleChecker();
    }

    public static DownloadIdleChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private DownloadIdleChecker() {
        ForegroundMonitor.getInstance().addListener(this);
    }


    /**
     * Starts at 0, so before any onForeground the elapsed time is enormous and a check made while
     * in the foreground reports false.
     */
    private long lastActiveTime = 0;

    @Override
    public void onForeground() {
        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onBackground() {
    }

    public void requestCheck(InstallCheckCallback callback) {
        if (callback == null) {
            return;
        }
        int idleTime = DownloadGlobals.getExtraConfig()
                .optInt(decrypt_string.decrypt(new int[]{11784, 107, 96, 109, 107, 99, 87, 105, 102, 87, 122, 109, 123, 125, 100, 124, 87, 108, 109, 100, 105, 113}), 1200);
        // A non-positive config value falls back to 1200, the same as the default, so the delay is
        // never zero or negative.
        if (idleTime <= 0) {
            idleTime = 1200;
        }
        scheduleCheck(callback, idleTime);
    }

    public void scheduleDefaultCheck(InstallCheckCallback callback) {
        scheduleCheck(callback, 5000);
    }

    public void scheduleCheck(InstallCheckCallback callback, final long timeoutMillis) {
        if (callback == null) {
            return;
        }
        ThreadPoolManager.getInstance().scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay doubles as the threshold: with 5000 ms, a foreground entry 8000 ms ago
                // gives 8000 > 5000 and reports false; one 2000 ms ago reports true.
                if (ForegroundMonitor.getInstance().isActiveForeground() && System.currentTimeMillis() - lastActiveTime > timeoutMillis) {
                    callback.onChecked(false);
                } else {
                    callback.onChecked(true);
                }
            }
        }, timeoutMillis);
    }
}
