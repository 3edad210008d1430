package com.bytedance.sdk.openadsdk.core.component.reward.draw;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.video.tracking.VideoLoader;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One ad of a page that shows several (the draw page's pages, the swiper's cards): the ad, the
 * play model of its video, and the state its page reads (mute, the plays counted). The first item
 * is the page's own ad, the others come from its dynamic template.
 */
public class SwiperItemBase {
    protected final TTBaseVideoActivity activity;
    protected final AdData adData;
    /** The tag the page's events go under. */
    protected final String tag;
    /** The flag the page hands in: the draw page, whether its ad is a video ad; the swiper, whether it is full-screen. */
    protected final boolean videoMode;
    protected final boolean isFirst;
    private PlayParams playParams;
    private boolean muted;
    private AtomicInteger counter;

    public SwiperItemBase(TTBaseVideoActivity activity, AdData adData, String tag, boolean videoMode, boolean isFirst) {
        this.activity = activity;
        this.adData = adData;
        this.tag = tag;
        this.videoMode = videoMode;
        this.isFirst = isFirst;
    }

    public AdData getAdData() {
        return adData;
    }

    /** The play model of the ad's video (its player's video model); null for an ad without video. */
    public PlayParams getPlayParams() {
        if (playParams == null && adData != null && VideoInfoHelper.getOrCreatePrimary(adData) != null) {
            playParams = VideoInfoHelper.buildRequest(1, adData);
        }
        return playParams;
    }

    /** Fetches the ad's video ahead of its page. */
    public void preload() {
        PlayParams params = getPlayParams();
        if (params != null) {
            VideoLoader.load(params, null);
        }
    }

    /**
     * The seconds one tick of the page adds while the item's page plays no video: a second for an
     * ad without video (it is watched as it is shown), none for a video ad (its play counts).
     */
    public int getTickDuration() {
        return getPlayParams() == null ? 1 : 0;
    }

    public void setMute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    /** The page's count of the plays its items started. */
    public void setCounter(AtomicInteger counter) {
        this.counter = counter;
    }

    /** The item's page started a play: the page's count goes up. */
    public void onPlayStarted() {
        if (counter != null) {
            counter.incrementAndGet();
        }
    }

    /** The page is gone: the play model is dropped. */
    public void release() {
        playParams = null;
    }
}
