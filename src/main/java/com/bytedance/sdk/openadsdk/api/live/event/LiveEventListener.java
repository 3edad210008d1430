package com.bytedance.sdk.openadsdk.api.live.event;

import java.util.Map;

/**
 * The host's listener of a live ad's events (kept under the ad's key in the hand-over store): told
 * an event's code (1: the ad showed in the live room) and its data.
 */
public interface LiveEventListener {
    void onEvent(int event, Map<String, Object> data);
}
