package com.bytedance.sdk.openadsdk.core;

import android.os.IInterface;
import android.os.RemoteException;

/** A remote callback registered by key in StringDispatcher, handed the dispatched event once. */
public interface StringCallback extends IInterface {
    void onNullEvent() throws RemoteException;

    void onEvent(String event) throws RemoteException;
}
