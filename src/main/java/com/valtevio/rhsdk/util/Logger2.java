package com.valtevio.rhsdk.util;

/**
 * Base64 of the keys and signatures of RsaUtil, the same coding as ByteCodec.
 */
public class Logger2 {

    public static String encodeBase64(byte[] data) {
        return ByteCodec.encode(data);
    }

    public static byte[] decodeBase64(String text) {
        return ByteCodec.decode(text);
    }
}
