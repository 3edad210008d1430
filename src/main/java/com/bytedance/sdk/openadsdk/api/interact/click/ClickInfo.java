package com.bytedance.sdk.openadsdk.api.interact.click;

/**
 * The click object an interaction ad's host hands in with a click (PlayableContext's click object).
 */
public interface ClickInfo {
}
