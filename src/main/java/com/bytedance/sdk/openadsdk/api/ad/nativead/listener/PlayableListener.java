package com.bytedance.sdk.openadsdk.api.ad.nativead.listener;

/** The host's callback for a feed ad's dislike (handed on to the ad's controller); no file names its calls. */
public interface PlayableListener {
}
