/*
 * Plain mutable holder: each setter stores its argument as given, with no range or null check, and
 * each getter returns what is stored. Until a setter runs, numbers read 0 and strings null. Only
 * the mode changes form on the way out: it is kept as an int but read back as text. Besides the
 * animators, DynamicBaseWidget.build reads the delay to decide whether the animated view starts
 * hidden.
 */
package com.bytedance.sdk.component.adexpress.dynamic.data;

/**
 * One animation of a template element, as AdTemplateData.parse reads it from the element's item
 * list and the animators (dynamic.animation.animators) play it. Times are in seconds. The settings
 * that only the animators read (bounce, alpha, effect, jitter, tags) stand under no key that the
 * parser reads, so they keep their defaults.
 */
public class TemplateItem {
    private String animationType;
    private double duration;
    private double fromValue;
    private double toValue;
    private String interpolator;
    /**
     * A delay above 0 (say 0.5) makes DynamicBaseWidget.build set the animated view INVISIBLE
     * before it starts the animator; 0, the default, or a negative value leaves the view visible.
     */
    private double delay;
    private int repeatCount;
    private String direction;
    private double repeatInterval;
    /**
     * Kept as an int; setMode(3) makes getMode return the text "3".
     */
    private int mode;
    private long startTime;
    private int width;
    private int loopCount;
    private int slideOffsetX;
    private int slideOffsetY;
    private String color;
    private String fillMode;
    private int offset;
    private int step;
    private String target;
    private int height;
    /**
     * The fields from here down to tag have no setter in this class, so every item keeps null
     * strings and zero numbers here: getStartAlpha and getEndAlpha both return 0, and getEffect
     * returns null.
     */
    private String bounceMode;
    private int bounceDistance;
    private String effect;
    private int effectValue;
    private int startAlpha;
    private int endAlpha;
    private int jitterAmplitude;
    private int fadeTag;
    private int rtlFadeTag;
    private String tag;

    public String getAnimationType() {
        return animationType;
    }

    public void setAnimationType(String animationType) {
        this.animationType = animationType;
    }

    public double getDuration() {
        return duration;
    }

    /**
     * Stores the value unchecked, so a zero or negative duration reaches the animators as it is.
     */
    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getFromValue() {
        return fromValue;
    }

    public void setFromValue(double fromValue) {
        this.fromValue = fromValue;
    }

    public double getToValue() {
        return toValue;
    }

    public void setToValue(double toValue) {
        this.toValue = toValue;
    }

    public String getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(String interpolator) {
        this.interpolator = interpolator;
    }

    public double getDelay() {
        return delay;
    }

    public void setDelay(double delay) {
        this.delay = delay;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        // Stored unchecked; a negative count is passed on to the animators unchanged.
        this.repeatCount = repeatCount;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public double getRepeatInterval() {
        return repeatInterval;
    }

    public void setRepeatInterval(double repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    /**
     * The parser reads the mode as a number; the animators compare it with named modes, so a
     * number matches none of them and they take their fallbacks.
     */
    public String getMode() {
        // String.valueOf gives decimal text and never null: the default 0 reads "0", and -1 reads
        // "-1".
        return String.valueOf(mode);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public int getSlideOffsetX() {
        return slideOffsetX;
    }

    public void setSlideOffsetX(int slideOffsetX) {
        this.slideOffsetX = slideOffsetX;
    }

    public int getSlideOffsetY() {
        return slideOffsetY;
    }

    public void setSlideOffsetY(int slideOffsetY) {
        this.slideOffsetY = slideOffsetY;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFillMode(String fillMode) {
        this.fillMode = fillMode;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBounceMode() {
        return bounceMode;
    }

    public int getBounceDistance() {
        return bounceDistance;
    }

    public String getEffect() {
        return effect;
    }

    public int getEffectValue() {
        return effectValue;
    }

    public int getStartAlpha() {
        return startAlpha;
    }

    public int getEndAlpha() {
        return endAlpha;
    }

    public int getJitterAmplitude() {
        return jitterAmplitude;
    }

    public int getFadeTag() {
        return fadeTag;
    }

    public int getRtlFadeTag() {
        return rtlFadeTag;
    }

    public String getTag() {
        return tag;
    }
}
