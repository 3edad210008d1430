package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;

/**
 * The click host of an express view's clicks (the scene's click host, core.click.PlayableWebView); a click that
 * comes without its view is the express view's.
 */
public class ExpressClickListener extends PlayableWebView {
    private NativeExpressView expressView;

    public ExpressClickListener(Context context, AdData adData, String tag, int type) {
        super(context, adData, tag, type);
    }

    public void setExpressView(NativeExpressView expressView) {
        this.expressView = expressView;
    }

    @Override
    public void onClick(View view, ClickArea clickArea) {
        super.onClick(view != null ? view : expressView, clickArea);
    }
}
