/*
 * Wraps a TemplateTag and exposes its values through getters. Most getters read from sourceConfig,
 * which is the tag's parent in display mode 1 and otherwise its style; legacy mode always uses the
 * style. A few tag-level fields (type code, extra, url, style data JSON, name) are copied once in
 * the constructor. Some getters return those fields only for particular type codes.
 * resolveDisplayType combines the source type, type code, hint and tag into an int code.
 * parseColor turns color strings into ARGB ints for the color getters. applySource can later point
 * sourceConfig at the parent or the style again.
 */
package com.bytedance.sdk.component.adexpress.dynamic.data;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.adexpress.dynamic.layout.TextMeasure;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;

import java.util.List;

import org.json.JSONObject;

public class ConfigWrapper {
    /**
     * Every sourceConfig-backed getter dereferences this without a null check, so it must be
     * non-null before any getter is called.
     */
    private AdTemplateData sourceConfig;
    private TemplateTag source;
    private String name;
    /**
     * The tag's type code. getText uses 0, getPlaceholder 1 and 29, getEmptyText 2 and 13, getUrl
     * 29, getNumericValue 11, and resolveDisplayType 10.
     */
    public int type;
    
    
    public String value;
    public String label;
    /**
     * The style's data JSON, which getText reads as a locale-keyed fallback.
     */
    public JSONObject extras;

    public ConfigWrapper(TemplateTag config) {
        this.source = config;
        this.type = config.getTypeCode();
        
        
        this.value = config.getExtra();
        this.label = config.getUrl();
        // Requires config.getStyle() to be non-null at construction, whatever the display mode.
        this.extras = config.getStyle().getDataJson();
        this.name = config.getName();
        
        // 根据显示模式选择来源配置
        if (AdContextProvider.getDisplayMode() == 1) {
            // In display mode 1 the parent may be null, and getters would then fail until
            // applySource finds a non-null config.
            this.sourceConfig = config.getParent();
        } else {
            this.sourceConfig = config.getStyle();
        }
        
        // 旧版模式下始终使用 style 配置
        if (AdContextProvider.isLegacyMode()) {
            // This runs after the display-mode choice, so legacy mode overrides mode 1.
            this.sourceConfig = config.getStyle();
        }
    }

    /**
     * 来源类型是否为三种指定类型之一（旧版模式下按包含匹配）
     * */
    private boolean isMatchingType() {

        // The three candidate types. Legacy mode matches them as substrings of source.getType(),
        // which must then be non-null; otherwise it needs an exact match.
        String firstType = com.common.decrypt_string.decrypt(new int[]{8650, 166, 165, 173, 165, 171, 174});
        String secondType = com.common.decrypt_string.decrypt(new int[]{62347, 231, 228, 236, 228, 254, 229, 226, 228, 229});
        String thirdType = com.common.decrypt_string.decrypt(new int[]{15704, 52, 55, 63, 55, 117, 45, 54, 49, 55, 54});


        if (AdContextProvider.isLegacyMode()) {
            return source.getType().contains(thirdType) || source.getType().contains(secondType) || source.getType().contains(firstType);
        } else {
            return thirdType.equals(source.getType()) || secondType.equals(source.getType()) || firstType.equals(source.getType());
        }
    }

    /**
     * 非旧版模式下，value 含指定标记或存在缓存值时返回 true
     * */
    private boolean hasMatchingValue() {

        if (AdContextProvider.isLegacyMode()) {
            return false;
        }

        // Because && binds tighter than ||, this returns true when value is non-empty and contains
        // the marker, or whenever TextMeasure reports a cached value.
        return value != null && !value.isEmpty() && value.contains(com.common.decrypt_string.decrypt(new int[]{57419, 42, 47, 51, 113})) || TextMeasure.hasCachedValue();
    }

