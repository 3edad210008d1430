package com.bytedance.sdk.openadsdk.core.live.base;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The SDK's side of a live room: it takes the live plugin's bridge, starts, hands the plugin a live
 * ad's events and tells which ads it opens.
 */
public interface LiveHandler {
    void setBridge(Bridge bridge);

    void onStart();

    void onEvent(String event, AdData data, long value);

    boolean isSupportedType(String params, int type);

    boolean ignore(AdData data);
}
