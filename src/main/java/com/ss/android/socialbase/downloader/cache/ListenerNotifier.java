package com.ss.android.socialbase.downloader.cache;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Calls each listener of a group with the callback of a status: 1 prepare, 2 start, 4 progress,
 * -2, -5 and -7 pause, -3 success, -1 failure, -4 cancel. Other statuses have no callback (6 and
 * -6, a first start or success, come with a 2 or -3 of their own), and nothing is called while
 * the group is not enabled.
 */
public class ListenerNotifier {
    private ListenerNotifier() {
    }

    public static void notifyListeners(int status, SparseArray<IDownloadListener> listeners, boolean enabled,
                                       DownloadInfo info, BaseException e) {
        if (!enabled || listeners == null) {
            return;
        }
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                IDownloadListener listener = listeners.valueAt(i);
                if (listener != null) {
                    notify(status, listener, info, e);
                }
            }
        }
    }

    private static void notify(int status, IDownloadListener listener, DownloadInfo info, BaseException e) {
        switch (status) {
            case 1:
                listener.onPrepare(info);
                break;
            case 2:
                listener.onStart(info);
                break;
            case 4:
                listener.onProgress(info);
                break;
            case -2:
            case -5:
            case -7:
                listener.onPause(info);
                break;
            case -3:
                listener.onSuccessed(info);
                break;
            case -1:
                listener.onFailed(info, e);
                break;
            case -4:
                listener.onCanceled(info);
                break;
            default:
                break;
        }
    }
}
