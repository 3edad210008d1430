/*
 * Checks the verdict codes that FileHasher.checkFile returns before any digest is made. An empty
 * or null expected hash gives 2, and a missing or null file with a non-empty hash gives 5. A
 * zero-length source gives 5 and must be closed by the call.
 */
package com.ss.android.filehash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The digest itself stops at the hidden algorithm name (README, "Hidden strings"); the verdicts
 * given before any hashing are checked here.
 */
public class FileHasherTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so files made here
     * never outlive the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void verdictsBeforeHashing() throws IOException {
        File made = folder.newFile("app.apk");
        assertEquals(2, FileHasher.checkFile("", made));
        assertEquals(2, FileHasher.checkFile(null, made));
        // The file is named under the folder but never created, so it does not exist. With a
        // non-empty hash, that gives 5.
        assertEquals(5, FileHasher.checkFile("0123456789abcdef", new File(folder.getRoot(), "gone.apk")));
        assertEquals(5, FileHasher.checkFile("0123456789abcdef", null));
    }

    @Test
    public void emptySourceIsRejectedAndClosed() {
        final boolean[] closed = {false};
        // The source reports length 0 and end of stream on every read. The flag records whether
        // checkFile closes it even though it rejects the source.
        SeekableSource empty = new SeekableSource() {
            @Override
            public void close() {
                closed[0] = true;
            }

            @Override
            public long length() {
                return 0;
            }

            @Override
            public int read(byte[] bArr, int i, int i2) {
                return -1;
            }

            @Override
            public void seek(long j, long j2) {
            }
        };
        assertEquals(5, FileHasher.checkFile("0123456789abcdef", null, empty));
        assertTrue(closed[0]);
    }
}
