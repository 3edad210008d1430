/*
 * Collects an ad's render layout, timing, counters and click areas through a fluent Builder and
 * turns them into a JSONObject. Callers set only the values they know on the Builder and call
 * build(), which passes the Builder to the private constructor to copy the fields the class keeps.
 * They then call toJson(). Every key name in that JSON comes from decrypt_string.decrypt at the
 * moment toJson() runs. Values left unset keep sentinel defaults, which toJson() either writes as
 * they are or uses to decide which keys to leave out.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Instances come only from Builder.build(), since the constructor is private.
 */
public class AdRenderInfo {

    /**
     * The four int arrays reach the JSON only as pairs: each must hold exactly two values, or
     * toJson() drops it entirely.
     */
    private final int[] size;
    private final int[] padding;
    private final int[] margin;
    private final int[] offset;
    /**
     * When never set, these floats keep the Builder's -1F, and toJson() still writes them.
     */
    private final float scale;
    private final float heightRatio;
    private final float alpha;
    private final float touchRatio;
    /**
     * Both times default to -1 and are written unconditionally, so a consumer sees -1 rather than
     * a missing key.
     */
    private final long timeEnd;
    private final long timeStart;

    private final int displayMode;
    private final int count;
    /**
     * Defaults to -1024 rather than -1 in the Builder and is always written.
     */
    private final int layoutType;
    /**
     * widthRatio, rotation, orientation and clickType have no initializer in the Builder, so they
     * default to 0 when their setter is not called.
     */
    private final float widthRatio;
    private final String subtitle;
    private final String extra;
    private final String title;
    private final String url;
    private final float rotation;
    /**
     * loopCount, currentIndex and lastIndex use -1 to mean unset, and toJson() writes each one
     * only when it differs from -1.
     */
    private int loopCount;
    private int currentIndex = -1;
    private int lastIndex = -1;
    /**
     * Click areas keyed by int. toJson() reads them by position, so they come out in ascending key
     * order.
     */
    private SparseArray<ClickArea> frames;
    private final int clickType;
    private final int orientation;
    private String tag;

    /**
     * Each setter stores one value and returns this so calls chain. No setter checks its input:
     * array lengths are only looked at in toJson(), and ranges are never checked.
     */
    public static class Builder {
        private int[] size;
        private int[] offset;
        private String extra;
        private String subtitle;


        float widthRatio;
        int orientation;
        float rotation;

        private String title;
        private String url;

        private String tag;

        /**
         * These initial values become the sentinels AdRenderInfo keeps when the matching setter is
         * never called.
         */
        private long timeStart = -1L;
        private long timeEnd = -1L;

        private float heightRatio = -1F, alpha = -1F, touchRatio = -1F, scale = -1F;
        private int displayMode = -1;
        private int count = -1;
        private int[] padding;
        private int[] margin;
        private int layoutType = -1024;
        private int loopCount = -1;
        private int currentIndex = -1;

        private SparseArray<ClickArea> frames;
        private int clickType;

        private int lastIndex = -1;
        /** The screen's densities at the report (a template's show report sets them; no key of the JSON holds them). */
        private int densityDpi;
        private float density;
        private float scaledDensity;

        /** The touch of a click report: its down and up points and times, tool, device and the template's type. */
        private float downX, downY, upX, upY;
        private long downTime, upTime;
        private int toolType, deviceId, templateType;

        public Builder downX(float downX) {
            this.downX = downX;
            return this;
        }

        public Builder downY(float downY) {
            this.downY = downY;
            return this;
        }

        public Builder upX(float upX) {
            this.upX = upX;
            return this;
        }

        public Builder upY(float upY) {
            this.upY = upY;
            return this;
        }

        public Builder downTime(long downTime) {
            this.downTime = downTime;
            return this;
        }

        public Builder upTime(long upTime) {
            this.upTime = upTime;
            return this;
        }

        public Builder toolType(int toolType) {
            this.toolType = toolType;
            return this;
        }

        public Builder deviceId(int deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder templateType(int templateType) {
            this.templateType = templateType;
            return this;
        }

        public Builder setDensityDpi(int densityDpi) {
            this.densityDpi = densityDpi;
            return this;
        }

        public Builder setDensity(float density) {
            this.density = density;
            return this;
        }

        public Builder setScaledDensity(float scaledDensity) {
            this.scaledDensity = scaledDensity;
            return this;
        }

        public Builder setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
            return this;
        }

        public Builder setTouchRatio(float touchRatio) {
            this.touchRatio = touchRatio;
            return this;
        }

        public Builder setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        public Builder setWidthRatio(float widthRatio) {
            this.widthRatio = widthRatio;
            return this;
        }

        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setLastIndex(int lastIndex) {
            this.lastIndex = lastIndex;
            return this;
        }

