package com.bytedance.sdk.component.loader.net;

import com.bytedance.sdk.component.loader.ImageMonitorListener;

/**
 * What the network step asks the host's fetcher for: the URL, whether the fetch is timed and
 * the response headers kept, and the request's listener.
 */
public class NetworkRequest {
    private final String url;
    private final boolean timingEnabled;
    private final boolean headerRequired;
    private final ImageMonitorListener callback;

    public NetworkRequest(String url, boolean timingEnabled, boolean headerRequired, ImageMonitorListener callback) {
        this.url = url;
        this.timingEnabled = timingEnabled;
        this.headerRequired = headerRequired;
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public boolean isTimingEnabled() {
        return timingEnabled;
    }

    public boolean isHeaderRequired() {
        return headerRequired;
    }

    public ImageMonitorListener getCallback() {
        return callback;
    }
}
