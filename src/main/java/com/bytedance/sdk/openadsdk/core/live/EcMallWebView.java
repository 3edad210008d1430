package com.bytedance.sdk.openadsdk.core.live;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The live room's mall view that a feed ad whose template carries the mall field shows in place of its video, in
 * the mall's mode (6 for ad type 9, else 1). Its page comes from the live plugin, which no file hands in
 * (LiveConfig: none), so it stays an empty view holding the ad and the mode.
 */
public class EcMallWebView extends FrameLayout {
    private final AdData adData;
    private final int mode;

    public EcMallWebView(Context context, AdData adData, int mode) {
        super(context);
        this.adData = adData;
        this.mode = mode;
    }
}