        public Builder setAlpha(float alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setLayoutType(int layoutType) {
            this.layoutType = layoutType;
            return this;
        }

        public Builder setPadding(int[] padding) {
            this.padding = padding;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setLoopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public Builder setMargin(int[] margin) {
            this.margin = margin;
            return this;
        }

        public Builder setClickType(int clickType) {
            this.clickType = clickType;
            return this;
        }

        public Builder setTag(String adInfoJson) {
            this.tag = adInfoJson;
            return this;
        }

        public Builder setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
            return this;
        }

        /**
         * The SparseArray is kept by reference, so puts made to it after build() still change what
         * toJson() writes.
         */
        public Builder setFrames(SparseArray<ClickArea> frames) {
            this.frames = frames;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setTimeStart(long timeStart) {
            this.timeStart = timeStart;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setTimeEnd(long timeEnd) {
            this.timeEnd = timeEnd;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSize(int[] size) {
            this.size = size;
            return this;
        }

        public Builder setOffset(int[] offset) {
            this.offset = offset;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Each call creates a new AdRenderInfo from the Builder's current values. Objects built
         * from one Builder share its arrays and frames.
         */
        public AdRenderInfo build() {
            return new AdRenderInfo(this);
        }
    }

    /**
     * Fills the JSON in one pass inside a single try block. Any exception stops the pass and is
     * swallowed, and the object comes back holding only the keys written before it; for example,
     * org.json rejects a non-finite widthRatio or rotation.
     */
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        try {
            // For example, a size of {320, 50} adds two keys holding 320 and 50, while {320}, a
            // longer array or null adds nothing.
            if (size != null && size.length == 2) {
                ret.putOpt(decrypt_string.decrypt(new int[]{17275, 26, 31, 36, 3}), size[0]);
                ret.putOpt(decrypt_string.decrypt(new int[]{26133, 116, 113, 74, 108}), size[1]);
            }
            if (padding != null && padding.length == 2) {
                ret.putOpt(decrypt_string.decrypt(new int[]{57693, 42, 52, 57, 41, 53}), padding[0]);
                ret.putOpt(decrypt_string.decrypt(new int[]{40731, 115, 126, 114, 124, 115, 111}), padding[1]);
            }
            if (offset != null && offset.length == 2) {
                ret.putOpt(decrypt_string.decrypt(new int[]{58886, 100, 115, 114, 114, 105, 104, 89, 126}), offset[0]);
                ret.putOpt(decrypt_string.decrypt(new int[]{34146, 0, 23, 22, 22, 13, 12, 61, 27}), offset[1]);
            }
            if (margin != null && margin.length == 2) {
                ret.putOpt(decrypt_string.decrypt(new int[]{39046, 228, 243, 242, 242, 233, 232, 217, 241, 239, 226,
                        242, 238}), margin[0]);
                ret.putOpt(decrypt_string.decrypt(new int[]{50925, 143, 152, 153, 153, 130, 131, 178, 133, 136, 132,
                        138, 133, 153}), margin[1]);
            }

            // clickInfo always gets the click type and a frame list, which is empty when frames is
            // null. It is nested under its own key further down.
            JSONObject clickInfo = new JSONObject();
            JSONArray frameS = new JSONArray();
            if (frames != null) {
                for (int i = 0; i < frames.size(); i++) {
                    // Positions run from 0 to size()-1, so the map's keys themselves never reach
                    // the JSON. A null entry is skipped, so the list can be shorter than
                    // frames.size().
                    ClickArea area = frames.valueAt(i);
                    if (area != null) {
                        JSONObject frame = new JSONObject();
                        // Each frame object carries the area's x, y, width and height under four
                        // short keys.
                        frame.putOpt(decrypt_string.decrypt(new int[]{43060, 82, 91, 70, 87, 81}), area.x);
                        frame.putOpt(decrypt_string.decrypt(new int[]{59454, 83, 76}), area.y);
                        frame.putOpt(decrypt_string.decrypt(new int[]{50741, 69, 93, 84, 70, 80}), area.width);
                        frame.putOpt(decrypt_string.decrypt(new int[]{21539, 87, 80}), area.height);
                        frameS.put(frame);
                    }
                }
            }

            clickInfo.putOpt(decrypt_string.decrypt(new int[]{11395, 229, 247, 224}), clickType);
            clickInfo.putOpt(decrypt_string.decrypt(new int[]{23614, 87, 80, 88, 81}), frameS);
            // These four floats are written as strings through Float.toString: 1.5f becomes "1.5"
            // and the unset -1F becomes "-1.0". widthRatio and rotation below are written as
            // numbers instead.
            ret.putOpt(decrypt_string.decrypt(new int[]{26252, 232, 227, 251, 226, 211, 244}), Float.toString(scale));
            ret.putOpt(decrypt_string.decrypt(new int[]{47241, 237, 230, 254, 231, 214, 240}),
                    Float.toString(heightRatio));
            ret.putOpt(decrypt_string.decrypt(new int[]{6245, 16, 21, 58, 29}), Float.toString(alpha));
            ret.putOpt(decrypt_string.decrypt(new int[]{61018, 47, 42, 5, 35}), Float.toString(touchRatio));
            // These ints and longs are written whatever their value, so unset fields show up as
            // -1, or as -1024 for layoutType.
            ret.putOpt(decrypt_string.decrypt(new int[]{24870, 66, 73, 81, 72, 121, 82, 79, 75, 67}), timeEnd);
            ret.putOpt(decrypt_string.decrypt(new int[]{35333, 112, 117, 90, 113, 108, 104, 96}), timeStart);
            ret.putOpt(decrypt_string.decrypt(new int[]{9914, 206, 213, 213, 214, 238, 195, 202, 223}), displayMode);
            ret.putOpt(decrypt_string.decrypt(new int[]{46563, 135, 134, 149, 138, 128, 134, 170, 135}), count);
            ret.putOpt(decrypt_string.decrypt(new int[]{38841, 202, 214, 204, 203, 218, 220}), layoutType);
            ret.putOpt(decrypt_string.decrypt(new int[]{4998, 226, 227, 232, 245, 239, 242, 255}), widthRatio);
            ret.putOpt(decrypt_string.decrypt(new int[]{56263, 163, 162, 169, 180, 174, 179, 190, 131, 183, 174}),
                    orientation);
            ret.putOpt(decrypt_string.decrypt(new int[]{9548, 63, 47, 45, 32, 41, 8, 41, 34, 63, 37, 56, 53}),
                    rotation);
            ret.putOpt(decrypt_string.decrypt(new int[]{21756, 154, 136}), clickInfo);
            // putOpt skips a null value, so subtitle, extra, title and url each appear only when
            // they were set.
            ret.putOpt(decrypt_string.decrypt(new int[]{1509, 134, 137, 140, 134, 142, 186, 132, 151, 128, 132, 186,
                    145, 156, 149, 128}), subtitle);
            ret.putOpt(decrypt_string.decrypt(new int[]{59875, 130, 145, 134, 130, 183, 154, 147, 134}), extra);
            ret.putOpt(decrypt_string.decrypt(new int[]{19111, 213, 194, 196, 211, 238, 201, 193, 200}), title);
            ret.putOpt(decrypt_string.decrypt(new int[]{24191, 28, 19, 22, 28, 20, 32, 30, 13, 26, 30, 32, 22, 27}),
                    url);
            // For example, a loopCount of 3 is written as 3, while the default -1 leaves the key
            // out.
            if (loopCount != -1) {
                ret.putOpt(decrypt_string.decrypt(new int[]{16166, 79, 64, 121, 85, 78, 71, 77, 67}), loopCount);
            }
            if (currentIndex != -1) {
                ret.putOpt(decrypt_string.decrypt(new int[]{37893, 108, 99, 90, 113, 114, 108, 118, 113}),
                        currentIndex);
            }
            // the tag is only written together with the last index
            if (lastIndex != -1) {
                ret.putOpt(decrypt_string.decrypt(new int[]{11701, 209, 197, 212, 234, 197, 218, 198, 220, 193, 220,
                        218, 219}), lastIndex);
                // A null tag is left out by putOpt even when lastIndex is set.
                ret.putOpt(decrypt_string.decrypt(new int[]{42466, 134, 146, 131, 189, 146, 139, 134}), tag);
            }

        } catch (Exception e) {

        }

        // Always returns a JSONObject, never null, even when the try block stopped early.
        return ret;
    }

    /**
     * Assigns references only: the arrays, the frames map and the strings are shared with the
     * Builder, not copied, and later changes to those arrays or that map show up in this object's
     * JSON.
     */
    private AdRenderInfo(Builder builder) {
        size = builder.size;
        padding = builder.padding;
        margin = builder.margin;
        offset = builder.offset;
        scale = builder.scale;
        heightRatio = builder.heightRatio;
        alpha = builder.alpha;
        touchRatio = builder.touchRatio;
        timeEnd = builder.timeEnd;
        timeStart = builder.timeStart;
        displayMode = builder.displayMode;
        count = builder.count;
        layoutType = builder.layoutType;
        widthRatio = builder.widthRatio;
        subtitle = builder.subtitle;
        extra = builder.extra;
        title = builder.title;
        url = builder.url;
        orientation = builder.orientation;
        rotation = builder.rotation;
        clickType = builder.clickType;
        frames = builder.frames;
        loopCount = builder.loopCount;
        currentIndex = builder.currentIndex;
        tag = builder.tag;
        lastIndex = builder.lastIndex;
    }
}
