/*
 * Relays download and install progress from binder calls to a DownloadEvent listener on the main
 * thread. Each binder method returns early when the listener is already gone; otherwise it posts a
 * Runnable that reads the listener again when it runs. clear() detaches the listener and handler,
 * and events posted before it but not yet run are dropped. String arguments of the package event
 * are replaced when null before delivery.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.DownloadCallbackItem;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.common.decrypt_string;

/**
 * 回调的包装类，切换到主线程后转发给被包装的回调
 */
public class ReportCallbackStub extends DownloadCallbackItem.Stub {

    /**
     * Volatile because binder threads read it and clear() may write it from another thread; each
     * Runnable sees the latest value.
     */
    private volatile DownloadEvent event;
    /**
     * Nulled by clear() and rebuilt lazily by getHandler(), so a call that arrives after clear()
     * does not fail on a null handler.
     */
    private Handler handler;

    public ReportCallbackStub(DownloadEvent event) {
        this.event = event;
        this.handler = new Handler(Looper.getMainLooper());
    }

    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public void onTransferUpdate(final long currentDownloadLength, final long totalLength, final String appName, final String appIconUrl) throws RemoteException {
        // This check on the binder thread only skips needless posting; the Runnable checks again,
        // since clear() can run after posting.
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Copying to a local keeps the check and the call on one reference.
                DownloadEvent e = event;
                if (!isAvailable(e)) {
                    return;
                }
                e.onDownloadActive(currentDownloadLength, totalLength, appName, appIconUrl);
            }
        });
    }

    @Override
    public void onTransferInterrupted(final long currentDownloadLength, final long totalLength, final String appName, final String appIconUrl) throws RemoteException {
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadEvent e = event;
                if (!isAvailable(e)) {
                    return;
                }
                e.onDownloadPaused(currentDownloadLength, totalLength, appName, appIconUrl);
            }
        });
    }

    /**
     * Public, so the owner decides when to detach. A later binder call returns early because event
     * is null.
     */
    public void clear() {
        this.event = null;
        this.handler = null;
    }

    @Override
    public void onStatusUpdate() throws RemoteException {
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadEvent e = event;
                if (!isAvailable(e)) {
                    return;
                }
                e.onIdle();
            }
        });

    }

    @Override
    public void onTransferDone(final long currentDownloadLength, final long totalLength, final String appName, final String appIconUrl) throws RemoteException {
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadEvent e = event;
                if (!isAvailable(e)) {
                    return;
                }
                // Binder names and listener names differ here: onTransferUpdate leads to
                // onDownloadActive, onTransferInterrupted to onDownloadPaused, onStatusUpdate to
                // onIdle, onTransferDone to onDownloadFailed, onTransferSuspended to
                // onDownloadFinished, and onPackageEvent to onInstalled.
                e.onDownloadFailed(currentDownloadLength, totalLength, appName, appIconUrl);
            }
        });
    }

    @Override
    public void onTransferSuspended(final long fileSize, final String fileName, final String appName) throws RemoteException {
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadEvent e = event;
                if (!isAvailable(e)) {
                    return;
                }
                e.onDownloadFinished(fileSize, fileName, appName);
            }
        });

    }

    @Override
    public void onPackageEvent(final String eventName, final String eventJson) throws RemoteException {
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                DownloadEvent e = event;
                if (!isAvailable(e)) {
                    return;
                }
                // A null eventName or eventJson is replaced by the same fixed string, so
                // onInstalled never receives null for either argument.
                e.onInstalled(eventName != null ? eventName : decrypt_string.decrypt(new int[]{54293}), eventJson != null ? eventJson : decrypt_string.decrypt(new int[]{54293}));
            }
        });
    }

    /**
     * Only a null test. It takes the local copy rather than the field, so it judges exactly the
     * reference about to be used.
     */
    private boolean isAvailable(DownloadEvent event) {
        return event != null;
    }
}
