package com.bytedance.sdk.component.event.core.net;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One HTTP request of the event component (okhttp): a GET of the URL, or a POST when a JSON body
 * is set, with the headers added.
 */
public class EventRequest {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final Request.Builder builder = new Request.Builder();
    private String url;
    private String body;

    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            builder.addHeader(name, value);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBody(JSONObject json) {
        this.body = json.toString();
    }

    public EventResponse execute() throws IOException {
        builder.url(url);
        if (body != null) {
            builder.post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), body));
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            return new EventResponse(response.code(), response.message());
        }
    }
}
