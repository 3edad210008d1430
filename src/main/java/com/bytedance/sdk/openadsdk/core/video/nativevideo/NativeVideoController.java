package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.controller.VideoControlListener;
import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bykv.vk.openvk.component.video.api.controller.VideoControlView;
import com.bykv.vk.openvk.component.video.api.player.PlayerModel;
import com.bykv.vk.openvk.component.video.api.renderview.RenderView;
import com.bykv.vk.openvk.component.video.api.view.ControllerView;
import com.bytedance.sdk.openadsdk.core.config.AdData;

import java.lang.ref.WeakReference;

/**
 * The view side of an ad's video, as the video players drive it: the render view the media is
 * drawn in, the cover, loading, error and replay views, the controls and their listener, and the
 * container it is attached to; a video controller too (the splash view reads its state through
 * either name).
 */
public interface NativeVideoController extends ControllerView, VideoControlView, VideoController, PlayerModel {
    RenderView getRenderView();

    boolean isRenderReady();

    void attachTo(ViewGroup container);

    void detach();

    void release();

    void setVisibility(int visibility);

    void setVideoSize(int width, int height);

    void setControlListener(VideoControlListener listener);

    void setControlsVisible(boolean visible, boolean animate);

    void showControlBar();

    void setPlayButtonState(boolean playing, boolean animate);

    void updateButtons(boolean landscape, boolean show, boolean animate);

    void setProgressVisibility(int visibility);

    void setProgress(int percent);

    void updateTime(long position, long duration);

    void setSeekPosition(long position);

    boolean checkState(int state);

    void setPrepared(boolean prepared);

    void resetState();

    void resetControls();

    void resetCover();

    void showLoading();

    void hideLoading();

    void hideErrorView();

    void hideReplayView();

    void showAdInfo();

    void bindPlayableInfo(AdData adData, WeakReference<Context> context, boolean show);

    boolean showNetworkTip(int sceneCode, String coverUrl, boolean show);

    void setFullscreen(boolean fullscreen);

    void enterFullscreen(ViewGroup container);

    void exitFullscreen(ViewGroup container);

    void setSoundEnabled(boolean enabled);

    void setMuted(boolean muted);
}
