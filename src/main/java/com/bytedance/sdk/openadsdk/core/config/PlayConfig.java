/*
 * Reads an optional nested play object from an ad's JSON and normalises each value as it is
 * stored: style to 1..4, level to 1..3, limit as given, minSeconds to at least 3, and an empty
 * name to one of two fixed strings chosen by level. The static getters reach the instance through
 * AdData.getPlayConfig and return defaults when there is none: style 1, level 1, limit 5,
 * minSeconds 10 and a fixed name. When the nested object is absent, every field keeps its Java
 * default. Getters that do not check enabled report those defaults, and toJson writes nothing.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayConfig {

    /**
     * Set when the config object is present in the source JSON.
     */
    private boolean enabled = false;

    /**
     * One of 1..4, anything else falls back to 1.
     */
    private int style;

    /**
     * One of 1..3, anything else falls back to 1.
     */
    private int level;

    /**
     * Stored without bounds; getMaxLimit raises negatives to 0 on read.
     */
    private int limit;

    /**
     * Never below 3.
     */
    private int minSeconds;

    private String name;

    /**
     * config must be non-null. If a key inside the nested object is absent, style and level
     * default to 1, limit to 5 and minSeconds to 10.
     */
    public PlayConfig(JSONObject config) {
        JSONObject json = config.optJSONObject(decrypt_string.decrypt(new int[]{40468, 102, 113, 99, 117, 102, 112, 75, 120, 125, 98, 113}));
        if (null != json) {
            enabled = true;
            setStyle(json.optInt(decrypt_string.decrypt(new int[]{17996, 62, 41, 59, 45, 62, 40, 19, 32, 37, 58, 41, 19, 56, 53, 60, 41}), 1));
            setLevel(json.optInt(decrypt_string.decrypt(new int[]{33760, 146, 133, 151, 129, 146, 132, 191, 140, 137, 150, 133, 191, 147, 148, 153, 140, 133}), 1));
            // setName must run after setLevel, because its fallback name is chosen by the
            // already-normalised level. Called first, it would read level 0 and always pick the
            // second string.
            setName(json.optString(decrypt_string.decrypt(new int[]{56162, 16, 7, 21, 3, 16, 6, 61, 14, 11, 20, 7, 61, 22, 7, 26, 22})));
            setLimit(json.optInt(decrypt_string.decrypt(new int[]{13045, 135, 144, 130, 148, 135, 145, 170, 134, 129, 148, 135, 129, 170, 129, 156, 152, 144}), 5));
            setMinSeconds(json.optInt(decrypt_string.decrypt(new int[]{31590, 20, 3, 17, 7, 20, 2, 57, 5, 10, 9, 21, 3, 57, 18, 15, 11, 3}), 10));
        }
    }

    /**
     * 1 when the ad's video plays without sound (its volume is 0), else 0; 0 for no model.
     */
    public static int getMuteFlag(AdData model) {
        return model != null && model.getVolumePercent() == 0 ? 1 : 0;
    }

    /**
     * For a disabled config limit is still 0, so this returns 0 rather than 5; a configured -2
     * also yields 0.
     */
    public static int getMaxLimit(AdData model) {
        PlayConfig config = getConfig(model);
        if (null == config) {
            return 5;
        }
        return Math.max(config.limit, 0);
    }

    /**
     * Returns the stored level without checking enabled, so a disabled config gives 0, not 1.
     */
    public static int getLevel(AdData model) {
        PlayConfig config = getConfig(model);
        if (null == config) {
            return 1;
        }
        return config.level;
    }

    /**
     * A disabled config counts as default style even though its stored style is 0.
     */
    public static boolean isDefaultStyle(AdData model) {
        PlayConfig config = getConfig(model);
        if (null == config) {
            return true;
        }
        if (!config.enabled) {
            return true;
        }
        return config.style == 1;
    }

    private static PlayConfig getConfig(AdData model) {
        if (null == model) {
            return null;
        }
        return model.getPlayConfig();
    }

    public static String getName(AdData model) {
        PlayConfig config = getConfig(model);
        if (null == config) {
            return decrypt_string.decrypt(new int[]{22083, 67064, 79061, 115120, 122753, 74056, 73911, 78574, 73, 66988, 79251, 66574, 118, 48, 120308, 68052, 69397, 66802, 66213});
        }
        return config.name;
    }

    /**
     * Clamped again on read, so a disabled config whose minSeconds is still 0 reports 3.
     */
    public static int getMinSeconds(AdData model) {
        PlayConfig config = getConfig(model);
        if (null == config) {
            return 10;
        }
        return Math.max(config.minSeconds, 3);
    }

    /**
     * True only for an enabled config, an ad that LiveConfig reports as live, and style 3 or 4.
     * Styles 1 and 2 never count as live style.
     */
    public static boolean isLiveStyle(AdData model) {
        PlayConfig config = getConfig(model);
        if (null == config) {
            return false;
        }
        if (!config.enabled) {
            return false;
        }
        if (LiveConfig.getInstance().isLiveAd(model)) {
            return config.style == 3 || config.style == 4;
        }
        return false;
    }

    /**
     * There is no enabled check here, so a disabled config returns its unset style 0 rather than
     * 1.
     */
    public static int getStyle(AdData model) {
        PlayConfig config = getConfig(model);
        if (null == config) {
            return 1;
        }
        return config.style;
    }

    /**
     * Skipping disabled configs keeps the round trip: reparsing the output without the key gives
     * enabled false again. The values written are already normalised, so reading them back
     * reproduces the same fields.
     */
    public void toJson(JSONObject json) {
        if (!enabled) {
            return;
        }
        try {
            JSONObject config = new JSONObject();
            config.put(decrypt_string.decrypt(new int[]{17996, 62, 41, 59, 45, 62, 40, 19, 32, 37, 58, 41, 19, 56, 53, 60, 41}), style);
            config.put(decrypt_string.decrypt(new int[]{33760, 146, 133, 151, 129, 146, 132, 191, 140, 137, 150, 133, 191, 147, 148, 153, 140, 133}), level);
            config.put(decrypt_string.decrypt(new int[]{56162, 16, 7, 21, 3, 16, 6, 61, 14, 11, 20, 7, 61, 22, 7, 26, 22}), name);
            config.put(decrypt_string.decrypt(new int[]{13045, 135, 144, 130, 148, 135, 145, 170, 134, 129, 148, 135, 129, 170, 129, 156, 152, 144}), limit);
            config.put(decrypt_string.decrypt(new int[]{31590, 20, 3, 17, 7, 20, 2, 57, 5, 10, 9, 21, 3, 57, 18, 15, 11, 3}), minSeconds);
            json.put(decrypt_string.decrypt(new int[]{40468, 102, 113, 99, 117, 102, 112, 75, 120, 125, 98, 113}), config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, 3 is kept, while 0, 5 or -1 become 1.
     */
    private void setStyle(int style) {
        if (style == 2
                || style == 3
                || style == 4) {
            this.style = style;
        } else {
            this.style = 1;
        }
    }

    /**
     * The argument is reassigned before it is stored: 2 and 3 are kept, and anything else,
     * including 0 or 7, becomes 1.
     */
    private void setLevel(int level) {
        if (level != 2
                && level != 3) {
            level = 1;
        }
        this.level = level;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * A value of 3 or less is stored as 3: 0 and -5 both give 3, while 4 is kept.
     */
    private void setMinSeconds(int minSeconds) {
        if (minSeconds > 3) {
            this.minSeconds = minSeconds;
        } else {
            this.minSeconds = 3;
        }
    }

    public static boolean isEnabled(AdData model) {
        PlayConfig config = getConfig(model);
        if (null == config) {
            return false;
        }
        return config.enabled;
    }

    /**
     * optString never yields null here, so empty means an absent or blank key. Level 3 selects the
     * first fixed name, and levels 1 and 2 the second. A non-empty name is stored unchanged.
     */
    private void setName(String name) {
        if (TextUtils.isEmpty(name)) {
            if (3 == level) {
                name = decrypt_string.decrypt(new int[]{9058, 87, 17, 96108, 98148, 93528, 93186, 107144, 94666, 82225,
                        97378, 82420, 111761, 104, 95306, 82420, 111761, 109216, 87145, 87446, 83919, 104, 94349, 82098,
                        94511, 87, 17, 106709, 97525, 96820, 94675, 96132});
            } else {
                name = decrypt_string.decrypt(new int[]{57852, 111175, 99178, 95759, 92222, 104183, 104200, 99665, 246,
                        111123, 98860, 111537, 201, 143, 90699, 114283, 112810, 111437, 111898});
            }
        }
        this.name = name;
    }

}
