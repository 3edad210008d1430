package com.bytedance.sdk.openadsdk.core.config;

/**
 * One clickable frame of an ad's render: position and size.
 */
public class ClickArea {
    public float x;
    public float y;
    public float width;
    public float height;
}
