package com.welsavel.ignite.encryption;

/**
 * Present once the key store holds the key, so that stored secrets can be read.
 */
public final class Decryptor {
}
