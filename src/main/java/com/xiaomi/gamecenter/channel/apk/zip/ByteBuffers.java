package com.xiaomi.gamecenter.channel.apk.zip;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Views of a part of a buffer that share its bytes and keep its byte order.
 */
public final class ByteBuffers {

    /**
     * The bytes from start to end of the buffer; the buffer's own position and limit stay as they are.
     */
    public static ByteBuffer sliceFromTo(ByteBuffer source, int start, int end) {
        if (start < 0 || end < start || end > source.capacity()) {
            throw new IllegalArgumentException("start: " + start + ", end: " + end + ", capacity: " + source.capacity());
        }
        ByteBuffer view = source.duplicate();
        view.clear();
        view.position(start).limit(end);
        return view.slice().order(source.order());
    }

    /**
     * The next size bytes of the buffer; its position moves past them.
     */
    public static ByteBuffer getByteBuffer(ByteBuffer source, int size) {
        if (size < 0 || size > source.remaining()) {
            throw new BufferUnderflowException();
        }
        ByteBuffer view = source.duplicate();
        view.limit(source.position() + size);
        source.position(source.position() + size);
        return view.slice().order(source.order());
    }
}
