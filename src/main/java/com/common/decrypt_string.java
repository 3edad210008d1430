package com.common;

/**
 * Stand-in for the hidden-string decoder that the first commit calls but does not hold.
 * It decodes nothing: each array gives a stable opaque token, "s" followed by the lowercase
 * hex of a 64-bit FNV-1a hash of the whole array (its length and every element), so that
 * distinct arrays give distinct tokens and a token is a valid identifier, resource name,
 * file name and key. Where the program looks a thing up by a hidden name, the project's
 * file carries the token as that name.
 */
public final class decrypt_string {

    private decrypt_string() {
    }

    public static String decrypt(int[] data) {
        long hash = 0xcbf29ce484222325L;
        hash = mix(hash, data.length);
        for (int value : data) {
            hash = mix(hash, value);
        }
        return "s" + String.format("%016x", hash);
    }

    private static long mix(long hash, int value) {
        for (int shift = 0; shift < 32; shift += 8) {
            hash ^= (value >>> shift) & 0xff;
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
