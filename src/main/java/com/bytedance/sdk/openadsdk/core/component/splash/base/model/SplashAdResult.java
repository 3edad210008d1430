package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.media.image.ImageResult;

import org.json.JSONObject;

import java.util.Map;

/**
 * A splash's fetched material as a SplashLoadStrategy hands it on for the splash view: the ad and its slot index,
 * the image (and the prefetched one), what the image's answer said (headers, content type, size, whether it is a
 * video), whether the material is ready ahead of the show or came from a cache, and the slot and extra JSON of the
 * request.
 */
public class SplashAdResult {
    private final AdData adData;
    private final int slotIndex;
    private ImageResult image;
    private boolean success;
    private AdModel slotConfig;
    private JSONObject slotExtra;
    private Map<String, String> headers;
    private String contentType;
    private int width;
    private int height;
    private boolean video;
    private boolean preloaded;
    private boolean cached;
    private String videoUrl;
    private DownloadResponse downloadResponse;

    public SplashAdResult(AdData adData, int slotIndex) {
        this(null, adData, slotIndex);
    }

    public SplashAdResult(ImageResult image, AdData adData, int slotIndex) {
        this.image = image;
        this.adData = adData;
        this.slotIndex = slotIndex;
    }

    public void setImage(ImageResult image) {
        this.image = image;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setSlotConfig(AdModel slotConfig) {
        this.slotConfig = slotConfig;
    }

    public void setSlotExtra(JSONObject slotExtra) {
        this.slotExtra = slotExtra;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    /** The video's address, for a splash that plays its video from the network instead of the cache. */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /** The answer of the video's download; null when the video loader gave none. */
    public void setDownloadResponse(DownloadResponse downloadResponse) {
        this.downloadResponse = downloadResponse;
    }
}
