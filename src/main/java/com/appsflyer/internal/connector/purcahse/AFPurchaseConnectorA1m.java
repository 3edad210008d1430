/*
 * Decrypts a wrapped byte stream in fixed blocks of 4 to 8 bytes, XORing each block with a
 * keystream drawn from two four-word state arrays seeded by the constructor arguments, and drops
 * trailing padding from the last block. fill() is the only place blocks are loaded: read(),
 * read(byte[], int, int) and available() call it, and skip() goes through read(). All of them then
 * consume decoded bytes from buffer between bufferPos and bufferLimit. One byte is read ahead into
 * pending so fill() can tell whether the block it just decoded is the final one.
 */
package com.appsflyer.internal.connector.purcahse;

import com.common.decrypt_string;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AFPurchaseConnectorA1m extends FilterInputStream {
    private final int blockSize;
    private byte[] buffer;
    private int bufferPos;
    private int bufferLimit;
    private long[] stateA;
    private long[] stateB;
    private short step;
    /**
     * Integer.MAX_VALUE marks that nothing has been read ahead yet, since InputStream.read() never
     * returns it.
     */
    private int pending = Integer.MAX_VALUE;

    public AFPurchaseConnectorA1m(InputStream inputStream, int key0, int key1, short blockSizeHint, int key2, int salt) throws IOException {
        super(new BufferedInputStream(inputStream, 4096));
        // The hint is clamped to 4..8, so 2 becomes 4 and 12 becomes 8; 8 is the cap because each
        // block byte uses one byte of a 64-bit state word.
        this.blockSize = Math.min(Math.max(blockSizeHint, 4), 8);
        this.buffer = new byte[this.blockSize];
        this.stateA = new long[4];
        this.stateB = new long[4];
        // Starting both at blockSize makes the first fill() treat the block as used up and load
        // one.
        this.bufferPos = this.blockSize;
        this.bufferLimit = this.blockSize;
        this.stateA = AFPurchaseConnectorA1p.getPackageName(key0 ^ salt, this.blockSize ^ salt);
        this.stateB = AFPurchaseConnectorA1p.getPackageName(key1 ^ salt, key2 ^ salt);
    }

    // Advances the keystream state and XORs the current block with it.
    private void mix() {
        long[] longState = this.stateA;
        short step = this.step;
        // With step 1, firstWord is stateA[1], secondWord is stateB[3], and j is 0, so only index
        // 0 of each array is rewritten.
        long firstWord = longState[step % 4];
        long secondWord = this.stateB[(step + 2) % 4];
        int j = (step + 3) % 4;
        this.stateB[j] = (longState[j] * 2147483085L + secondWord) / 2147483647L;
        this.stateA[j] = (firstWord * 2147483085L + secondWord) % 2147483647L;
        for (int i = 0; i < this.blockSize; i++) {
            // Byte i of the block is XORed with byte i of stateA[step], counting from the least
            // significant byte.
            this.buffer[i] = (byte) (this.buffer[i] ^ ((this.stateA[this.step] >> (i << 3)) & 255));
        }
        // step cycles through 0 to 3, so blocks must be decoded in stream order for the keystream
        // to line up.
        this.step = (short) ((this.step + 1) % 4);
    }

    private int fill() throws IOException {
        if (this.pending == Integer.MAX_VALUE) {
            this.pending = this.in.read();
        }
        if (this.bufferPos == this.blockSize) {
            this.buffer[0] = (byte) this.pending;
            String decrypted = decrypt_string.decrypt(new int[]{57914, 79, 84, 95, 66, 74, 95, 89, 78, 95, 94, 26, 88, 86, 85, 89, 81, 26, 73, 83, 64, 95});
            // A stream that ends exactly at a block boundary, including an empty one, throws here.
            if (this.pending < 0) {
                throw new IllegalStateException(decrypted);
            }
            int i = 1;
            while (true) {
                int read = this.in.read(this.buffer, i, this.blockSize - i);
                // A short read is not an error; the loop keeps reading until the block is full or
                // the stream returns 0 or -1.
                if (read <= 0) {
                    break;
                }
                i += read;
                if (i >= this.blockSize) {
                    break;
                }
            }
            // The input length must be a whole multiple of blockSize.
            if (i < this.blockSize) {
                throw new IllegalStateException(decrypted);
            }
            mix();
            this.pending = this.in.read();
            this.bufferPos = 0;
            // With blockSize 8 and a final byte of 3, bufferLimit becomes 5, so only five bytes
            // are delivered.
            if (this.pending < 0) {
                // Last block: its final byte holds the padding length.
                this.bufferLimit = this.blockSize - (this.buffer[this.blockSize - 1] & 255);
            } else {
                this.bufferLimit = this.blockSize;
            }
        }
        return this.bufferLimit;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int available() throws IOException {
        // This can block while a new block is read, and it counts only the bytes left in the
        // current block.
        fill();
        return this.bufferLimit - this.bufferPos;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final boolean markSupported() {
        return false;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read() throws IOException {
        fill();
        if (this.bufferPos >= this.bufferLimit) {
            return -1;
        }
        byte[] bArr = this.buffer;
        int i = this.bufferPos;
        this.bufferPos = i + 1;
        return bArr[i] & 255;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int i3 = i + i2;
        int i4 = i;
        while (i4 < i3) {
            fill();
            if (this.bufferPos >= this.bufferLimit) {
                if (i4 == i) {
                    return -1;
                }
                // This is the number of bytes copied so far, i4 - i.
                return i2 - (i3 - i4);
            }
            byte[] bArr2 = this.buffer;
            int i5 = this.bufferPos;
            this.bufferPos = i5 + 1;
            bArr[i4] = bArr2[i5];
            i4++;
        }
        return i2;
    }

    @Override // java.io.FilterInputStream, java.io.InputStream
    public final long skip(long j) throws IOException {
        long i = 0L;
        // Skipped bytes are still decrypted, which keeps the keystream in step with the input.
        while (i < j && read() != -1) {
            i++;
        }
        return i;
    }
}
