package com.welsavel.ignite.authenticator.events;

/**
 * The kinds of event the authenticator reports.
 */
public enum EventType {
    RAW_ONE_DT_ERROR,
    ONE_DT_PARSE_ERROR,
    ONE_DT_BROADCAST_ERROR,
    ONE_DT_REQUEST_ERROR,
    ENCRYPTION_EXCEPTION
}
