package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/** The click host of an express view's creative clicks (its action button, click type 2). */
public class ExpressClickCreativeListener extends ExpressClickListener {
    public ExpressClickCreativeListener(Context context, AdData adData, String tag, int type) {
        super(context, adData, tag, type);
    }
}
