package com.welsavel.ignite.authenticator.logger;

/**
 * A logger the host app may hand to the authenticator.
 */
public interface ILogger {

    void i(String format, Object[] args);
}
