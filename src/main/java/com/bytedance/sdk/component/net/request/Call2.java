/*
 * Wraps one okhttp call so callers see this package's types: the response becomes an
 * HttpResponse2, and okhttp's callback becomes the package's Callback.
 */
package com.bytedance.sdk.component.net.request;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One request ready to be sent by okhttp: at once on this thread, or enqueued.
 */
public final class Call2 {
    private final Call call;

    Call2(Call call) {
        this.call = call;
    }

    /**
     * This blocks the calling thread until the response headers arrive, and it throws on a failed
     * call.
     */
    public HttpResponse2 execute() throws IOException {
        return new HttpResponse2(call.execute());
    }

    public void enqueue(final Callback callback) {
        // okhttp runs this on its dispatcher thread. Each outcome is passed with this wrapper in
        // place of okhttp's call.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(Call2.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.onResponse(Call2.this, new HttpResponse2(response));
            }
        });
    }
}
