/*
 * Turns a JSON object describing a dynamic ad template into a flat bean of layout, text, media and
 * animation settings, and can later lay further JSON over it. The static parse reads each known
 * key with an org.json opt getter, so an absent or unconvertible value yields that getter's
 * fallback or the default written beside it instead of throwing. It then builds the item list and,
 * only when one particular key is present, the sign and the timestamp. The nested animation and
 * extra objects are kept on the instance; applyAnimation and applyExtraData feed their keys
 * through applyJson, which maps each recognised key to a setter and overwrites what parse stored.
 * The key names parse reads, and the names applyJson compares against, all come at run time from
 * decrypt_string.decrypt calls on int arrays.
 */
package com.bytedance.sdk.component.adexpress.dynamic.data;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each value lives in one private field, written by parse, by applyJson or by outside callers
 * through the setters; getDeepLink and getOffsetFromItems derive their results, and every other
 * getter returns a field unchanged. Only timestamp has an initializer (-1), so every other field
 * starts at the Java default (0, false, 0.0 or null) until a setter runs.
 */
public class AdTemplateData {
    private String label;
    /**
     * Written by parse from one key and by applyJson from two different keys (indexes 31 and 46),
     * so the same flag can be driven by either name.
     */
    private boolean enabled;
    private int textAlign;
    private double scale;
    private int maxWidth;
    private float width;
    private int height;
    private boolean autoPlay;
    /**
     * parse falls back to -1 here when the key is absent or cannot be read as an int, unlike the 0
     * that most other int fields get.
     */
    private int padding;
    private String backgroundColor;
    private boolean visible;
    private int gravity;
    private int margin;
    private String caption;
    private String title;
    private String description;
    private String style;
    private int fontSize;
    private String text;
    private float density;
    private int radius;
    /**
     * Raw object kept from parse; applyExtraData replays its keys through applyJson, so only keys
     * that applyJson recognises change anything, and a null here makes that call a no-op.
     */
    private JSONObject extraData;
    private int count;
    private boolean animated;
    private boolean hidden;
    /**
     * Stays null until parse has turned every element of the item array into a TemplateItem; a
     * malformed element leaves it null.
     */
    private List<TemplateItem> items;
    private String url;
    private int order;
    /**
     * Holds the value exactly as read, but getDeepLink never hands out an arbitrary string: it
     * maps this value onto one of two fixed strings.
     */
    private String deepLink;
    private String icon;
    private String imageUrl;
    private int index;
    private int position;
    private boolean bold;
    /**
     * Its fallback in parse depends on AdContextProvider.isEnabled() at the moment of parsing, so
     * two parses of the same JSON can differ when the key is missing.
     */
    private int gapWidth;
    private String font;
    private int duration;
    private String templateName;
    private boolean transparent;
    private String tag;
    private boolean interactive;
    private String subtitle;
    /**
     * Raw object kept from parse for applyAnimation, which replays it through applyJson in the
     * same way as extraData.
     */
    private JSONObject animationJson;
    private JSONObject dataJson;
    private boolean selected;
    /**
     * depth, rowCount, scaleFactor and opacity are filled only from a nested object, both in parse
     * and in applyJson index 57, never from top-level keys.
     */
    private int depth;
    private boolean shadow;
    private boolean sticky;
    private float alpha;
    private int priority;
    /**
     * Read without a fallback, so an absent key leaves NaN here rather than 0.0; comparisons
     * against NaN are always false.
     */
    private double weight;
    private int layer;
    private boolean nativeRender;
    private float elevation;
    private int limit;
    private int rotationDeg;
    private float ratio;
    private String name;
    private String cookie;
    private int lineSpacing;
    private float speed;
    private double opacity;
    private int start;
    private int lineHeight;
    private double scaleFactor;
    private int maxLength;
    private JSONObject actionJson;
    private int wrap;
    private String link;
    private int maxCount;
    private float textSize;
    private int tabIndex;
    private boolean ready;
    /**
     * Set only when the timestamp key is present and the item block did not throw; otherwise it
     * stays null.
     */
    private String sign;
    private String unit;
    private String summary;
    private int lineCount;
    private boolean autoLoad;
    private float maxValue;
    private String event;
    private int sortKey;
    private int rowCount;
    /**
     * The only double with a non-zero fallback in parse: a template without the key, or with an
     * unreadable value, reports 1.2.
     */
    private double speedRatio;
    private String background;
    /**
     * Read under the key string held in defaultName inside parse, and 0 when that key is absent.
     */
    private int version;
    private String content;
    private int maxHeight;
    private int rank;
    private String subText;
    private String heading;
    private boolean dismissable;
    /**
     * Null unless the source holds an array under its key; an empty array yields an empty list
     * instead.
     */
    private List<String> keywords;
    private boolean required;
    private int spacing;
    private boolean focusable;
    private String hint;
    private int dpi;
    private boolean pressed;
    private float rotationAngle;
    /**
     * Read before the item loop because parse adds it to each item's delay when it is above 0.0;
     * NaN (absent key) and values at or below 0 add nothing.
     */
    private double delay;
    private int zOrder;
    private String encoding;
    private boolean loaded;
    private String script;
    // Read by the layout and its widgets; parse reads no key of the first commit into them, so
    // they keep their defaults.
    private JSONObject size;
    private boolean started;
    private boolean shown;
    private int tint;
    private float widthValue;
    private boolean supportCalcMaxLines;
    private boolean useMeasureCacheMixedFlex;
    private int supportGapBetweenLines;
    private String widthType;
    private String itemsAlign;
    private float left;
    private float top;
    private float right;
    private float bottom;
    /**
     * -1 survives when the timestamp key is absent or parse left its try block early, while 0
     * means the key was present but unreadable or really zero.
     */
    private long timestamp = -1L;

