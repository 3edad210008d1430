package com.ss.android.socialbase.appdownloader.error;

import java.io.IOException;

/**
 * A source of 32-bit values (StreamChecker checks one against what it expects).
 */
public interface IntReader {
    int readInt() throws IOException;
}
