package com.bytedance.sdk.openadsdk.core.component.splash.load.model;

import com.bytedance.sdk.openadsdk.core.media.image.ImageLoader;

/**
 * Where a loaded splash's media come from: whether it has a video, and the image loaders of its play config and of
 * its card's template (a video splash's card shows only with its template).
 */
public class Constants {
    private final boolean video;
    private final ImageLoader playConfig;
    private final ImageLoader templateInfo;

    public Constants(boolean video, ImageLoader playConfig, ImageLoader templateInfo) {
        this.video = video;
        this.playConfig = playConfig;
        this.templateInfo = templateInfo;
    }

    public boolean hasVideo() {
        return video;
    }

    public ImageLoader getPlayConfig() {
        return playConfig;
    }

    public ImageLoader getTemplateInfo() {
        return templateInfo;
    }
}
