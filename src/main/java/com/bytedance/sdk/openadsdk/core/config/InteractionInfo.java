package com.bytedance.sdk.openadsdk.core.config;

import org.json.JSONObject;

/**
 * The ad's interaction block, kept as it came under KEY; its type and switch are read from it.
 */
public class InteractionInfo extends AdJsonBlock {
    public static final String KEY = "interaction_info";

    public InteractionInfo(JSONObject json) {
        super(KEY, json);
    }

    /**
     * 0 for an ad without the block.
     */
    public static int getType(AdData adData) {
        InteractionInfo info = adData == null ? null : adData.getInteractionInfo();
        return info == null ? 0 : info.json.optInt("type");
    }

    public static boolean isDisabled(AdData adData) {
        InteractionInfo info = adData == null ? null : adData.getInteractionInfo();
        return info != null && info.json.optBoolean("disabled");
    }
}
