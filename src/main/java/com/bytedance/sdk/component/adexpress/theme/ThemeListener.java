package com.bytedance.sdk.component.adexpress.theme;

/**
 * Told by the theme receiver it registered with when the theme (day/night) changes.
 */
public interface ThemeListener {
    void onThemeChanged();
}
