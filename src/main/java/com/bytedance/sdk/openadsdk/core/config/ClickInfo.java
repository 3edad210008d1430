/*
 * Holds an immutable snapshot of one click: a caller fills a Builder through its chained setters,
 * then build() copies every builder field into the final fields in one step. Because the
 * constructor is private, Builder is the only way to get an instance, and later changes to the
 * builder do not reach an instance already built. Only the down and up points, the two times and
 * the extra JSON have getters here; the view rectangle, tags, click value, index, touch events and
 * source are stored with no accessor in this class. The SparseArray and JSONObject are kept by
 * reference, not copied.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.util.SparseArray;

import org.json.JSONObject;

/**
 * A click on a rendered ad as its render hands it to the interaction listener: where the finger went
 * down and up and when, the clicked view's place and size, its tags, the template's click value and
 * index and the click's extra fields. It is the render's click info (adexpress.ClickInfo) that the
 * express controller reads the coordinates and times of.
 */
public class ClickInfo extends com.bytedance.sdk.component.adexpress.ClickInfo {
    private final float downX;
    private final float downY;
    private final float upX;
    private final float upY;
    /**
     * Times are stored as given; nothing requires upTime to be at or after downTime, so upTime -
     * downTime may be negative, or 0 when both are unset.
     */
    private final long downTime;
    private final long upTime;
    private final int viewX;
    private final int viewY;
    private final int viewWidth;
    private final int viewHeight;
    private final String areaInfo;
    private final String clickAreaType;
    private final String tagType;
    private final String tagId;
    private final String tagName;
    private final String clickValue;
    private final int clickIndex;
    private final SparseArray<?> touchEvents;
    private final int touchSource;
    private final JSONObject extraJson;

    /**
     * Copies field by field from the builder; a new field must be declared in both classes and
     * copied here, or it silently keeps its default.
     */
    private ClickInfo(Builder builder) {
        this.downX = builder.downX;
        this.downY = builder.downY;
        this.upX = builder.upX;
        this.upY = builder.upY;
        this.downTime = builder.downTime;
        this.upTime = builder.upTime;
        this.viewX = builder.viewX;
        this.viewY = builder.viewY;
        this.viewWidth = builder.viewWidth;
        this.viewHeight = builder.viewHeight;
        this.areaInfo = builder.areaInfo;
        this.clickAreaType = builder.clickAreaType;
        this.tagType = builder.tagType;
        this.tagId = builder.tagId;
        this.tagName = builder.tagName;
        this.clickValue = builder.clickValue;
        this.clickIndex = builder.clickIndex;
        this.touchEvents = builder.touchEvents;
        this.touchSource = builder.touchSource;
        this.extraJson = builder.extraJson;
    }

    public float getDownX() {
        return downX;
    }

    public float getDownY() {
        return downY;
    }

    public float getUpX() {
        return upX;
    }

    public float getUpY() {
        return upY;
    }

    public long getDownTime() {
        return downTime;
    }

    public long getUpTime() {
        return upTime;
    }

    /**
     * Returns the same JSONObject the builder held, so mutating it changes what every holder of
     * this instance sees; null when setExtraJson was never called.
     */
    public JSONObject getExtraJson() {
        return extraJson;
    }

    /** Unset numbers stay 0 (the click index -1: no item), unset texts and the extra fields null. */
    public static class Builder {
        private float downX;
        private float downY;
        private float upX;
        private float upY;
        private long downTime;
        private long upTime;
        private int viewX;
        private int viewY;
        private int viewWidth;
        private int viewHeight;
        private String areaInfo;
        private String clickAreaType;
        private String tagType;
        private String tagId;
        private String tagName;
        private String clickValue;
        /**
         * Starting at -1 rather than Java's default 0 is what lets a reader tell a missing index
         * from the first item; without this initialiser unset and index 0 would look alike.
         */
        private int clickIndex = -1;
        private SparseArray<?> touchEvents;
        private int touchSource;
        private JSONObject extraJson;

        /**
         * Each setter returns this so calls chain; setters may be called in any order and any
         * number of times, and the last value wins.
         */
        public Builder setDownX(float downX) {
            this.downX = downX;
            return this;
        }

        public Builder setDownY(float downY) {
            this.downY = downY;
            return this;
        }

        public Builder setUpX(float upX) {
            this.upX = upX;
            return this;
        }

        public Builder setUpY(float upY) {
            this.upY = upY;
            return this;
        }

        public Builder setDownTime(long downTime) {
            this.downTime = downTime;
            return this;
        }

        public Builder setUpTime(long upTime) {
            this.upTime = upTime;
            return this;
        }

        public Builder setViewX(int viewX) {
            this.viewX = viewX;
            return this;
        }

        public Builder setViewY(int viewY) {
            this.viewY = viewY;
            return this;
        }

        public Builder setViewWidth(int viewWidth) {
            this.viewWidth = viewWidth;
            return this;
        }

        public Builder setViewHeight(int viewHeight) {
            this.viewHeight = viewHeight;
            return this;
        }

        public Builder setAreaInfo(String areaInfo) {
            this.areaInfo = areaInfo;
            return this;
        }

        public Builder setClickAreaType(String clickAreaType) {
            this.clickAreaType = clickAreaType;
            return this;
        }

        public Builder setTagType(String tagType) {
            this.tagType = tagType;
            return this;
        }

        public Builder setTagId(String tagId) {
            this.tagId = tagId;
            return this;
        }

        public Builder setTagName(String tagName) {
            this.tagName = tagName;
            return this;
        }

        public Builder setClickValue(String clickValue) {
            this.clickValue = clickValue;
            return this;
        }

        public Builder setClickIndex(int clickIndex) {
            this.clickIndex = clickIndex;
            return this;
        }

        /** The touches the click's tracker recorded (its type is the tracker's). */
        public Builder setTouchEvents(SparseArray<?> touchEvents) {
            this.touchEvents = touchEvents;
            return this;
        }

        public Builder setTouchSource(int touchSource) {
            this.touchSource = touchSource;
            return this;
        }

        /** A later call replaces the extra fields an earlier one set. */
        public Builder setExtraJson(JSONObject extraJson) {
            this.extraJson = extraJson;
            return this;
        }

        /**
         * Each call makes a separate instance from the builder's current values, so one builder
         * can produce several clicks that share the same touch-event array and extra JSON object.
         */
        public ClickInfo build() {
            return new ClickInfo(this);
        }
    }
}
