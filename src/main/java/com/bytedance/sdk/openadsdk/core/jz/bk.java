package com.bytedance.sdk.openadsdk.core.jz;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The ad's value WebUrlInterceptor's reports carry beside the ad's other values. No file shows
 * which of the ad's values it is, so none: null, which the reports' JSON leaves out.
 */
public final class bk {

    private bk() {
    }

    public static Object nb(AdData ad) {
        return null;
    }
}
