package com.bytedance.sdk.openadsdk.core.config;

/**
 * The ad's reward block. No file reads a member of it.
 */
public class RewardInfo {
}
