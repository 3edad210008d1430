package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** A remote ad's event callback, registered by ad key in AidlCallbackManager and called on its events. */
public interface AdEventCallback extends IInterface {
    void onShow() throws RemoteException;

    void onClose() throws RemoteException;

    void onComplete() throws RemoteException;

    void onError() throws RemoteException;

    void onClick() throws RemoteException;

    void onStatusResult(boolean success, int code, String msg, int appCode, String appMessage) throws RemoteException;

    void onPayloadResult(boolean success, int code, Bundle payload) throws RemoteException;

    void onSkip() throws RemoteException;

    void onRelease() throws RemoteException;

    /** The local side of the callback: a Binder that is the callback itself. */
    abstract class Stub extends Binder implements AdEventCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
