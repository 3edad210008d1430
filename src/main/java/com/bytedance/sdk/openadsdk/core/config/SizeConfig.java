/*
 * Mutable holder for three integers that all start at 0; the setters accept any value, negatives
 * included, without checks or clamping.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The ad's size: offset, width and height.
 */
public class SizeConfig {
    private int offset;
    private int width;
    private int height;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
