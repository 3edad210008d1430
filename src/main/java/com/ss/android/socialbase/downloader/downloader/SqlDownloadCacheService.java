/*
 * Service that exposes the download cache's binder to other components. bindCacheService binds
 * when a connection is given and always also starts the service, so it keeps running after
 * unbinding. onBind resolves a binder from Downloader2's cache. onStartCommand keeps the default
 * result except in multi-process mode.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.impls.DownloadCacheImpl;

public class SqlDownloadCacheService extends Service {

  private static final String TAG = SqlDownloadCacheService.class.getSimpleName();

  /**
   * A null context is ignored. Any Throwable from binding or starting is logged as a warning
   * instead of thrown.
   */
  public static void bindCacheService(Context context, ServiceConnection serviceConnection) {
    if (context != null) {
      try {
        Intent intent = new Intent(context, SqlDownloadCacheService.class);
        if (serviceConnection != null) {
          context.bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
        context.startService(intent);
      } catch (Throwable th) {
        Log.w(
            TAG,
            decrypt_string.decrypt(
                new int[] {
                    54697, 218, 221, 200, 219, 221, 250, 204, 219, 223, 192,
                    202, 204, 232, 199, 205, 235, 192, 199, 205, 137,
                    207, 200, 192, 197
                }
            ),
            th
        );
      }
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    BinderProvider binderProvider;
    DownloadCache iDownloadCache = Downloader2.getDownloadCache();
    // A DownloadCacheImpl supplies its database cache. Otherwise the cache itself is used if it is
    // a BinderProvider, else null. Only a provider that is also an IBinder is returned; in every
    // other case an empty Binder is returned, so binding succeeds but carries no cache interface.
    if (iDownloadCache instanceof DownloadCacheImpl) {
      binderProvider = ((DownloadCacheImpl) iDownloadCache).getDbCache();
    } else {
      binderProvider = iDownloadCache instanceof BinderProvider
          ? (BinderProvider) iDownloadCache
          : null;
    }
    if (binderProvider instanceof IBinder) {
      return (IBinder) binderProvider;
    } else {
      return new Binder();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Downloader2.setContext(getApplicationContext());
  }

  @Override
  public int onStartCommand(Intent intent, int i, int i2) {
    int onStartCommand = super.onStartCommand(intent, i, i2);
    // Multi-process mode forces not-sticky; otherwise the default start mode from the superclass
    // is kept.
    return Downloader2.isDownloadInMultiProcess() ? START_NOT_STICKY
        : onStartCommand;
  }
}
