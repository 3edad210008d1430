/*
 * Android Service that forwards its lifecycle to a DownloadServiceDelegate obtained from
 * Downloader2. onCreate sets the global context, fetches the delegate and gives it a weak
 * reference to this service. onStartCommand tells the delegate the service is ready and runs
 * onCommand on the CPU executor. onDestroy marks the delegate stopped and drops it.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;

public class DownloadService extends Service {

  private static final String TAG = DownloadService.class.getSimpleName();
  protected DownloadServiceDelegate serviceImpl;

  @Override
  public IBinder onBind(Intent intent) {
    Logger2.info(
        TAG,
        decrypt_string.decrypt(
            new int[] {
                30641, 222, 223, 243, 216, 223, 213, 145, 213, 222, 198,
                223, 221, 222, 208, 213, 226, 212, 195, 199, 216, 210,
                212, 249, 208, 223, 213, 221, 212, 195, 145, 144, 140,
                145, 223, 196, 221, 221, 139
            })
            + (this.serviceImpl != null)
    );
    // Binding yields null, meaning no binder, when no delegate is held, for example after
    // onDestroy.
    if (this.serviceImpl != null) {
      return this.serviceImpl.onBind(intent);
    } else {
      return null;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Downloader2.setContext(this);
    this.serviceImpl = Downloader2.getChunkCntCalculator();
    // A weak reference lets the delegate reach the service for foreground calls without keeping a
    // destroyed service reachable.
    this.serviceImpl.setServiceRef(new WeakReference<>(this));
  }

  @Override
  public void onDestroy() {
    if (Logger2.isDebugEnabled()) {
      Logger2.info(
          TAG,
          decrypt_string.decrypt(
              new int[] {
                  42224, 163, 149, 130, 134, 153, 147, 149, 208, 159,
                  158, 180, 149, 131, 132, 130, 159, 137
              })
      );
    }
    if (this.serviceImpl != null) {
      this.serviceImpl.markStopped();
      this.serviceImpl = null;
    }
    super.onDestroy();
  }

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    if (Logger2.isDebugEnabled()) {
      Logger2.info(
          TAG,
          decrypt_string.decrypt(
              new int[] {
                  30185, 173, 134, 158, 135, 133, 134, 136, 141, 186,
                  140, 155, 159, 128, 138, 140, 201, 134, 135, 186,
                  157, 136, 155, 157, 170, 134, 132, 132, 136, 135, 141
              })
      );
    }
    // No null check here, so this relies on onCreate having set serviceImpl before any start
    // command.
    this.serviceImpl.onServiceReady();
    ExecutorService executorService = Downloader2.getCpuExecutor();
    if (executorService != null) {
      executorService.execute(
          new Runnable() {

            @Override
            public void run() {
              // Re-reads the field on the worker thread. If onDestroy has run in the meantime, it
              // is null and the command is skipped.
              DownloadServiceDelegate serviceImpl = DownloadService.this.serviceImpl;
              if (serviceImpl != null) {
                serviceImpl.onCommand(intent, flags, startId);
              }
            }
          }
      );
    }
    // In multi-process mode the service is not recreated after being killed; otherwise the system
    // restarts it and redelivers the last intent.
    return Downloader2.isDownloadInMultiProcess() ? START_NOT_STICKY : START_REDELIVER_INTENT;
  }
}
