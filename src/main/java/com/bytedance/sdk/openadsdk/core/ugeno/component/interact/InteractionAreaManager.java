package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdRect;

import org.json.JSONObject;

/**
 * The interaction area of a page's view: the estimate is the view's frame on the screen, which
 * the area the page reports (EasyPlayAreaHandler) is checked against; the area applied after the
 * check, with its factor (-1 when refused), and whether the page's web view shows.
 */
public class InteractionAreaManager {
    private final View view;
    private AdRect easyPlayArea;
    private AdRect interactionArea;
    private double areaFactor = -1;
    private boolean webViewShown = true;

    public InteractionAreaManager(View view) {
        this.view = view;
    }

    /** The view's frame on the screen, as AdRect JSON; none while the web view is hidden or the view is gone. */
    public JSONObject getEstimatedInteractionAreaInfo() {
        if (view == null || !webViewShown) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return AdRect.toJson(new AdRect(location[0], location[1], view.getWidth(), view.getHeight()));
    }

    /** The area the page reports for its playable part. */
    public void setEasyPlayInteractionAreaInfo(AdRect area) {
        this.easyPlayArea = area;
    }

    /** The area that counts as interaction, and its factor against the estimate (-1: refused). */
    public void updateInteractionArea(AdRect area, double factor) {
        this.interactionArea = area;
        this.areaFactor = factor;
    }

    public void clearInteractionArea() {
        interactionArea = null;
        easyPlayArea = null;
    }

    public void onWebViewHidden() {
        webViewShown = false;
    }

    public void onWebViewShown() {
        webViewShown = true;
    }
}
