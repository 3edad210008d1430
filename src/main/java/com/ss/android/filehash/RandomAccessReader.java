/*
 * Adapts a RandomAccessFile to SeekableSource for hashing files from disk, passing each call
 * straight through. The file is opened in the constructor, so a missing file throws
 * FileNotFoundException there.
 */
package com.ss.android.filehash;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessReader implements SeekableSource {
    private final RandomAccessFile file;

    public RandomAccessReader(File file2) throws FileNotFoundException {
        this.file = new RandomAccessFile(file2, decrypt_string.decrypt(new int[]{55384, 42}));
    }

    @Override // com.ss.android.filehash.SeekableSource
    public long length() throws IOException {
        return this.file.length();
    }

    @Override // com.ss.android.filehash.SeekableSource
    public void close() throws IOException {
        this.file.close();
    }

    @Override // com.ss.android.filehash.SeekableSource
    public int read(byte[] bArr, int i, int i2) throws IOException {
        return this.file.read(bArr, i, i2);
    }

    /**
     * Only the offset is used; the span length j2 is ignored, and feedDigest limits each read
     * itself.
     */
    @Override // com.ss.android.filehash.SeekableSource
    public void seek(long j, long j2) throws IOException {
        this.file.seek(j);
    }
}
