package com.bytedance.sdk.openadsdk.core.config;

/**
 * The ad's extra data block. No file reads a member of it.
 */
public class ExtraData {
}
