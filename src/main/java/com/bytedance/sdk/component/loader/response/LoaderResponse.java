package com.bytedance.sdk.component.loader.response;

import java.util.Map;

/**
 * The fetcher's answer: the HTTP code, the body (the bytes, or the Throwable of a failed fetch),
 * a message, the headers and what else the fetcher measured.
 */
public class LoaderResponse {
    private final int code;
    private final Object body;
    private final String message;
    private final Map<String, String> headers;
    private Object extraInfo;

    public LoaderResponse(int code, Object body, String message, Map<String, String> headers) {
        this.code = code;
        this.body = body;
        this.message = message;
        this.headers = headers;
    }

    public LoaderResponse(int code, Object body, String message) {
        this(code, body, message, null);
    }

    public int getCode() {
        return code;
    }

    public Object getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Object getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Object extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
