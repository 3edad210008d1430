package com.bytedance.sdk.openadsdk.core;

import android.os.Bundle;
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
}
