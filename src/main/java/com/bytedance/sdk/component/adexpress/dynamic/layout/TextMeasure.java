/*
 * Estimates the width and height in dp that a dynamic-layout element needs, from its type name,
 * its text value and a JSON style string. resolveElementSize checks the type against a long series
 * of constant type names. Some types get fixed or zero sizes. Some build a display text from
 * resources or number formatting and measure it. Generic text gets an arithmetic estimate from the
 * style's size, spacing, line height and max width. Real measurement runs parseSize, then
 * parseTextSize, then measureTextDp, then measureText, which lays out a throwaway TextView at the
 * font size from parseScore and converts pixels to dp. Many branches test
 * AdContextProvider.isEnabled(), so the same input can get different sizes depending on that flag,
 * and the static cachedValue can override one fallback text.
 */
package com.bytedance.sdk.component.adexpress.dynamic.layout;

import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.adexpress.dynamic.data.AdTemplateData;
import com.bytedance.sdk.component.adexpress.dynamic.data.LayoutNode;
import com.bytedance.sdk.component.adexpress.dynamic.layout.LayoutMeasurer.MeasureResult;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.adexpress.util.ValueChecks;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ResourceHelper;
import com.common.decrypt_string;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMeasure {
    private static String cachedValue;
    /**
     * Type names that skip the main type checks and go straight to the square-or-default sizing at
     * the end of resolveElementSize; the set holds four constants and cannot be modified.
     */
    private static final Set<String> skipTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new String[]{decrypt_string.decrypt(new int[]{10734, 138, 135, 157, 130, 135, 133, 139}), decrypt_string.decrypt(new int[]{42998, 149, 154, 153, 133, 147}), decrypt_string.decrypt(new int[]{14625, 66, 77, 78, 82, 68, 12, 71, 72, 77, 77}), decrypt_string.decrypt(new int[]{1705, 222, 204, 203, 223, 192, 204, 222, 132, 202, 197, 198, 218, 204})})));

    /**
     * Checks run top to bottom and the first matching type returns, so moving a check changes
     * which size a type gets; value must be non-null because startsWith is called on it, and
     * bondInfo must be non-null because it is read first.
     */
    public static MeasureResult resolveElementSize(String value, String type, String styleJson, boolean isRepeat, boolean exceedMax, int maxRepeatCount, LayoutNode node, double availableWidthDp, int templateStyle, double maxScore, String templateId, AdInfo bondInfo) {
        String text = value;
        String bondType = bondInfo.getAdType();
        // Threshold in dp that the rounded available width is compared against in the bondInfo
        // branch further down.
        int availableWidthThreshold = bondInfo.getBaseValue();
        boolean enabled = AdContextProvider.isEnabled();
        String decimalFormatType = decrypt_string.decrypt(new int[]{15007, 236, 252, 240, 237, 250, 178, 252, 240, 234, 241, 235, 178, 235, 230, 239, 250, 178, 173});
        String countFormatType = decrypt_string.decrypt(new int[]{7751, 52, 36, 40, 53, 34, 106, 36, 40, 50, 41, 51});
        String scoreType = decrypt_string.decrypt(new int[]{35249, 197, 212, 201, 197, 238, 194, 197, 208, 195});
        // With the flag on and any templateStyle other than 4, these four types get a zero size
        // before any measuring, so they are only measured when templateStyle is 4 or the flag is
        // off.
        if (enabled && templateStyle != 4 && (TextUtils.equals(type, scoreType) || TextUtils.equals(type, countFormatType) || TextUtils.equals(type, decrypt_string.decrypt(new int[]{17647, 156, 140, 128, 157, 138, 194, 140, 128, 154, 129, 155, 194, 155, 150, 159, 138, 194, 222})) || TextUtils.equals(type, decimalFormatType))) {
            return new MeasureResult(0.0f, 0.0f);
        }
        MeasureResult result = new MeasureResult();
        boolean startsWith = value.startsWith(decrypt_string.decrypt(new int[]{58748, 64, 15, 10, 27}));
        String sizeKey = decrypt_string.decrypt(new int[]{10159, 201, 192, 193, 219, 252, 198, 213, 202});
        if (!startsWith && !skipTypes.contains(type)) {
            String fallbackText = decrypt_string.decrypt(new int[]{14772});
            if (decrypt_string.decrypt(new int[]{53524, 120, 123, 115, 123}).equals(type)) {
                // The grouping makes this (flag off) and ((non-empty value containing the marker)
                // or a cached value present), so with the flag on this branch is never taken.
                if (!AdContextProvider.isEnabled() && (!TextUtils.isEmpty(value) && value.contains(decrypt_string.decrypt(new int[]{22283, 106, 111, 115, 49})) || hasCachedValue())) {
                    if (hasCachedValue()) {
                        return resolveSizeWithFallback(result, value, styleJson, cachedValue);
                    }
                    return resolveSizeWithFallback(result, value, styleJson, fallbackText);
                }
                // Default when no fallback applies: 10 by 10 for one exact value, otherwise 20
                // wide by 10 high.
                result.width = decrypt_string.decrypt(new int[]{8392, 189, 166, 161, 167, 166}).equals(value) ? 10.0f : 20.0f;
                result.height = 10.0f;
                if (AdContextProvider.isEnabled()) {
                    // Type and value are joined so the substring check below can match text in
                    // either one.
                    String realValue = type + value;
                    // parseScore returns 0 for an unreadable style, so the height becomes 0 in
                    // that case.
                    float height = (float) parseScore(styleJson);
                    if (realValue.contains(decrypt_string.decrypt(new int[]{31964, 176, 179, 187, 179, 189, 184}))) {
                        return parseSize(ResourceHelper.getString(AdContextProvider.getContext(), decrypt_string.decrypt(new int[]{6656, 116, 116, 95, 108, 111, 103, 111, 95, 101, 110})), styleJson);
                    }
                    result.height = height;
                }
                return result;
            }
            String prefixType = decrypt_string.decrypt(new int[]{31298, 38, 39, 52, 39, 46, 45, 50, 47, 39, 44, 54, 111, 44, 35, 47, 39});
            // Prefix types prepend a localized resource string to the value before the generic
            // sizing further down measures it.
            if (prefixType.equals(type)) {
                text = ResourceHelper.getString(AdContextProvider.getContext(), decrypt_string.decrypt(new int[]{32845, 57, 57, 18, 57, 40, 53, 57, 18, 61, 63, 36, 59, 44, 46, 52, 18, 41, 40, 59, 40, 33, 34, 61, 32, 40, 35, 57})) + value;
            }
            String textPrefixType = decrypt_string.decrypt(new int[]{65289, 104, 121, 121, 36, 127, 108, 123, 122, 96, 102, 103});
            if (textPrefixType.equals(type)) {
                text = ResourceHelper.getString(AdContextProvider.getContext(), decrypt_string.decrypt(new int[]{24881, 69, 69, 110, 69, 84, 73, 69, 110, 65, 67, 88, 71, 80, 82, 72, 110, 80, 65, 65, 110, 71, 84, 67, 66, 88, 94, 95})) + text;
            }
            // Prefix and suffix wrap the formatted number in the two count-format branches.
            String countSuffix = decrypt_string.decrypt(new int[]{31743, 214});
            String countPrefix = decrypt_string.decrypt(new int[]{44946, 186});
            if (countFormatType.equals(type)) {
                int count = 0;
                try {
                    // Non-numeric text leaves count at 0, so for example "abc" is sized as if it
                    // were 0.
                    count = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                }
                if (AdContextProvider.isEnabled() && count < 0) {
                    return new MeasureResult(0.0f, 0.0f);
                }
                // The resource string is a format template filled with the parsed count, for
                // example count 12 gives that template's text for 12, wrapped in prefix and
                // suffix.
                return parseSize(countPrefix + String.format(ResourceHelper.getString(AdContextProvider.getContext(), decrypt_string.decrypt(new int[]{43055, 91, 91, 112, 76, 64, 66, 66, 74, 65, 91, 112, 65, 90, 66})), Integer.valueOf(count)) + countSuffix, styleJson);
            }
            if (decimalFormatType.equals(type)) {
                int count = 0;
                try {
                    count = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                }
                if (AdContextProvider.isEnabled() && count < 0) {
                    return new MeasureResult(0.0f, 0.0f);
                }
                // The DecimalFormat output is itself used as the format string; String.format
                // ignores the extra count argument if that output has no format specifiers.
                return parseSize(countPrefix + String.format(new DecimalFormat(decrypt_string.decrypt(new int[]{64543, 60, 60, 60, 51, 60, 60, 60, 51, 60, 60, 60})).format(count), Integer.valueOf(count)) + countSuffix, styleJson);
            }
            if (decrypt_string.decrypt(new int[]{40071, 225, 226, 226, 227, 229, 230, 228, 236, 170, 227, 238, 244, 235, 238, 236, 226}).equals(type)) {
                // With the flag on the element is a square whose side is the style's font size;
                // otherwise a localized resource string is measured.
                if (AdContextProvider.isEnabled()) {
                    MeasureResult measureResult = new MeasureResult();
                    measureResult.height = (float) parseScore(styleJson);
                    measureResult.width = measureResult.height;
                    return measureResult;
                }
                return parseSize(ResourceHelper.getString(AdContextProvider.getContext(), decrypt_string.decrypt(new int[]{38631, 147, 147, 184, 149, 130, 144, 134, 149, 131, 184, 129, 130, 130, 131, 133, 134, 132, 140})), styleJson);
            }
            String formatArgument = decrypt_string.decrypt(new int[]{12411, 75, 75});
            if (!decrypt_string.decrypt(new int[]{23890, 33, 57, 59, 34, 127, 37, 59, 38, 58, 127, 38, 59, 63, 55, 127, 49, 61, 39, 60, 38, 54, 61, 37, 60}).equals(type) && !TextUtils.equals(decrypt_string.decrypt(new int[]{37205, 38, 62, 60, 37, 120, 34, 60, 33, 61, 120, 54, 58, 32, 59, 33, 49, 58, 34, 59, 38, 120, 35, 60, 49, 48, 58, 120, 54, 58, 32, 59, 33, 49, 58, 34, 59}), type)) {
                String sharedResourceKey = decrypt_string.decrypt(new int[]{57952, 20, 20, 63, 18, 5, 23, 1, 18, 4, 63, 19, 3, 18, 5, 5, 14, 63, 19, 11, 9, 16, 63, 20, 24});
                String resourcePrefix = decrypt_string.decrypt(new int[]{59992, 36, 120});
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{46054, 149, 141, 143, 150, 203, 145, 143, 146, 142, 203, 133, 137, 147, 136, 146, 130, 137, 145, 136, 149, 203, 149, 141, 143, 150, 203, 132, 146, 136}), type)) {
                    return parseSize(resourcePrefix + ResourceHelper.getString(AdContextProvider.getContext(), sharedResourceKey), styleJson);
                }
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{12514, 145, 137, 139, 146, 207, 149, 139, 150, 138, 207, 129, 141, 151, 140, 150, 134, 141, 149, 140, 145, 207, 145, 137, 139, 146, 207, 129, 141, 151, 140, 150, 134, 141, 149, 140}), type)) {
                    return parseSize(resourcePrefix + String.format(ResourceHelper.getString(AdContextProvider.getContext(), decrypt_string.decrypt(new int[]{46121, 93, 93, 118, 91, 76, 94, 72, 91, 77, 118, 79, 92, 69, 69, 118, 90, 66, 64, 89, 118, 74, 70, 92, 71, 93, 118, 77, 70, 94, 71})), formatArgument), styleJson);
                }
                String lineHeightKey = decrypt_string.decrypt(new int[]{39443, 127, 122, 125, 118, 91, 118, 122, 116, 123, 103});
                // This type measures the prefixed shared resource text; with the flag on its
                // height is scaled by lineHeight / 1.2 and copied into the width, for example
                // height 24 with lineHeight 1.5 gives 30 by 30.
                if (decrypt_string.decrypt(new int[]{43218, 161, 185, 187, 162, 255, 165, 187, 166, 186, 255, 166, 187, 191, 183, 255, 161, 185, 187, 162, 255, 176, 166, 188}).equals(type)) {
                    MeasureResult measureResult = parseSize(resourcePrefix + ResourceHelper.getString(AdContextProvider.getContext(), sharedResourceKey), styleJson);
                    if (AdContextProvider.isEnabled()) {
                        try {
                            double lineHeight = new JSONObject(styleJson).optDouble(lineHeightKey);
                            // A style without valid JSON throws here, is caught, and leaves the
                            // measured height unscaled.
                            measureResult.height = (float) (measureResult.height * lineHeight / 1.2);
                        } catch (Throwable e) {
                        }
                        measureResult.width = measureResult.height;
                    }
                    return measureResult;
                }
                if (decrypt_string.decrypt(new int[]{664, 235, 243, 241, 232}).equals(type)) {
                    return parseSize(ResourceHelper.getString(AdContextProvider.getContext(), sharedResourceKey), styleJson);
                }
                String scoreText = decrypt_string.decrypt(new int[]{34785, 209, 207, 209});
                if (decrypt_string.decrypt(new int[]{60880, 164, 185, 189, 181, 180, 191, 167, 190}).equals(type)) {
                    return parseSize(scoreText, styleJson);
                }
                if (scoreType.equals(type)) {
                    // With the flag on, a maxScore outside 0 to 5 collapses the element to zero
                    // size.
                    if (AdContextProvider.isEnabled() && (maxScore < 0.0d || maxScore > 5.0d)) {
                        return new MeasureResult(0.0f, 0.0f);
                    }
                    return parseSize(scoreText, styleJson);
                }
                if (TextUtils.equals(decrypt_string.decrypt(new int[]{42393, 233, 235, 240, 239, 248, 250, 224, 180, 253, 252, 237, 248, 240, 245}), type)) {
                    return parseSize(decrypt_string.decrypt(new int[]{5765, 82970, 104056, 165, 249, 165, 94662, 98517, 165, 249, 165, 98325, 94020}), styleJson);
                }
                if (decrypt_string.decrypt(new int[]{36859, 154, 137, 137, 148, 140, 185, 142, 143, 143, 148, 149}).equals(type)) {
                    return parseSize(decrypt_string.decrypt(new int[]{5297, 245, 222, 198, 223, 221, 222, 208, 213}), styleJson);
                }
                // With the flag on, an empty text for this type is replaced by the node style's
                // size entry for the current locale, or by fallbackText when there is no size map;
                // if the template data is null the text stays empty.
                if (decrypt_string.decrypt(new int[]{50214, 82, 67, 94, 82}).equals(type) && AdContextProvider.isEnabled() && TextUtils.isEmpty(text)) {
                    AdTemplateData templateData = node.getStyle().getStyle();
                    if (templateData != null) {
                        if (templateData.getSize() != null) {
                            text = node.getStyle().getStyle().getSize().optString(DisplayUtils.getLocaleString(AdContextProvider.getContext()));
                        } else {
                            text = fallbackText;
                        }
                    }
                }
                if (!decrypt_string.decrypt(new int[]{56245, 211, 220, 217, 217, 247, 192, 193, 193, 218, 219}).equals(type)
                        && !decrypt_string.decrypt(new int[]{63311, 59, 42, 55, 59}).equals(type)
                        && !decrypt_string.decrypt(new int[]{26284, 206, 217, 216, 216, 195, 194}).equals(type)
                        && !decrypt_string.decrypt(new int[]{22703, 203, 192, 216, 193, 195, 192, 206, 203, 248, 198, 219, 199, 230, 204, 192, 193}).equals(type)
                        && !decrypt_string.decrypt(new int[]{9563, 63, 52, 44, 53, 55, 52, 58, 63, 25, 46, 47, 47, 52, 53}).equals(type)
                        && !decrypt_string.decrypt(new int[]{25859, 111, 98, 96, 102, 65, 118, 119, 119, 108, 109}).equals(type)
                        && !decrypt_string.decrypt(new int[]{38067, 208, 210, 193, 215, 241, 198, 199, 199, 220, 221}).equals(type)
                        && !decrypt_string.decrypt(new int[]{54922, 233, 229, 230, 229, 255, 248, 199, 227, 242, 254, 255, 248, 239, 200, 255, 254, 254, 229, 228}).equals(type)
                        && !decrypt_string.decrypt(new int[]{56930, 3, 16, 16, 13, 21, 32, 23, 22, 22, 13, 12}).equals(type)
                        && (!decrypt_string.decrypt(new int[]{61583, 252, 224, 250, 253, 236, 234}).equals(type) || AdContextProvider.isEnabled() && decrypt_string.decrypt(new int[]{39644, 179, 172, 185, 178, 131, 189, 184}).equals(bondType))
                        && !TextUtils.equals(textPrefixType, type) && !TextUtils.equals(prefixType, type)) {
                    try {
                        JSONObject style = new JSONObject(styleJson);
                        int length = text.length();
                        // Size, spacing, line height and max width all come from the style JSON,
                        // and the estimate below uses only these and the character count.
                        float charSize = (float) style.optDouble(sizeKey);
                        float spacing = (float) style.optDouble(decrypt_string.decrypt(new int[]{34313, 101, 108, 125, 125, 108, 123, 90, 121, 104, 106, 96, 103, 110}));
                        float lineHeight = (float) style.optDouble(lineHeightKey);
                        float maxWidth = (float) style.optDouble(decrypt_string.decrypt(new int[]{62462, 147, 159, 134, 169, 151, 154, 138, 150}));
                        // Width of the whole text on one line: spacing between characters, none after the last
                        float textWidth = length * (charSize + spacing) - spacing;
                        // Debug log of the style numbers and the computed one-line width.
                        Logger2.log(decrypt_string.decrypt(new int[]{28533, 49, 12, 27, 20, 24, 28, 22, 55, 20, 6, 16, 34, 28, 17, 18, 16, 1}), new StringBuilder()
                                .append(decrypt_string.decrypt(new int[]{43139, 228, 230, 247, 199, 236, 238, 208, 234, 249, 230, 197, 241, 236, 238, 205, 226, 247, 234, 245, 230, 163, 239, 230, 247, 247, 230, 241, 208, 243, 226, 224, 234, 237, 228, 190, 190})).append(spacing)
                                .append(decrypt_string.decrypt(new int[]{14914, 110, 46, 43, 44, 39, 10, 39, 43, 37, 42, 54, 127, 127})).append(lineHeight)
                                .append(decrypt_string.decrypt(new int[]{9925, 233, 168, 164, 189, 146, 172, 161, 177, 173, 229, 248, 248})).append(maxWidth)
                                .append(decrypt_string.decrypt(new int[]{13787, 247, 175, 180, 175, 186, 183, 136, 175, 169, 151, 190, 181, 188, 175, 179})).append(textWidth).toString());
                        // This type is a square as large as one character.
                        if (decrypt_string.decrypt(new int[]{1883, 54, 46, 47, 62, 63}).equals(type)) {
                            result.width = charSize;
                            result.height = charSize;
                            return result;
                        }
                        if (decrypt_string.decrypt(new int[]{43645, 14, 9, 28, 15}).equals(type)) {
                            // With the flag on, this type is zeroed when maxScore is outside 0 to
                            // 5 or templateStyle is not 4.
                            if (AdContextProvider.isEnabled() && (maxScore < 0.0d || maxScore > 5.0d || templateStyle != 4)) {
                                return new MeasureResult(0.0f, 0.0f);
                            }
                            MeasureResult measureResult = parseSize(decrypt_string.decrypt(new int[]{62030, 61, 58, 60}), styleJson);
                            // Height comes from measuring a constant text, while the width is set
                            // to five character sizes, for example 14 gives 70.
                            measureResult.width = charSize * 5.0f;
                            return measureResult;
                        }
                        if (decrypt_string.decrypt(new int[]{15614, 151, 157, 145, 144}).equals(type)) {
                            result.width = charSize;
                            result.height = charSize;
                            return result;
                        }
                        float height;
                        float width;
                        if (isRepeat) {
                            // Lines needed to fit the text, capped at maxRepeatCount when exceedMax is set
                            int lines = (int) (textWidth / maxWidth) + 1;
                            // Continuing the example, lineHeight 1.2 and size 14 give 1.2 * 14 * 3
                            // * 1.2 = 60.48; with exceedMax set and maxRepeatCount 2 the cap gives
                            // 40.32.
                            height = (float) (lineHeight * charSize * (exceedMax && lines >= maxRepeatCount ? maxRepeatCount : lines) * 1.2);
                            width = maxWidth;
                        } else {
                            height = (float) (lineHeight * charSize * 1.2);
                            // A single line is one line height tall, and its width is clamped to
                            // maxWidth, for example 74 becomes 30.
                            width = textWidth > maxWidth ? maxWidth : textWidth;
                        }
                        // For these types a real TextView measurement replaces the estimate, with
                        // newlines flattened to spaces so the text is measured as one line.
                        if (decrypt_string.decrypt(new int[]{57285, 177, 172, 177, 169, 160}).equals(type)
                                || AdContextProvider.isEnabled() && decrypt_string.decrypt(new int[]{50129, 190, 161, 180, 191, 142, 176, 181}).equals(bondType) && decrypt_string.decrypt(new int[]{46127, 92, 64, 90, 93, 76, 74}).equals(type)) {
                            try {
                                MeasureResult measureResult = parseTextSize(text.replace('\n', ' '), styleJson, false);
                                if (isRepeat) {
                                    int lines = (int) (textWidth / maxWidth) + 1;
                                    int lineCount = !exceedMax || lines < maxRepeatCount ? lines : maxRepeatCount;
                                    // The measured single-line height is multiplied by the same
                                    // capped line count as the estimate, for example 3 lines, or 2
                                    // when exceedMax is set and maxRepeatCount is 2.
                                    measureResult.height *= (float) lineCount;
                                }
                                // If measuring throws, the exception is swallowed and the
                                // arithmetic estimate below is returned instead.
                                return measureResult;
                            } catch (Exception e) {
                            }
                        }
                        result.width = width;
                        result.height = height;
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed style JSON returns the result as constructed, without setting
                        // width or height here.
                        return result;
                    }
                }
                return parseSize(text, styleJson);
            }
            if (bondInfo.isAvailable() && ValueChecks.isEnabledFor(bondType)) {
                String text2 = decrypt_string.decrypt(new int[]{28384, 148, 148, 191, 146, 133, 151, 129, 146, 132, 191, 134, 149, 140, 140, 191, 147, 139, 137, 144});
                // The available width is rounded half-up before the comparison, for example 59.6
                // becomes 60; with threshold 52 the gap is 8, which is under 10, so the shorter
                // text is measured.
                if (((int) (availableWidthDp + 0.5d)) - availableWidthThreshold < 10) {
                    if (AdContextProvider.isEnabled()) {
                        return parseSize(decrypt_string.decrypt(new int[]{37276, 172, 239}), styleJson);
                    }
                    return parseSize(String.format(ResourceHelper.getString(AdContextProvider.getContext(), text2), decrypt_string.decrypt(new int[]{52211, 195})), styleJson);
                }
                if (AdContextProvider.isEnabled()) {
                    return parseSize(decrypt_string.decrypt(new int[]{60356, 244, 244, 183}), styleJson);
                }
                return parseSize(String.format(ResourceHelper.getString(AdContextProvider.getContext(), text2), formatArgument), styleJson);
            }
            // Without usable bond info, a width under 10 dp measures a shorter constant than wider
            // slots do.
            if (availableWidthDp < 10.0d) {
                return parseSize(decrypt_string.decrypt(new int[]{16263, 183, 212}), styleJson);
            }
            return parseSize(decrypt_string.decrypt(new int[]{33040, 32, 32, 67}), styleJson);
        }
        // Reached for prefixed values and for skip types; for these two types the element is a
        // square whose side is the style's size value, and a parse failure falls back to 10 by 10.
        if (decrypt_string.decrypt(new int[]{23180, 239, 224, 227, 255, 233}).equals(type) || (AdContextProvider.isEnabled() && decrypt_string.decrypt(new int[]{61738, 73, 70, 69, 89, 79, 7, 76, 67, 70, 70}).equals(type))) {
            try {
                result.height = (float) new JSONObject(styleJson).optDouble(sizeKey);
                result.width = result.height;
                return result;
            } catch (Exception e) {
            }
        }
        // Default size for every prefixed or skipped type not handled above.
        result.width = 10.0f;
        result.height = 10.0f;
        return result;
    }

    /**
     * Reads the value as a string and parses it, so a missing key, which optString turns into an
     * empty string, a non-numeric value or malformed JSON all give 0.
     */
    public static double parseScore(String style) {
        try {
            return Double.parseDouble(new JSONObject(style).optString(decrypt_string.decrypt(new int[]{50656, 134, 143, 142, 148, 179, 137, 154, 133})));
        } catch (Throwable th) {
            return 0.0d;
        }
    }

    /**
     * setTextSize with no unit treats textSize as sp; the returned width and height are in pixels
     * with 2 added to each, and any exception gives {0, 0}.
     */
    public static int[] measureText(String text, float textSize, boolean checkNecessary) {
        TextView textView;
        try {
            textView = new TextView(AdContextProvider.getContext());
            textView.setTextSize(textSize);
            textView.setText(text);
            textView.setIncludeFontPadding(false);
            // Callers pass parseTextSize's third argument here, so true limits the text to a
            // single line.
            if (checkNecessary) {
                textView.setSingleLine();
            }
            textView.measure(-2, -2);
            return new int[]{textView.getMeasuredWidth() + 2, textView.getMeasuredHeight() + 2};
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    /**
     * Both null and empty count as having no cached value.
     */
    public static boolean hasCachedValue() {
        return !TextUtils.isEmpty(cachedValue);
    }

    /**
     * Returns the second piece of the text split on a constant delimiter, and a constant when the
     * text is empty or has no second piece; pieces after the second are ignored.
     */
    public static String extractAfterDelimiter(String text) {
        if (TextUtils.isEmpty(text)) {
            return decrypt_string.decrypt(new int[]{49077});
        }
        // String.split treats the delimiter as a regular expression.
        String[] sp = text.split(decrypt_string.decrypt(new int[]{34248, 169, 172, 176, 242}));
        if (sp == null || sp.length < 2) {
            return decrypt_string.decrypt(new int[]{49077});
        }
        return sp[1];
    }

    /**
     * originalValue must be non-null; a value containing the marker gets zero size whatever the
     * fallback is.
     */
    private static MeasureResult resolveSizeWithFallback(MeasureResult result, String originalValue, String styleJson, String fallbackText) {
        if (originalValue.contains(decrypt_string.decrypt(new int[]{19309, 24, 3, 4, 2, 3}))) {
            result.width = 0.0f;
            result.height = 0.0f;
            return result;
        }
        String textToMeasure = fallbackText;
        // An empty fallback falls back again to the part after the delimiter, and when both are
        // empty the size is zero.
        if (TextUtils.isEmpty(textToMeasure)) {
            textToMeasure = extractAfterDelimiter(originalValue);
        }
        if (!TextUtils.isEmpty(textToMeasure)) {
            return parseSize(textToMeasure, styleJson);
        }
        result.width = 0.0f;
        result.height = 0.0f;
        return result;
    }

    public static MeasureResult parseSize(String text, String styleJson) {
        // Always measures with the single-line flag off, so text may wrap in the measuring
        // TextView.
        return parseTextSize(text, styleJson, false);
    }

    /**
     * The style must parse as JSON; otherwise the stack trace is printed and the result is
     * returned as constructed.
     */
    public static MeasureResult parseTextSize(String text, String styleJson, boolean isVertical) {
        MeasureResult result = new MeasureResult();
        try {
            JSONObject style = new JSONObject(styleJson);
            // The font size comes from parseScore, so an unreadable font size value measures at
            // size 0.
            int[] textSize = measureTextDp(text, (float) parseScore(styleJson), isVertical);
            result.width = textSize[0];
            result.height = textSize[1];
            // Height is zeroed only when the style explicitly sets this key to 0; when the key is
            // missing, the default of 1 keeps the measured height.
            if (style.optDouble(decrypt_string.decrypt(new int[]{40876, 192, 197, 194, 201, 228, 201, 197, 203, 196, 216}), 1.0d) == 0.0d) {
                result.height = 0.0f;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }

    public static int[] measureTextDp(String text, float textSize, boolean isVertical) {
        // Measures in pixels and converts both sides to dp with DisplayUtils, so sizes match the
        // dp values used elsewhere in resolveElementSize.
        int[] size = measureText(text, textSize, isVertical);
        return new int[]{DisplayUtils.pxToDp(AdContextProvider.getContext(), size[0]), DisplayUtils.pxToDp(AdContextProvider.getContext(), size[1])};
    }

    public static String getCachedValue() {
        return cachedValue;
    }
}
