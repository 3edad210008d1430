package com.bytedance.sdk.openadsdk.core.stats;

/** How the SDK's stats are reported, sent with the plugin bridge's load. */
public class StatsConfig {
    /** The report mode: 0, the plain mode (the build sets no other). */
    public static int reportMode = 0;
}
