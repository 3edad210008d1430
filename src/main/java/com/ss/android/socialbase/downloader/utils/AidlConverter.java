/*
 * Each pair of static methods converts one callback type in both directions: a toAidl method
 * builds a binder stub that forwards every incoming call to the local callback, and its partner
 * builds a local callback that forwards every call over the binder. Calls keep their arguments and
 * their order, and only the method names change between the two sides. Failed binder calls become
 * fixed answers: false, null, one chunk or zero delay, and nothing for void calls. The only state
 * is MAIN, which the listener stubs use when they are not told to call directly.
 */
package com.ss.android.socialbase.downloader.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.depend.DownloadDepend;
import com.ss.android.socialbase.downloader.depend.DownloadHandler;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.DownloadProcessCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadFailureListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadInfoOperator;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadProgressListener;
import com.ss.android.socialbase.downloader.depend.IDownloadSegment;
import com.ss.android.socialbase.downloader.depend.IRemoteIntService;
import com.ss.android.socialbase.downloader.depend.IRemoteLongService;
import com.ss.android.socialbase.downloader.depend.IUriResolver;
import com.ss.android.socialbase.downloader.downloader.ChunkStrategy;
import com.ss.android.socialbase.downloader.downloader.RetryDelayCalculator;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Turns the engine's callbacks into their binder forms (toAidl...), so that another process can
 * call them, and binder forms back into the callbacks (to...), which call across and print what a
 * dead binder throws. Null stays null either way.
 */
public class AidlConverter {
    /**
     * Created when the class loads and bound to the main looper, so any thread can post to it and
     * every posted call runs on the main thread in posting order.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * When directly is true the binder call returns only after the listener is done. Otherwise the
     * call is only queued: the binder call returns at once, and the listener runs later, after
     * anything posted before it.
     */
    private static void run(boolean directly, Runnable call) {
        if (directly) {
            call.run();
        } else {
            MAIN.post(call);
        }
    }

    /**
     * A listener that hears its calls on the thread the binder delivers them on when directly is
     * set, else on the main thread (a main-thread listener).
     */
    public static IDownloadSegment toAidlListener(final IDownloadListener listener, final boolean directly) {
        // Null in gives null out, here and in every converter below, so a caller with no callback
        // passes null across without a stub.
        if (listener == null) {
            return null;
        }
        // Each of the seven calls wraps the listener call of the same name in a Runnable. The
        // lambda captures info, and e for onFailed, so a posted call still sees the values of its
        // own binder call.
        return new IDownloadSegment.Stub() {
            @Override
            public void onPrepare(final DownloadInfo info) {
                run(directly, () -> listener.onPrepare(info));
            }

            @Override
            public void onStart(final DownloadInfo info) {
                run(directly, () -> listener.onStart(info));
            }

            @Override
            public void onProgress(final DownloadInfo info) {
                run(directly, () -> listener.onProgress(info));
            }

            @Override
            public void onPause(final DownloadInfo info) {
                run(directly, () -> listener.onPause(info));
            }

            @Override
            public void onSuccessed(final DownloadInfo info) {
                run(directly, () -> listener.onSuccessed(info));
            }

            @Override
            public void onFailed(final DownloadInfo info, final BaseException e) {
                // With directly false, an exception that the listener throws is raised on the main
                // thread by the posted Runnable, not thrown back to the binder caller.
                run(directly, () -> listener.onFailed(info, e));
            }

            @Override
            public void onCanceled(final DownloadInfo info) {
                run(directly, () -> listener.onCanceled(info));
            }
        };
    }

