package com.bytedance.sdk.openadsdk.core.click.visibility;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;

import java.util.Map;

/**
 * One component of an ad view's click chain (core.component.AdComponentHost): it gets the clicked
 * view and its click area from the host, then takes the click; true ends the chain there.
 */
public abstract class VisibilityBase {
    protected View view;
    protected ClickArea clickArea;
    protected AdData adData;
    protected Context context;

    /** The host hands each component the click's view and area before performClick. */
    public void setClickTarget(View view, ClickArea clickArea) {
        this.view = view;
        this.clickArea = clickArea;
    }

    /** Takes the click with its extra params; true ends the host's chain. */
    public abstract boolean performClick(Map<String, Object> extraInfo);
}
