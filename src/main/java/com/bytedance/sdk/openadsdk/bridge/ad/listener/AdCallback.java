package com.bytedance.sdk.openadsdk.bridge.ad.listener;

/** The host's callback for an ad's hand-over, kept with the ad under its unique tag; no file names its calls. */
public interface AdCallback {
}
