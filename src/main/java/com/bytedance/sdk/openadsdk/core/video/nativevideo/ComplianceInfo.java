package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.GradientDrawable;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.controller.VideoControlListener;
import com.bykv.vk.openvk.component.video.api.controller.VideoControlView;
import com.bykv.vk.openvk.component.video.api.renderview.RenderView;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.video.player.BaseVideoPlayer;
import com.bytedance.sdk.openadsdk.res.layout.video.LayoutVideoPlayLayoutForLive;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.Locale;

/**
 * The video player's view side over its layout: the render view, whose surface it hands to the
 * player, the cover until the video is prepared, the loading, error and replay marks, the ad's
 * info line and the control bar, whose play button and seek bar it tells the control listener of.
 * A tap on the video is the ad's click, through the ad's click host where the player was given one.
 * The layout has no close or fullscreen button, so the features that hide them change nothing.
 */
public class ComplianceInfo implements NativeVideoController, TextureView.SurfaceTextureListener {
    private final LayoutVideoPlayLayoutForLive root;
    private final TextureView renderView;
    private final boolean controlsEnabled;
    private final AdData adData;
    private final BaseVideoPlayer player;
    private VideoControlListener controlListener;
    private boolean renderReady;
    private boolean closed;
    private ViewGroup.LayoutParams smallParams;

