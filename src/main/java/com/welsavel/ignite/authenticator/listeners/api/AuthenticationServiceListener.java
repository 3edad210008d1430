package com.welsavel.ignite.authenticator.listeners.api;

/**
 * The host's listener of the authentication service.
 */
public interface AuthenticationServiceListener {

    void onOdtUnsupported();

    void onError(String message);
}
