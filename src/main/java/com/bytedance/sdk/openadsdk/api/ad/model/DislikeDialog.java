package com.bytedance.sdk.openadsdk.api.ad.model;

import com.bytedance.sdk.openadsdk.interaction.api.ad.callback.DislikeInteractionCallback;

/** An express ad's dislike dialog as the host gets it. */
public interface DislikeDialog {
    void setDislikeInteractionCallback(DislikeInteractionCallback dislikeInteractionCallback);

    boolean isShowing();

    void show();

    void resetDislike();

    void setDislikeSource(String id);
}
