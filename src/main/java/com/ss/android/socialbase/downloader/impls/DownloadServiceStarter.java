/*
 * Starts and stops DownloadService in the current process and tracks whether it has started
 * through the inherited started flag. startService and stopService act through the Context.
 * onCommand and onServiceReady set started and run flushPendingTasks, which handles tasks queued
 * before the start. Debug flag 262144 decides which of those two callbacks marks the service as
 * started. obtain returns one of the two delegates that Downloader2 holds.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.AbstractDownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceDelegate;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.cache.DebugFlags;

public class DownloadServiceStarter extends AbstractDownloadService {
    private static final String TAG = "t";

    /**
     * The service delegate of the independent process (from the host's Provider) or of this one.
     */
    public static DownloadServiceDelegate obtain(boolean independent) {
        // true returns the monitor delegate and false the chunk-count delegate. Both come from
        // Downloader2 and neither is created here.
        return independent ? Downloader2.getMonitorDelegate() : Downloader2.getChunkCntCalculator();
    }

    @Override
    public void onCommand(Intent intent, int i, int i2) {
        if (Logger2.isDebug()) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{65503, 176, 177, 140, 171, 190, 173, 171, 156, 176, 178, 178, 190, 177, 187}));
        }
        // With flag 262144 off, any command marks the service as started. With it on, that step
        // waits for onServiceReady. Pending tasks are flushed in both cases.
        if (!DebugFlags.isEnabled(262144)) {
            this.started = true;
        }
        flushPendingTasks();
    }

    @Override
    public void onServiceReady() {
        // Only with flag 262144 on does readiness set started and clear startRequested. For a
        // given flag value, only one of the two callbacks sets started.
        if (DebugFlags.isEnabled(262144)) {
            this.started = true;
            this.startRequested = false;
            if (Logger2.isDebug()) {
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{35270, 169, 168, 149, 178, 167, 180, 178, 133, 169, 171, 171, 167, 168, 162, 137, 168, 139, 167, 175, 168, 146, 174, 180, 163, 167, 162}));
            }
        }
    }

    @Override
    public void startService(Context context, ServiceConnection serviceConnection) {
        // Any Throwable from startService is printed and swallowed, so the caller gets no signal
        // that the start failed.
        try {
            context.startService(new Intent(context, DownloadService.class));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public void stopService(Context context, ServiceConnection serviceConnection) {
        context.stopService(new Intent(context, DownloadService.class));
        // started is reset only after stopService returns, so if that call throws the flag stays
        // true.
        this.started = false;
    }
}
