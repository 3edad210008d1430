package com.bytedance.sdk.openadsdk.core.component.reward.videoplayer;

import android.content.Context;
import android.view.ViewGroup;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The player of a reward page that loads its video from the network as it plays
 * (RewardVideoController.initPlayer's loadFromNetwork): the video is streamed from its URL, so the
 * play model is never marked preloaded, whatever the ad's preload setting (no file reads the mark
 * yet, so it plays as RewardVideoPlayer does).
 */
public class ExtendedRewardVideoPlayer extends RewardVideoPlayer {
    public ExtendedRewardVideoPlayer(Context context, ViewGroup container, AdData adData, PlayableWebView webView) {
        super(context, container, adData, webView);
    }

    @Override
    public boolean playVideo(PlayParams playParams) {
        if (playParams != null) {
            playParams.setPrepared(false);
        }
        return super.playVideo(playParams);
    }
}
