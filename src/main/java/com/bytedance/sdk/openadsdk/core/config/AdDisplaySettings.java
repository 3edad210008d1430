/*
 * Holds a set of integer display options and two template strings parsed from one JSON object, and
 * exposes them mostly through static lookups keyed by an AdData. Each static lookup goes through
 * getSettings, which asks the AdData for its settings object, and returns a fixed fallback when
 * the AdData or its settings object is null. Every boolean lookup treats exactly 1 as true.
 * Building an instance from non-null JSON also hands the parsed template pair to UgenoSettings, so
 * constructing one has an effect beyond this object.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.ugeno.UgenoSettings;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDisplaySettings {

    /**
     * Each initializer here equals the fallback the constructor passes to optInt for the same
     * field. A null JSON and a JSON missing a key therefore leave the field at the same value.
     */
    private int mainType = 0;
    private int subType = 1;
    private int style = 1;
    private int displayMode = 1;
    private int clickMode = 0;
    private int enabled = 0;
    private int visible = 0;
    private int timeout = 300;
    private int maxCount = -1;
    private int valid = 1;
    private int type = 1;
    // Cache size in megabytes
    private int cacheSizeMb = 30;
    private int autoPlay = 0;
    private int autoFlag = 0;
    private int delayCount = 0;
    private int interval = 0;
    /**
     * Stays null only when the constructor got null JSON; optString returns an empty string for a
     * missing key.
     */
    private String templateUrl;
    private String templateId;
    private int counter = 1;
    private int layout = 1;

    /**
     * Every field is read with optInt or optString, so a missing or non-numeric entry falls back
     * instead of throwing. A null argument returns at once, which keeps all initializers and skips
     * the UgenoSettings update.
     */
    public AdDisplaySettings(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        displayMode = jsonObject.optInt(decrypt_string.decrypt(new int[]{4592, 145, 133, 132, 159, 175, 159, 128, 149, 158}), 1);
        clickMode = jsonObject.optInt(decrypt_string.decrypt(new int[]{64645, 225, 234, 242, 235, 233, 234, 228, 225, 218, 232, 234, 225, 224}), 0);

        enabled = jsonObject.optInt(decrypt_string.decrypt(new int[]{1886, 63, 43, 42, 49, 1, 61, 49, 48, 42, 44, 49, 50}), 0);
        visible = jsonObject.optInt(decrypt_string.decrypt(new int[]{53668, 197, 209, 208, 203, 251, 199, 203, 202, 208, 214, 203, 200, 251, 199, 204, 203, 203, 215, 193}), 0);
        timeout = jsonObject.optInt(decrypt_string.decrypt(new int[]{57831, 134, 146, 147, 136, 184, 132, 136, 137, 147, 149, 136, 139, 184, 147, 142, 138, 130}), 300);
        maxCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{3389, 89, 82, 74, 83, 81, 82, 92, 89, 98, 73, 68, 77, 88}), -1);
        valid = jsonObject.optInt(decrypt_string.decrypt(new int[]{45697, 232, 231, 222, 242, 244, 242, 241, 228, 239, 229, 222, 229, 238, 246, 239, 237, 238, 224, 229}), 1);

        mainType = jsonObject.optInt(decrypt_string.decrypt(new int[]{45524, 189, 178, 139, 167, 177, 186, 176, 139, 183, 184, 189, 183, 191}), 0);
        subType = jsonObject.optInt(decrypt_string.decrypt(new int[]{16754, 22, 30, 45, 2, 29, 2, 7, 2}), 1);
        style = jsonObject.optInt(decrypt_string.decrypt(new int[]{16928, 77, 65, 82, 75, 69, 84, 127, 80, 79, 80, 85, 80}), 1);

        layout = jsonObject.optInt(decrypt_string.decrypt(new int[]{50265, 48, 63, 6, 41, 54, 41, 6, 53, 41}), 1);
        type = jsonObject.optInt(decrypt_string.decrypt(new int[]{11532, 124, 99, 124, 83, 121, 124, 83, 127, 120, 117, 96, 105, 83, 101, 104}), 1);
        counter = jsonObject.optInt(decrypt_string.decrypt(new int[]{15023, 203, 195, 240, 193, 202, 219, 216, 192, 221, 196}), 1);

        // Stored as megabytes; getCacheSizeBytes does the conversion to bytes.
        cacheSizeMb = jsonObject.optInt(decrypt_string.decrypt(new int[]{64096, 4, 12, 63, 19, 9, 26, 5}), 30);
        autoPlay = jsonObject.optInt(decrypt_string.decrypt(new int[]{63318, 63, 48, 9, 34, 57, 55, 37, 34, 9, 59, 55, 36, 61, 51, 34}), 0);

        autoFlag = jsonObject.optInt(decrypt_string.decrypt(new int[]{40147, 182, 189, 178, 177, 191, 182, 140, 183, 188, 164, 189, 191, 188, 178, 183, 140, 188, 163, 167}), 0);
        delayCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{37399, 115, 123, 72, 100, 98, 100, 103, 114, 121, 115, 72, 103, 120, 103, 98, 103}), 0);
        interval = jsonObject.optInt(decrypt_string.decrypt(new int[]{21180, 213, 207, 227, 201, 207, 217, 227, 211, 222, 209, 227, 223, 211, 210, 202, 217, 206, 200}), 0);

        templateUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{41012, 65, 83, 81, 90, 107, 65, 70, 88}));
        templateId = jsonObject.optString(decrypt_string.decrypt(new int[]{17420, 121, 107, 105, 98, 83, 97, 104, 57}));
        // Runs after both template fields are assigned, so UgenoSettings receives this object's
        // parsed pair, including empty strings when the keys are missing.
        UgenoSettings.updateTemplate(templateUrl, templateId);
    }

    /**
     * Multiplies the megabyte count by 1024 * 1024. With no settings the fallback is 30 MB, that
     * is 31457280 bytes. The product is int arithmetic, so it is exact only up to 2047 MB
     * (2146435072 bytes).
     */
    public static int getCacheSizeBytes(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return 30 * 1024 * 1024;
        }

        return interactionBridge.cacheSizeMb * 1024 * 1024;
    }

    /**
     * True only when the stored value is exactly 1, as in the other boolean lookups. A stored 0, 2
     * or -1 gives false, and so does a null AdData or a missing settings object.
     */
    public static boolean isEnabled(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return false;
        }

        return interactionBridge.enabled == 1;
    }

    /**
     * Integer lookups like this one return the raw stored value with no range check, so any int
     * the JSON carried reaches the caller unchanged.
     */
    public static int getClickMode(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return 0;
        }

        return interactionBridge.clickMode;
    }

    public static int getLayoutType(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return 1;
        }

        return interactionBridge.layout;
    }

    public static boolean isAutoPlay(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return false;
        }

        return interactionBridge.autoPlay == 1;
    }

    /**
     * Picks one of three results. With no settings it returns one fixed string. When the interval
     * is exactly 1 and the AdData has a video URL, it returns a second fixed string. Otherwise it
     * returns a fixed prefix, the interval, a separator and the URL, so interval 2 with URL
     * "a.mp4" yields prefix + "2" + separator + "a.mp4". A null URL prints as "null".
     */
    public static String getDebugInfo(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return decrypt_string.decrypt(new int[]{25775, 204, 195, 192, 220, 202, 240, 192, 205, 194});
        }

        int interval = interactionBridge.getInterval();
        // adModel cannot be null here, because getSettings only returns a non-null object for a
        // non-null AdData.
        String videoUrl = adModel.getVideoUrl();
        if (interval == 1 && videoUrl != null) {
            return decrypt_string.decrypt(new int[]{64317, 82, 77, 88, 83});
        }

        return decrypt_string.decrypt(new int[]{7588, 199, 200, 203, 215, 193, 251}) + interval + decrypt_string.decrypt(new int[]{44997, 154}) + videoUrl;
    }

    public static int getDelayCount(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return 0;
        }

        return interactionBridge.delayCount;
    }

    /**
     * This is the one lookup whose fallback differs from the field default. A missing settings
     * object gives false, while a settings object built from null JSON keeps valid at 1 and
     * reports true.
     */
    public static boolean isValid(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return false;
        }

        return interactionBridge.valid == 1;
    }

    public static int getSubType(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return 1;
        }

        return interactionBridge.subType;
    }

    public static int getTimeout(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            // 5 * 60 = 300, the same value as the field initializer and the optInt fallback.
            return 5 * 60;
        }

        return interactionBridge.timeout;
    }

    public static boolean isAutoFlag(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return false;
        }

        return interactionBridge.autoFlag == 1;
    }

    public static int getCounter(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return 1;
        }

        return interactionBridge.counter;
    }

    public static int getStyle(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return 1;
        }

        return interactionBridge.style;
    }

    public static int getMaxCount(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return -1;
        }

        return interactionBridge.maxCount;
    }

    /**
     * The single path every static lookup uses. A null AdData short-circuits so that the caller's
     * fallback applies. Otherwise the result of getInteractionBridge decides, and every caller
     * also handles it being null.
     */
    private static AdDisplaySettings getSettings(AdData adModel) {
        if (adModel == null) {
            return null;
        }

        return adModel.getInteractionBridge();
    }

    public static boolean isVisible(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return false;
        }

        return interactionBridge.visible == 1;
    }

    public static int getDisplayMode(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return 1;
        }

        return interactionBridge.displayMode;
    }

    /**
     * With no settings this returns a fixed constant rather than null. With settings it returns
     * the stored field, which is null only for an object built from null JSON.
     */
    public static String getTemplateUrl(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return decrypt_string.decrypt(new int[]{45767});
        }

        return interactionBridge.templateUrl;
    }

    public static int getType(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return 1;
        }

        return interactionBridge.type;
    }

    /**
     * Follows the same fallback pattern as getTemplateUrl, with its own fixed constant.
     */
    public static String getTemplateId(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return decrypt_string.decrypt(new int[]{61497});
        }

        return interactionBridge.templateId;
    }

    /**
     * Reads through the instance getter getInterval, as getDebugInfo does, rather than reading the
     * field directly.
     */
    public static int getInterval(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return 0;
        }

        return interactionBridge.getInterval();
    }

    public static int getMainType(AdData adModel) {
        AdDisplaySettings interactionBridge = getSettings(adModel);
        if (interactionBridge == null) {
            return 0;
        }

        return interactionBridge.mainType;
    }

    /**
     * These instance accessors serve code that already holds a settings object, so they carry none
     * of the null fallbacks of the static forms.
     */
    public int getSubType() {
        return subType;
    }

    public int getDelayCount() {
        return delayCount;
    }

    /**
     * Same rule as the static isValid: only a stored 1 counts as valid.
     */
    public boolean isValid() {
        return valid == 1;
    }

    /**
     * All fields go into jsonObject itself, where the constructor reads them, under the keys it
     * reads, so the output parses back to equal settings. A JSONException skips the fields after
     * it. Null template fields are left out.
     */
    public void writeTo(JSONObject jsonObject) {
        try {
            // Writes go straight into the caller's object and replace any values already stored
            // under these keys.
            JSONObject displayJson = jsonObject;

            displayJson.put(decrypt_string.decrypt(new int[]{4592, 145, 133, 132, 159, 175, 159, 128, 149, 158}), displayMode);
            displayJson.put(decrypt_string.decrypt(new int[]{64645, 225, 234, 242, 235, 233, 234, 228, 225, 218, 232, 234, 225, 224}), clickMode);
            displayJson.put(decrypt_string.decrypt(new int[]{3389, 89, 82, 74, 83, 81, 82, 92, 89, 98, 73, 68, 77, 88}), maxCount);

            displayJson.put(decrypt_string.decrypt(new int[]{1886, 63, 43, 42, 49, 1, 61, 49, 48, 42, 44, 49, 50}), enabled);
            displayJson.put(decrypt_string.decrypt(new int[]{53668, 197, 209, 208, 203, 251, 199, 203, 202, 208, 214, 203, 200, 251, 199, 204, 203, 203, 215, 193}), visible);
            displayJson.put(decrypt_string.decrypt(new int[]{57831, 134, 146, 147, 136, 184, 132, 136, 137, 147, 149, 136, 139, 184, 147, 142, 138, 130}), timeout);
            displayJson.put(decrypt_string.decrypt(new int[]{45697, 232, 231, 222, 242, 244, 242, 241, 228, 239, 229, 222, 229, 238, 246, 239, 237, 238, 224, 229}), valid);

            displayJson.put(decrypt_string.decrypt(new int[]{45524, 189, 178, 139, 167, 177, 186, 176, 139, 183, 184, 189, 183, 191}), mainType);
            displayJson.put(decrypt_string.decrypt(new int[]{16754, 22, 30, 45, 2, 29, 2, 7, 2}), subType);
            displayJson.put(decrypt_string.decrypt(new int[]{16928, 77, 65, 82, 75, 69, 84, 127, 80, 79, 80, 85, 80}), style);

            displayJson.put(decrypt_string.decrypt(new int[]{50265, 48, 63, 6, 41, 54, 41, 6, 53, 41}), layout);
            displayJson.put(decrypt_string.decrypt(new int[]{11532, 124, 99, 124, 83, 121, 124, 83, 127, 120, 117, 96, 105, 83, 101, 104}), type);
            displayJson.put(decrypt_string.decrypt(new int[]{15023, 203, 195, 240, 193, 202, 219, 216, 192, 221, 196}), counter);

            displayJson.put(decrypt_string.decrypt(new int[]{64096, 4, 12, 63, 19, 9, 26, 5}), cacheSizeMb);
            displayJson.put(decrypt_string.decrypt(new int[]{63318, 63, 48, 9, 34, 57, 55, 37, 34, 9, 59, 55, 36, 61, 51, 34}), autoPlay);

            displayJson.put(decrypt_string.decrypt(new int[]{40147, 182, 189, 178, 177, 191, 182, 140, 183, 188, 164, 189, 191, 188, 178, 183, 140, 188, 163, 167}), autoFlag);
            displayJson.put(decrypt_string.decrypt(new int[]{37399, 115, 123, 72, 100, 98, 100, 103, 114, 121, 115, 72, 103, 120, 103, 98, 103}), delayCount);
            displayJson.put(decrypt_string.decrypt(new int[]{21180, 213, 207, 227, 201, 207, 217, 227, 211, 222, 209, 227, 223, 211, 210, 202, 217, 206, 200}), interval);

            displayJson.put(decrypt_string.decrypt(new int[]{41012, 65, 83, 81, 90, 107, 65, 70, 88}), templateUrl);
            displayJson.put(decrypt_string.decrypt(new int[]{17420, 121, 107, 105, 98, 83, 97, 104, 57}), templateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getInterval() {
        return interval;
    }
}
