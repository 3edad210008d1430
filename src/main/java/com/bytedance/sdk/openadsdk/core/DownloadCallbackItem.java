package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** A remote download listener registered by key in CallbackRegistry, called with the download's progress. */
public interface DownloadCallbackItem extends IInterface {
    void onStatusUpdate() throws RemoteException;

    void onTransferUpdate(long currentDownloadLength, long totalLength, String appName, String appIconUrl) throws RemoteException;

    void onTransferInterrupted(long currentDownloadLength, long totalLength, String appName, String appIconUrl) throws RemoteException;

    void onTransferDone(long currentDownloadLength, long totalLength, String appName, String appIconUrl) throws RemoteException;

    void onTransferSuspended(long fileSize, String fileName, String appName) throws RemoteException;

    void onPackageEvent(String eventName, String eventJson) throws RemoteException;

    /** The local side of the listener: a Binder that is the listener itself. */
    abstract class Stub extends Binder implements DownloadCallbackItem {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
