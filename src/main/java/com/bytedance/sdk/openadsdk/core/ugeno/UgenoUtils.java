package com.bytedance.sdk.openadsdk.core.ugeno;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * Ugeno (natively rendered) ads, as the playable reporter tells them apart.
 */
public class UgenoUtils {

    /** An ad that carries a ugeno template is a ugeno ad. */
    public static boolean isUgenoAd(AdData adData) {
        return adData != null && adData.getUgenoTemplate() != null;
    }
}
