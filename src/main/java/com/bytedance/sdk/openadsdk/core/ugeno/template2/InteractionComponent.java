package com.bytedance.sdk.openadsdk.core.ugeno.template2;

/**
 * A template's interaction component (the part of the ad the user plays with), which the page can
 * ask through its bridge to refresh (RefreshInteractionHandler, TemplateRefreshHandler).
 */
public interface InteractionComponent {
    void refresh();

    /** The template's scroll guide starts (the native video template's prompts); a component with no guide ignores it. */
    default void onStart() {
    }

    /** The template's scroll guide stops. */
    default void onStop() {
    }
}
