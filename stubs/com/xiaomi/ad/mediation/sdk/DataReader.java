// Stand-in for the mediation ad SDK's byte reader (outside code, not served) that the box parser
// (com.bytedance.adsdk.box.parse.BoxParser) reads a box-structured file through: big-endian ints,
// four-byte type codes, and a tag that the next bytes must match.
package com.xiaomi.ad.mediation.sdk;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class DataReader {
    private final byte[] data;
    private int position;

    public DataReader(byte[] data) {
        this.data = data;
    }

    public int position() {
        return position;
    }

    public int available() {
        return data.length - position;
    }

    public int readInt() throws IOException {
        if (available() < 4) {
            throw new EOFException();
        }
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (data[position++] & 0xFF);
        }
        return value;
    }

    public int readType() throws IOException {
        return readInt();
    }

    /** Reads as many bytes as the tag has and answers whether they are the tag's. */
    public boolean matches(String tag) throws IOException {
        byte[] expected = tag.getBytes(StandardCharsets.ISO_8859_1);
        if (available() < expected.length) {
            return false;
        }
        boolean same = true;
        for (byte b : expected) {
            same &= data[position++] == b;
        }
        return same;
    }

    public void skip(int count) throws IOException {
        if (count < 0 || available() < count) {
            throw new EOFException();
        }
        position += count;
    }
}
