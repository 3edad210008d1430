package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.component.adexpress.ClickInfo;

/** What an ad's interactive (easy-play) part asks of the ad that holds it: its clicks, its container, its video. */
public interface InteractCallback {
    /** A tap on the part that is the ad's click. */
    void onClick(View view);

    /** A click of the given action type with the touch it came from. */
    void onClick(View view, int actionType, ClickInfo clickInfo);

    /** The part is bound to the ad's container. */
    void onContainerBound(ViewGroup container);

    /** The ad's video player, null without one. */
    VideoController getVideoController();
}
