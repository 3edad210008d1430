/*
 * Mutable holder for an ad's visual style, filled through plain setters and read back through
 * getters, with no validation of any value. Sizes, type and delay start at 0, and the strings and
 * nested styles start null until set. The nested TextStyle and AnimationConfig classes wrap the
 * JSONObject they were built with and hand that same object back. Callers therefore share it with
 * whoever built it.
 */
package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's style: button, icon and corner sizes, colours, texts, the title and description styles and the animation.
 */
public class StyleConfig {
    private int type;
    /**
     * Starts true, unlike every other field here, which starts at its zero or null default.
     */
    private boolean enabled = true;
    /**
     * Kept as the given string; nothing in this class parses or checks it as a colour.
     */
    private String backgroundColor;
    private int cornerRadius;
    private int buttonWidth;
    private int bottomMargin;
    private int buttonHeight;
    private int iconPosition;
    private String buttonColor;
    private String text;
    private int animationDelay;
    /**
     * Null until set; readers must handle a style that has no title or description style.
     */
    private TextStyle titleStyle;
    private TextStyle descStyle;
    /**
     * Starts at 0.0 when no score is set.
     */
    private float ratingScore;
    /**
     * Null until set; when present, it wraps the JSONObject it was constructed with.
     */
    private AnimationConfig animationConfig;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getButtonWidth() {
        return buttonWidth;
    }

    public void setButtonWidth(int buttonWidth) {
        this.buttonWidth = buttonWidth;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public void setButtonHeight(int buttonHeight) {
        this.buttonHeight = buttonHeight;
    }

    public int getIconPosition() {
        return iconPosition;
    }

    public void setIconPosition(int iconPosition) {
        this.iconPosition = iconPosition;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getAnimationDelay() {
        return animationDelay;
    }

    public void setAnimationDelay(int animationDelay) {
        this.animationDelay = animationDelay;
    }

    public TextStyle getTitleStyle() {
        return titleStyle;
    }

    public void setTitleStyle(TextStyle titleStyle) {
        this.titleStyle = titleStyle;
    }

    public TextStyle getDescStyle() {
        return descStyle;
    }

    public void setDescStyle(TextStyle descStyle) {
        this.descStyle = descStyle;
    }

    public float getRatingScore() {
        return ratingScore;
    }

    public void setRatingScore(float ratingScore) {
        this.ratingScore = ratingScore;
    }

    public AnimationConfig getAnimationConfig() {
        return animationConfig;
    }

    public void setAnimationConfig(AnimationConfig animationConfig) {
        this.animationConfig = animationConfig;
    }

    /**
     * A text style of the ad (title, description), kept as the object it came in.
     */
    public static class TextStyle {
        /**
         * Holds a reference rather than a copy, so edits made through toJson() or through the
         * original object are seen by both.
         */
        private final JSONObject json;

        public TextStyle(JSONObject json) {
            this.json = json;
        }

        /**
         * Returns the same object passed to the constructor, which may be null.
         */
        public JSONObject toJson() {
            return json;
        }
    }

    /**
     * The ad's animation, kept as the object it came in.
     */
    public static class AnimationConfig {
        /**
         * Same reference sharing as TextStyle: the object is neither copied nor checked.
         */
        private final JSONObject json;

        public AnimationConfig(JSONObject json) {
            this.json = json;
        }

        public JSONObject toJson() {
            return json;
        }
    }
}
