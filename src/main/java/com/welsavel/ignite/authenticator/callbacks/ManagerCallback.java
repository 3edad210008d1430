package com.welsavel.ignite.authenticator.callbacks;

import com.welsavel.ignite.authenticator.listeners.internal.ResponseListener;

/**
 * A response callback made for one listener.
 */
public class ManagerCallback extends ResponseCallback {

    public ManagerCallback(ResponseListener listener) {
        listeners.add(listener);
    }
}
