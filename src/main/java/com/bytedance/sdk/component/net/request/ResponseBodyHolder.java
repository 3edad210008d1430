package com.bytedance.sdk.component.net.request;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * The body of a response, read once: as a stream, as bytes or as text.
 */
public class ResponseBodyHolder implements Closeable {
    private final ResponseBody body;

    ResponseBodyHolder(ResponseBody body) {
        this.body = body;
    }

    /** -1 when the length is unknown. */
    public long contentLength() {
        return body.contentLength();
    }

    /** Null when the response names no content type or one that does not parse. */
    public MediaType contentType() {
        okhttp3.MediaType type = body.contentType();
        return type == null ? null : MediaType.parse(type.toString());
    }

    public InputStream byteStream() {
        return body.byteStream();
    }

    public byte[] bytes() throws IOException {
        return body.bytes();
    }

    public String string() throws IOException {
        return body.string();
    }

    @Override
    public void close() {
        body.close();
    }
}
