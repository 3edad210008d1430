package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A remote prompt's callback (the listener package's DelegateCallbackStub wraps a DelegateLauncher.Callback in it):
 * its three answers, e, yp and p, are the prompt's success, failure and cancel.
 */
public interface ck_2 extends IInterface {
    void e() throws RemoteException;

    void yp() throws RemoteException;

    void p() throws RemoteException;

    /** The local side of the callback: a Binder that is the callback itself. */
    abstract class p extends Binder implements ck_2 {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
