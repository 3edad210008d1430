package com.bytedance.sdk.openadsdk.core.stats;

import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;

import org.json.JSONObject;

/**
 * Reports a payload that failed to seal or open (ResponseCrypto's codes: 1 nothing decrypted, 2 nothing
 * decompressed, 3 nothing encrypted) as an SDK event, with the time taken (-1 when not measured) and
 * the request's URL.
 */
public class CryptoReporter {
    private static final CryptoReporter instance = new CryptoReporter();

    public static CryptoReporter getInstance() {
        return instance;
    }

    public void report(final int code, final long duration, final String url) {
        EventManager.getInstance().submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                final JSONObject event = new JSONObject();
                event.put("code", code);
                event.put("duration", duration);
                event.put("url", url);
                return new EventRequest() {
                    @Override
                    public JSONObject toJson() {
                        return event;
                    }
                };
            }
        }, "crypto_result");
    }
}
