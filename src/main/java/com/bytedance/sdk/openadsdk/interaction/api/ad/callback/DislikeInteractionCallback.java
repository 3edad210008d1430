package com.bytedance.sdk.openadsdk.interaction.api.ad.callback;

/** The host's callback of an ad's dislike dialog; no file names its calls. */
public interface DislikeInteractionCallback {
}
