package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdEventCallback;
import com.bytedance.sdk.openadsdk.core.BundleCallback;
import com.bytedance.sdk.openadsdk.core.DownloadCallbackItem;
import com.bytedance.sdk.openadsdk.core.ProcessCallback;
import com.bytedance.sdk.openadsdk.core.StringCallback;

/**
 * The Binder base of the callback registries: every registry's calls, each doing nothing until the registry
 * that serves it overrides it.
 */
public abstract class BinderStub extends Binder {
    public void registerCallback(String key, AdEventCallback callback) throws RemoteException {
    }

    public void handleEvent(String adKey, String action, Bundle extra) throws RemoteException {
    }

    public void register(String key, BundleCallback callback) throws RemoteException {
    }

    public Bundle call(String key, String event, Bundle b) throws RemoteException {
        return null;
    }

    public void register(String key, ProcessCallback callback) throws RemoteException {
    }

    public void broadcast(String key, String event) throws RemoteException {
    }

    public void register(String key, DownloadCallbackItem item) throws RemoteException {
    }

    public void broadcast(String key, String methodName, long value1, long value2, String value3, String value4)
            throws RemoteException {
    }

    public void unregister(String key, DownloadCallbackItem item) throws RemoteException {
    }

    public void register(String key, StringCallback callback) throws RemoteException {
    }

    public void dispatch(String key, String event) throws RemoteException {
    }
}
