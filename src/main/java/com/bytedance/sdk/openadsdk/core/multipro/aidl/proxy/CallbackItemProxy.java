/*
 * Wraps a download listener in a Binder so it can be handed out as an IBinder, and forwards each
 * callback to the wrapped listener. finish() cuts the link by clearing the field, and every later
 * callback does nothing. The field is volatile, and each method reads it once into a local before
 * checking it. A finish() on another thread therefore cannot null it between the check and the
 * call, though a call already past the check still reaches the old listener.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.proxy;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.DownloadCallbackItem;

/**
 * A download listener as the callback registry keeps it: calls go to the wrapped listener until the registry
 * finishes the proxy, after which they reach nothing.
 */
public class CallbackItemProxy extends Binder implements DownloadCallbackItem {
    /**
     * Null once finish() has run; no code sets it back to a listener.
     */
    private volatile DownloadCallbackItem item;

    public CallbackItemProxy(DownloadCallbackItem item) {
        this.item = item;
    }

    public void finish() {
        // Drops the proxy's reference to the listener as well as silencing it, even if the
        // registry still holds the proxy.
        item = null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onStatusUpdate() throws RemoteException {
        DownloadCallbackItem target = item;
        if (target != null) target.onStatusUpdate();
    }

    @Override
    public void onTransferUpdate(long currentDownloadLength, long totalLength, String appName, String appIconUrl) throws RemoteException {
        DownloadCallbackItem target = item;
        // The same single-read pattern is used in each forwarding method below.
        if (target != null) target.onTransferUpdate(currentDownloadLength, totalLength, appName, appIconUrl);
    }

    @Override
    public void onTransferInterrupted(long currentDownloadLength, long totalLength, String appName, String appIconUrl) throws RemoteException {
        DownloadCallbackItem target = item;
        if (target != null) target.onTransferInterrupted(currentDownloadLength, totalLength, appName, appIconUrl);
    }

    @Override
    public void onTransferDone(long currentDownloadLength, long totalLength, String appName, String appIconUrl) throws RemoteException {
        DownloadCallbackItem target = item;
        if (target != null) target.onTransferDone(currentDownloadLength, totalLength, appName, appIconUrl);
    }

    @Override
    public void onTransferSuspended(long fileSize, String fileName, String appName) throws RemoteException {
        DownloadCallbackItem target = item;
        if (target != null) target.onTransferSuspended(fileSize, fileName, appName);
    }

    @Override
    public void onPackageEvent(String eventName, String eventJson) throws RemoteException {
        DownloadCallbackItem target = item;
        if (target != null) target.onPackageEvent(eventName, eventJson);
    }
}
