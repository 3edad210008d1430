package com.bytedance.sdk.component.loader.core;

import com.bytedance.sdk.component.utils.Logger2;

/**
 * Logs the network step's failed responses.
 */
public class ErrorReporter {
    public void report(String response) {
        Logger2.w("ImageLoader", "failed response: " + response);
    }
}
