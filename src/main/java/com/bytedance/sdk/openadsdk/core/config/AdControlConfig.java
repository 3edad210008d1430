/*
 * Reads an ad's control settings from a JSON object into plain fields, and can write the same
 * fields back under the same keys. Static queries take an AdData, fetch its instance through
 * getSlotConfig and each answer one question. The constructor reduces mode to 0, 1 or 3 and takes
 * every other setting from a nested settings object, which holds a further nested template object.
 * Every static query goes through getSettings. Each returns a neutral answer (false, 0, null or a
 * fixed fallback name) when the AdData or its config is missing, so callers need no null checks of
 * their own.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdControlConfig {

    private String sourceName;
    private boolean enabled;
    /**
     * Only 0, 1 or 3 after construction; 0 makes hasSource, and every query built on it, false.
     */
    private int mode = 0;
    private int limit;
    private int duration;
    private int actionType;
    private int displayType;
    private String templateId;
    private String templateUrl;
    private int interactionType;
    /** A panoramic video, fitted whole into its container; the config's panoramic flag, off unless it says. */
    private boolean panoramic;

    /**
     * A null config leaves every field at its default: mode 0, flags false, numbers 0 and strings
     * null.
     */
    public AdControlConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        panoramic = config.optBoolean("panoramic", false);

        // A missing or non-numeric value gives 0, and any result outside 0 to 3 is reset to 0, so
        // 7 and -1 both end up as 0.
        mode = config.optInt(decrypt_string.decrypt(new int[]{39130, 168, 191, 173, 187, 168, 190, 133, 184, 168, 181, 173, 169, 191, 133, 174, 163, 170, 191}), 0);
        if (mode < 0 || mode > 3) {
            mode = 0;
        }

        // Mode 2 is treated as mode 3
        if (mode == 2) {
            mode = 3;
        }

        // When the settings object is absent, all fields below keep their defaults, including null
        // strings. When it is present, optString yields an empty string for a missing key, which
        // the TextUtils.isEmpty checks treat the same as null.
        JSONObject settingsJson = config.optJSONObject(decrypt_string.decrypt(new int[]{62679, 179, 190, 165, 178, 180, 163, 136, 187, 182, 185, 179, 190, 185, 176, 136, 167, 182, 176, 178, 136, 190, 185, 177, 184}));
        if (settingsJson != null) {
            sourceName = settingsJson.optString(decrypt_string.decrypt(new int[]{61243, 95, 82, 73, 94, 88, 79, 100, 87, 90, 85, 95, 82, 85, 92, 100, 78, 73, 87}));
            limit = settingsJson.optInt(decrypt_string.decrypt(new int[]{1513, 141, 128, 154, 153, 133, 136, 144, 182, 141, 156, 155, 136, 157, 128, 134, 135}), 0);
            duration = settingsJson.optInt(decrypt_string.decrypt(new int[]{22473, 170, 165, 166, 186, 172, 150, 189, 160, 164, 172}), 0);
            // Like the other integer reads here, a missing or non-numeric value gives 0.
            actionType = settingsJson.optInt(decrypt_string.decrypt(new int[]{42189, 189, 172, 170, 168, 146, 185, 180, 189, 168}));
            displayType = settingsJson.optInt(decrypt_string.decrypt(new int[]{5354, 153, 130, 133, 157, 181, 158, 147, 154, 143}));
            enabled = settingsJson.optBoolean(decrypt_string.decrypt(new int[]{23090, 91, 65, 109, 94, 83, 92, 86, 91, 92, 85, 109, 69, 91, 70, 90, 109, 65, 93, 71, 92, 86}), false);
            // Template id and url are set only when this nested object exists; otherwise they stay
            // null and getTemplate returns null.
            JSONObject jsonObject = settingsJson.optJSONObject(decrypt_string.decrypt(new int[]{61085, 239, 248, 234, 252, 239, 249, 194, 255, 239, 242, 234, 238, 248, 194, 255, 252, 243, 243, 248, 239}));
            if (jsonObject != null) {
                templateId = jsonObject.optString(decrypt_string.decrypt(new int[]{44714, 223, 205, 207, 196, 245, 223, 216, 198}));
                templateUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{12699, 238, 252, 254, 245, 196, 246, 255, 174}));
            }
            interactionType = settingsJson.optInt(decrypt_string.decrypt(new int[]{59413, 118, 121, 122, 102, 112, 74, 119, 97, 123, 74, 101, 122, 102, 124, 97, 124, 122, 123}));
        }
    }

    /**
     * Writes this configuration into the given JSON object.
     */
    public void writeTo(JSONObject json) {
        // These keys match the ones the constructor reads, so output from writeTo can be read
        // back. An input mode of 2 is written out as 3, because the constructor already rewrote
        // it.
        String modeKey = decrypt_string.decrypt(new int[]{39130, 168, 191, 173, 187, 168, 190, 133, 184, 168, 181, 173, 169, 191, 133, 174, 163, 170, 191});
        // The mode and the panoramic flag have their own try, so they are written even when the
        // settings block below fails.
        try {
            json.put(modeKey, this.mode);
            json.put("panoramic", this.panoramic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The settings object is attached to json only in the last step, so a failure before that
        // leaves json with no settings entry rather than a partial one.
        JSONObject settingsJson = new JSONObject();
        // The first failure skips all remaining entries
        try {
            String sourceNameKey = decrypt_string.decrypt(new int[]{61243, 95, 82, 73, 94, 88, 79, 100, 87, 90, 85, 95, 82, 85, 92, 100, 78, 73, 87});
            // JSONObject.put with a null value removes the key instead of storing it, so a null
            // source name, template id or url is left out and later reads back as an empty string.
            settingsJson.put(sourceNameKey, this.sourceName);

            String limitKey = decrypt_string.decrypt(new int[]{1513, 141, 128, 154, 153, 133, 136, 144, 182, 141, 156, 155, 136, 157, 128, 134, 135});
            settingsJson.put(limitKey, this.limit);

            String durationKey = decrypt_string.decrypt(new int[]{22473, 170, 165, 166, 186, 172, 150, 189, 160, 164, 172});
            settingsJson.put(durationKey, this.duration);

            String actionTypeKey = decrypt_string.decrypt(new int[]{42189, 189, 172, 170, 168, 146, 185, 180, 189, 168});
            settingsJson.put(actionTypeKey, this.actionType);

            String displayTypeKey = decrypt_string.decrypt(new int[]{5354, 153, 130, 133, 157, 181, 158, 147, 154, 143});
            settingsJson.put(displayTypeKey, this.displayType);

            String interactionTypeKey = decrypt_string.decrypt(new int[]{59413, 118, 121, 122, 102, 112, 74, 119, 97, 123, 74, 101, 122, 102, 124, 97, 124, 122, 123});
            settingsJson.put(interactionTypeKey, this.interactionType);

            String enabledKey = decrypt_string.decrypt(new int[]{23090, 91, 65, 109, 94, 83, 92, 86, 91, 92, 85, 109, 69, 91, 70, 90, 109, 65, 93, 71, 92, 86});
            settingsJson.put(enabledKey, this.enabled);

            JSONObject templateJson = new JSONObject();
            String templateIdKey = decrypt_string.decrypt(new int[]{44714, 223, 205, 207, 196, 245, 223, 216, 198});
            templateJson.put(templateIdKey, templateId);

            String templateUrlKey = decrypt_string.decrypt(new int[]{12699, 238, 252, 254, 245, 196, 246, 255, 174});
            templateJson.put(templateUrlKey, templateUrl);

            String templateKey = decrypt_string.decrypt(new int[]{61085, 239, 248, 234, 252, 239, 249, 194, 255, 239, 242, 234, 238, 248, 194, 255, 252, 243, 243, 248, 239});
            settingsJson.put(templateKey, templateJson);

            String settingsKey = decrypt_string.decrypt(new int[]{62679, 179, 190, 165, 178, 180, 163, 136, 187, 182, 185, 179, 190, 185, 176, 136, 167, 182, 176, 178, 136, 190, 185, 177, 184});
            json.put(settingsKey, settingsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True only when mode is non-zero (1 or 3) and the source name is neither null nor empty; mode
     * 3 with an empty name gives false.
     */
    public static boolean hasSource(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return false;
        }

        int mode = getMode(adData);
        return mode != 0 && !TextUtils.isEmpty(controlConfig.sourceName);
    }


    /**
     * The single lookup behind every static query; a null AdData and an AdData without a slot
     * config both give null.
     */
    private static AdControlConfig getSettings(AdData adData) {
        if (adData == null) {
            return null;
        }

        return adData.getSlotConfig();
    }

    public static boolean isPanoramic(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        return controlConfig != null && controlConfig.panoramic;
    }

    public static boolean isEnabled(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return false;
        }

        return controlConfig.enabled;
    }

    public static boolean isDisplayTypeThree(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return false;
        }

        return controlConfig.displayType == 3;
    }

    public static boolean isInteractionTwo(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return false;
        }

        return controlConfig.interactionType == 2;
    }

    /**
     * Unlike isModeOneAndActionTwo, this needs no source name.
     */
    public static boolean isModeOneAndActionOne(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return false;
        }

        int mode = controlConfig.mode;
        return mode == 1 && controlConfig.actionType == 1;
    }

    public static boolean isModeOneAndActionTwo(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return false;
        }

        // Mode must be 1 anyway, so this check only adds that the source name is not empty.
        if (!hasSource(adData)) {
            return false;
        }

        int mode = controlConfig.mode;
        return mode == 1 && controlConfig.actionType == 2;
    }


    /**
     * Negative durations are reported as 0, so -5 gives 0 and 10 gives 10.
     */
    public static int getDuration(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return 0;
        }

        int duration = controlConfig.duration;
        return duration >= 0 ? duration : 0;
    }

    /**
     * Builds a new RenderInfo on every call and uses the template id both as template id and as
     * id. The url is passed on as stored and may be empty or null.
     */
    public static RenderInfo getTemplate(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return null;
        }

        if (TextUtils.isEmpty(controlConfig.templateId)) {
            return null;
        }

        RenderInfo renderInfo = new RenderInfo();
        renderInfo.setTemplateId(controlConfig.templateId);
        renderInfo.setTemplateUrl(controlConfig.templateUrl);
        renderInfo.setId(controlConfig.templateId);
        return renderInfo;
    }

    /**
     * Negative limits are reported as 0, the same way as getDuration.
     */
    public static int getLimit(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return 0;
        }

        int limit = controlConfig.limit;
        return limit >= 0 ? limit : 0;
    }

    /**
     * Returns the raw stored value, unlike isInteractionOne and isInteractionTwo, which compare it
     * against a fixed number.
     */
    public static int getInteractionType(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return 0;
        }

        return controlConfig.interactionType;
    }

    public static boolean isInteractionOne(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return false;
        }

        return controlConfig.interactionType == 1;
    }

    /**
     * The enabled flag counts only when hasSource holds; with mode 0 or no source name the result
     * is false whatever enabled says.
     */
    public static boolean isEnabledWithSource(AdData adData) {

        boolean hasSource = hasSource(adData);
        if (hasSource) {
            return isEnabled(adData);
        }

        return false;
    }

    /**
     * Returns a fixed fallback string when there is no config. With a config it returns the stored
     * name, which is null if the settings object was absent.
     */
    public static String getSourceName(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return decrypt_string.decrypt(new int[]{54028});
        }

        return controlConfig.sourceName;
    }

    public static int getMode(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return 0;
        }

        return controlConfig.mode;
    }

    /**
     * Mode 3 here also covers configs that gave mode 2, since the constructor rewrote it.
     */
    public static boolean isModeThreeWithSource(AdData adData) {
        AdControlConfig controlConfig = getSettings(adData);
        if (controlConfig == null) {
            return false;
        }

        return getMode(adData) == 3 && hasSource(adData);
    }
}
