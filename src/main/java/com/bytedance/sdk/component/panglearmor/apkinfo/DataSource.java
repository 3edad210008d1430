package com.bytedance.sdk.component.panglearmor.apkinfo;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A readable range of bytes, such as a window of an archive file.
 */
public interface DataSource {
    DataSource slice(long start, long size);

    long size();

    ByteBuffer read(long start, int size) throws IOException;
}
