package com.bykv.vk.openvk.component.video.api.ad;

/**
 * An ad that carries a video, as the video's view knows it: the native ad its clicks on the video
 * belong to.
 */
public interface VideoAd {
    /** The video's length in seconds. */
    double getVideoDuration();

    int getVideoWidth();

    int getVideoHeight();
}
