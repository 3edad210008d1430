package com.bytedance.sdk.openadsdk.core.app;

/** An ad page's activity, told of what the ad's view did in it (2: a click went into the download flow). */
public interface ActivityCallback {
    void onEvent(int event);
}
