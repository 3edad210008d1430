package com.welsavel.ignite.authenticator;

/**
 * A token and when it expires, in seconds since the epoch (-1: unknown).
 */
public final class TokenInfo {
    public final long expiresAt;
    public final String token;

    public TokenInfo(long expiresAt, String token) {
        this.expiresAt = expiresAt;
        this.token = token;
    }
}
