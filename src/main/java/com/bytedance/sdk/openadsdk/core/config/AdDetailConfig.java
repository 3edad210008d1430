/*
 * Parses one optional child object of an ad's JSON into typed fields and serves them through
 * static getters that take the ad model. Each getter reaches the attached instance through
 * getBannerInfo and falls back to a fixed default when the model or the config is absent. The
 * constructor leaves every field at its Java default, with hasConfig false, when the input or the
 * child is missing. toJson writes the same keys back under the same child key, and only when
 * hasConfig is true, so the constructor can read its output again. Score is the only field that is
 * range-checked, through setScore.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONObject;

public class AdDetailConfig {
    /**
     * Set only once the child object is found; the fields are readable either way, but
     * isConfigured reports this flag.
     */
    private boolean hasConfig;
    private String title;
    /**
     * Width and height default to -1 when their keys are absent, unlike the other ints, which
     * default to 0.
     */
    private int width;
    private int height;
    private String icon;
    private String url;
    private String appKey;
    private String packageName;
    /**
     * After construction this always lies in 1..300, because the constructor stores it through
     * setScore.
     */
    private int score;
    private int interval;
    private int threshold;
    private int delay;
    private int count;
    private int duration;
    private String codec;
    /**
     * The two images the click report prefetches; no file names their keys.
     */
    private String primaryUrl;
    private String secondaryUrl;
    /** The detail's description, icon size and image (URL and size) for the express ad's host; no file names their keys. */
    private String description;
    private int iconWidth;
    private int iconHeight;
    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    /** Where the detail's window sits (its left and top), reported with a click; no file names their keys. */
    private int left;
    private int top;

    /**
     * A null input or a missing child returns early, so every field keeps its Java default: null
     * strings, 0 ints and false for hasConfig.
     */
    public AdDetailConfig(JSONObject obj) {
        if (obj == null) {
            return;
        }
        // The same key that toJson nests its output under.
        JSONObject detailChild = obj.optJSONObject(decrypt_string.decrypt(new int[]{3616, 76, 73, 86, 69, 127, 65, 68}));
        if (detailChild == null) {
            return;
        }
        hasConfig = true;
        // A missing key gives 60, and setScore also turns any value outside 1..300 into 60. For
        // example, 0 becomes 60, 500 becomes 60 and 120 stays 120.
        setScore(detailChild.optInt(decrypt_string.decrypt(new int[]{33902, 2, 7, 24, 11, 49, 29, 6, 1, 25, 49, 26, 7, 3, 11}), 60));
        title = detailChild.optString(decrypt_string.decrypt(new int[]{3947, 7, 2, 29, 14, 52, 10, 30, 31, 3, 4, 25, 52, 5, 2, 8, 0, 5, 10, 6, 14}));
        // -1 marks a missing key, so callers can tell an absent size from a stated 0.
        width = detailChild.optInt(decrypt_string.decrypt(new int[]{39307, 231, 226, 253, 238, 212, 234, 254, 255, 227, 228, 249, 212, 237, 228, 231, 231, 228, 252, 238, 249, 212, 232, 228, 254, 229, 255}), -1);
        height = detailChild.optInt(decrypt_string.decrypt(new int[]{27381, 153, 156, 131, 144, 170, 130, 148, 129, 150, 157, 170, 150, 154, 128, 155, 129}), -1);
        icon = detailChild.optString(decrypt_string.decrypt(new int[]{33893, 9, 12, 19, 0, 58, 1, 0, 22, 6, 23, 12, 21, 17, 12, 10, 11}));
        url = detailChild.optString(decrypt_string.decrypt(new int[]{12165, 233, 236, 243, 224, 218, 227, 224, 224, 225, 218, 240, 247, 233}));
        packageName = detailChild.optString(decrypt_string.decrypt(new int[]{62867, 255, 250, 229, 246, 204, 240, 252, 229, 246, 225, 204, 250, 254, 242, 244, 246, 204, 230, 225, 255}));
        appKey = detailChild.optString(decrypt_string.decrypt(new int[]{38790, 234, 239, 240, 227, 217, 231, 240, 231, 242, 231, 244, 217, 243, 244, 234}));
        // optInt without a default gives 0 when the key is absent or not numeric. The same holds
        // for count, threshold and delay.
        interval = detailChild.optInt(decrypt_string.decrypt(new int[]{36545, 173, 168, 183, 164, 158, 160, 183, 160, 181, 160, 179, 158, 182, 168, 165, 181, 169}));
        count = detailChild.optInt(decrypt_string.decrypt(new int[]{50220, 64, 69, 90, 73, 115, 77, 90, 77, 88, 77, 94, 115, 68, 73, 69, 75, 68, 88}));
        threshold = detailChild.optInt(decrypt_string.decrypt(new int[]{18581, 249, 252, 227, 240, 202, 246, 250, 227, 240, 231, 202, 226, 252, 241, 225, 253}));
        delay = detailChild.optInt(decrypt_string.decrypt(new int[]{24329, 101, 96, 127, 108, 86, 106, 102, 127, 108, 123, 86, 97, 108, 96, 110, 97, 125}));
        // The detail video's length and codec; no file names their keys.
        duration = detailChild.optInt("video_duration");
        codec = detailChild.optString("video_codec");
        // optString gives an empty string, not null, for a missing key, so a parsed config never
        // holds null here. Null comes only from the static getters when no config is attached.
        primaryUrl = detailChild.optString("primary_url");
        secondaryUrl = detailChild.optString("secondary_url");
        description = detailChild.optString("description");
        iconWidth = detailChild.optInt("icon_width");
        iconHeight = detailChild.optInt("icon_height");
        imageUrl = detailChild.optString("image_url");
        imageWidth = detailChild.optInt("image_width");
        imageHeight = detailChild.optInt("image_height");
        // The position fields default to 0 when absent, the same value the getters return without
        // a config.
        left = detailChild.optInt("left");
        top = detailChild.optInt("top");
    }

    /**
     * Every static getter goes through this null-safe lookup, so a null model and a model with no
     * attached config behave alike.
     */
    private static AdDetailConfig getDetailConfig(AdData adModel) {
        return adModel == null ? null : adModel.getBannerInfo();
    }

    /**
     * 0 when no config is attached, which is also the value for a missing key.
     */
    public static int getInterval(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return 0;
        }
        return bannerConfig.interval;
    }

    public static int getCount(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return 0;
        }
        return bannerConfig.count;
    }

    /**
     * Without a config this returns a fixed constant instead of the field. getUrl, getPackageName,
     * getAppKey and getTitle follow the same pattern.
     */
    public static String getIcon(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return decrypt_string.decrypt(new int[]{3367});
        }
        return bannerConfig.icon;
    }

    public static String getUrl(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return decrypt_string.decrypt(new int[]{56941});
        }
        return bannerConfig.url;
    }

    public static String getPackageName(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return decrypt_string.decrypt(new int[]{29449});
        }
        return bannerConfig.packageName;
    }

    public static String getAppKey(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return decrypt_string.decrypt(new int[]{52797});
        }
        return bannerConfig.appKey;
    }

    /**
     * 0 without a config but -1 with a config that lacks the key. Callers must handle both values;
     * getWidth does the same.
     */
    public static int getHeight(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return 0;
        }
        return bannerConfig.height;
    }

    public static int getWidth(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return 0;
        }
        return bannerConfig.width;
    }

    /**
     * 0 both when no config is attached and when the key is missing.
     */
    public static int getLeft(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        return bannerConfig == null ? 0 : bannerConfig.left;
    }

    public static int getTop(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        return bannerConfig == null ? 0 : bannerConfig.top;
    }

    public static int getThreshold(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return 0;
        }
        return bannerConfig.threshold;
    }

    public static int getDelay(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return 0;
        }
        return bannerConfig.delay;
    }

    /**
     * 0 without a config; otherwise the parsed value, which is also 0 when the key was absent.
     */
    public static int getDuration(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return 0;
        }
        return bannerConfig.duration;
    }

    /** Whether the ad's detail block gives its video's length (getDuration). */
    public static boolean hasDuration(AdData adModel) {
        // A missing key gives 0, and a negative value also counts as no length.
        return getDuration(adModel) > 0;
    }

    /**
     * Empty when the detail block names none, and the click report fetches nothing for it.
     */
    public static String getPrimaryUrl(AdData adModel) {
        // Null when no config is attached, and an empty string when the config lacks the key.
        AdDetailConfig config = getDetailConfig(adModel);
        return config == null ? null : config.primaryUrl;
    }

    /**
     * Null when no config is attached, and an empty string when the key was absent.
     */
    public static String getSecondaryUrl(AdData adModel) {
        AdDetailConfig config = getDetailConfig(adModel);
        return config == null ? null : config.secondaryUrl;
    }

    /** Null (and 0 for the sizes) when no config is attached. */
    public static String getDescription(AdData adModel) {
        AdDetailConfig config = getDetailConfig(adModel);
        return config == null ? null : config.description;
    }

    /**
     * Icon and image sizes are 0 both without a config and for a missing key.
     */
    public static int getIconWidth(AdData adModel) {
        AdDetailConfig config = getDetailConfig(adModel);
        return config == null ? 0 : config.iconWidth;
    }

    public static int getIconHeight(AdData adModel) {
        AdDetailConfig config = getDetailConfig(adModel);
        return config == null ? 0 : config.iconHeight;
    }

    public static String getImageUrl(AdData adModel) {
        AdDetailConfig config = getDetailConfig(adModel);
        return config == null ? null : config.imageUrl;
    }

    public static int getImageWidth(AdData adModel) {
        AdDetailConfig config = getDetailConfig(adModel);
        return config == null ? 0 : config.imageWidth;
    }

    public static int getImageHeight(AdData adModel) {
        AdDetailConfig config = getDetailConfig(adModel);
        return config == null ? 0 : config.imageHeight;
    }

    /**
     * Null without a config, and an empty string when the key was missing.
     */
    public static String getCodec(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return null;
        }
        return bannerConfig.codec;
    }

    public static String getTitle(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return decrypt_string.decrypt(new int[]{18781});
        }
        return bannerConfig.title;
    }

    /**
     * 0 without a config; otherwise within 1..300, as setScore enforces.
     */
    public static int getScore(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return 0;
        }
        return bannerConfig.score;
    }

    /**
     * False for a null model, for no attached config, and for a config whose child object was
     * missing.
     */
    public static boolean isConfigured(AdData adModel) {
        AdDetailConfig bannerConfig = getDetailConfig(adModel);
        if (bannerConfig == null) {
            return false;
        }
        return bannerConfig.hasConfig;
    }

    public boolean isConfigured() {
        return hasConfig;
    }

    /**
     * Does nothing for a config parsed without its child, so it never writes an empty or defaulted
     * block.
     */
    public void toJson(JSONObject obj) {
        if (!hasConfig) {
            return;
        }
        // All fields go into a fresh object first. The child is attached to obj only at the end,
        // so an exception part-way leaves obj unchanged, and the catch swallows it.
        JSONObject root = new JSONObject();
        try {
            root.put(decrypt_string.decrypt(new int[]{33902, 2, 7, 24, 11, 49, 29, 6, 1, 25, 49, 26, 7, 3, 11}), score);
            root.put(decrypt_string.decrypt(new int[]{3947, 7, 2, 29, 14, 52, 10, 30, 31, 3, 4, 25, 52, 5, 2, 8, 0, 5, 10, 6, 14}), title);
            root.put(decrypt_string.decrypt(new int[]{39307, 231, 226, 253, 238, 212, 234, 254, 255, 227, 228, 249, 212, 237, 228, 231, 231, 228, 252, 238, 249, 212, 232, 228, 254, 229, 255}), width);
            root.put(decrypt_string.decrypt(new int[]{27381, 153, 156, 131, 144, 170, 130, 148, 129, 150, 157, 170, 150, 154, 128, 155, 129}), height);
            root.put(decrypt_string.decrypt(new int[]{33893, 9, 12, 19, 0, 58, 1, 0, 22, 6, 23, 12, 21, 17, 12, 10, 11}), icon);
            root.put(decrypt_string.decrypt(new int[]{12165, 233, 236, 243, 224, 218, 227, 224, 224, 225, 218, 240, 247, 233}), url);
            root.put(decrypt_string.decrypt(new int[]{62867, 255, 250, 229, 246, 204, 240, 252, 229, 246, 225, 204, 250, 254, 242, 244, 246, 204, 230, 225, 255}), packageName);
            root.put(decrypt_string.decrypt(new int[]{38790, 234, 239, 240, 227, 217, 231, 240, 231, 242, 231, 244, 217, 243, 244, 234}), appKey);
            root.put(decrypt_string.decrypt(new int[]{18581, 249, 252, 227, 240, 202, 246, 250, 227, 240, 231, 202, 226, 252, 241, 225, 253}), threshold);
            root.put(decrypt_string.decrypt(new int[]{24329, 101, 96, 127, 108, 86, 106, 102, 127, 108, 123, 86, 97, 108, 96, 110, 97, 125}), delay);
            root.put(decrypt_string.decrypt(new int[]{36545, 173, 168, 183, 164, 158, 160, 183, 160, 181, 160, 179, 158, 182, 168, 165, 181, 169}), interval);
            root.put(decrypt_string.decrypt(new int[]{50220, 64, 69, 90, 73, 115, 77, 90, 77, 88, 77, 94, 115, 68, 73, 69, 75, 68, 88}), count);
            root.put("video_duration", duration);
            root.put("video_codec", codec);
            root.put("primary_url", primaryUrl);
            root.put("secondary_url", secondaryUrl);
            root.put("description", description);
            root.put("icon_width", iconWidth);
            root.put("icon_height", iconHeight);
            root.put("image_url", imageUrl);
            root.put("image_width", imageWidth);
            root.put("image_height", imageHeight);
            root.put("left", left);
            root.put("top", top);
            // Putting under the child key replaces any child obj already holds there.
            obj.put(decrypt_string.decrypt(new int[]{3616, 76, 73, 86, 69, 127, 65, 68}), root);
        } catch (Exception ignored) {
        }
    }

    /**
     * Accepts 1..300 inclusive and replaces anything else with 60. For example, 1 is kept, while 0
     * and 301 both become 60.
     */
    public void setScore(int score1) {
        if (score1 < 1 || score1 > 300) {
            score1 = 60;
        }
        score = score1;
    }
}
