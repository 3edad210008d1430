/*
 * A mutable holder whose three ints and three strings each have a plain getter and setter; nothing
 * validates them, so unset ints read 0 and unset texts null.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * The reward card shown with a reward ad: style, timing and its texts.
 */
public class RewardCardConfig {
    private int style;
    /**
     * Duration and delay are plain ints with no unit or range fixed here; negative values are kept
     * as given.
     */
    private int duration;
    private int delay;
    private String title;
    private String description;
    /**
     * Null when never set, so code showing it must handle a missing text.
     */
    private String buttonText;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
