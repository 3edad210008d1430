package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;

/**
 * The panel over a native ad's video that the ad's template fills (its event handler binds it): it
 * is given the slot the ad was asked for.
 */
public class UGenVideoPanelView extends FrameLayout {
    private AdModel adSlot;

    public UGenVideoPanelView(Context context) {
        super(context);
    }

    public void setAdSlot(AdModel adSlot) {
        this.adSlot = adSlot;
    }
}
