package com.welsavel.ignite.authenticator.events;

/**
 * The errors an event names, each with a code.
 */
public enum ErrorCode {
    ONE_DT_EMPTY_ENTITY,
    IGNITE_SERVICE_INVALID_SESSION,
    IGNITE_SERVICE_UNAVAILABLE,
    FAILED_INIT_ENCRYPTION,
    FAILED_EXTRACT_ENCRYPTED_DATA,
    FAILED_STORE_ENCRYPTED_DATA;

    public int getCode() {
        return ordinal() + 1;
    }

    public String getName() {
        return name();
    }
}
