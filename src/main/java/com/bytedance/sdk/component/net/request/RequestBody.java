package com.bytedance.sdk.component.net.request;

/**
 * The body that a request sends, held as okhttp's body. A null or unparsed media type sends no
 * content type; text goes as UTF-8.
 */
public class RequestBody {
    final okhttp3.RequestBody body;

    public RequestBody(okhttp3.RequestBody body) {
        this.body = body;
    }

    public static RequestBody create(MediaType mediaType, String content) {
        return new RequestBody(okhttp3.RequestBody.create(toOkHttp(mediaType), content));
    }

    public static RequestBody create(MediaType mediaType, byte[] content) {
        return new RequestBody(okhttp3.RequestBody.create(toOkHttp(mediaType), content));
    }

    private static okhttp3.MediaType toOkHttp(MediaType mediaType) {
        return mediaType == null ? null : okhttp3.MediaType.parse(mediaType.toString());
    }
}
