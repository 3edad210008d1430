/*
 * A mutable holder of four int click settings with matching getters and setters; nothing validates
 * them, so out-of-range values are kept as given and unset ones read 0.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * How the ad takes a click: type, trigger mode, area size and sensitivity.
 */
public class ClickConfig {
    private int type;
    private int triggerMode;
    private int areaSize;
    /**
     * Like the others, it is 0 when never set; nothing here tells an unset sensitivity from an
     * explicit 0.
     */
    private int sensitivity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(int triggerMode) {
        this.triggerMode = triggerMode;
    }

    public int getAreaSize() {
        return areaSize;
    }

    public void setAreaSize(int areaSize) {
        this.areaSize = areaSize;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }
}
