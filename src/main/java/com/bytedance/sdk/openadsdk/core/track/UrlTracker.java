package com.bytedance.sdk.openadsdk.core.track;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.bytedance.sdk.component.event.store.CacheRequest;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

/**
 * An ad's show and click tracking URLs, handed to the tracking sender of the SDK's event channel
 * (the channel the analytics component reads its playback from), which keeps each URL until it is
 * sent. Nothing is sent while that channel is not registered. An instance is the SDK's sender of
 * third-party tracking URLs ({@code SdkContext.getTrackingSender()}).
 */
public class UrlTracker {
    /** One tracking URL, handed to the channel's sender as the other tracking URLs are. */
    public void send(String url) {
        sendUrls(null, java.util.Collections.singletonList(url), true, null);
    }

    public static void sendUrls(String token, List<String> urls, boolean encrypted, Map<String, String> headers) {
        AdConfig config = ConfigFactory.forName(decrypt_string.decrypt(new int[]{56721, 242, 226, 251}));
        if (config == null) {
            return;
        }
        CacheRequest.of(config).sendToUrls(token, urls, encrypted, headers);
    }
}
