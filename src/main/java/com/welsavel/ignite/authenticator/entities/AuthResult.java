package com.welsavel.ignite.authenticator.entities;

/**
 * Whether an authentication answer held the expected item, and its text.
 */
public final class AuthResult {
    public final boolean matched;
    public final String text;

    public AuthResult(boolean matched, String text) {
        this.matched = matched;
        this.text = text;
    }
}
