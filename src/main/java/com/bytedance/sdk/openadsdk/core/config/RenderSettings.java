/*
 * A single int mode with a getter and setter; it reads 0 until set.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The ad's render mode.
 */
public class RenderSettings {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
