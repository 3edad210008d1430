package com.bytedance.sdk.openadsdk.core.endcard.render.param;

/**
 * The end card's render parameter that its renderer hands to the web presenter; the presenter
 * binds its own parameter to it once its page is set up, and a later binding replaces it.
 */
public class EndCardParam {
    private EndCardParam bound;

    public void bind(EndCardParam param) {
        this.bound = param;
    }
}
