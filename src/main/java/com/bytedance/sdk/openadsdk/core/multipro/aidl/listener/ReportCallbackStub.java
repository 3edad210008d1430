package com.bytedance.sdk.openadsdk.core.multipro.aidl.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.uu_2;
import com.common.decrypt_string;

/**
 * 回调的包装类，切换到主线程后转发给被包装的回调
 */
public class ReportCallbackStub extends uu_2.p {

    /**
     * Volatile so that a clear() from any thread is seen by both the binder-thread pre-checks and
     * the main-thread runnables.
     */
    private volatile com.bytedance.sdk.openadsdk.core.mr.yp.p event;
    private Handler handler;

    public ReportCallbackStub(com.bytedance.sdk.openadsdk.core.mr.yp.p event) {
        this.event = event;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * clear() nulls the handler, so it is rebuilt lazily if a call slips past the event check
     * afterwards.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public void e(final long currentDownloadLength, final long totalLength, final String appName, final String appIconUrl) throws RemoteException {
        // Skips posting once cleared. The runnable still rechecks, because clear() can run between
        // post() and execution.
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Read once into a local, so the availability check and the call use the same
                // reference.
                com.bytedance.sdk.openadsdk.core.mr.yp.p e = event;
                if (!isAvailable(e)) {
                    return;
                }
                e.e(currentDownloadLength, totalLength, appName, appIconUrl);
            }
        });
    }

    @Override
    public void yp(final long currentDownloadLength, final long totalLength, final String appName, final String appIconUrl) throws RemoteException {
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.core.mr.yp.p e = event;
                if (!isAvailable(e)) {
                    return;
                }
                e.yp(currentDownloadLength, totalLength, appName, appIconUrl);
            }
        });
    }

    /**
     * After this, new calls return early and already-posted runnables see null and do nothing.
     * Nothing here re-enables forwarding.
     */
    public void clear() {
        this.event = null;
        this.handler = null;
    }

    @Override
    public void p() throws RemoteException {
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.core.mr.yp.p e = event;
                if (!isAvailable(e)) {
                    return;
                }
                e.p();
            }
        });

    }

    @Override
    public void p(final long currentDownloadLength, final long totalLength, final String appName, final String appIconUrl) throws RemoteException {
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.core.mr.yp.p e = event;
                if (!isAvailable(e)) {
                    return;
                }
                e.p(currentDownloadLength, totalLength, appName, appIconUrl);
            }
        });
    }

    @Override
    public void p(final long fileSize, final String fileName, final String appName) throws RemoteException {
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.core.mr.yp.p e = event;
                if (!isAvailable(e)) {
                    return;
                }
                e.p(fileSize, fileName, appName);
            }
        });

    }

    @Override
    public void p(final String eventName, final String eventJson) throws RemoteException {
        if (event == null) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.core.mr.yp.p e = event;
                if (!isAvailable(e)) {
                    return;
                }
                // Null name or JSON is replaced with a fixed default string, so the receiver never
                // gets null for either argument.
                e.p(eventName != null ? eventName : decrypt_string.decrypt(new int[]{54293}), eventJson != null ? eventJson : decrypt_string.decrypt(new int[]{54293}));
            }
        });
    }

    private boolean isAvailable(com.bytedance.sdk.openadsdk.core.mr.yp.p event) {
        return event != null;
    }
}