    public int getBackgroundColor() {
        // Reads the font field through parseColor, so an empty value gives black.
        return parseColor(sourceConfig.getFont());
    }
    public double getSpeed() {
        return sourceConfig.getOpacity();
    }
    public int getTextColor() {
        return parseColor(sourceConfig.getLabel());
    }
    public float getWidth() {
        return sourceConfig.getAlpha();
    }
    public int getHeight() {
        return sourceConfig.getMaxWidth();
    }
    public String getTitle() {
        return sourceConfig.getUrl();
    }
    public String getSubtitle() {
        return sourceConfig.getStyle();
    }
    public boolean isClickable() {
        return sourceConfig.isSelected();
    }
    public double getStartDelay() {
        return sourceConfig.getDelay();
    }
    public int getPadding() {
        return sourceConfig.getLineHeight();
    }
    public int getMarginLeft() {
        return sourceConfig.getWrap();
    }
    public int getMarginTop() {
        return sourceConfig.getMaxHeight();
    }
    public float getDuration() {
        return sourceConfig.getRotationAngle();
    }
    public int getRepeatCount() {
        // The stored value is truncated to an int, so 2.9 gives 2.
        return (int)sourceConfig.getWidth();
    }
    public String getUrl() {
        // Only type 29 exposes label; every other type gets a fixed constant.
        if (this.type != 29) {
            return com.common.decrypt_string.decrypt(new int[]{39035});
        }
        return label;
    }
    public int getCornerRadius() {
        return sourceConfig.getIndex();
    }
    public List<String> getTags() {
        return sourceConfig.getKeywords();
    }
    public int getGravityX() {
        return sourceConfig.getSpacing();
    }
    public int getGravityY() {
        return sourceConfig.getTextAlign();
    }
    public int getMaxLines() {
        return sourceConfig.getGapWidth();
    }
    public boolean isEnabled() {
        return sourceConfig.isEnabled();
    }
    public String getIcon() {
        return sourceConfig.getScript();
    }
    public int getInterval() {
        return sourceConfig.getHeight();
    }
    public String getFontFamily() {
        return sourceConfig.getDescription();
    }
    public int getBorderWidth() {
        return sourceConfig.getRadius();
    }
    public boolean isLooping() {
        return sourceConfig.isAutoPlay();
    }

    public int getLineSpacing() {
        return sourceConfig.getLineSpacing();
    }
    public boolean isEnabledState() {
        return sourceConfig.isEnabled();
    }
    public String getMarginRight() {
        return sourceConfig.getSummary();
    }
    public long getTimeout() {
        return sourceConfig.getTimestamp();
    }
    public int getMinWidth() {
        return sourceConfig.getRowCount();
    }
    public String getImageUrl() {
        return sourceConfig.getTemplateName();
    }
    public String getEmptyText() {
        // Only types 2 and 13 expose value; others get a fixed constant.
        if (type != 2 && type != 13) {
            return com.common.decrypt_string.decrypt(new int[]{3771});
        }
        return value;
    }

    public int getOrder() {
        return sourceConfig.getLineCount();
    }
    public String getName() {
        return name;
    }
    public int getMinHeight() {
        return sourceConfig.getCount();
    }
    public int getMaxWidth() {
        return sourceConfig.getDepth();
    }


    /**
     * Derived from getAnimationType: 4 gives CENTER, 3 gives END, and 2, 17 or anything else gives
     * START.
     */
    public int getGravity() {
        switch (this.getAnimationType()) {
            case 4:
                return Gravity.CENTER;
            case 3:
                return Gravity.END;
            default:
            case 2:
                return Gravity.START;
        }
    }


    public boolean isVisible() {
        return sourceConfig.isShadow();
    }


