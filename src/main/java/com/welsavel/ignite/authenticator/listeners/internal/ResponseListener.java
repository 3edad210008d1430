package com.welsavel.ignite.authenticator.listeners.internal;

/**
 * Gets the Ignite service's answer to a request.
 */
public interface ResponseListener {

    void onResponse(String response);

    void onFailure(String response);
}
