package com.bytedance.sdk.openadsdk.api.ad.model;

/** An image of an ad as the host gets it (logo, cover): its URL and size in pixels. */
public interface AdImage {
    String getUrl();

    int getWidth();

    int getHeight();
}
