package com.bytedance.sdk.component.net;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

/**
 * What a facade request gives its caller: the status, the headers as a map, the body as text,
 * bytes or a downloaded file, and the times the request was sent and the response received.
 */
public class DownloadResponse {
    private final boolean successful;
    private final int code;
    private final String message;
    private final Map<String, String> headers;
    private final String body;
    private final long sentRequestMillis;
    private final long receivedResponseMillis;
    private byte[] bytes;
    private File file;
    private Response rawResponse;

    public DownloadResponse(boolean successful, int code, String message, Map<String, String> headers,
                            String body, long sentRequestMillis, long receivedResponseMillis) {
        this.successful = successful;
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.sentRequestMillis = sentRequestMillis;
        this.receivedResponseMillis = receivedResponseMillis;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setRawResponse(Response rawResponse) {
        this.rawResponse = rawResponse;
    }
}
