package com.welsavel.ignite.cl.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.welsavel.ignite.authenticator.callbacks.ResponseCallback;

/**
 * The Ignite service's interface: a property for a session, answered through the callback.
 */
public interface IIgniteServiceAPI extends IInterface {

    void getProperty(String name, Bundle request, Bundle extras, ResponseCallback callback) throws RemoteException;
}
