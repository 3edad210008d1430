package com.bytedance.sdk.component.net.request;

import java.io.IOException;

/**
 * Told the outcome of an enqueued call, on the client's thread.
 */
public interface Callback {
    void onFailure(Call2 call, IOException e);

    void onResponse(Call2 call, HttpResponse2 response) throws IOException;
}
