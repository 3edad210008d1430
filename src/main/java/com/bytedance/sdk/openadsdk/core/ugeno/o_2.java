package com.bytedance.sdk.openadsdk.core.ugeno;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The two marks of an ad that let its click skip the prompt before the bridge controller
 * (BridgeDownloadController) takes it: server values that no file parses, so neither is set.
 */
public class o_2 {
    public static boolean b(AdData adData) {
        return false;
    }

    public static boolean ut(AdData adData) {
        return false;
    }
}
