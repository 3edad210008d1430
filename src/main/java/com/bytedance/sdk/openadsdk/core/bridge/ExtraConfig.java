package com.bytedance.sdk.openadsdk.core.bridge;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.component.analytics.model.CacheItem;

import org.json.JSONObject;

/** The plugin service the SDK exports (found through {@link com.bytedance.sdk.openadsdk.ats.AutoService}). */
public interface ExtraConfig {
    void init(Context context, EventListener listener);

    boolean isAvailable();

    boolean isReady();

    /** Whether the plugin service is switched on (the event counter and the video loader skip it when off). */
    boolean isEnabled();

    void invoke(String name, JSONObject data, EventListener listener);

    void setCallback(String eventType, CacheItem cacheItem);

    void requestTask(String envConfig, EventListener listener);
}
