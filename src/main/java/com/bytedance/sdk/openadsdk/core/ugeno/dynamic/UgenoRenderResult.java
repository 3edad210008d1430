package com.bytedance.sdk.openadsdk.core.ugeno.dynamic;

import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.render.RenderResult;

/**
 * A template render's result: besides the size and the ad's status, when the template has a timer node, that node's
 * view, which the ad's video is played in.
 */
public class UgenoRenderResult extends RenderResult {
    private FrameLayout videoContainer;

    public void setVideoContainer(FrameLayout videoContainer) {
        this.videoContainer = videoContainer;
    }
}
