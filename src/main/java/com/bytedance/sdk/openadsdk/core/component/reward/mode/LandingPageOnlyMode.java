package com.bytedance.sdk.openadsdk.core.component.reward.mode;

/**
 * The video page's play mode that shows the ad's landing page alone, with no video before it: its
 * end card slides in rather than being hidden.
 */
public class LandingPageOnlyMode {
}
