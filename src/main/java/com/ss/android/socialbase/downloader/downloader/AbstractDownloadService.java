/*
 * Buffers download tasks until the hosting Android service is running, then hands them to the
 * download manager. submitTask starts a task at once when started is true, after first draining
 * earlier buffered tasks through flushPendingTasks. Otherwise it stores the task with cacheTask
 * and asks for a service start. The hosting Service passes in a weak reference through
 * setServiceRef, and startForeground2 and stopForeground2 use it to move that service into and out
 * of the foreground. The started, startRequested and isForeground flags are volatile, so a write
 * on one thread is visible on the others.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.impls.BaseDownloadManager;
import com.ss.android.socialbase.downloader.logging.Logger2;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.cache.DebugFlags;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDownloadService implements DownloadServiceDelegate {
  private static final String TAG;
  /**
   * Maps each download id to a list, so repeated submissions of the same id are all kept in
   * submission order. Every access to it synchronizes on the map itself.
   */
  protected final SparseArray<List<DownloadTask>> taskMap;
  protected volatile boolean started;
  /**
   * Set after the first not-yet-started submission on the DebugFlags path calls startService.
   * Later submissions on that path go through the delayed restartRunnable instead.
   */
  protected volatile boolean startRequested;
  private Handler mainHandler;
  private Runnable restartRunnable;
  private WeakReference<Service> serviceRef;
  protected volatile boolean isForeground;


  public AbstractDownloadService() {
    this.taskMap = new SparseArray<>();
    this.started = false;
    this.startRequested = false;
    this.mainHandler = new Handler(Looper.getMainLooper());
    // Posted on the main thread by submitTask with a 10 ms delay. When it runs, it requests a
    // start only if started is still false, so a service that came up in the meantime is not asked
    // to start again.
    this.restartRunnable = new Runnable() {
      @Override
      public void run() {
        if (Logger2.isDebugEnabled()) {
          Logger2.info(
              AbstractDownloadService.TAG,
              decrypt_string.decrypt(
                  new int[] {
                      37455, 59, 61, 54, 11, 32, 56, 33, 35, 32, 46,
                      43, 117, 111, 125, 111, 59, 61, 54
                  }));
        }
        if (!AbstractDownloadService.this.started) {
          if (Logger2.isDebugEnabled()) {
            Logger2.info(
                AbstractDownloadService.TAG,
                decrypt_string.decrypt(
                    new int[] {
                        159, 235, 237, 230, 219, 240, 232, 241, 243,
                        240, 254, 251, 165, 191, 173, 191, 250, 237,
                        237, 240, 237
                    }));
          }
          AbstractDownloadService.this.startService(Downloader2.getAppContext(), null);
        }
      }
    };
  }

  static {
    TAG = "p";
  }

  /**
   * Takes a snapshot of the map and clears it while holding the lock, then starts the tasks
   * outside the lock, so slow startDownloadTask calls do not block concurrent cacheTask callers.
   * If getDownloadManager returns null, the snapshot is discarded and none of those tasks is
   * started.
   */
  protected void flushPendingTasks() {
    SparseArray<List<DownloadTask>> taskMapBack;
    synchronized (this.taskMap) {
      Logger2.info(
          TAG,
          decrypt_string.decrypt(
              new int[] {
                  29126, 180, 163, 181, 179, 171, 163, 150, 163, 168, 162,
                  175, 168, 161, 146, 167, 181, 173, 230, 182, 163, 168,
                  162, 175, 168, 161, 146, 167, 181, 173, 181, 232, 181,
                  175, 188, 163, 252
              }
          )
              + taskMap.size()
      );
      // The clone is shallow and shares the lists. Clearing the map afterwards means later
      // cacheTask calls create fresh lists instead of adding to lists being iterated here.
      taskMapBack = taskMap.clone();
      taskMap.clear();
    }
    BaseDownloadManager idGeneratorInternal = Downloader2.getDownloadManager();
    if (idGeneratorInternal != null) {
      // Walks the keys by index and starts each id's tasks in the order they were cached.
      for (int i = 0; i < taskMapBack.size(); i++) {
        int keyAt = taskMapBack.keyAt(i);
        List<DownloadTask> list = taskMapBack.get(keyAt);
        if (list != null) {
          for (DownloadTask downloadTask : list) {
            Logger2.info(
                TAG,
                decrypt_string.decrypt(
                    new int[] {
                        65289, 123, 108, 122, 124, 100, 108, 89, 108,
                        103, 109, 96, 103, 110, 93, 104, 122, 98, 41,
                        98, 108, 112, 51
                    }) + downloadTask.getDownloadId());
            idGeneratorInternal.startDownloadTask(downloadTask);
          }
        }
      }
    }
  }


  @Override
  public void setServiceRef(WeakReference weakReference) {
    this.serviceRef = weakReference;
  }

  @Override
  public void startService() {
    if (!this.started) {
      if (Logger2.isDebugEnabled()) {
        Logger2.info(
            TAG,
            decrypt_string.decrypt(
                new int[] {
                    37983, 44, 43, 62, 45, 43, 12, 58, 45, 41,
                    54, 60, 58
                }));
      }
      startService(Downloader2.getAppContext(), null);
    }
  }

  @Override
  public void markStopped() {
    this.started = false;
  }

  @Override
  public boolean isForeground() {
    Logger2.warn(
        TAG,
        decrypt_string.decrypt(
            new int[] {
                36504, 241, 235, 203, 253, 234, 238, 241, 251, 253,
                222, 247, 234, 253, 255, 234, 247, 237, 246, 252,
                184, 165, 184
            }) + isForeground);
    return isForeground;
  }

  @Override
  public boolean isStarted() {
    return started;
  }

  @Override
  public IBinder onBind(Intent intent) {
    Logger2.info(
        TAG,
        decrypt_string.decrypt(
            new int[] {
                53231, 128, 129, 173, 134, 129, 139, 207, 174, 141, 156
            }));
    return new Binder();
  }

  @Override
  public void setCallback(DownloadListener2 downloadListener2) {
  }

  /**
   * Empty in this class, so every start request made here (startService(), restartRunnable,
   * submitTask) has an effect only through a subclass override.
   */
  protected void startService(Context context, ServiceConnection serviceConnection) {
  }

  @Override
  public void onServiceReady() {
  }

  @Override
  public void submitTask(DownloadTask downloadTask) {
    if (downloadTask == null) {
      return;
    }
    if (this.started) {
      Logger2.info(
          TAG,
          decrypt_string.decrypt(
              new int[] {
                  14467, 247, 241, 250, 199, 236, 244, 237, 239, 236,
                  226, 231, 163, 244, 235, 230, 237, 163, 234, 240,
                  208, 230, 241, 245, 234, 224, 230, 194, 239, 234,
                  245, 230
              }));
      // Flushing before starting the new task keeps tasks that were cached earlier ahead of it.
      flushPendingTasks();
      BaseDownloadManager idGeneratorInternal = Downloader2.getDownloadManager();
      if (idGeneratorInternal != null) {
        Logger2.info(
            TAG,
            decrypt_string.decrypt(
                new int[] {
                    61509, 49, 55, 60, 1, 42, 50, 43, 41, 42, 36,
                    33, 101, 38, 48, 55, 55, 32, 43, 49, 101, 49,
                    36, 54, 46, 127, 101
                }) + downloadTask.getDownloadId());
        idGeneratorInternal.startDownloadTask(downloadTask);
      }
    } else {
      if (Logger2.isDebugEnabled()) {
        Logger2.info(
            TAG,
            decrypt_string.decrypt(
                new int[] {
                    34455, 227, 229, 238, 211, 248, 224, 249, 251,
                    248, 246, 243, 183, 245, 226, 227, 183, 228,
                    242, 229, 225, 254, 244, 242, 183, 254, 228,
                    183, 249, 248, 227, 183, 246, 251, 254, 225,
                    242
                }));
      }
      // Under this flag, only the first not-yet-started submission calls startService; later ones
      // re-arm restartRunnable. Example: tasks A, B and C arrive before the start. A is cached,
      // calls startService and sets startRequested. B and C are cached, and each removes and
      // reposts the runnable, so one retry fires 10 ms after C.
      if (DebugFlags.isEnabled(262144)) {
        cacheTask(downloadTask);
        if (!this.startRequested) {
          if (Logger2.isDebugEnabled()) {
            Logger2.info(
                TAG,
                decrypt_string.decrypt(
                    new int[] {
                        63063, 35, 37, 46, 19, 56, 32, 57, 59, 56, 54,
                        51, 109, 119, 102
                    }));
          }
          startService(Downloader2.getAppContext(), null);
          this.startRequested = true;
        } else {
          this.mainHandler.removeCallbacks(this.restartRunnable);
          this.mainHandler.postDelayed(this.restartRunnable, 10L);
        }
      } else {
        // Without the flag, every submission made while not started both caches the task and calls
        // startService.
        cacheTask(downloadTask);
        startService(Downloader2.getAppContext(), null);
      }
    }
  }

  @Override
  public void startForeground2(int id, Notification notification) {
    if (this.serviceRef == null || this.serviceRef.get() == null) {
      Logger2.error(
          TAG,
          decrypt_string.decrypt(
              new int[] {
                  24252, 207, 200, 221, 206, 200, 250, 211, 206, 217,
                  219, 206, 211, 201, 210, 216, 134, 156, 216, 211,
                  203, 210, 208, 211, 221, 216, 239, 217, 206, 202,
                  213, 223, 217, 156, 213, 207, 156, 210, 201, 208,
                  208, 144, 156, 216, 211, 156, 210, 211, 200, 212,
                  213, 210, 219, 157
              }));
    } else {
      Logger2.warn(
          TAG,
          decrypt_string.decrypt(
              new int[] {
                  5793, 210, 213, 192, 211, 213, 231, 206, 211, 196,
                  198, 211, 206, 212, 207, 197, 129, 129, 200, 197,
                  129, 156, 129
              })
              + id
              + decrypt_string.decrypt(
              new int[] {
                  2140, 112, 124, 47, 57, 46, 42, 53, 63, 57,
                  124, 97, 124
              })
              + this.serviceRef.get()
              + decrypt_string.decrypt(
              new int[] {
                  39987, 31, 19, 19, 90, 64, 96, 86, 65, 69,
                  90, 80, 86, 114, 95, 90, 69, 86, 19, 14, 19
              })
              + this.started
      );
      try {
        this.serviceRef.get().startForeground(id, notification);
        this.isForeground = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void stopForeground2(boolean z) {
    if (this.serviceRef != null && this.serviceRef.get() != null) {
      Logger2.warn(
          TAG,
          decrypt_string.decrypt(
              new int[] {
                  51689, 154, 157, 134, 153, 175, 134, 155, 140, 142, 155,
                  134, 156, 135, 141, 201, 201, 154, 140, 155, 159, 128,
                  138, 140, 201, 212, 201
              }) + this.serviceRef.get() + decrypt_string.decrypt(
          new int[] {
              48621, 193, 205, 205, 132, 158, 190, 136, 159, 155, 132, 142,
              136, 172, 129, 132, 155, 136, 205, 208, 205
          }) + this.started);
      try {
        // The flag is cleared before the call, so it reads false even if stopForeground throws.
        this.isForeground = false;
        this.serviceRef.get().stopForeground(z);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onTaskCompleted(DownloadTask downloadTask) {
  }

  @Override
  public void onCommand(Intent intent, int i, int i2) {
  }

  /**
   * A null task is ignored. The task is appended, under the lock, to the list for its id, and the
   * list is created on first use. Duplicates are kept: caching id 7 twice gives one key with a
   * two-element list.
   */
  public void cacheTask(DownloadTask downloadTask) {
    if (downloadTask == null) {
      return;
    }
    int downloadId = downloadTask.getDownloadId();
    synchronized (this.taskMap) {
      Logger2.info(
          TAG,
          decrypt_string.decrypt(
              new int[] {
                  41569, 17, 4, 15, 5, 37, 14, 22, 15, 13, 14,
                  0, 5, 53, 0, 18, 10, 65, 17, 4, 15, 5, 8, 15,
                  6, 53, 0, 18, 10, 18, 79, 18, 8, 27, 4, 91
              })
              + this.taskMap.size()
              + decrypt_string.decrypt(
              new int[] {
                  44938, 170, 238, 229, 253, 228, 230, 229, 235, 238,
                  195, 238, 176
              })
              + downloadId
      );
      List<DownloadTask> list = this.taskMap.get(downloadId);
      if (list == null) {
        list = new ArrayList<>();
        this.taskMap.put(downloadId, list);
      }
      Logger2.info(
          TAG,
          decrypt_string.decrypt(
              new int[] {
                  45178, 24, 31, 28, 21, 8, 31, 90, 10, 31, 20,
                  30, 62, 21, 13, 20, 22, 21, 27, 30, 46, 27, 9, 17,
                  90, 14, 27, 9, 17, 59, 8, 8, 27, 3, 84, 9, 19,
                  0, 31, 64
              })
              + list.size()
      );
      list.add(downloadTask);
      Logger2.info(
          TAG,
          decrypt_string.decrypt(
              new int[] {
                  54360, 57, 62, 44, 61, 42, 120, 40, 61, 54, 60,
                  28, 55, 47, 54, 52, 55, 57, 60, 12, 57, 43, 51,
                  120, 40, 61, 54, 60, 49, 54, 63, 12, 57, 43, 51,
                  43, 118, 43, 49, 34, 61, 98
              })
              + this.taskMap.size()
      );
    }
  }

  @Override
  public void setLogLevel(int i) {
    Logger2.setLogLevel(i);
  }

  /**
   * Empty hook, like the two-argument startService.
   */
  protected void stopService(Context context, ServiceConnection serviceConnection) {
  }
}
