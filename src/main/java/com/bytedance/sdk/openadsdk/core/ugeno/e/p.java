package com.bytedance.sdk.openadsdk.core.ugeno.e;

import com.bytedance.sdk.openadsdk.core.ugeno.dynamic.RenderAdapter;

/**
 * What the template render b renders (a RenderAdapter, handed to its base UgenoVideoRender), with the nine values of
 * the ad's info that b registers for the template's nodes under the renderer's keys (hidden strings). A render
 * request that carries no such info (UgenoRenderRequest: the host hands none) answers null for each.
 */
public interface p extends RenderAdapter {
    default Object a() {
        return null;
    }

    default Object se() {
        return null;
    }

    default Object wo() {
        return null;
    }

    default Object g() {
        return null;
    }

    default Object is() {
        return null;
    }

    default Object nb() {
        return null;
    }

    default Object pm() {
        return null;
    }

    default Object uu() {
        return null;
    }

    default Object x() {
        return null;
    }
}
