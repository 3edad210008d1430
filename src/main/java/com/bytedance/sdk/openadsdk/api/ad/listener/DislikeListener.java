package com.bytedance.sdk.openadsdk.api.ad.listener;

import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;

/**
 * The host's dislike listener of an express ad: set on the ad, it hears the ad's controller's other events (the
 * controller's {@link AdInteractionCallback.Listener}); no file names a call of its own.
 */
public interface DislikeListener extends AdInteractionCallback.Listener {
}
