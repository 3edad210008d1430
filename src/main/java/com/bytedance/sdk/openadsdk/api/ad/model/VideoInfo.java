package com.bytedance.sdk.openadsdk.api.ad.model;

/** An express ad's video as the host gets it (its compliance info, VideoRequestWrapper); no file names its calls. */
public interface VideoInfo {
}
