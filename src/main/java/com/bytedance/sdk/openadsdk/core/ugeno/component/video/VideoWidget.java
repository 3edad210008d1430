package com.bytedance.sdk.openadsdk.core.ugeno.component.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.xiaomi.ad.mediation.sdk.gt;

/**
 * A template's video node: its view plays the ad's video, muted or not (the template's sound button toggles it; a
 * player that is ready takes the change at once, one still preparing when it is ready).
 */
public class VideoWidget extends gt<VideoView> {
    private boolean muted;
    private MediaPlayer player;

    public VideoWidget(Context context) {
        super(context);
    }

    @Override
    public VideoView e() {
        VideoView view = new VideoView(yp_3);
        view.setOnPreparedListener(mediaPlayer -> {
            player = mediaPlayer;
            applyVolume();
        });
        return view;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }
}
