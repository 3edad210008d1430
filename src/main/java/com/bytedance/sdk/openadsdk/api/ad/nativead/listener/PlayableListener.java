package com.bytedance.sdk.openadsdk.api.ad.nativead.listener;

import com.bytedance.sdk.openadsdk.api.ad.listener.DislikeListener;

/** The host's callback for a feed ad's dislike: the controller's dislike listener; no file names its calls. */
public interface PlayableListener extends DislikeListener {
}
