/*
 * A mutable holder for end-card values: each field has a plain getter and setter, nothing checks
 * or converts what is stored, and a field never set reads as 0, 0.0 or null.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The ad's end card: type, image, trigger mode, size, icon and position.
 */
public class CardConfig {
    /**
     * Type, trigger mode and position are bare ints, and this class gives no meaning to any of
     * their values.
     */
    private int type;
    private String imageUrl;
    private int triggerMode;
    private int height;
    /**
     * A double, unlike the int height beside it; nothing bounds it, so a zero or negative scale
     * passes through as set.
     */
    private double scale;
    private String iconUrl;
    private int position;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(int triggerMode) {
        this.triggerMode = triggerMode;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
