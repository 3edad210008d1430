package com.bytedance.sdk.openadsdk.express.api.ad.listener;

/** The host's listener of an express ad's playable (easy-play) part; no file names its calls. */
public interface PlayableListener {
}
