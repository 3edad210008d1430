package com.bykv.vk.openvk.component.video.api.controller;

/**
 * A video ad's controller as the ad's views read it for the multi-process state: the position
 * reached, whether it is loaded and whether it is closed; and the two listeners an ad view hands
 * its video events to.
 */
public interface VideoController {
    long getDuration();

    boolean isLoaded();

    boolean isClosed();

    /** Told when the ad's video has loaded or failed. */
    interface VideoAdListener {
        void onVideoLoad();

        void onVideoError();
    }

    /**
     * Told how the ad's video plays: its start (position and length), its progress, pauses and resumes, and its
     * end (onShow: the video has been shown whole; the splash closes with reason 4).
     */
    interface VideoAdInteractionListener {
        void onVideoStart(int position, int duration);

        void onProgressUpdate(long position, long duration);

        void onVideoPause();

        void onVideoResume();

        void onShow();
    }
}
