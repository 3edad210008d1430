package com.welsavel.ignite.authenticator.callbacks;

import com.welsavel.ignite.authenticator.listeners.internal.ResponseListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The callback handed to the Ignite service with a request: it passes the answer to its listeners.
 */
public class ResponseCallback {
    public final List<ResponseListener> listeners = new CopyOnWriteArrayList<>();

    public void onResponse(String response) {
        for (ResponseListener listener : listeners) {
            listener.onResponse(response);
        }
    }

    public void onFailure(String response) {
        for (ResponseListener listener : listeners) {
            listener.onFailure(response);
        }
    }
}
