package com.bytedance.sdk.openadsdk.core.bannerexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.ad.ExpressRenderHelper;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/** The SDK's render of an express banner ad (the template render that ExpressRenderHelper runs). */
public class BannerExpressHelper extends ExpressRenderHelper {
    public BannerExpressHelper(Context context, AdData adData, AdModel slot) {
        super(context, adData, slot);
    }
}
