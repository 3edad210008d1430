package com.welsavel.ignite.authenticator.listeners.internal;

/**
 * The owner of the receiver of the Ignite service's broadcasts.
 */
public interface BroadcastListener {
}
