/*
 * Schedules and receives delayed download retries through JobScheduler, with one job per download
 * keyed by the download id. scheduleRetryJob cancels any pending job for that id and builds a new
 * one whose latency, network type and optional deadline come from its arguments. It notifies the
 * reserve-on-Wi-Fi listener before scheduling and again after a successful schedule. When the
 * system runs the job, onStartJob forwards the id to ThreadManager and reports no ongoing work.
 */
package com.ss.android.socialbase.appdownloader;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.impls.ThreadManager;

@TargetApi(21)
public class RetryJobSchedulerService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service as Downloader2's context before any job callback runs, because
        // the retry path reads the application context.
        Downloader2.setContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        // In multi-process download mode the system is told not to recreate the service after
        // killing it; otherwise the JobService default is kept.
        return Downloader2.isDownloadInMultiProcess() ? START_NOT_STICKY : result;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (jobParameters != null) {
            int jobId = jobParameters.getJobId();
            String message = decrypt_string.decrypt(new int[]{7941, 106, 107, 86, 113, 100, 119, 113, 79, 106, 103, 41, 37, 108, 97, 37, 56, 37}) + jobId;
            Logger2.log(decrypt_string.decrypt(new int[]{28746, 24, 47, 62, 56, 51, 25, 41, 34, 47, 46, 63, 38, 47, 56, 25, 47, 56, 60, 35, 41, 47}), message);
            // The job id equals the download id, since scheduleRetryJob builds the JobInfo with
            // downloadInfo.getId().
            ThreadManager.getInstance().startRetryJob(jobId);
        }
        // Returning false tells JobScheduler the job is already finished; the retry itself
        // continues through ThreadManager.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the system not to reschedule a job it stops.
        return false;
    }

    static void scheduleRetryJob(DownloadInfo downloadInfo, long time, boolean backoff, int reason) {
        // A null download or a non-positive delay schedules nothing and sends no listener
        // callback.
        if (downloadInfo == null || time <= 0) {
            return;
        }

        Context appContext = Downloader2.getAppContext();
        if (appContext == null) {
            return;
        }
        // The listener receives (2, 3) before scheduling is attempted, even if scheduling later
        // fails.
        if (downloadInfo.isPauseReserveOnWifi()) {
            ReserveWifiStatusListener r = Downloader.getInstance(Downloader2.getAppContext()).getReserveWifiStatusListener();
            if (r != null) {
                r.onStatusChanged(downloadInfo, 2, 3);
            }
        }

        try {
            JobScheduler scheduler = (JobScheduler) appContext.getSystemService(decrypt_string.decrypt(new int[]{53968, 186, 191, 178, 163, 179, 184, 181, 180, 165, 188, 181, 162}));
            if (scheduler == null) return;
            try{
                // Cancelling first replaces any pending job for this download, because job ids are
                // download ids; a failure here is ignored so scheduling still proceeds.
                scheduler.cancel(downloadInfo.getId());
            }catch (Throwable tr) {
                tr.printStackTrace();
            }


            // Delayed retry gets a one-minute window; otherwise run after a second with no deadline
            long deadline;
            // Example: with reason 1 and backoff false, or reason 2 with either backoff value, a
            // time of 5000 gives a latency of 5000 ms and a deadline of 65000 ms. Reason 0, or
            // backoff true with a reason other than 2, resets latency to 1000 ms with no deadline.
            if (reason != 0 && (!backoff || reason == 2)) {
                deadline = 60000L + time;
            } else {
                deadline = 0;
                time = 1000L;
            }

            // Backoff retries require an unmetered network, while others accept any connection;
            // charging and idle are not required.
            JobInfo.Builder builder = new JobInfo.Builder(downloadInfo.getId(),
                    new ComponentName(appContext.getPackageName(), RetryJobSchedulerService.class.getName()))
                    .setMinimumLatency(time)

                    .setRequiredNetworkType(backoff ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false).setRequiresDeviceIdle(false);
            if (deadline > 0) {
                builder.setOverrideDeadline(deadline);
            }
            // schedule returns a result code rather than the job id, and a positive value means
            // the job was accepted.
            int jobId = scheduler.schedule(builder.build());

            // The listener receives (3, 3) only after a successful schedule.
            if (jobId > 0 && downloadInfo.isPauseReserveOnWifi()) {
                ReserveWifiStatusListener r = Downloader.getInstance(Downloader2.getAppContext()).getReserveWifiStatusListener();
                if (r != null) {
                    r.onStatusChanged(downloadInfo, 3, 3);
                }
            }
            if (jobId > 0) {
                return;
            }
            // A non-positive result is logged as a failure together with the returned code.
            Logger2.logFailure(decrypt_string.decrypt(new int[]{45490, 224, 215, 198, 192, 203, 225, 209, 218, 215, 214, 199, 222, 215, 192, 225, 215, 192, 196, 219, 209, 215}), decrypt_string.decrypt(new int[]{16714, 57, 41, 34, 47, 46, 63, 38, 47, 106, 47, 56, 56, 106, 47, 56, 56, 9, 37, 46, 47, 106, 119, 106}) + jobId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
