package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.ad.ExpressRenderHelper;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdData;

/** The SDK's render of an express feed image ad (the template render that ExpressRenderHelper runs). */
public class NativeExpressImageHelper extends ExpressRenderHelper {
    public NativeExpressImageHelper(Context context, AdData adData, AdModel slot) {
        super(context, adData, slot);
    }
}