    public int getType() {
        return (int)sourceConfig.getSpeed();
    }
    public float getRadius() {
        return sourceConfig.getRatio();
    }
    public double getNumericValue() {
        // Returns -1 for any type other than 11, for a null value, and for text that does not
        // parse.
        if (type != 11 || this.value == null) {
            return -1;
        }
        try {
            double value = Double.parseDouble(this.value);
            // Legacy mode keeps the fraction; otherwise it truncates, so "2.7" gives 2.7 in legacy
            // mode and 2.0 outside it.
            return AdContextProvider.isLegacyMode() ? value: (int)value;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
    public String getText() {
        if (type == 0) {
            // For type 0 with an empty value, reads extras under the locale key from DisplayUtils;
            // optString gives an empty string when the key is absent.
            if (TextUtils.isEmpty(value)) {
                return extras.optString(DisplayUtils.getLocaleString(AdContextProvider.getContext()));
            }
            return value;
        }
        return com.common.decrypt_string.decrypt(new int[]{19906});
    }
    public double getRatio() {
        return sourceConfig.getScale();
    }
    public String getStyle() {
        return sourceConfig.getEncoding();
    }
    public int getTextAlign() {
        // Returns a parsed color int, not an alignment constant.
        return parseColor(sourceConfig.getText());
    }
    public String getContent() {
        return sourceConfig.getContent();
    }

    public int getStrokeWidth() {
        return (int)sourceConfig.getTextSize();
    }

    public String getUrlPath() {
        return sourceConfig.getHint();
    }
    public String getKey() {
        return sourceConfig.getImageUrl();
    }
    public int getTop() {
        return sourceConfig.getMaxCount();
    }
    public int getAnimationType() {
        // Unmatched or null names return 2, since each comparison calls equals on the constant.
        String animationType = sourceConfig.getName();

        if (com.common.decrypt_string.decrypt(new int[]{23980, 192, 201, 202, 216}).equals(animationType)) {
            return 17;
        } else if (com.common.decrypt_string.decrypt(new int[]{516, 103, 97, 106, 112, 97, 118}).equals(animationType)) {
            return 4;
        } else if (com.common.decrypt_string.decrypt(new int[]{32662, 228, 255, 241, 254, 226}).equals(animationType)) {
            return 3;
        }
        return 2;
    }

    public boolean isFocusable() {
        return sourceConfig.isRequired();
    }
    public double getAlpha() {
        return sourceConfig.getScaleFactor();
    }
    public int getPaddingLeft() {
        return sourceConfig.getDuration();
    }
    public String getFormat() {
        return sourceConfig.getSubText();
    }
    public String getSuffix() {
        return sourceConfig.getSign();
    }
    public String getColorName() {
        return sourceConfig.getTag();
    }
    public int getWeight() {
        return sourceConfig.getRank();
    }
    public int getIntValue() {
        return (int)sourceConfig.getElevation();
    }
    public String getPlaceholder() {
        // Only types 1 and 29 expose value; others get a fixed constant.
        return type == 1 || type == 29 ? value : com.common.decrypt_string.decrypt(new int[]{4888});
    }
    public boolean isChecked() {
        return sourceConfig.isStarted();
    }
    public boolean isDisplayed() {
        return sourceConfig.isShown();
    }
    public int getMaxCount() {
        return sourceConfig.getDpi();
    }
    public boolean isSelected() {
        return sourceConfig.isSticky();
    }
    public int getTimeUnit() {
        return sourceConfig.getSortKey();
    }
    public int getOffset() {
        return sourceConfig.getOffsetFromItems();
    }
    public int getTint() {
       return sourceConfig.getTint();
    }
    public boolean isEnabledFlag() {
        return sourceConfig.isHidden();
    }


    //  一些工具方法


    // 根据来源类型、type 与 hint 计算显示类型码
    public int resolveDisplayType() {
        // Checks run in order and the first match wins. For example, type 10 with the matching tag
        // returns 5 even when the hint alone would give 4.
        String animator = sourceConfig.getHint();
        // These three source types always give 6, before any type code or hint is checked.
        if (com.common.decrypt_string.decrypt(new int[]{58110, 141, 149, 151, 142, 211, 137, 151, 138, 150, 211, 138, 151, 147, 155, 211, 141, 149, 151, 142, 211, 156, 138, 144}).equals(source.getType()) ||
                com.common.decrypt_string.decrypt(new int[]{62107, 232, 240, 242, 235}).equals(source.getType()) ||
                TextUtils.equals(com.common.decrypt_string.decrypt(new int[]{11475, 160, 184, 186, 163, 254, 164, 186, 167, 187, 254, 176, 188, 166, 189, 167, 183, 188, 164, 189, 160, 254, 160, 184, 186, 163, 254, 177, 167, 189}), source.getType())) {
            return 6;
        }
        if (com.common.decrypt_string.decrypt(new int[]{25535, 204, 212, 214, 207, 146, 200, 214, 203, 215, 146, 203, 214, 210, 218, 146, 220, 208, 202, 209, 203, 219, 208, 200, 209}).equals(source.getType()) ||
                com.common.decrypt_string.decrypt(new int[]{41839, 28, 4, 6, 31, 66, 24, 6, 27, 7, 66, 27, 6, 2, 10}).equals(source.getType())) {
            return 0;
        }



        int typecode = source.getTypeCode();
        if(type == 10 && TextUtils.equals(sourceConfig.getTag(), com.common.decrypt_string.decrypt(new int[]{2730, 201, 198, 195, 201, 193}))) {
            return 5;
        }

        // Matching source types give 0 when hasMatchingValue holds, otherwise 7.
        if(isMatchingType()) {

        	if (hasMatchingValue()) {
                return 0;
            }
            return 7;
        }
        if(com.common.decrypt_string.decrypt(new int[]{60980, 82, 81, 81, 80, 86, 85, 87, 95, 25, 80, 93, 71, 88, 93, 95, 81}).equals(source.getType()) ) {
            return 3;
        }


        // An empty or placeholder hint stops here with 0, so the equals calls below never see a
        // null hint.
        if(TextUtils.isEmpty(animator) || animator.equals(com.common.decrypt_string.decrypt(new int[]{15136, 78, 79, 78, 69})) ) {
            return 0;
        }


        if(animator.equals(com.common.decrypt_string.decrypt(new int[]{55775, 169, 182, 187, 186, 176}))) {
            // The same pressed-style rule appears in the typecode-7 branch below: legacy mode with
            // a pressed style gives 11, otherwise 4.
            if (AdContextProvider.isLegacyMode() && (source.getStyle() != null && source.getStyle().isPressed())) {
                return 11;
            }
            return 4;
        }

        String hintValue = com.common.decrypt_string.decrypt(new int[]{19941, 139, 138, 151, 136, 132, 137});
        // The same hint gives 4 or 11 when the tag's type code is 7, and 1 for any other type
        // code.
        if( typecode == 7 && TextUtils.equals(animator, hintValue) ) {
            if (AdContextProvider.isLegacyMode() && source.getStyle() != null && source.getStyle().isPressed()) {
                return 11;
            }
            return 4;
        }
        if(animator.equals(hintValue)) {
            return 1;
        }


        if(animator.equals(com.common.decrypt_string.decrypt(new int[]{44362, 41, 56, 47, 43, 62, 35, 60, 47}))) {
            return 2;
        }
        // With no hint rule matched, a specific tag still gives 2; otherwise the result is 0.
        String key = sourceConfig.getTag();
        if (com.common.decrypt_string.decrypt(new int[]{22258, 129, 158, 155, 150, 151}).equals(key)) {
            return 2;
        }
        return 0;
    }

    // 解析 #RRGGBB、#AARRGGBB 或 rgba 形式的颜色，失败时返回黑色
    public static int parseColor(String colorStr) {
        // Empty or null input gives black, a fixed keyword gives transparent, and '#' strings of
        // length 7 or 9 go to Color.parseColor, which throws on bad hex digits.
        if (TextUtils.isEmpty(colorStr)) return Color.BLACK;

        if( colorStr.equals(com.common.decrypt_string.decrypt(new int[]{540, 104, 110, 125, 114, 111, 108, 125, 110, 121, 114, 104}))  ) {
            return Color.TRANSPARENT;
        } else if(colorStr.charAt(0) == '#' && colorStr.length() == 7) {
            return Color.parseColor(colorStr);
        } else if(colorStr.charAt(0) == '#' && colorStr.length() == 9) {
            return Color.parseColor(colorStr);
        } else if( colorStr.startsWith(com.common.decrypt_string.decrypt(new int[]{40950, 132, 145, 148, 151}))) {
            // Takes the text between two delimiters and splits it. If a delimiter is missing,
            // substring throws.
            String[] rgbaStr = colorStr.substring(colorStr.indexOf(com.common.decrypt_string.decrypt(new int[]{12079, 7})) + 1, colorStr.indexOf(com.common.decrypt_string.decrypt(new int[]{53278, 55}))).split(com.common.decrypt_string.decrypt(new int[]{59889, 221}));
            // Any part count other than four falls through to black.
            if(rgbaStr != null && rgbaStr.length == 4) {
                try {
                    float r = Float.parseFloat(rgbaStr[0]);
                    float g = Float.parseFloat(rgbaStr[1]);
                    float b = Float.parseFloat(rgbaStr[2]);
                    float a = Float.parseFloat(rgbaStr[3]);

                    // Alpha is a 0..1 fraction rounded to 0..255. For example, components 255,
                    // 128, 0 and 0.5 give alpha 128 and the value 0x80FF8000.
                    int alpha = (int)(a * 255 + 0.5f);
                    // Channels are truncated, not clamped, so each must be within 0..255 to stay
                    // inside its own byte.
                    int red = (int) r;
                    int green = (int) g;
                    int blue = (int) b;

                    return alpha << 24 | red << 16 | green << 8 | blue;
                } catch (NumberFormatException e) {
                    // A non-numeric part gives 0, which is fully transparent, rather than black.
                    return 0;
                }
            }
        }
        return Color.BLACK;
    }

    public static float[] parseFloatArray(String value) {
        // Uses the same extraction as the rgba branch of parseColor. value must be non-null and
        // contain both delimiters, and non-numeric parts throw NumberFormatException here.
        String[] parts = value.substring(value.indexOf(com.common.decrypt_string.decrypt(new int[]{58217, 65})) + 1,
                value.indexOf(com.common.decrypt_string.decrypt(new int[]{40547, 74})))
                .split(com.common.decrypt_string.decrypt(new int[]{38247, 75}));

        if (parts != null && parts.length == 4) {
            return new float[] {
                    Float.parseFloat(parts[0]),
                    Float.parseFloat(parts[1]),
                    Float.parseFloat(parts[2]),
                    Float.parseFloat(parts[3])
            };
        }
        // Any other part count gives four zeros.
        return new float[] {0,0,0,0};
    }


    /**
     * Re-selects sourceConfig: 1 gives the parent and any other value gives the style, ignoring
     * the display and legacy modes used in the constructor. The result tells whether getters can
     * be used safely.
     */
    public boolean applySource( int i ) {
        if (source == null) {
            return false;
        }
        if (i == 1) {
            sourceConfig = source.getParent();
        } else {
            sourceConfig = source.getStyle();
        }
        return sourceConfig != null;
    }

    public void setAlphaValue(float alpha) {
        // Written through setRatio, which is the field getRadius reads back.
        sourceConfig.setRatio(alpha);
    }
}