    /**
     * Returns null only for a null argument. For other input, an exception while reading the item
     * array is caught, so the caller still gets the partly filled object. Order matters in three
     * places: delay is read before the items so it can be added to each item, the items are built
     * before the check that can return early, and sign and timestamp come last so a failing item
     * leaves them unset.
     */
    public static AdTemplateData parse(JSONObject jsonObject) {
        // Resolved before the null check because it is needed twice near the end: once to decide
        // whether to return early, once to read the timestamp value.
        String timestampKey = decrypt_string.decrypt(new int[]{33410, 246, 240, 235, 229, 229, 231, 240, 209, 238, 235,
                230, 231, 207, 235, 236, 198, 235, 241, 246, 227, 236, 225, 231});
        // A null input gives a null result, so callers have to check before calling any getter on
        // it.
        if (jsonObject == null) {
            return null;
        }
        AdTemplateData templateData = new AdTemplateData();
        // Reads with a second argument return that argument when the key is absent; the chosen
        // fallbacks differ field by field, so a missing key never leaves these string fields at
        // null unless decrypt itself returns null.
        templateData.setCookie(jsonObject.optString(decrypt_string.decrypt(new int[]{61672, 137, 140, 188, 145, 152, 141}),
                decrypt_string.decrypt(new int[]{39316, 241, 249, 246, 241, 240, 241, 240})));
        templateData.setHint(jsonObject.optString(decrypt_string.decrypt(new int[]{37279, 252, 243, 246, 252, 244, 222, 237,
                250, 254}), decrypt_string.decrypt(new int[]{16716, 47, 62, 41, 45, 56, 37, 58, 41})));
        templateData.setTag(jsonObject.optString(decrypt_string.decrypt(new int[]{11367, 4, 11, 14, 4, 12, 51, 14, 0, 0, 2,
                21}), decrypt_string.decrypt(new int[]{63647, 252, 243, 246, 252, 244})));
        templateData.setCaption(jsonObject.optString(decrypt_string.decrypt(new int[]{241, 151, 158, 159, 133, 183, 144,
                156, 152, 157, 136}), decrypt_string.decrypt(new int[]{57796, 148, 173, 170, 163, 130, 165, 170, 163, 151,
                135})));
        String nameKey = decrypt_string.decrypt(new int[]{49760, 20, 5, 24, 20, 33, 12, 9, 7, 14});
        // Serves as the default name and, further down, as the key of the version value
        String defaultName = decrypt_string.decrypt(new int[]{20682, 166, 175, 172, 190});
        templateData.setName(jsonObject.optString(nameKey, defaultName));
        templateData.setLabel(jsonObject.optString(decrypt_string.decrypt(new int[]{21599, 60, 48, 51, 48, 45}),
                decrypt_string.decrypt(new int[]{37261, 174, 180, 180, 180, 180, 180, 180})));
        templateData.setText(jsonObject.optString(decrypt_string.decrypt(new int[]{11157, 247, 242, 214, 250, 249, 250,
                231}), decrypt_string.decrypt(new int[]{57553, 165, 163, 176, 191, 162, 161, 176, 163, 180, 191, 165})));
        String subTextKey = decrypt_string.decrypt(new int[]{61011, 49, 52, 26, 62, 52, 6, 33, 63});
        // One shared fallback for subText, imageUrl, url, summary, style and icon, so all six show
        // the same value when their keys are missing.
        String defaultText = decrypt_string.decrypt(new int[]{60868});
        templateData.setSubText(jsonObject.optString(subTextKey, defaultText));
        templateData.setImageUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{25337, 155, 158, 176, 148, 158,
                189, 152, 141, 152}), defaultText));
        templateData.setFont(jsonObject.optString(decrypt_string.decrypt(new int[]{8599, 245, 248, 229, 243, 242, 229, 212,
                248, 251, 248, 229}), decrypt_string.decrypt(new int[]{44968, 139, 152, 152, 152, 152, 152, 152})));
        templateData.setEvent(jsonObject.optString(decrypt_string.decrypt(new int[]{4006, 196, 201, 212, 194, 195, 212,
                245, 210, 223, 202, 195}), decrypt_string.decrypt(new int[]{49570, 209, 205, 206, 203, 198})));
        templateData.setHeading(jsonObject.optString(decrypt_string.decrypt(new int[]{41283, 43, 38, 42, 36, 43, 55, 14,
                44, 39, 38}), decrypt_string.decrypt(new int[]{8801, 0, 20, 21, 14})));
        templateData.setLink(jsonObject.optString(decrypt_string.decrypt(new int[]{34342, 81, 79, 66, 82, 78, 107, 73,
                66, 67}), decrypt_string.decrypt(new int[]{43823, 73, 70, 87, 74, 75})));
        templateData.setUrl(jsonObject.optString(decrypt_string.decrypt(new int[]{22825, 64, 71, 93, 76, 91, 72, 74, 93,
                125, 76, 81, 93}), defaultText));
        String requiredKey = decrypt_string.decrypt(new int[]{56632, 81, 75, 107, 80, 87, 79, 122, 95, 123, 87, 86, 76,
                74, 87, 84});
        // An absent key gives false; optBoolean also accepts the strings true and false in any
        // letter case, and anything else counts as false.
        templateData.setRequired(jsonObject.optBoolean(requiredKey, false));
        templateData.setSummary(jsonObject.optString(decrypt_string.decrypt(new int[]{60044, 229, 226, 248, 233, 254, 237,
                239, 248, 206, 235, 207, 227, 224, 227, 254}), defaultText));
        // optJSONObject returns null both for a missing key and for a value that is not an object,
        // so in either case the four nested fields keep 0 and 0.0.
        JSONObject extraObj = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{4143, 70, 65, 91, 74, 93, 78, 76,
                91, 127, 64, 92, 70, 91, 70, 64, 65}));
        if (extraObj != null) {
            // Each inner read has its own fallback, so a nested object that lacks one of the four
            // keys still sets that field, to 0 or 0.0; applyJson index 57 performs the same four
            // reads with the same fallbacks.
            templateData.setDepth(extraObj.optInt(decrypt_string.decrypt(new int[]{43745, 149, 147, 128, 143, 146, 141,
                    128, 149, 132, 184}), 0));
            templateData.setRowCount(extraObj.optInt(decrypt_string.decrypt(new int[]{53338, 46, 40, 59, 52, 41, 54, 59,
                    46, 63, 2}), 0));
            templateData.setScaleFactor(extraObj.optDouble(decrypt_string.decrypt(new int[]{3427, 16, 0, 2, 15, 6, 59}),
                    0.0));
            templateData.setOpacity(extraObj.optDouble(decrypt_string.decrypt(new int[]{40871, 212, 196, 198, 203, 194,
                    254}), 0.0));
        }
        templateData.setStyle(jsonObject.optString(decrypt_string.decrypt(new int[]{50188, 101, 98, 120, 105, 126, 109,
                111, 120, 88, 117, 124, 105}), defaultText));
        // Explicit fallback -1; a value such as 8.9 is truncated by optInt to 8, and a numeric
        // string such as "12" is converted to 12.
        templateData.setPadding(jsonObject.optInt(decrypt_string.decrypt(new int[]{10763, 98, 101, 127, 110, 121, 106,
                104, 127, 88, 103, 98, 111, 110, 79, 98, 121, 110, 104, 127, 98, 100, 101}), -1));
        templateData.setTitle(jsonObject.optString(decrypt_string.decrypt(new int[]{60327, 205, 210, 212, 211, 206, 193,
                222, 239, 200, 213, 206, 221, 200, 201, 211, 198, 203}),
                decrypt_string.decrypt(new int[]{7778, 17, 18, 3, 1, 7, 79, 3, 16, 13, 23, 12, 6})));
        String backgroundColorKey = decrypt_string.decrypt(new int[]{62902, 220, 195, 197, 194, 223, 208, 207, 224, 211,
                196, 194, 223, 213, 215, 218});
        // Shared default of the background color and the unit
        String defaultValue = decrypt_string.decrypt(new int[]{22421, 243, 249, 240, 237, 184, 230, 225, 244, 231, 225});
        templateData.setBackgroundColor(jsonObject.optString(backgroundColorKey, defaultValue));
        // No fallback here, so an absent key yields NaN. The item loop tests delay > 0.0, which is
        // false for NaN, so items then keep their own delays; a template delay of 0.5 instead
        // turns an item delay of 0.2 into 0.7.
        templateData.setDelay(jsonObject.optDouble(decrypt_string.decrypt(new int[]{47389, 105, 116, 112, 116, 115, 122,
                78, 105, 124, 111, 105})));
        templateData.setWeight(jsonObject.optDouble(decrypt_string.decrypt(new int[]{16135, 115, 110, 106, 110, 105, 96,
                66, 105, 99})));
        // Doubles are narrowed to float for this and the following float fields; a value beyond
        // float range becomes infinity and long fractions lose precision.
        templateData.setMaxValue((float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{51096, 239, 241, 252, 236,
                240}), 0.0));
        templateData.setDensity((float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{15915, 67, 78, 66, 76, 67,
                95}), 0.0));
        templateData.setRatio((float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{6308, 198, 203, 214, 192, 193,
                214, 246, 197, 192, 205, 209, 215}), 0.0));
        templateData.setRotationAngle((float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{32151, 245, 248, 229,
                243, 242, 229, 196, 254, 237, 242}), 0.0));
        templateData.setAutoPlay(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{44018, 155, 156, 134, 151, 128,
                147, 145, 134, 164, 147, 158, 155, 150, 147, 134, 151}), false));
        templateData.setAlpha((float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{44897, 7, 14, 15, 21, 50, 8,
                27, 4}), 0.0));
        templateData.setSpeed((float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{21758, 142, 159, 154, 154,
                151, 144, 153, 188, 145, 138, 138, 145, 147}), 0.0));
        templateData.setWidth((float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{14291, 163, 178, 183, 183,
                186, 189, 180, 159, 182, 181, 167}), 0.0));
        templateData.setTextSize((float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{55640, 40, 57, 60, 60, 49,
                54, 63, 10, 49, 63, 48, 44}), 0.0));
        templateData.setElevation((float) jsonObject.optDouble(decrypt_string.decrypt(new int[]{60744, 56, 41, 44, 44, 33,
                38, 47, 28, 39, 56}), 0.0));
        templateData.setSticky(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{19704, 148, 145, 150, 157, 190, 157,
                157, 156}), false));
        templateData.setSpacing(jsonObject.optInt(decrypt_string.decrypt(new int[]{29309, 17, 20, 19, 24, 62, 18, 8, 19,
                9}), 0));
        // Fallback 1.2, so getSpeedRatio returns 1.2 both for a missing key and for a value such
        // as "fast" that cannot be read as a number.
        templateData.setSpeedRatio(jsonObject.optDouble(decrypt_string.decrypt(new int[]{22831, 67, 70, 65, 74, 103, 74,
                70, 72, 71, 91}), 1.2));
        templateData.setPriority(jsonObject.optInt(decrypt_string.decrypt(new int[]{29990, 74, 67, 82, 82, 67, 84, 117,
                86, 71, 69, 79, 72, 65}), 0));
        templateData.setAnimated(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{10870, 31, 5, 50, 23, 2, 23, 48,
                31, 14, 19, 18}), false));
        // From here most reads pass no fallback and rely on the getter's own: optInt gives 0,
        // optBoolean false, optString an empty string, optDouble NaN and optJSONObject null when
        // the key is missing.
        templateData.setTabIndex(jsonObject.optInt(decrypt_string.decrypt(new int[]{13382, 32, 41, 40, 50, 17, 35, 47, 33,
                46, 50})));
        templateData.setNativeRender(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{62795, 39, 34, 37, 46, 7, 34,
                38, 34, 63})));
        templateData.setLayer(jsonObject.optInt(decrypt_string.decrypt(new int[]{20900, 212, 203, 215, 205, 208, 205, 203,
                202})));
        // An empty string, not null, when the key is absent, so callers cannot tell a missing
        // subtitle from an empty one.
        templateData.setSubtitle(jsonObject.optString(decrypt_string.decrypt(new int[]{3889, 80, 93, 88, 86, 95})));
        templateData.setVisible(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{4372, 97, 103, 113, 88, 113, 114,
                96})));
        templateData.setBold(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{20035, 54, 48, 38, 17, 42, 36, 43,
                55})));
        templateData.setTransparent(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{13292, 153, 159, 137, 184, 131,
                156})));
        templateData.setInteractive(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{44025, 140, 138, 156, 187, 150,
                141, 141, 150, 148})));
        templateData.setContent(jsonObject.optString(decrypt_string.decrypt(new int[]{36289, 165, 160, 181, 160})));
        // Null when the key is missing or its value is not a JSON object, so getDataJson callers
        // must handle null.
        templateData.setDataJson(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{61692, 149, 205, 196, 146})));
        // Int reads accept numbers written as doubles or strings; 14.7 becomes 14, while text such
        // as "large" becomes 0.
        templateData.setFontSize(jsonObject.optInt(decrypt_string.decrypt(new int[]{37024, 205, 193, 210, 199, 201, 206,
                236, 197, 198, 212})));
        templateData.setGravity(jsonObject.optInt(decrypt_string.decrypt(new int[]{40690, 159, 147, 128, 149, 155, 156,
                160, 155, 149, 154, 134})));
        templateData.setZOrder(jsonObject.optInt(decrypt_string.decrypt(new int[]{25275, 214, 218, 201, 220, 210, 213, 239,
                212, 203})));
        templateData.setOrder(jsonObject.optInt(decrypt_string.decrypt(new int[]{10081, 12, 0, 19, 6, 8, 15, 35, 14, 21,
                21, 14, 12})));
        templateData.setRotationDeg(jsonObject.optInt(decrypt_string.decrypt(new int[]{60897, 149, 128, 134, 172, 128, 153,
                162, 142, 148, 143, 149})));
        templateData.setShadow(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{32351, 62, 51, 51, 48, 40, 11, 58,
                39, 43, 25, 51, 48, 40})));
        templateData.setMaxHeight(jsonObject.optInt(decrypt_string.decrypt(new int[]{39451, 111, 126, 99, 111, 93, 119,
                116, 108, 79, 98, 107, 126})));
        templateData.setTextAlign(jsonObject.optInt(decrypt_string.decrypt(new int[]{11816, 92, 77, 80, 92, 110, 68, 71,
                95, 108, 93, 90, 73, 92, 65, 71, 70})));
        // Tied to defaultName: changing that string moves the version lookup as well as the name
        // fallback; a missing key leaves version at 0.
        templateData.setVersion(jsonObject.optInt(defaultName));
        templateData.setStart(jsonObject.optInt(decrypt_string.decrypt(new int[]{51180, 158, 133, 139, 132, 152})));
        templateData.setMaxLength(jsonObject.optInt(decrypt_string.decrypt(new int[]{7166, 138, 145, 142})));
        templateData.setLimit(jsonObject.optInt(decrypt_string.decrypt(new int[]{19505, 83, 94, 69, 69, 94, 92})));
        templateData.setUnit(jsonObject.optString(decrypt_string.decrypt(new int[]{41940, 181, 184, 189, 179, 186, 157,
                160, 177, 185, 167}), defaultValue));
        // icon, like the other five fields sharing defaultText, differs from the one-argument
        // reads below, which fall back to an empty string.
        templateData.setIcon(jsonObject.optString(decrypt_string.decrypt(new int[]{16919, 115, 126, 101, 114, 116, 99, 126,
                120, 121}), defaultText));
        templateData.setReady(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{26507, 231, 228, 228, 251}), false));
        templateData.setPosition(jsonObject.optInt(decrypt_string.decrypt(new int[]{32950, 204, 255, 216, 210, 211, 206})));
        templateData.setCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{8323, 234, 237, 247, 230, 241, 226, 224,
                247, 213, 234, 240, 234, 225, 239, 230, 215, 234, 238, 230})));
        templateData.setLineCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{7486, 87, 80, 74, 91, 76, 95, 93, 74,
                118, 87, 90, 90, 91, 80, 106, 87, 83, 91})));
        templateData.setDismissable(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{56077, 100, 99, 121, 104, 127,
                108, 110, 121, 72, 99, 108, 111, 97, 104, 64, 108, 126, 102})));
        templateData.setEnabled(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{54545, 120, 127, 101, 116, 99, 112,
                114, 101, 70, 126, 127, 101, 89, 120, 117, 116})));
        // Unlike name, this template name has no explicit fallback, so a missing key yields an
        // empty string.
        templateData.setTemplateName(jsonObject.optString(decrypt_string.decrypt(new int[]{60605, 223, 218, 250, 207, 220,
                217, 212, 216, 211, 201})));
        templateData.setMargin(jsonObject.optInt(decrypt_string.decrypt(new int[]{40211, 114, 97, 118, 114, 71, 106, 99,
                118})));
        // The explicit 0 fallback matches what optInt would return anyway; an unreadable value
        // also gives 0.
        templateData.setIndex(jsonObject.optInt(decrypt_string.decrypt(new int[]{44056, 113, 118, 108, 125, 106, 121, 123,
                108, 75, 116, 113, 124, 125, 76, 112, 106, 125, 107, 112, 119, 116, 124}), 0));
        // The fallback is chosen per call: 0 when AdContextProvider.isEnabled() returns true, 120
        // otherwise. With the flag off and the key absent, getGapWidth returns 120; a readable key
        // value replaces either default.
        int defaultGapWidth = AdContextProvider.isEnabled() ? 0 : 120;
        templateData.setGapWidth(jsonObject.optInt(decrypt_string.decrypt(new int[]{55105, 40, 47, 53, 36, 51, 32, 34, 53,
                3, 46, 53, 53, 46, 44, 5, 40, 50, 53, 32, 47, 34, 36}), defaultGapWidth));
        // false when absent; applyJson index 5 can later set this flag again from its own key.
        templateData.setLoaded(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{39763, 60, 35, 54, 61, 3, 63, 50,
                42, 50, 49, 63, 54, 31, 50, 61, 55, 58, 61, 52, 3, 50, 52, 54}), false));
        // Stored, not applied: its keys take effect only when applyExtraData runs, and then
        // overwrite the values parse set for those keys.
        templateData.setExtraData(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{4294, 176, 175, 162, 163,
                169})));
        // Likewise only stored; applyAnimation applies it later through the same key table as
        // applyExtraData.
        templateData.setAnimationJson(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{54667, 226, 230, 234, 236,
                238})));
        templateData.setDuration(jsonObject.optInt(decrypt_string.decrypt(new int[]{56139, 41, 36, 57, 47, 46, 57, 24, 35,
                42, 47, 36, 60, 14, 51, 63, 46, 37, 63})));
        templateData.setHidden(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{48845, 175, 170, 138, 172, 184, 190,
                168, 143, 161, 184, 191})));
        templateData.setHeight(jsonObject.optInt(decrypt_string.decrypt(new int[]{12399, 13, 8, 40, 14, 26, 28, 10, 45, 3,
                26, 29, 61, 14, 11, 6, 26, 28})));
        templateData.setFocusable(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{28503, 36, 63, 56, 32, 3, 62, 58,
                50, 7, 37, 56, 48, 37, 50, 36, 36}), false));
        templateData.setPressed(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{45935, 28, 7, 0, 24, 63, 3, 14, 22,
                45, 26, 27, 27, 0, 1}), false));
        // Explicit 0.0 fallback, so unlike delay and weight an absent scale is 0.0, not NaN.
        templateData.setScale(jsonObject.optDouble(decrypt_string.decrypt(new int[]{18221, 79, 74, 110, 66, 65, 66, 95,
                110, 74}), 0.0));
        templateData.setMaxWidth(jsonObject.optInt(decrypt_string.decrypt(new int[]{15707, 57, 60, 22, 58, 47, 62, 41, 50,
                58, 55, 24, 62, 53, 47, 62, 41, 24, 58, 55, 56, 24, 52, 55, 52, 41}), 0));
        templateData.setWrap(jsonObject.optInt(decrypt_string.decrypt(new int[]{65256, 138, 135, 154, 140, 141, 154, 188,
                135, 152, 164, 141, 142, 156, 186, 137, 140, 129, 157, 155}), 0));
        templateData.setLineSpacing(jsonObject.optInt(decrypt_string.decrypt(new int[]{27655, 101, 104, 117, 99, 98, 117,
                83, 104, 119, 85, 110, 96, 111, 115, 85, 102, 99, 110, 114, 116}), 0));
        templateData.setRadius(jsonObject.optInt(decrypt_string.decrypt(new int[]{35064, 154, 151, 138, 156, 157, 138, 186,
                151, 140, 140, 151, 149, 180, 157, 158, 140, 170, 153, 156, 145, 141, 139}), 0));
        templateData.setLineHeight(jsonObject.optInt(decrypt_string.decrypt(new int[]{9508, 70, 75, 86, 64, 65, 86, 102,
                75, 80, 80, 75, 73, 118, 77, 67, 76, 80, 118, 69, 64, 77, 81, 87}), 0));
        // Null when the key is absent or not an object; applyJson has no case that writes this
        // field.
        templateData.setActionJson(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{36750, 231, 224, 250, 235,
                252, 239, 237, 250, 199, 191, 182, 224})));
        templateData.setScript(jsonObject.optString(decrypt_string.decrypt(new int[]{36926, 87, 83, 95, 89, 91, 113, 92,
                84, 91, 93, 74, 120, 87, 74})));
        templateData.setEncoding(jsonObject.optString(decrypt_string.decrypt(new int[]{1470, 215, 208, 202, 219, 204, 223,
                221, 202, 234, 215, 202, 210, 219})));
        templateData.setDpi(jsonObject.optInt(decrypt_string.decrypt(new int[]{25321, 128, 135, 157, 140, 155, 136, 138,
                157, 189, 140, 145, 157, 185, 134, 154, 128, 157, 128, 134, 135, 189, 134, 153})));
        templateData.setBackground(jsonObject.optString(decrypt_string.decrypt(new int[]{5623, 158, 154, 150, 144, 146, 187,
                152, 131, 131, 158, 146, 163, 152, 132, 167, 150, 131, 159})));
        templateData.setAutoLoad(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{38059, 202, 197, 194, 198, 202, 223,
                194, 196, 197, 216, 231, 196, 196, 219})));
        templateData.setSortKey(jsonObject.optInt(decrypt_string.decrypt(new int[]{36477, 17, 18, 9, 9, 20, 24, 60, 13, 13,
                51, 28, 16, 24, 48, 28, 5, 49, 24, 19, 26, 9, 21})));
        templateData.setMaxCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{59578, 214, 213, 206, 206, 211, 223,
                251, 222, 254, 223, 201, 217, 247, 219, 194, 246, 223, 212, 221, 206, 210})));
        templateData.setRank(jsonObject.optInt(decrypt_string.decrypt(new int[]{33857, 45, 46, 53, 53, 40, 36, 0, 37, 21,
                40, 53, 45, 36, 12, 32, 57, 13, 36, 47, 38, 53, 41})));
        templateData.setDeepLink(jsonObject.optString(decrypt_string.decrypt(new int[]{51050, 3, 7, 11, 13, 15, 44, 6, 3,
                26, 57, 6, 3, 14, 15, 62, 19, 26, 15})));
        templateData.setSelected(jsonObject.optBoolean(decrypt_string.decrypt(new int[]{61934, 135, 157, 173, 130, 135, 141,
                133, 171, 152, 139, 128, 154, 167, 128, 154, 139, 156, 141, 139, 158, 154})));
        String keywordsKey = decrypt_string.decrypt(new int[]{28011, 13, 2, 7, 31, 14, 25, 40, 4, 7, 4, 25});
        // has() guards the read, yet a present key whose value is not an array still leaves
        // optJSONArray null, so keywords can stay null even when the key exists.
        if (jsonObject.has(keywordsKey)) {
            List<String> stringList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray(keywordsKey);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optString(i) turns numbers and booleans into their text, so [1, true]
                    // becomes the strings "1" and "true".
                    stringList.add(jsonArray.optString(i));
                }
                // Set only after the loop, so an empty array gives an empty list rather than null.
                templateData.setKeywords(stringList);
            }
        }
        String itemsKey = decrypt_string.decrypt(new int[]{56834, 99, 108, 107, 111, 99, 118, 107, 109, 108, 113});
        // Everything from the item array to the timestamp runs inside this try; an exception here
        // is printed and swallowed, and parse still returns the object built so far.
        try {
            // An absent or non-array value skips the whole item block and leaves items null, with
            // no exception.
            JSONArray itemArray = jsonObject.optJSONArray(itemsKey);
            if (itemArray != null) {
                List<TemplateItem> itemList = new ArrayList<>();
                // Items are built in array order and added in the same order, one TemplateItem per
                // element.
                for (int index = 0; index < itemArray.length(); index++) {
                    // Unlike the opt getters, getJSONObject throws when an element is not an
                    // object; that ends the loop before setItems runs, so items stays null and
                    // sign and timestamp are never read.
                    JSONObject itemObj = itemArray.getJSONObject(index);
                    TemplateItem item = new TemplateItem();
                    // Each item field uses an opt getter, mostly without fallback: a missing
                    // string is empty, a missing int or long 0, a missing double NaN.
                    item.setAnimationType(itemObj.optString(decrypt_string.decrypt(new int[]{2004, 181, 186, 189, 185, 181, 160,
                            189, 187, 186, 128, 173, 164, 177})));
                    // NaN when the item has no such key, which later flows into any arithmetic
                    // done with the duration.
                    item.setDuration(itemObj.optDouble(decrypt_string.decrypt(new int[]{42023, 70, 73, 78, 74, 70, 83, 78,
                            72, 73, 99, 82, 85, 70, 83, 78, 72, 73})));
                    item.setFromValue(itemObj.optDouble(decrypt_string.decrypt(new int[]{8829, 28, 19, 20, 16, 28, 9, 20, 18,
                            19, 46, 30, 28, 17, 24, 37})));
                    item.setToValue(itemObj.optDouble(decrypt_string.decrypt(new int[]{14741, 244, 251, 252, 248, 244, 225,
                            252, 250, 251, 198, 246, 244, 249, 240, 204})));
                    item.setInterpolator(itemObj.optString(decrypt_string.decrypt(new int[]{26278, 199, 200, 207, 203, 199, 210,
                            207, 201, 200, 242, 207, 203, 195, 224, 211, 200, 197, 210, 207, 201, 200})));
                    item.setDelay(itemObj.optDouble(decrypt_string.decrypt(new int[]{15767, 246, 249, 254, 250, 246, 227,
                            254, 248, 249, 211, 242, 251, 246, 238})));
                    item.setRepeatCount(itemObj.optInt(decrypt_string.decrypt(new int[]{46118, 71, 72, 79, 75, 71, 82,
                            79, 73, 72, 111, 82, 67, 84, 71, 82, 79, 73, 72, 101, 73, 83, 72, 82})));
                    item.setDirection(itemObj.optString(decrypt_string.decrypt(new int[]{13075, 114, 125, 122, 126, 114,
                            103, 122, 124, 125, 87, 122, 97, 118, 112, 103, 122, 124, 125})));
                    item.setRepeatInterval(itemObj.optDouble(decrypt_string.decrypt(new int[]{54694, 199, 200, 207, 203, 199,
                            210, 207, 201, 200, 239, 200, 210, 195, 212, 208, 199, 202})));
                    item.setMode(itemObj.optInt(decrypt_string.decrypt(new int[]{49672, 105, 102, 97, 101, 105, 124, 97,
                            103, 102, 74, 103, 122, 108, 109, 122, 95, 97, 108, 124, 96})));
                    // optLong gives 0 when the key is absent or unreadable; a double value is
                    // truncated to a long.
                    item.setStartTime(itemObj.optLong(decrypt_string.decrypt(new int[]{49320, 195, 205, 209})));
                    item.setWidth(itemObj.optInt(decrypt_string.decrypt(new int[]{22935, 246, 249, 254, 250, 246, 227, 254,
                            248, 249, 210, 241, 241, 242, 244, 227, 192, 254, 243, 227, 255})));
                    // The only item value with an explicit fallback, so an item without the key
                    // reports 1 instead of 0.
                    item.setLoopCount(itemObj.optInt(decrypt_string.decrypt(new int[]{34023, 134, 137, 142, 138, 134, 147,
                            142, 136, 137, 180, 144, 142, 137, 128}), 1));
                    item.setSlideOffsetX(itemObj.optInt(decrypt_string.decrypt(new int[]{14429, 60, 51, 52, 48, 60, 41, 52,
                            50, 51, 9, 47, 60, 51, 46, 49, 60, 41, 56, 5})));
                    item.setSlideOffsetY(itemObj.optInt(decrypt_string.decrypt(new int[]{28401, 144, 159, 152, 156, 144,
                            133, 152, 158, 159, 165, 131, 144, 159, 130, 157, 144, 133, 148, 168})));
                    item.setColor(itemObj.optString(decrypt_string.decrypt(new int[]{55134, 63, 48, 55, 51, 63, 42, 55,
                            49, 48, 12, 55, 46, 46, 50, 59, 28, 63, 61, 53, 57, 44, 49, 43, 48, 58, 29, 49, 50, 49,
                            44})));
                    item.setFillMode(itemObj.optString(decrypt_string.decrypt(new int[]{32200, 169, 166, 161, 165, 169,
                            188, 161, 167, 166, 155, 171, 169, 164, 173, 140, 161, 186, 173, 171, 188, 161, 167, 166})));
                    item.setOffset(itemObj.optInt(decrypt_string.decrypt(new int[]{52395, 202, 197, 194, 198, 202, 223,
                            194, 196, 197, 237, 202, 207, 206, 248, 223, 202, 217, 223})));
                    item.setStep(itemObj.optInt(decrypt_string.decrypt(new int[]{8989, 124, 115, 116, 112, 124, 105, 116,
                            114, 115, 91, 124, 121, 120, 88, 115, 121})));
                    item.setTarget(itemObj.optString(decrypt_string.decrypt(new int[]{25151, 94, 81, 86, 82, 94, 75, 86,
                            80, 81, 121, 86, 83, 83, 114, 80, 91, 90})));
                    item.setHeight(itemObj.optInt(decrypt_string.decrypt(new int[]{39270, 7, 8, 15, 11, 7, 18, 15, 9, 8,
                            36, 9, 19, 8, 5, 3, 46, 3, 15, 1, 14, 18})));
                    // The template's own delay is added on top of each item's delay
                    if (templateData.getDelay() > 0.0) {
                        // With template delay 0.3 and item delay 0.2 the item ends at 0.5; an item
                        // with no delay key holds NaN, and NaN plus 0.3 stays NaN.
                        item.setDelay(item.getDelay() + templateData.getDelay());
                    }
                    itemList.add(item);
                }
                // Assigned only after every element parsed, so a caller sees either the complete
                // list or null, never a partial list.
                templateData.setItems(itemList);
            }
            // Without the timestamp key the method returns here, leaving sign null and timestamp
            // at its initial -1.
            if (!jsonObject.has(timestampKey)) {
                return templateData;
            }
            String signKey = decrypt_string.decrypt(new int[]{17102, 186, 188, 167, 169, 169, 171, 188, 157, 162, 167,
                    170, 171, 138, 167, 188, 171, 173, 186, 167, 161, 160});
            // Fallback for the sign when its key is absent; reaching this line already means the
            // timestamp key exists.
            String defaultSign = decrypt_string.decrypt(new int[]{13011, 227});
            templateData.setSign(jsonObject.optString(signKey, defaultSign));
            // The 0 fallback applies only to a present but unreadable value, since an absent key
            // returned above; so -1 and 0 mean different things to callers of getTimestamp.
            templateData.setTimestamp(jsonObject.optLong(timestampKey, 0L));
            return templateData;
        } catch (Exception e) {
            // Only printed: the object returned below carries whatever was set before the failure,
            // for example all scalar fields but no items, sign or timestamp.
            e.printStackTrace();
        }
        return templateData;
    }

    /**
     * Private, so only parse sets imageUrl, and applyJson has no case for it; after parsing it
     * cannot be changed from outside.
     */
    private void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * Scans items in order and returns the magnitude of the first negative offset among items
     * whose animation type equals one fixed string; matching items with offsets of 0 or more are
     * passed over. Gives 0 when items is null or empty or nothing matches. Example: matching
     * offsets 10 then -25 give 25, and an unmatched item at -40 is ignored.
     */
    public int getOffsetFromItems() {
        List<TemplateItem> items = this.items;
        if (items != null) {
            for (TemplateItem item : items) {
                String itemType = item.getAnimationType();
                // The constant string is the receiver of equals, so an item whose animation type
                // is null simply fails to match instead of throwing.
                if (decrypt_string.decrypt(new int[]{19344, 228, 226, 241, 254, 227, 252, 241, 228, 245}).equals(itemType)
                        && item.getOffset() < 0) {
                    // Negating Integer.MIN_VALUE overflows back to itself, so that one offset
                    // would come back negative.
                    return -item.getOffset();
                }
            }
        }
        return 0;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    /**
     * -1 for a template parsed without the padding key, 0 for one built without parse.
     */
    public int getPadding() {
        return padding;
    }

    public String getBackground() {
        return background;
    }

    public int getRadius() {
        return radius;
    }

    public int getDpi() {
        return dpi;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public int getPriority() {
        return priority;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    // Only two values pass through; anything else falls back to the second one
    public String getDeepLink() {
        // A null deepLink also maps to the fallback, since equals with a null argument is false
        // for both constant strings.
        String deepLink = this.deepLink;
        if (!decrypt_string.decrypt(new int[]{22112, 6, 12, 9, 16}).equals(deepLink)) {
            String currentDeepLink = this.deepLink;
            String fallback = decrypt_string.decrypt(new int[]{34229, 198, 217, 220, 209, 208});
            // Reached only when the value is not the first string; it is returned as stored when
            // it already equals the fallback, otherwise the fallback itself is returned.
            if (!fallback.equals(currentDeepLink)) {
                return fallback;
            }
        }
        return this.deepLink;
    }

    public String getIcon() {
        return icon;
    }

    public float getSpeed() {
        return speed;
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * Null when parse found no array or hit a malformed element; empty when the array was empty.
     */
    public List<TemplateItem> getItems() {
        return items;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public float getElevation() {
        return elevation;
    }

    public int getWrap() {
        return wrap;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLimit() {
        return limit;
    }

    public int getZOrder() {
        return zOrder;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public String getUnit() {
        return unit;
    }

    public String getText() {
        return text;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getTextAlign() {
        return textAlign;
    }

    /**
     * Null when the key was missing or not an array; callers must check before iterating.
     */
    public List<String> getKeywords() {
        return keywords;
    }

    public int getPosition() {
        return position;
    }

    public int getStart() {
        return start;
    }

    public boolean isAnimated() {
        return animated;
    }

    public int getMaxCount() {
        return maxCount;
    }

    /**
     * NaN, not 0.0, when the key was absent; NaN compares false against every number.
     */
    public double getDelay() {
        return delay;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getDepth() {
        return depth;
    }

    public boolean isNativeRender() {
        return nativeRender;
    }

    /**
     * 1.2 by parse's fallback unless the key held a readable number.
     */
    public double getSpeedRatio() {
        return speedRatio;
    }

    public String getScript() {
        return script;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getFont() {
        return font;
    }

    public boolean isBold() {
        return bold;
    }

    public double getOpacity() {
        return opacity;
    }

    public String getTemplateName() {
        return templateName;
    }

    public int getSpacing() {
        return spacing;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public int getGravity() {
        return gravity;
    }

    public int getFontSize() {
        return fontSize;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public boolean isShadow() {
        return shadow;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getWidth() {
        return width;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getDuration() {
        return duration;
    }

    public JSONObject getActionJson() {
        return actionJson;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Null when parse found no object under its key.
     */
    public JSONObject getDataJson() {
        return dataJson;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDeg() {
        return rotationDeg;
    }

    public int getMargin() {
        return margin;
    }

    public boolean isHidden() {
        return hidden;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Replays the stored animation object over this instance; a no-op when it is null. Every call
     * re-applies, so calling it after using setters undoes those setters for any key the object
     * carries.
     */
    public void applyAnimation() {
        applyJson(this, animationJson);
    }

    public double getScale() {
        return scale;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Read from the key string that also serves as the name fallback; 0 when absent.
     */
    public int getVersion() {
        return version;
    }

    /**
     * -1 means parse never saw the timestamp key, 0 an unreadable or zero value; applyJson index
     * 18 can overwrite either.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public String getSubText() {
        return subText;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /**
     * Null when parse found no object under its key, in which case applyAnimation does nothing.
     */
    public JSONObject getAnimationJson() {
        return animationJson;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    /**
     * NaN when the key was absent, since parse reads it without a fallback.
     */
    public double getWeight() {
        return weight;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getHeading() {
        return heading;
    }

    public boolean isSticky() {
        return sticky;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getContent() {
        return content;
    }

    public int getLayer() {
        return layer;
    }

    public boolean isTransparent() {
        return transparent;
    }

    /**
     * Same replay as applyAnimation but from extraData; when both are called, whichever runs
     * second wins for keys the two objects share.
     */
    public void applyExtraData() {
        applyJson(this, extraData);
    }

    public float getAlpha() {
        return alpha;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStyle() {
        return style;
    }

    public int getSortKey() {
        return sortKey;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * 0 or 120 when the key was missing, depending on AdContextProvider.isEnabled() at parse time.
     */
    public int getGapWidth() {
        return gapWidth;
    }

    public int getRank() {
        return rank;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public float getRatio() {
        return ratio;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Null unless the timestamp key was present; otherwise the key value or parse's fallback.
     */
    public String getSign() {
        return sign;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public void setGapWidth(int gapWidth) {
        this.gapWidth = gapWidth;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLink() {
        return link;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setElevation(float elevation) {
        this.elevation = elevation;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setWrap(int wrap) {
        this.wrap = wrap;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRotationDeg(int rotationDeg) {
        this.rotationDeg = rotationDeg;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setTextAlign(int textAlign) {
        this.textAlign = textAlign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setRotationAngle(float rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Also reached from applyJson through two separate keys, so the last applied of those decides
     * the value.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public void setSpeedRatio(double speedRatio) {
        this.speedRatio = speedRatio;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setScaleFactor(double scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * Changing delay after parse does not shift item delays again; only parse adds it to them.
     */
    public void setDelay(double delay) {
        this.delay = delay;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setNativeRender(boolean nativeRender) {
        this.nativeRender = nativeRender;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setActionJson(JSONObject actionJson) {
        this.actionJson = actionJson;
    }

    public void setExtraData(JSONObject extraData) {
        this.extraData = extraData;
    }

    public void setAnimationJson(JSONObject animationJson) {
        this.animationJson = animationJson;
    }

    public void setDataJson(JSONObject dataJson) {
        this.dataJson = dataJson;
    }

    /**
     * Replaces the list parse built; passing null makes getKeywords return null.
     */
    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Replaces the list parse built; getOffsetFromItems reads whatever list is set here.
     */
    public void setItems(List<TemplateItem> items) {
        this.items = items;
    }

    /**
     * Overwrites the -1 marker, so a caller setting -1 makes the object look as if no timestamp
     * key had been parsed.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Private but takes the target explicitly; both callers pass this. For each key, a switch on
     * hashCode plus an equals test picks an index from 0 to 67, and a second switch calls the
     * matching setter. Unknown keys leave the index at -1 and are ignored, and only keys present
     * in the object change anything, so other fields keep their current values.
     */
    private void applyJson(AdTemplateData data, JSONObject jsonObject) {
        // A null target or a null object ends the call at once without touching any field.
        if (data == null || jsonObject == null) {
            return;
        }
        // Iteration follows the JSONObject's own key order; it matters only where two keys feed
        // one setter, as with indexes 31 and 46.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // First resolve the key to an index, then apply the value for that index
            int keyIndex = -1;
            // A hash match alone is not proof: different strings can share a hash, so each case
            // re-checks with equals before setting the index.
            switch (key.hashCode()) {
                case -2067713583:
                    if (key.equals(decrypt_string.decrypt(new int[]{53339, 50, 40, 8, 51, 52, 44, 25, 60, 24, 52, 53,
                            47, 41, 52, 55}))) {
                        keyIndex = 0;
                    }
                    break;
                case -1965619659:
                    if (key.equals(decrypt_string.decrypt(new int[]{38833, 210, 221, 216, 210, 218, 240, 195, 212,
                            208}))) {
                        keyIndex = 1;
                    }
                    break;
                case -1912831834:
                    if (key.equals(decrypt_string.decrypt(new int[]{54743, 163, 165, 190, 176, 176, 178, 165, 132,
                            187, 190, 179, 178, 147, 190, 165, 178, 180, 163, 190, 184, 185}))) {
                        keyIndex = 2;
                    }
                    break;
                case -1885934767:
                    if (key.equals(decrypt_string.decrypt(new int[]{13676, 14, 11, 37, 1, 11, 57, 30, 0}))) {
                        keyIndex = 3;
                    }
                    break;
                case -1822062213:
                    if (key.equals(decrypt_string.decrypt(new int[]{50268, 48, 53, 50, 57, 31, 51, 41, 50, 40}))) {
                        keyIndex = 4;
                    }
                    break;
                case -1821293778:
                    if (key.equals(decrypt_string.decrypt(new int[]{64746, 133, 154, 143, 132, 186, 134, 139, 147,
                            139, 136, 134, 143, 166, 139, 132, 142, 131, 132, 141, 186, 139, 141, 143}))) {
                        keyIndex = 5;
                    }
                    break;
                case -1813937113:
                    if (key.equals(decrypt_string.decrypt(new int[]{44252, 176, 181, 178, 185, 144, 181, 177, 181,
                            168}))) {
                        keyIndex = 6;
                    }
                    break;
                case -1578250488:
                    if (key.equals(decrypt_string.decrypt(new int[]{29861, 204, 203, 209, 192, 215, 196, 198, 209,
                            231, 194, 230, 202, 201, 202, 215}))) {
                        keyIndex = 7;
                    }
                    break;
                case -1501175880:
                    if (key.equals(decrypt_string.decrypt(new int[]{51767, 71, 86, 83, 83, 94, 89, 80, 123, 82, 81,
                            67}))) {
                        keyIndex = 8;
                    }
                    break;
                case -1422965251:
                    if (key.equals(decrypt_string.decrypt(new int[]{28796, 29, 24, 40, 5, 12, 25}))) {
                        keyIndex = 9;
                    }
                    break;
                case -1383228885:
                    if (key.equals(decrypt_string.decrypt(new int[]{28723, 81, 92, 71, 71, 92, 94}))) {
                        keyIndex = 10;
                    }
                    break;
                case -1224696685:
                    if (key.equals(decrypt_string.decrypt(new int[]{45310, 152, 145, 144, 138, 184, 159, 147, 151,
                            146, 135}))) {
                        keyIndex = 11;
                    }
                    break;
                case -1221029593:
                    if (key.equals(decrypt_string.decrypt(new int[]{19244, 68, 73, 69, 75, 68, 88}))) {
                        keyIndex = 12;
                    }
                    break;
                case -1065511464:
                    if (key.equals(decrypt_string.decrypt(new int[]{36553, 189, 172, 177, 189, 136, 165, 160, 174,
                            167}))) {
                        keyIndex = 13;
                    }
                    break;
                case -1063257157:
                    if (key.equals(decrypt_string.decrypt(new int[]{38887, 134, 139, 142, 128, 137, 174, 147, 130,
                            138, 148}))) {
                        keyIndex = 14;
                    }
                    break;
                case -1046708884:
                    if (key.equals(decrypt_string.decrypt(new int[]{18199, 126, 121, 99, 114, 101, 118, 116, 99, 65,
                            118, 123, 126, 115, 118, 99, 114}))) {
                        keyIndex = 15;
                    }
                    break;
                case -1044792121:
                    if (key.equals(decrypt_string.decrypt(new int[]{38426, 119, 123, 104, 125, 115, 116, 78, 117,
                            106}))) {
                        keyIndex = 16;
                    }
                    break;
                case -1019884910:
                    if (key.equals(decrypt_string.decrypt(new int[]{23872, 53, 51, 37, 2, 47, 52, 52, 47, 45}))) {
                        keyIndex = 17;
                    }
                    break;
                case -1005195314:
                    if (key.equals(decrypt_string.decrypt(new int[]{56529, 165, 163, 184, 182, 182, 180, 163, 130,
                            189, 184, 181, 180, 156, 184, 191, 149, 184, 162, 165, 176, 191, 178, 180}))) {
                        keyIndex = 18;
                    }
                    break;
                case -962590849:
                    if (key.equals(decrypt_string.decrypt(new int[]{14880, 68, 73, 82, 69, 67, 84, 73, 79, 78}))) {
                        keyIndex = 19;
                    }
                    break;
                case -912366651:
                    if (key.equals(decrypt_string.decrypt(new int[]{15486, 10, 31, 25, 51, 31, 6, 61, 17, 11, 16,
                            10}))) {
                        keyIndex = 20;
                    }
                    break;
                case -848877971:
                    if (key.equals(decrypt_string.decrypt(new int[]{2978, 203, 204, 214, 199, 208, 195, 193, 214,
                            234, 203, 198, 198, 199, 204, 246, 203, 207, 199}))) {
                        keyIndex = 21;
                    }
                    break;
                case -836058546:
                    if (key.equals(decrypt_string.decrypt(new int[]{31681, 180, 178, 164, 149, 174, 177}))) {
                        keyIndex = 22;
                    }
                    break;
                case -734428249:
                    if (key.equals(decrypt_string.decrypt(new int[]{12799, 153, 144, 145, 139, 168, 154, 150, 152,
                            151, 139}))) {
                        keyIndex = 23;
                    }
                    break;
                case -731417480:
                    if (key.equals(decrypt_string.decrypt(new int[]{63767, 109, 94, 121, 115, 114, 111}))) {
                        keyIndex = 24;
                    }
                    break;
                case -709393864:
                    if (key.equals(decrypt_string.decrypt(new int[]{57604, 112, 109, 105, 109, 106, 99, 87, 112, 101,
                            118, 112}))) {
                        keyIndex = 25;
                    }
                    break;
                case -515807685:
                    if (key.equals(decrypt_string.decrypt(new int[]{37059, 175, 170, 173, 166, 139, 166, 170, 164,
                            171, 183}))) {
                        keyIndex = 26;
                    }
                    break;
                case -321658193:
                    if (key.equals(decrypt_string.decrypt(new int[]{22756, 144, 129, 156, 144, 162, 136, 139, 147,
                            160, 145, 150, 133, 144, 141, 139, 138}))) {
                        keyIndex = 27;
                    }
                    break;
                case -295409451:
                    if (key.equals(decrypt_string.decrypt(new int[]{45695, 10, 12, 26, 45, 22, 24, 23, 11}))) {
                        keyIndex = 28;
                    }
                    break;
                case -289173127:
                    if (key.equals(decrypt_string.decrypt(new int[]{18682, 151, 155, 136, 157, 147, 148, 184, 149,
                            142, 142, 149, 151}))) {
                        keyIndex = 29;
                    }
                    break;
                case -204859874:
                    if (key.equals(decrypt_string.decrypt(new int[]{2405, 7, 2, 38, 10, 9, 10, 23}))) {
                        keyIndex = 30;
                    }
                    break;
                case -191748762:
                    if (key.equals(decrypt_string.decrypt(new int[]{8503, 94, 68, 116, 91, 94, 84, 92, 114, 65, 82,
                            89, 67, 126, 89, 67, 82, 69, 84, 82, 71, 67}))) {
                        keyIndex = 31;
                    }
                    break;
                case -148259282:
                    if (key.equals(decrypt_string.decrypt(new int[]{46352, 101, 99, 117, 92, 117, 118, 100}))) {
                        keyIndex = 32;
                    }
                    break;
                case -51738487:
                    if (key.equals(decrypt_string.decrypt(new int[]{7875, 180, 170, 167, 183, 171, 142, 172, 167,
                            166}))) {
                        keyIndex = 33;
                    }
                    break;
                case 115029:
                    if (key.equals(decrypt_string.decrypt(new int[]{56415, 43, 48, 47}))) {
                        keyIndex = 34;
                    }
                    break;
                case 3076010:
                    if (key.equals(decrypt_string.decrypt(new int[]{6332, 216, 221, 200, 221}))) {
                        keyIndex = 35;
                    }
                    break;
                case 3317767:
                    if (key.equals(decrypt_string.decrypt(new int[]{38722, 46, 39, 36, 54}))) {
                        keyIndex = 36;
                    }
                    break;
                case 3327652:
                    if (key.equals(decrypt_string.decrypt(new int[]{61603, 207, 204, 204, 211}))) {
                        keyIndex = 37;
                    }
                    break;
                case 90130308:
                    if (key.equals(decrypt_string.decrypt(new int[]{9113, 233, 248, 253, 253, 240, 247, 254, 205,
                            246, 233}))) {
                        keyIndex = 38;
                    }
                    break;
                case 92903173:
                    if (key.equals(decrypt_string.decrypt(new int[]{47789, 204, 193, 196, 202, 195}))) {
                        keyIndex = 39;
                    }
                    break;
                case 94842723:
                    if (key.equals(decrypt_string.decrypt(new int[]{14977, 226, 238, 237, 238, 243}))) {
                        keyIndex = 40;
                    }
                    break;
                case 108511772:
                    if (key.equals(decrypt_string.decrypt(new int[]{7918, 156, 135, 137, 134, 154}))) {
                        keyIndex = 41;
                    }
                    break;
                case 113126854:
                    if (key.equals(decrypt_string.decrypt(new int[]{9145, 206, 208, 221, 205, 209}))) {
                        keyIndex = 42;
                    }
                    break;
                case 164611121:
                    if (key.equals(decrypt_string.decrypt(new int[]{39800, 12, 17, 21, 17, 22, 31, 61, 22, 28}))) {
                        keyIndex = 43;
                    }
                    break;
                case 202355100:
                    if (key.equals(decrypt_string.decrypt(new int[]{17635, 147, 130, 135, 135, 138, 141, 132, 161,
                            140, 151, 151, 140, 142}))) {
                        keyIndex = 44;
                    }
                    break;
                case 247204452:
                    if (key.equals(decrypt_string.decrypt(new int[]{34194, 243, 254, 254, 253, 229, 198, 247, 234,
                            230, 212, 254, 253, 229}))) {
                        keyIndex = 45;
                    }
                    break;
                case 302841174:
                    if (key.equals(decrypt_string.decrypt(new int[]{62050, 11, 12, 22, 7, 16, 3, 1, 22, 53, 13, 12,
                            22, 42, 11, 6, 7}))) {
                        keyIndex = 46;
                    }
                    break;
                case 365601008:
                    if (key.equals(decrypt_string.decrypt(new int[]{42801, 87, 94, 95, 69, 98, 88, 75, 84}))) {
                        keyIndex = 47;
                    }
                    break;
                case 428975654:
                    if (key.equals(decrypt_string.decrypt(new int[]{25586, 152, 135, 129, 134, 155, 148, 139, 164,
                            151, 128, 134, 155, 145, 147, 158}))) {
                        keyIndex = 48;
                    }
                    break;
                case 439444041:
                    if (key.equals(decrypt_string.decrypt(new int[]{58599, 142, 137, 147, 130, 149, 134, 132, 147,
                            177, 142, 148, 142, 133, 139, 130, 179, 142, 138, 130}))) {
                        keyIndex = 49;
                    }
                    break;
                case 713848971:
                    if (key.equals(decrypt_string.decrypt(new int[]{47797, 197, 212, 209, 209, 220, 219, 210, 231,
                            220, 210, 221, 193}))) {
                        keyIndex = 50;
                    }
                    break;
                case 722830999:
                    if (key.equals(decrypt_string.decrypt(new int[]{45876, 86, 91, 70, 80, 81, 70, 119, 91, 88, 91,
                            70}))) {
                        keyIndex = 51;
                    }
                    break;
                case 737768677:
                    if (key.equals(decrypt_string.decrypt(new int[]{60349, 223, 210, 207, 217, 216, 207, 238, 201,
                            196, 209, 216}))) {
                        keyIndex = 52;
                    }
                    break;
                case 747804969:
                    if (key.equals(decrypt_string.decrypt(new int[]{27211, 59, 36, 56, 34, 63, 34, 36, 37}))) {
                        keyIndex = 53;
                    }
                    break;
                case 791643104:
                    if (key.equals(decrypt_string.decrypt(new int[]{31687, 174, 180, 131, 166, 179, 166, 129, 174,
                            191, 162, 163}))) {
                        keyIndex = 54;
                    }
                    break;
                case 975087886:
                    if (key.equals(decrypt_string.decrypt(new int[]{32405, 248, 244, 231, 242, 252, 251, 199, 252,
                            242, 253, 225}))) {
                        keyIndex = 55;
                    }
                    break;
                case 1110826708:
                    if (key.equals(decrypt_string.decrypt(new int[]{27810, 200, 215, 209, 214, 203, 196, 219, 234,
                            205, 208, 203, 216, 205, 204, 214, 195, 206}))) {
                        keyIndex = 56;
                    }
                    break;
                case 1122368895:
                    if (key.equals(decrypt_string.decrypt(new int[]{21637, 236, 235, 241, 224, 247, 228, 230, 241,
                            213, 234, 246, 236, 241, 236, 234, 235}))) {
                        keyIndex = 57;
                    }
                    break;
                case 1188229042:
                    if (key.equals(decrypt_string.decrypt(new int[]{59516, 16, 21, 18, 25, 58, 25, 25, 24}))) {
                        keyIndex = 58;
                    }
                    break;
                case 1332036739:
                    if (key.equals(decrypt_string.decrypt(new int[]{8833, 232, 239, 245, 228, 243, 224, 226, 245,
                            213, 228, 249, 245}))) {
                        keyIndex = 59;
                    }
                    break;
                case 1332055696:
                    if (key.equals(decrypt_string.decrypt(new int[]{50259, 58, 61, 39, 54, 33, 50, 48, 39, 7, 42, 35,
                            54}))) {
                        keyIndex = 60;
                    }
                    break;
                case 1349188574:
                    if (key.equals(decrypt_string.decrypt(new int[]{53204, 182, 187, 166, 176, 177, 166, 134, 181,
                            176, 189, 161, 167}))) {
                        keyIndex = 61;
                    }
                    break;
                case 1360828714:
                    if (key.equals(decrypt_string.decrypt(new int[]{58953, 42, 37, 32, 42, 34, 29, 32, 46, 46, 44,
                            59}))) {
                        keyIndex = 62;
                    }
                    break;
                case 1490178922:
                    if (key.equals(decrypt_string.decrypt(new int[]{12166, 238, 227, 239, 225, 238, 242, 203, 233,
                            226, 227}))) {
                        keyIndex = 63;
                    }
                    break;
                case 1761274325:
                    if (key.equals(decrypt_string.decrypt(new int[]{39014, 18, 3, 30, 18, 32, 10, 9, 17, 50, 31, 22,
                            3}))) {
                        keyIndex = 64;
                    }
                    break;
                case 1824903757:
                    if (key.equals(decrypt_string.decrypt(new int[]{6251, 9, 4, 25, 15, 14, 25, 56, 2, 17, 14}))) {
                        keyIndex = 65;
                    }
                    break;
                case 1970934485:
                    if (key.equals(decrypt_string.decrypt(new int[]{26547, 222, 210, 193, 212, 218, 221, 255, 214,
                            213, 199}))) {
                        keyIndex = 66;
                    }
                    break;
                case 2111078717:
                    if (key.equals(decrypt_string.decrypt(new int[]{51178, 134, 143, 158, 158, 143, 152, 185, 154,
                            139, 137, 131, 132, 141}))) {
                        keyIndex = 67;
                    }
                    break;
                default:
                    break;
            }
            // Values are read with no fallback except index 0 and the nested reads in index 57, so
            // an unreadable value writes the getter's default: 0 for ints and longs, false for
            // booleans, an empty string for strings and NaN for doubles. A spacing key holding
            // "abc" sets spacing to 0, wiping the parsed value.
            switch (keyIndex) {
                case 0:
                    data.setRequired(jsonObject.optBoolean(key, false));
                    continue;
                case 1:
                    data.setHint(jsonObject.optString(key));
                    continue;
                case 2:
                    data.setSign(jsonObject.optString(key));
                    continue;
                case 3:
                    data.setSubText(jsonObject.optString(key));
                    continue;
                case 4:
                    data.setSpacing(jsonObject.optInt(key));
                    continue;
                case 5:
                    data.setLoaded(jsonObject.optBoolean(key));
                    continue;
                case 6:
                    data.setNativeRender(jsonObject.optBoolean(key));
                    continue;
                case 7:
                    data.setSummary(jsonObject.optString(key));
                    continue;
                case 8:
                    // NaN from optDouble stays NaN after the cast, so an unreadable width becomes
                    // NaN here rather than 0.
                    data.setWidth((float) jsonObject.optDouble(key));
                    continue;
                case 9:
                    data.setCookie(jsonObject.optString(key));
                    continue;
                case 10:
                    data.setLimit(jsonObject.optInt(key));
                    continue;
                case 11:
                    data.setCaption(jsonObject.optString(key));
                    continue;
                case 12:
                    data.setDensity((float) jsonObject.optDouble(key));
                    continue;
                case 13:
                    data.setName(jsonObject.optString(key));
                    continue;
                case 14:
                    data.setUnit(jsonObject.optString(key));
                    continue;
                case 15:
                    data.setAutoPlay(jsonObject.optBoolean(key));
                    continue;
                case 16:
                    data.setZOrder(jsonObject.optInt(key));
                    continue;
                case 17:
                    data.setInteractive(jsonObject.optBoolean(key));
                    continue;
                case 18:
                    // An unreadable value writes 0, which replaces either the -1 marker or a
                    // timestamp parse had read.
                    data.setTimestamp(jsonObject.optLong(key));
                    continue;
                case 19:
                    data.setIcon(jsonObject.optString(key));
                    continue;
                case 20:
                    data.setRotationDeg(jsonObject.optInt(key));
                    continue;
                case 21:
                    data.setLineCount(jsonObject.optInt(key));
                    continue;
                case 22:
                    data.setTransparent(jsonObject.optBoolean(key));
                    continue;
                case 23:
                    data.setTabIndex(jsonObject.optInt(key));
                    continue;
                case 24:
                    data.setPosition(jsonObject.optInt(key));
                    continue;
                case 25:
                    // Changes delay only; item delays already raised by parse keep their raised
                    // values.
                    data.setDelay(jsonObject.optDouble(key));
                    continue;
                case 26:
                    data.setSpeedRatio(jsonObject.optDouble(key));
                    continue;
                case 27:
                    data.setTextAlign(jsonObject.optInt(key));
                    continue;
                case 28:
                    data.setBold(jsonObject.optBoolean(key));
                    continue;
                case 29:
                    data.setOrder(jsonObject.optInt(key));
                    continue;
                case 30:
                    data.setText(jsonObject.optString(key));
                    continue;
                case 31:
                    // Index 31 and index 46 both write enabled, so when both keys are present the
                    // one visited later decides the value.
                    data.setEnabled(jsonObject.optBoolean(key));
                    continue;
                case 32:
                    data.setVisible(jsonObject.optBoolean(key));
                    continue;
                case 33:
                    data.setLink(jsonObject.optString(key));
                    continue;
                case 34:
                    data.setMaxLength(jsonObject.optInt(key));
                    continue;
                case 35:
                    data.setContent(jsonObject.optString(key));
                    continue;
                case 36:
                    data.setVersion(jsonObject.optInt(key));
                    continue;
                case 37:
                    data.setReady(jsonObject.optBoolean(key));
                    continue;
                case 38:
                    data.setElevation((float) jsonObject.optDouble(key));
                    continue;
                case 39:
                    data.setSubtitle(jsonObject.optString(key));
                    continue;
                case 40:
                    data.setLabel(jsonObject.optString(key));
                    continue;
                case 41:
                    data.setStart(jsonObject.optInt(key));
                    continue;
                case 42:
                    data.setMaxValue((float) jsonObject.optDouble(key));
                    continue;
                case 43:
                    data.setWeight(jsonObject.optDouble(key));
                    continue;
                case 44:
                    data.setSpeed((float) jsonObject.optDouble(key));
                    continue;
                case 45:
                    data.setShadow(jsonObject.optBoolean(key));
                    continue;
                case 46:
                    data.setEnabled(jsonObject.optBoolean(key));
                    continue;
                case 47:
                    data.setAlpha((float) jsonObject.optDouble(key));
                    continue;
                case 48:
                    data.setBackgroundColor(jsonObject.optString(key));
                    continue;
                case 49:
                    data.setCount(jsonObject.optInt(key));
                    continue;
                case 50:
                    data.setTextSize((float) jsonObject.optDouble(key));
                    continue;
                case 51:
                    data.setFont(jsonObject.optString(key));
                    continue;
                case 52:
                    data.setEvent(jsonObject.optString(key));
                    continue;
                case 53:
                    data.setLayer(jsonObject.optInt(key));
                    continue;
                case 54:
                    data.setAnimated(jsonObject.optBoolean(key));
                    continue;
                case 55:
                    data.setGravity(jsonObject.optInt(key));
                    continue;
                case 56:
                    data.setTitle(jsonObject.optString(key));
                    continue;
                // Only this index expects an object: a non-object value leaves all four fields as
                // they were, while a present object lacking an inner key resets that field to 0 or
                // 0.0.
                case 57: {
                    JSONObject nestedJson = jsonObject.optJSONObject(key);
                    if (nestedJson != null) {
                        data.setDepth(nestedJson.optInt(decrypt_string.decrypt(new int[]{63855, 27, 29, 14, 1, 28, 3,
                                14, 27, 10, 54}), 0));
                        data.setRowCount(nestedJson.optInt(decrypt_string.decrypt(new int[]{21443, 183, 177, 162, 173,
                                176, 175, 162, 183, 166, 155}), 0));
                        data.setScaleFactor(nestedJson.optDouble(decrypt_string.decrypt(new int[]{20132, 215, 199, 197,
                                200, 193, 252}), 0.0));
                        data.setOpacity(nestedJson.optDouble(decrypt_string.decrypt(new int[]{4826, 169, 185, 187, 182,
                                191, 131}), 0.0));
                    }
                    continue;
                }
                case 58:
                    data.setSticky(jsonObject.optBoolean(key));
                    continue;
                case 59:
                    data.setUrl(jsonObject.optString(key));
                    continue;
                case 60:
                    data.setStyle(jsonObject.optString(key));
                    continue;
                case 61:
                    data.setRatio((float) jsonObject.optDouble(key));
                    continue;
                case 62:
                    data.setTag(jsonObject.optString(key));
                    continue;
                case 63:
                    data.setHeading(jsonObject.optString(key));
                    continue;
                case 64:
                    data.setMaxHeight(jsonObject.optInt(key));
                    continue;
                case 65:
                    data.setRotationAngle((float) jsonObject.optDouble(key));
                    continue;
                case 66:
                    data.setFontSize(jsonObject.optInt(key));
                    continue;
                case 67:
                    data.setPriority(jsonObject.optInt(key));
                    continue;
                // Keys with no index, including hash matches whose equals check failed, fall here
                // and leave the object unchanged.
                default:
                    continue;
            }
        }
    }

    /**
     * Null on every instance parse returns, because size is an object field that neither parse nor
     * applyJson writes.
     */
    public JSONObject getSize() {
        return size;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isShown() {
        return shown;
    }

    public int getTint() {
        return tint;
    }

    public float getWidthValue() {
        return widthValue;
    }

    public boolean isSupportCalcMaxLines() {
        return supportCalcMaxLines;
    }

    public boolean isUseMeasureCacheMixedFlex() {
        return useMeasureCacheMixedFlex;
    }

    public int getSupportGapBetweenLines() {
        return supportGapBetweenLines;
    }

    public String getWidthType() {
        return widthType;
    }

    public String getItemsAlign() {
        return itemsAlign;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }
}
