/*
 * Extends the express view with a video player added as a full-size child. The player's start,
 * pause, resume, stop and progress events are relayed to the two video listeners that the base
 * view holds. render() first starts the base template render and then asks the player to play from
 * position 0. If play cannot start, a video error goes to the ad listener. The controller and
 * container getters expose the player to callers.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;

/**
 * The express view of a video ad: the ad's video (core.video.nativevideo.NativeVideoTsView, muted, full size)
 * under the rendered template, played once the render succeeds; its play (start, pause, resume, progress, end)
 * goes to the view's video listeners.
 */
public class NativeExpressVideoView extends NativeExpressView {
    private final NativeVideoTsView videoView;

    public NativeExpressVideoView(boolean splashTypeTwo, Context context, AdData adData, AdModel slot, String tag) {
        super(splashTypeTwo, context, adData, slot, tag, false);
        videoView = new NativeVideoTsView(context, adData, true, true, tag, false, true);
        videoView.setVideoAdInteractionListener(new VideoAdInteractionListener() {
            @Override
            public void onVideoStart() {
                // A start is reported twice: as a load to the ad listener, and as a start at
                // position 0 to the interaction listener.
                if (videoAdListener != null) {
                    videoAdListener.onVideoLoad();
                }
                if (videoAdInteractionListener != null) {
                    VideoController controller = getVideoController();
                    // The controller's duration is cast to int; with no controller it is reported
                    // as 0.
                    videoAdInteractionListener.onVideoStart(0, controller == null ? 0 : (int) controller.getDuration());
                }
            }

            @Override
            public void onVideoPause() {
                if (videoAdInteractionListener != null) {
                    videoAdInteractionListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (videoAdInteractionListener != null) {
                    videoAdInteractionListener.onVideoResume();
                }
            }

            @Override
            public void onVideoStop() {
                if (videoAdInteractionListener != null) {
                    // A stop reaches the interaction listener as onShow, not as a stop call.
                    videoAdInteractionListener.onShow();
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (videoAdInteractionListener != null) {
                    videoAdInteractionListener.onProgressUpdate(current, duration);
                }
            }
        });
        // Added in the constructor, so it is the view's first child. A template view that render()
        // adds later sits above it in this FrameLayout.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public VideoController getVideoController() {
        return videoView.getNativeVideoController();
    }

    @Override
    public NativeVideoTsView getVideoContainer() {
        return videoView;
    }

    @Override
    public void render() {
        super.render();
        // Play is requested as soon as the template render has been started, not from its success
        // callback.
        boolean playing = videoView.startPlay(0, false, false);
        // Only a refused start is reported. With no ad listener set, the failure goes unreported.
        if (!playing && videoAdListener != null) {
            videoAdListener.onVideoError();
        }
    }
}
