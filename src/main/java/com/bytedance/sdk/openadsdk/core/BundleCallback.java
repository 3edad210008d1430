package com.bytedance.sdk.openadsdk.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** A remote callback registered by key in BundleDispatcher: answers a call's int argument with a Bundle. */
public interface BundleCallback extends IInterface {
    Bundle handle(int value) throws RemoteException;
}
