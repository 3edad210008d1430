/*
 * Holds the display style of an ad: render type, button and default texts, highlight color, image
 * and video limits, a size block and two timing blocks parsed from JSON. Callers fill it through
 * setters that check input and substitute fixed defaults, using the screen's long and short sides
 * in dp as upper bounds. setButtonText and setDefaultText branch on the stored render type, so
 * setRenderType must come first for them to pick the matching texts. getRenderType and
 * getButtonText consult AdSettings on every call and overwrite stored values when render type 4 or
 * 7 is not allowed.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.graphics.Color;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdStyleConfig {

    private int renderType;
    private int clickType;
    private String buttonText;
    private int imageHeight;
    /**
     * Kept until setHighlightColor stores either an accepted color or its own fallback.
     */
    private String highlightColor = decrypt_string.decrypt(new int[]{62772, 23, 4, 4, 12, 112, 113, 117});
    private LayoutConfig layoutConfig;
    private SizeConfig sizeConfig;
    private int maxVideoDuration;
    private int minVideoDuration;
    private int imageWidth;
    private String defaultText = decrypt_string.decrypt(new int[]{17261, 78804, 70294, 74888, 78950});
    /**
     * Set to true only by setButtonText when it receives empty text; nothing here sets it back to
     * false.
     */
    private boolean hasDefaultText = false;
    private int endCardType;
    private int fullscreenType;
    private LayoutConfig nativeConfig;

    /**
     * Long side of the screen in dp; the upper bound for the maximum sizes and for the video
     * duration.
     */
    private int getMaxSize() {
        int screenLongSide = DisplayUtils.getScreenLongSide(SdkContext.getContext());
        return DisplayUtils.pxToDp(SdkContext.getContext(), screenLongSide);
    }

    /**
     * Short side of the screen in dp; the upper bound for the minimum sizes.
     */
    private int getMaxScreenSize() {
        int screenShortSide = DisplayUtils.getScreenShortSide(SdkContext.getContext());
        return DisplayUtils.pxToDp(SdkContext.getContext(), screenShortSide);
    }

    /**
     * Inner rather than static so that it can use the outer instance's screen-size bounds; the
     * field values are the defaults for render types other than 2.
     */
    public class SizeConfig {
        int minWidth = 30;
        int minHeight = 30;
        int maxWidth = 150;
        int maxHeight = 40;


        public SizeConfig(JSONObject config, int renderType) {
            // Without a config, only render type 2 changes the defaults, to a maximum of 40 by 20.
            if (config == null) {
                if (renderType == 2) {
                    this.maxWidth = 40;
                    this.maxHeight = 20;
                }
                return;
            }

            minWidth = config.optInt(decrypt_string.decrypt(new int[]{26247, 235, 226, 225, 243, 216, 234, 230, 245, 224, 238, 233}), minWidth);
            // Out-of-range values are replaced by the default, not clamped: with a short side of
            // 360 dp, 400 becomes 30 rather than 360.
            if (minWidth < 0 || minWidth > getMaxScreenSize()) {
                minWidth = 30;
            }

            minHeight = config.optInt(decrypt_string.decrypt(new int[]{100, 22, 13, 3, 12, 16, 59, 9, 5, 22, 3, 13, 10}), minHeight);
            if (minHeight < 0 || minHeight > getMaxScreenSize()) {
                minHeight = 30;
            }

            String maxHeightKey = decrypt_string.decrypt(new int[]{29781, 55, 58, 33, 33, 58, 56, 10, 56, 52, 39, 50, 60, 59});
            String maxWidthKey = decrypt_string.decrypt(new int[]{39099, 207, 212, 203, 228, 214, 218, 201, 220, 210, 213});
            // Render type 2 gets smaller defaults (40 by 20 instead of 150 by 40), both for
            // missing keys and for rejected values.
            if (renderType == 2) {
                maxWidth = config.optInt(maxWidthKey, 40);
                if (maxWidth < 0 || maxWidth > getMaxSize()) {
                    maxWidth = 40;
                }

                maxHeight = config.optInt(maxHeightKey, 20);
                if (maxHeight < 0 || maxHeight > getMaxSize()) {
                    maxHeight = 20;
                }
            } else {
                maxWidth = config.optInt(maxWidthKey, 150);
                if (maxWidth < 0 || maxWidth > getMaxSize()) {
                    maxWidth = 150;
                }

                maxHeight = config.optInt(maxHeightKey, 40);
                if (maxHeight < 0 || maxHeight > getMaxSize()) {
                    maxHeight = 40;
                }
            }
        }

        public JSONObject toJson() {
            JSONObject config = new JSONObject();

            // The first failure skips all remaining entries
            try {
                String minWidthKey = decrypt_string.decrypt(new int[]{17099, 167, 174, 173, 191, 148, 166, 170, 185, 172, 162, 165});
                config.put(minWidthKey, minWidth);

                String minHeightKey = decrypt_string.decrypt(new int[]{11614, 44, 55, 57, 54, 42, 1, 51, 63, 44, 57, 55, 48});
                config.put(minHeightKey, minHeight);

                String maxWidthKey = decrypt_string.decrypt(new int[]{64592, 36, 63, 32, 15, 61, 49, 34, 55, 57, 62});
                config.put(maxWidthKey, maxWidth);

                String maxHeightKey = decrypt_string.decrypt(new int[]{7319, 245, 248, 227, 227, 248, 250, 200, 250, 246, 229, 240, 254, 249});
                config.put(maxHeightKey, maxHeight);
            } catch (Exception e) {
            }

            return config;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public int getMinWidth() {
            return minWidth;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getMinHeight() {
            return minHeight;
        }
    }

    public class LayoutConfig {
        /**
         * Stays 14 when the config is null, whatever default the caller passes.
         */
        int seconds = 14;

        public LayoutConfig(JSONObject config, int defaultValue) {
            if (config == null) {
                return;
            }

            // The caller's default applies only when the config exists but lacks the key:
            // setLayoutConfig with an empty object gives 20, with null it gives 14.
            seconds = config.optInt(decrypt_string.decrypt(new int[]{46311, 129, 136, 137, 147, 184, 148, 142, 157, 130}), defaultValue);
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();

            String secondsKey = decrypt_string.decrypt(new int[]{62334, 24, 17, 16, 10, 33, 13, 23, 4, 27});
            try {
                json.put(secondsKey, this.seconds);
            } catch (Exception e) {
            }

            return json;
        }

        public int getSeconds() {
            return seconds;
        }
    }

    public int getClickType() {
        return clickType;
    }

    public int getMinVideoDuration() {
        return minVideoDuration;
    }

    public int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public boolean hasDefaultText() {
        return hasDefaultText;
    }

    public String getButtonText() {
        // When render type 4 or 7 is not allowed, the stored button text is overwritten with a
        // fixed text, so the change persists. If getRenderType ran first, it has already reset the
        // type to 0, and this substitution no longer happens.
        if (renderType == 4 && !AdSettings.getInstance().allowsRenderTypeFour(SdkContext.getContext())) {
            buttonText = decrypt_string.decrypt(new int[]{7828, 93741, 85871, 103271, 102904, 106343, 103794, 97873, 100065, 97410, 91576, 86173, 97069, 81920, 93116});
        } else if (renderType == 7 && !AdSettings.getInstance().allowsRenderTypeSeven(SdkContext.getContext())) {
            buttonText = decrypt_string.decrypt(new int[]{7828, 93741, 85871, 103271, 102904, 106343, 103794, 97873, 100065, 97410, 91576, 86173, 97069, 81920, 93116});
        }

        return buttonText;
    }

    public int getRenderType() {
        // Render types not allowed by the settings fall back to 0
        if (renderType == 4 && !AdSettings.getInstance().allowsRenderTypeFour(SdkContext.getContext())) {
            // The reset is stored, so later calls to setButtonText or setDefaultText branch as for
            // type 0.
            renderType = 0;
        } else if (renderType == 7 && !AdSettings.getInstance().allowsRenderTypeSeven(SdkContext.getContext())) {
            renderType = 0;
        }

        return renderType;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public LayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    public SizeConfig getSizeConfig() {
        return sizeConfig;
    }

    public LayoutConfig getNativeConfig() {
        return nativeConfig;
    }

    public void setMinVideoDuration(int value) {
        this.minVideoDuration = value;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    /**
     * Empty or null text sets hasDefaultText and picks one of three fixed texts by render type:
     * one for type 3, one shared by types 4, 5 and 7, and one for all others. For example, type 5
     * takes the second.
     */
    public void setButtonText(String text) {
        if (TextUtils.isEmpty(text)) {
            hasDefaultText = true;
            if (renderType == 3) {
                buttonText = decrypt_string.decrypt(new int[]{51840, 83827, 83436, 84851, 82278, 109125, 86773, 108694, 111020, 99465, 110393, 103444, 114600});
            } else if (renderType == 4 || renderType == 5 || renderType == 7) {
                buttonText = decrypt_string.decrypt(new int[]{41694, 127123, 130398, 76088, 115227, 80555, 114888, 121330, 126167, 116583, 130122, 120822});
            } else {
                buttonText = decrypt_string.decrypt(new int[]{17494, 79087, 71085, 117157, 117562, 116133, 118704, 74899, 121891, 75328, 81786, 68191, 74223, 72386, 78206});
            }
        } else {
            buttonText = text;
        }
    }

    public void setDefaultText(String text) {
        // Empty text replaces the default only for render types 7, 5 and 4; any other type keeps
        // the current default text.
        if (TextUtils.isEmpty(text)) {
            if (renderType == 7) {
                defaultText = decrypt_string.decrypt(new int[]{509, 91024, 86869, 91062, 91847});
            } else if (renderType == 5) {
                defaultText = decrypt_string.decrypt(new int[]{24350, 68367, 69908, 78287, 69046});
            } else if (renderType == 4) {
                defaultText = decrypt_string.decrypt(new int[]{32408, 72415, 77976, 72415});
            }
        } else {
            defaultText = text;
        }
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    /**
     * A value is accepted only when it lies strictly between 0 and the screen's long side in dp,
     * otherwise 5 is stored. With a long side of 800, 30 is kept while 0 and 900 both become 5.
     */
    public void setMaxVideoDuration(int videoTime) {
        if (videoTime > 0 && videoTime < getMaxSize()) {
            this.maxVideoDuration = videoTime;
        } else {
            this.maxVideoDuration = 5;
        }
    }

    public void setHighlightColor(String highlightColor) {
        // parseColor serves only as a check here; any failure replaces the color with a fixed
        // fallback.
        try {
            Color.parseColor(highlightColor);
            this.highlightColor = highlightColor;
        } catch (Throwable e) {
            this.highlightColor = decrypt_string.decrypt(new int[]{50571, 168, 187, 187, 179, 207, 206, 202});
        }
    }

    /**
     * A missing seconds key defaults to 20 here, against 14 for the native config.
     */
    public void setLayoutConfig(JSONObject config) {
        int seconds = 20;
        this.layoutConfig = new LayoutConfig(config, seconds);
    }

    public void setNativeConfig(JSONObject config) {
        this.nativeConfig = new LayoutConfig(config, 14);
    }

    /**
     * Uses the render type passed in, not the stored field.
     */
    public void setSizeConfig(JSONObject config, int renderType) {
        this.sizeConfig = new SizeConfig(config, renderType);
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public void setEndCardType(int endCardType) {
        this.endCardType = endCardType;
    }

    public void setFullscreenType(int fullscreenType){
        this.fullscreenType = fullscreenType;
    }

    public int getEndCardType(){
        return endCardType;
    }

    public int getFullscreenType(){
        return fullscreenType;
    }
}