    /**
     * @param controlsEnabled whether the control bar may show (false keeps it hidden)
     * @param player the player the render view's surface and the controls' events go to
     */
    public ComplianceInfo(Context context, LayoutVideoPlayLayoutForLive layout, boolean controlsEnabled,
            EnumSet<VideoControlView.Feature> features, AdData adData, BaseVideoPlayer player,
            final PlayableWebView clickHost) {
        this.root = layout;
        this.controlsEnabled = controlsEnabled;
        this.adData = adData;
        this.player = player;
        this.renderView = layout.findViewById(LayoutVideoPlayLayoutForLive.ID_RENDER_VIEW);
        renderView.setSurfaceTextureListener(this);
        if (clickHost != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickHost.onClick(v, null);
                }
            });
        }
        layout.findViewById(LayoutVideoPlayLayoutForLive.ID_PLAY_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onPlayPauseClick(ComplianceInfo.this, v);
                }
            }
        });
        layout.findViewById(LayoutVideoPlayLayoutForLive.ID_REPLAY).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.onPlayPauseClick(ComplianceInfo.this, v);
                }
            }
        });
        seekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && controlListener != null) {
                    controlListener.onSeekChanged(ComplianceInfo.this, progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (controlListener != null) {
                    controlListener.onStartSeek(ComplianceInfo.this, bar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (controlListener != null) {
                    controlListener.onStopSeek(ComplianceInfo.this, bar.getProgress());
                }
            }
        });
        setControlsVisible(false, false);
    }

    private View view(int id) {
        return root.findViewById(id);
    }

    private SeekBar seekBar() {
        return root.findViewById(LayoutVideoPlayLayoutForLive.ID_SEEK_BAR);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        renderReady = true;
        player.onSurfaceTextureAvailable(this, surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        renderReady = false;
        player.onSurfaceTextureDestroyed(this, surface);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public RenderView getRenderView() {
        return (RenderView) renderView;
    }

    @Override
    public boolean isRenderReady() {
        return renderReady;
    }

    /** Puts the player's view into the container (out of any other first), filling it. */
    @Override
    public void attachTo(ViewGroup container) {
        if (container == null || root.getParent() == container) {
            return;
        }
        detach();
        container.addView(root, new ViewGroup.LayoutParams(-1, -1));
        closed = false;
    }

    @Override
    public void detach() {
        ViewParent parent = root.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(root);
        }
    }

    /** Takes the view down; a second release finds nothing more to do. */
    @Override
    public void release() {
        detach();
        closed = true;
    }

    @Override
    public void setVisibility(int visibility) {
        root.setVisibility(visibility);
    }

    /** The play's level and slot count as the play model gives them; the view has nothing to size by them. */
    @Override
    public void setVideoSize(int width, int height) {
    }

    @Override
    public void setControlListener(VideoControlListener listener) {
        this.controlListener = listener;
    }

    @Override
    public void setControlsVisible(boolean visible, boolean animate) {
        view(LayoutVideoPlayLayoutForLive.ID_CONTROL_BAR).setVisibility(visible && controlsEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showControlBar() {
        setControlsVisible(true, false);
    }

    /** The play button shows play (white) while the video stands still and pause (grey) while it plays. */
    @Override
    public void setPlayButtonState(boolean paused, boolean animate) {
        ImageView button = (ImageView) view(LayoutVideoPlayLayoutForLive.ID_PLAY_BUTTON);
        ((GradientDrawable) button.getDrawable()).setColor(paused ? Color.WHITE : Color.GRAY);
        button.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateButtons(boolean landscape, boolean show, boolean animate) {
        setControlsVisible(show, animate);
    }

    @Override
    public void setProgressVisibility(int visibility) {
        seekBar().setVisibility(visibility);
    }

    @Override
    public void setProgress(int percent) {
        seekBar().setProgress(percent);
    }

    @Override
    public void updateTime(long position, long duration) {
        ((TextView) view(LayoutVideoPlayLayoutForLive.ID_TIME)).setText(format(position) + "/" + format(duration));
    }

    @Override
    public void setSeekPosition(long position) {
        ((TextView) view(LayoutVideoPlayLayoutForLive.ID_TIME)).setText(format(position));
    }

    private static String format(long ms) {
        long seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The view can take a new state only while it is up (attached and not released). */
    @Override
    public boolean checkState(int state) {
        return !closed && root.getParent() != null;
    }

    /** A prepared video hides the cover and the play button. */
    @Override
    public void setPrepared(boolean prepared) {
        int visibility = prepared ? View.GONE : View.VISIBLE;
        view(LayoutVideoPlayLayoutForLive.ID_COVER).setVisibility(visibility);
        view(LayoutVideoPlayLayoutForLive.ID_PLAY_BUTTON).setVisibility(visibility);
    }

    @Override
    public void resetState() {
        hideErrorView();
        hideReplayView();
        hideLoading();
    }

    @Override
    public void resetControls() {
        seekBar().setProgress(0);
        ((TextView) view(LayoutVideoPlayLayoutForLive.ID_TIME)).setText("");
        setControlsVisible(false, false);
    }

    @Override
    public void resetCover() {
        setPrepared(false);
    }

    @Override
    public void showLoading() {
        view(LayoutVideoPlayLayoutForLive.ID_LOADING).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        view(LayoutVideoPlayLayoutForLive.ID_LOADING).setVisibility(View.GONE);
    }

    @Override
    public void hideErrorView() {
        view(LayoutVideoPlayLayoutForLive.ID_ERROR).setVisibility(View.GONE);
    }

    @Override
    public void hideReplayView() {
        view(LayoutVideoPlayLayoutForLive.ID_REPLAY).setVisibility(View.GONE);
    }

    /** Shows the ad's title over the video. */
    @Override
    public void showAdInfo() {
        TextView info = (TextView) view(LayoutVideoPlayLayoutForLive.ID_AD_INFO);
        info.setText(adData == null ? null : adData.getTitle());
        info.setVisibility(View.VISIBLE);
    }

    /** Shows the ad's info (show) or hides it, for the playable that loops over the video. */
    @Override
    public void bindPlayableInfo(AdData ad, WeakReference<Context> context, boolean show) {
        TextView info = (TextView) view(LayoutVideoPlayLayoutForLive.ID_AD_INFO);
        info.setText(ad == null ? null : ad.getTitle());
        info.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The play waits on a metered network: the cover and the play button show, so that a tap plays
     * on. True when shown.
     */
    @Override
    public boolean showNetworkTip(int sceneCode, String coverUrl, boolean show) {
        if (!show) {
            return false;
        }
        hideLoading();
        resetCover();
        setPlayButtonState(true, false);
        return true;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        root.setSelected(fullscreen);
    }

    /** The view takes the whole of its container in full screen; its own size comes back on leaving. */
    @Override
    public void enterFullscreen(ViewGroup container) {
        if (smallParams == null) {
            smallParams = root.getLayoutParams();
        }
        root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void exitFullscreen(ViewGroup container) {
        if (smallParams != null) {
            root.setLayoutParams(smallParams);
            smallParams = null;
        }
    }

    /** The layout has no sound button to show the sound state on. */
    @Override
    public void setSoundEnabled(boolean enabled) {
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public long getDuration() {
        return player.getMediaDuration();
    }

    @Override
    public boolean isLoaded() {
        return player.getMediaPlayer() != null && player.getMediaPlayer().isPrepared();
    }

    @Override
    public boolean isClosed() {
        return closed;
    }
}
