package com.bytedance.sdk.openadsdk.core.dislike;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.dislike.util.DislikeDimens;

/**
 * Readies the dislike layer before an ad's dislike options are read: the dislike views' sizes are
 * taken from the SDK's context once.
 */
public class DislikeHelper {

    public static void init() {
        DislikeDimens.getInstance().init(SdkContext.getContext());
    }
}
