package com.bytedance.sdk.component.player.live;

import android.content.Context;

import com.bykv.vk.openvk.component.video.player.control.DefaultMediaPlayer;

import org.json.JSONObject;

/**
 * The player of a live ad's stream. The live engine's own player is not part of this build: the
 * stream plays through the system MediaPlayer (which opens HTTP and HLS streams) like any video;
 * the loop flag, buffer length and the settings' player config are the live engine's knobs, which
 * the system player has none of.
 */
public class LiveVideoPlayer extends DefaultMediaPlayer {
    public LiveVideoPlayer(Context context, boolean looping, long bufferDuration, JSONObject playerConfig) {
        super("live");
    }
}
