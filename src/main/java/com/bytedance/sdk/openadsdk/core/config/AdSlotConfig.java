/*
 * Parses two kinds of static material, a splash entry and a pair of banner items, plus a timeout
 * from an ad's JSON. Static helpers reach them through getStaticMaterial and return null, 0 or
 * false when anything along the way is missing. Both sub-configs are read from a child with the
 * same inner key, each inside its own outer object. hasAvailableConfig accepts a splash with a
 * link first and falls back to a banner with any usable URL.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdSlotConfig {
    private SplashConfig splash;
    private BannerConfig banner;
    private int timeout;

    /**
     * A null json leaves splash and banner null and timeout 0. If an outer object exists but lacks
     * the inner child, the sub-config is still built, from null, and so holds only empty fields.
     */
    public AdSlotConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject jsonObject = json.optJSONObject(decrypt_string.decrypt(new int[]{52440, 189, 185, 171, 161, 135, 168, 180, 185, 161, 185, 186, 180, 189, 135, 187, 180, 177, 189, 182, 172}));
        // Inner key shared by the splash and banner objects.
        String detector = decrypt_string.decrypt(new int[]{60959, 124, 112, 114, 111, 112, 113, 122, 113, 107, 108});
        if (jsonObject != null) {
            splash = new SplashConfig(jsonObject.optJSONObject(detector));
        }
        JSONObject bannerJson = json.optJSONObject(decrypt_string.decrypt(new int[]{56040, 141, 137, 155, 145, 183, 152, 132, 137, 145, 137, 138, 132, 141}));
        if (bannerJson != null) {
            banner = new BannerConfig(bannerJson.optJSONObject(detector));
        }
        timeout = json.optInt(decrypt_string.decrypt(new int[]{40391, 180, 179, 190, 171, 162, 152, 164, 166, 179, 162, 160, 168, 181, 190}));
    }

    /**
     * True for versions 6322 to 6399 and for 6406 upward. For example, 6321 and 6400 to 6405 give
     * false, while 6350 and 6406 give true.
     */
    public static boolean isVersionSupported() {
        int versionCode = SdkConstants.versionCode;
        return (versionCode >= 6322 && versionCode < 6400) || versionCode >= 6406;
    }

    /**
     * True when the splash has a non-empty link, or when either banner item has a non-empty URL.
     */
    public static boolean hasAvailableConfig(AdData adModel) {
        if (adModel == null) {
            return false;
        }
        AdSlotConfig staticMaterial = adModel.getStaticMaterial();
        if (staticMaterial == null) {
            return false;
        }
        SplashConfig splash = staticMaterial.splash;
        if (splash != null && splash.hasLink()) {
            return true;
        }
        BannerConfig banner = staticMaterial.banner;
        return banner != null && banner.hasValidItem();
    }

    public static SplashConfig getSplashConfig(AdData adModel) {
        if (adModel == null) {
            return null;
        }
        AdSlotConfig staticMaterial = adModel.getStaticMaterial();
        if (staticMaterial == null) {
            return null;
        }
        return staticMaterial.splash;
    }

    public static BannerConfig getBannerConfig(AdData adModel) {
        if (adModel == null) {
            return null;
        }
        AdSlotConfig staticMaterial = adModel.getStaticMaterial();
        if (staticMaterial == null) {
            return null;
        }
        return staticMaterial.banner;
    }

    /**
     * The playable value that a playable feed ad's material info reports (core.expressad.PlayableController); no
     * file names where the static material carries it, so it is the plain default 0.
     */
    public static int getPlayableValue(AdData adModel) {
        return 0;
    }

    /**
     * 0 for a null model, no static material or a missing key.
     */
    public static int getTimeout(AdData adModel) {
        if (adModel == null) {
            return 0;
        }
        AdSlotConfig staticMaterial = adModel.getStaticMaterial();
        if (staticMaterial == null) {
            return 0;
        }
        return staticMaterial.timeout;
    }

    public static class SplashConfig {
        private int id;
        private String name;
        private String link;
        private int minHeight;
        private int minWidth;
        private int maxRatio;
        private int enabledFlag;

        /**
         * A null json leaves all ints 0 and the strings null, so hasLink is false and isEnabled is
         * false.
         */
        public SplashConfig(JSONObject json) {
            if (json == null) {
                return;
            }
            id = json.optInt(decrypt_string.decrypt(new int[]{54250, 142, 131, 153, 154, 134, 139, 147, 171, 152, 143, 139, 171, 132, 142, 152, 133, 131, 142}));
            name = json.optString(decrypt_string.decrypt(new int[]{11548, 105, 123, 121, 114, 67, 113, 120, 41}));
            link = json.optString(decrypt_string.decrypt(new int[]{52150, 195, 209, 211, 216, 233, 195, 196, 218}));
            enabledFlag = json.optInt(decrypt_string.decrypt(new int[]{63524, 74, 65, 65, 64, 123, 70, 69, 71, 79, 81, 84, 123, 71, 75, 74, 82, 65, 86, 80, 123, 69, 86, 65, 69}), 0);
            minHeight = json.optInt(decrypt_string.decrypt(new int[]{52205, 128, 132, 131, 178, 133, 136, 132, 138, 133, 153}), 0);
            minWidth = json.optInt(decrypt_string.decrypt(new int[]{22544, 125, 121, 126, 79, 103, 121, 116, 100, 120}), 0);
            maxRatio = json.optInt(decrypt_string.decrypt(new int[]{22841, 84, 80, 87, 102, 75, 88, 77, 80, 86}), 0);
        }

        public boolean hasLink() {
            return !TextUtils.isEmpty(link);
        }

        public String getLink() {
            return link;
        }

        public int getId() {
            return id;
        }

        /**
         * Only the exact value 1 counts as enabled; absent gives 0.
         */
        public boolean isEnabled() {
            return enabledFlag == 1;
        }

        public String getName() {
            return name;
        }

        /**
         * Converts pixels to dp. A minimum of 0 disables that bound, and a zero width or height
         * skips the ratio test. Otherwise the float ratio height/width must be at least maxRatio.
         * For example, 100 dp wide and 300 dp high with maxRatio 2 gives 3.0, which passes, and
         * maxRatio 0 lets every ratio through.
         */
        public boolean isRatioAllowed(int width, int height) {
            int wDp = DisplayUtils.pxToDp(SdkContext.getContext(), width);
            int hDp = DisplayUtils.pxToDp(SdkContext.getContext(), height);
            if (minWidth != 0 && wDp < minWidth) {
                return false;
            }
            if (minHeight != 0 && hDp < minHeight) {
                return false;
            }
            return wDp == 0 || hDp == 0 || !(((float) hDp / wDp) < maxRatio);
        }
    }

    public static class BannerConfig {
        ConfigItem primary;
        ConfigItem secondary;

        /**
         * Both items are created even when their child objects are missing. So after a non-null
         * json they are never null, and an item built from null has a null URL and counts as
         * invalid.
         */
        public BannerConfig(JSONObject json) {
            if (json == null) {
                return;
            }
            primary = new ConfigItem(json.optJSONObject(decrypt_string.decrypt(new int[]{35631, 89, 74, 93, 91, 70, 76, 78, 67})));
            secondary = new ConfigItem(json.optJSONObject(decrypt_string.decrypt(new int[]{50315, 227, 228, 249, 226, 241, 228, 229, 255, 234, 231})));
        }

        public boolean hasValidItem() {
            // Either item having a non-empty URL is enough; checking secondary first does not
            // change the result.
            return (secondary != null && secondary.isValid()) || (primary != null && primary.isValid());
        }

        /**
         * With preferPrimary and primary present, primary's URL is returned even if it is empty or
         * null. Otherwise secondary's URL is returned, and the fixed constant appears only when
         * both items are null, that is, when the json was null.
         */
        public String getUrl(boolean preferPrimary) {
            if (preferPrimary && primary != null) {
                return primary.url;
            }
            if (secondary != null) {
                return secondary.url;
            }
            return decrypt_string.decrypt(new int[]{62811});
        }

        /**
         * Whenever primary exists its weight wins, even when its object was missing and the weight
         * is 0; secondary counts only when primary is null.
         */
        public int getPriority() {
            int priority = 0;
            if (primary != null) {
                priority = primary.weight;
            } else if (secondary != null) {
                priority = secondary.weight;
            }
            return priority;
        }

        public static class ConfigItem {
            String url;
            int weight;

            public ConfigItem(JSONObject json) {
                if (json == null) {
                    return;
                }
                // optString gives an empty string for a missing key, so isValid is false then,
                // just as it is for the null URL of an item built from null.
                url = json.optString(decrypt_string.decrypt(new int[]{41727, 154, 145, 139, 141, 134}));
                weight = json.optInt(decrypt_string.decrypt(new int[]{40761, 93, 80, 74, 73, 85, 88, 64, 120, 75, 92, 88, 120, 87, 93, 75, 86, 80, 93}));
            }

            public boolean isValid() {
                return !TextUtils.isEmpty(url);
            }
        }
    }
}
