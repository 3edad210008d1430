package com.bytedance.sdk.component.event.store;

import java.util.List;
import java.util.Map;

/**
 * Sends tracking URLs, and again those that wait in the store.
 */
public interface EventSender {
    void sendToUrls(String token, List<String> urls, boolean encrypted, Map<String, String> headers);

    void sendEvent(String token);

    void flush();
}
