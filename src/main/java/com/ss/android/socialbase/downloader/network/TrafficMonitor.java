/*
 * Samples the device's received-byte counters once a second and feeds the growth to
 * NetworkQualityMonitor as throughput. acquire and release keep a reference count: the first
 * acquire starts the tick loop on the delayed-message looper, and the last release stops it, takes
 * a final sample and clears the baseline. The WiFi or mobile counter is chosen again on every tick
 * from the current connection type. The first tick after a reset only records a baseline.
 */
package com.ss.android.socialbase.downloader.network;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.thread.DelayedMessageHandler;

import java.util.concurrent.atomic.AtomicInteger;

public class TrafficMonitor {
    public static volatile boolean wifiTrafficEnabled;
    private static final String TAG = "yp";
    /**
     * A value of -1 means no baseline; it is static, so it is shared across the class rather than
     * held by the instance.
     */
    private static long lastTotalBytes = -1;
    private final NetworkQualityMonitor speedMonitor;
    private final AtomicInteger refCount;
    private final TickHandler tickHandler;
    private long lastSampleTime;
    private static volatile TrafficMonitor instance;

    /**
     * 更新当前是否按 WiFi 统计流量
     */
    public static void loadConfig() {
        wifiTrafficEnabled = DownloadUtils.isWifi(Downloader2.getAppContext());
    }

    private TrafficMonitor() {
        speedMonitor = NetworkQualityMonitor.getInstance();
        refCount = new AtomicInteger();
        tickHandler = new TickHandler(DelayedMessageHandler.getLooper());
    }

    public static TrafficMonitor getInstance() {
        if (instance == null) {
            synchronized (TrafficMonitor.class) {
                if (instance == null) {
                    instance = new TrafficMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * WiFi bytes are estimated as all received bytes minus mobile received bytes.
     */
    public static long getWifiRxBytes() {
        return TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
    }

    protected void stopSampling() {
        sample();
        // Clearing the baseline stops the next session's first tick from reporting a delta that
        // spans the idle gap.
        lastTotalBytes = -1;
    }

    public void release() {
        try {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{64662, 229, 226, 249, 230, 197, 247, 251, 230, 250, 255, 248, 241, 172, 182, 251, 197, 247, 251, 230, 250, 255, 248, 241, 213, 249, 227, 248, 226, 243, 228, 182, 171, 182}) + refCount);
            if (refCount.decrementAndGet() == 0) {
                tickHandler.stop();
                stopSampling();
            }
        } catch (Throwable ignored) {
        }

    }

    protected void sample() {
        try {
            loadConfig();
            long totalBytes;
            if (wifiTrafficEnabled) {
                totalBytes = getWifiRxBytes();
            } else {
                totalBytes = TrafficStats.getMobileRxBytes();
            }
            // Example: counters of 2000000 and then 2250000 one second apart give a delta of
            // 250000 bytes, which NetworkQualityMonitor turns into 2000 kbps.
            long delta = totalBytes - lastTotalBytes;
            if (lastTotalBytes >= 0) {
                synchronized (this) {
                    long currentTime = SystemClock.uptimeMillis();
                    // The lock pairs lastSampleTime's read and write with the recorded interval,
                    // so the elapsed time is measured from the previous recorded sample.
                    speedMonitor.recordSample(delta, currentTime - lastSampleTime);
                    lastSampleTime = currentTime;
                }
            }
            lastTotalBytes = totalBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void acquire() {
        try {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{43003, 136, 143, 154, 137, 143, 168, 154, 150, 139, 151, 146, 149, 156, 193, 219, 150, 168, 154, 150, 139, 151, 146, 149, 156, 184, 148, 142, 149, 143, 158, 137, 219, 198, 219}) + refCount);
            // Only the 0 to 1 transition starts ticking; later acquires just add to the count.
            if (refCount.getAndIncrement() == 0) {
                tickHandler.start();
                lastSampleTime = SystemClock.uptimeMillis();
            }
        } catch (Throwable ignored) {
        }
    }

    public class TickHandler extends Handler {

        public TickHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sample();
                // Each tick re-posts itself for one second later, so the loop runs until stop
                // removes the pending message.
                sendEmptyMessageDelayed(1, 1000);
            }
        }

        public void start() {
            sendEmptyMessage(1);
        }

        public void stop() {
            removeMessages(1);
        }
    }
}
