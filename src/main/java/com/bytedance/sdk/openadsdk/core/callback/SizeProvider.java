package com.bytedance.sdk.openadsdk.core.callback;

/**
 * Gives a page session the size of the view its page is shown in.
 */
public interface SizeProvider {

    int getHeight();

    int getWidth();
}
