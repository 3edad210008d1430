package com.bytedance.sdk.openadsdk.api.ad.model;

/** An express ad's dislike options as the host gets them (the ad's filter option); no file names its calls. */
public interface AdDislike {
}
