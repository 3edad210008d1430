package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The remote interface of the SDK's callback registries, each reached as a binder by its type through
 * AdServiceClient: the ad events (0), the download listeners and their events (3), the string results (4), the bundle
 * calls (5).
 */
public interface AdDataManager extends IInterface {
    void registerDownloadListener(String key, DownloadCallbackItem item) throws RemoteException;

    void unregisterDownloadListener(String key, DownloadCallbackItem item) throws RemoteException;

    void reportDownloadEvent(String key, String methodName, long value1, long value2, String value3, String value4)
            throws RemoteException;

    void registerCallback(String key, StringCallback callback) throws RemoteException;

    void dispatchResult(String key, String event) throws RemoteException;

    Bundle call(String key, String event, Bundle b) throws RemoteException;

    void registerCallback(String key, AdEventCallback callback) throws RemoteException;

    void handleEvent(String adKey, String action, Bundle extra) throws RemoteException;

    /**
     * The Binder base of the callback registries: every registry's calls, each doing nothing until the registry
     * that serves it overrides it.
     */
    abstract class Stub extends Binder implements AdDataManager {
        /** The registry behind a binder of this process; a binder of another process or none gives null. */
        public static AdDataManager asInterface(IBinder binder) {
            return binder instanceof AdDataManager ? (AdDataManager) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void registerCallback(String key, AdEventCallback callback) throws RemoteException {
        }

        @Override
        public void handleEvent(String adKey, String action, Bundle extra) throws RemoteException {
        }

        public void register(String key, BundleCallback callback) throws RemoteException {
        }

        @Override
        public Bundle call(String key, String event, Bundle b) throws RemoteException {
            return null;
        }

        public void register(String key, ProcessCallback callback) throws RemoteException {
        }

        public void broadcast(String key, String event) throws RemoteException {
        }

        @Override
        public void registerDownloadListener(String key, DownloadCallbackItem item) throws RemoteException {
        }

        @Override
        public void reportDownloadEvent(String key, String methodName, long value1, long value2, String value3,
                                        String value4) throws RemoteException {
        }

        @Override
        public void unregisterDownloadListener(String key, DownloadCallbackItem item) throws RemoteException {
        }

        @Override
        public void registerCallback(String key, StringCallback callback) throws RemoteException {
        }

        @Override
        public void dispatchResult(String key, String event) throws RemoteException {
        }
    }
}
