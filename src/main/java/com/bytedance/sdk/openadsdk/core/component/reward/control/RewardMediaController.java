package com.bytedance.sdk.openadsdk.core.component.reward.control;

/**
 * The reward page's own video part: active on a video page; a page that turns it off (the live
 * room's landing page) plays no video and shows no end card of its own.
 */
public class RewardMediaController {
    private boolean active = true;

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }
}
