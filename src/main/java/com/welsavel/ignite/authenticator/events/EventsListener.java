package com.welsavel.ignite.authenticator.events;

/**
 * Set by the host to turn event reporting on.
 */
public interface EventsListener {
}
