// Stand-in for the Mimo ad SDK's string codec (mimo_1011.codec.XorCodec), part of an ad SDK not rebuilt: XORs the
// bytes with the key's bytes, repeated, and reads them as UTF-8.
package mimo_1011.codec;

import java.nio.charset.StandardCharsets;

public class XorCodec {
    public static String xorDecrypt(byte[] data, String key) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = keyBytes.length == 0 ? data[i] : (byte) (data[i] ^ keyBytes[i % keyBytes.length]);
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
