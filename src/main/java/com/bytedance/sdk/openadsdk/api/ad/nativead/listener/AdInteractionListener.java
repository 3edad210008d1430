package com.bytedance.sdk.openadsdk.api.ad.nativead.listener;

import android.view.View;

import com.bytedance.sdk.component.adexpress.ClickInfo;

/**
 * Told of a feed ad's clicks (on the ad or on its creative, its button) and its show; each call goes on to the
 * listener it wraps, when there is one.
 */
public abstract class AdInteractionListener {
    private final AdInteractionListener next;

    protected AdInteractionListener(AdInteractionListener next) {
        this.next = next;
    }

    public void onClick(View view, ClickInfo clickInfo) {
        if (next != null) {
            next.onClick(view, clickInfo);
        }
    }

    public void onCreativeClick(View view, ClickInfo clickInfo) {
        if (next != null) {
            next.onCreativeClick(view, clickInfo);
        }
    }

    public void onShow(ClickInfo clickInfo) {
        if (next != null) {
            next.onShow(clickInfo);
        }
    }
}
