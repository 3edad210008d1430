package com.bytedance.sdk.openadsdk.core;

import android.os.IInterface;
import android.os.RemoteException;

/** A remote callback registered by key in CallbackDispatcher, called for each of its six events. */
public interface ProcessCallback extends IInterface {
    void onFirstEvent() throws RemoteException;

    void onSecondEvent() throws RemoteException;

    void onThirdEvent() throws RemoteException;

    void onFourthEvent() throws RemoteException;

    void onFifthEvent() throws RemoteException;

    void onSixthEvent() throws RemoteException;
}