    public static IDownloadListener toListener(final IDownloadSegment segment) {
        if (segment == null) {
            return null;
        }
        // Each call goes to the segment method of the same name. Only a RemoteException is caught
        // and printed, so the engine's call returns normally; any other exception from the segment
        // reaches the caller.
        return new IDownloadListener() {
            @Override
            public void onPrepare(DownloadInfo info) {
                try {
                    segment.onPrepare(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(DownloadInfo info) {
                try {
                    segment.onStart(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(DownloadInfo info) {
                try {
                    segment.onProgress(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause(DownloadInfo info) {
                try {
                    segment.onPause(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccessed(DownloadInfo info) {
                try {
                    segment.onSuccessed(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException failure) {
                try {
                    segment.onFailed(info, failure);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCanceled(DownloadInfo info) {
                try {
                    segment.onCanceled(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public static IDownloadCallback toAidlNotificationListener(final DownloadNotificationListener listener) {
        if (listener == null) {
            return null;
        }
        // The binder names differ from the listener's: notifyEvent carries onStatusChanged,
        // setSilentMode carries shouldNotify and getDescription carries getNotificationChannel.
        // toNotificationListener maps them back the same way, so a round trip keeps the meaning of
        // each call.
        return new IDownloadCallback.Stub() {
            @Override
            public void notifyEvent(int status, DownloadInfo info, String path, String name) {
                listener.onStatusChanged(status, info, path, name);
            }

            @Override
            public boolean setSilentMode(boolean isShowNotification) {
                return listener.shouldNotify(isShowNotification);
            }

            @Override
            public String getDescription() {
                return listener.getNotificationChannel();
            }
        };
    }

    public static DownloadNotificationListener toNotificationListener(final IDownloadCallback callback) {
        if (callback == null) {
            return null;
        }
        return new DownloadNotificationListener() {
            @Override
            public void onStatusChanged(int status, DownloadInfo info, String path, String name) {
                try {
                    callback.notifyEvent(status, info, path, name);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean shouldNotify(boolean isShowNotification) {
                try {
                    return callback.setSilentMode(isShowNotification);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed call counts as no: false for shouldNotify, and null for the channel
                    // below.
                    return false;
                }
            }

            @Override
            public String getNotificationChannel() {
                try {
                    return callback.getDescription();
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            /** The binder form has no such call: a listener in another process keeps no install from starting. */
            @Override
            public boolean interceptInstall(boolean needsPermissionCheck) {
                return false;
            }
        };
    }

    public static IUriResolver toAidlFileUriProvider(final IDownloadFileUriProvider provider) {
        if (provider == null) {
            return null;
        }
        // resolveUri forwards authority and path unchanged to getUriForFile.
        return new IUriResolver.UriResolverStub() {
            @Override
            public Uri resolveUri(String authority, String path) {
                return provider.getUriForFile(authority, path);
            }
        };
    }

    public static IDownloadFileUriProvider toFileUriProvider(final IUriResolver resolver) {
        if (resolver == null) {
            return null;
        }
        // The lambda implements getUriForFile, and a failed binder call gives a null Uri.
        return (authority, path) -> {
            try {
                return resolver.resolveUri(authority, path);
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        };
    }

    public static IDownloadInfoOperator toAidlDownloadHandler(final DownloadHandler handler) {
        if (handler == null) {
            return null;
        }
        return new IDownloadInfoOperator.Stub() {
            @Override
            public boolean startTask(DownloadInfo info) {
                return handler.onNotificationClick(info);
            }

            @Override
            public boolean stopTask(DownloadInfo info) {
                return handler.onNotificationCancel(info);
            }

            @Override
            public boolean checkStatus(DownloadInfo info) {
                return handler.onNotificationIntercept(info);
            }
        };
    }

    public static DownloadHandler toDownloadHandler(final IDownloadInfoOperator operator) {
        if (operator == null) {
            return null;
        }
        return new DownloadHandler() {
            @Override
            public boolean onNotificationClick(DownloadInfo info) {
                try {
                    return operator.startTask(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // All three handler calls answer false when the binder call fails.
                    return false;
                }
            }

            @Override
            public boolean onNotificationCancel(DownloadInfo info) {
                try {
                    return operator.stopTask(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public boolean onNotificationIntercept(DownloadInfo info) {
                try {
                    return operator.checkStatus(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        };
    }

    public static IDownloadProgressListener toAidlProcessCallback(final DownloadProcessCallback callback) {
        if (callback == null) {
            return null;
        }
        // updateProgress carries onAction, with id and action unchanged.
        return new IDownloadProgressListener.Stub() {
            @Override
            public void updateProgress(int id, int action) {
                callback.onAction(id, action);
            }
        };
    }

    public static DownloadProcessCallback toProcessCallback(final IDownloadProgressListener listener) {
        if (listener == null) {
            return null;
        }
        // A void call: a failed binder call is only printed, and the engine's call returns
        // normally.
        return (id, action) -> {
            try {
                listener.updateProgress(id, action);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        };
    }

    public static IDownloadFailureListener toAidlDepend(final DownloadDepend depend) {
        if (depend == null) {
            return null;
        }
        // onFailure carries onStatus with the same three arguments in the same order.
        return new IDownloadFailureListener.FailureStub() {
            @Override
            public void onFailure(DownloadInfo info, BaseException e, int status) {
                depend.onStatus(info, e, status);
            }
        };
    }

    public static DownloadDepend toDepend(final IDownloadFailureListener listener) {
        if (listener == null) {
            return null;
        }
        // The catch variable is named re because e is already the lambda's BaseException
        // parameter, and Java does not allow a catch parameter to reuse that name.
        return (info, e, status) -> {
            try {
                listener.onFailure(info, e, status);
            } catch (RemoteException re) {
                re.printStackTrace();
            }
        };
    }

    public static IRemoteIntService toAidlChunkStrategy(final ChunkStrategy strategy) {
        if (strategy == null) {
            return null;
        }
        return new IRemoteIntService.IRemoteIntServiceStub() {
            @Override
            public int queryInt(long totalBytes) {
                // queryInt carries getChunkCount and passes totalBytes as is.
                return strategy.getChunkCount(totalBytes);
            }
        };
    }

    /** A dead binder answers one chunk. */
    public static ChunkStrategy toChunkStrategy(final IRemoteIntService service) {
        if (service == null) {
            return null;
        }
        // The lambda implements getChunkCount. Only a RemoteException falls back; any other
        // exception from queryInt reaches the caller.
        return totalBytes -> {
            try {
                return service.queryInt(totalBytes);
            } catch (RemoteException e) {
                e.printStackTrace();
                return 1;
            }
        };
    }

    public static IRemoteLongService toAidlRetryDelayCalculator(final RetryDelayCalculator calculator) {
        if (calculator == null) {
            return null;
        }
        return new IRemoteLongService.IRemoteLongServiceStub() {
            @Override
            public long queryLong(int tryCount, int totalTryCount) {
                // queryLong carries getDelay, with tryCount and totalTryCount in the same order.
                return calculator.getDelay(tryCount, totalTryCount);
            }
        };
    }

    /** A dead binder answers no delay. */
    public static RetryDelayCalculator toRetryDelayCalculator(final IRemoteLongService service) {
        if (service == null) {
            return null;
        }
        // The lambda implements getDelay. As with the chunk count, only a RemoteException is
        // caught.
        return (tryCount, totalTryCount) -> {
            try {
                return service.queryLong(tryCount, totalTryCount);
            } catch (RemoteException e) {
                e.printStackTrace();
                return 0;
            }
        };
    }
}
