/*
 * A ManagerCallback bound to one listener that also carries a current token field for its owner to
 * set and read.
 */
package com.welsavel.ignite.authenticator;

import com.welsavel.ignite.authenticator.callbacks.ManagerCallback;
import com.welsavel.ignite.authenticator.listeners.internal.ResponseListener;

/**
 * The manager's callback, holding the current token.
 */
public class IgniteManager extends ManagerCallback {
    public TokenInfo tokenInfo;

    public IgniteManager(ResponseListener listener) {
        super(listener);
    }
}
