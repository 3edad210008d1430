package com.bytedance.sdk.openadsdk.core.listener;

/**
 * Told whether the ad's app info rows fit and were shown, or could not be shown.
 */
public interface AppInfoListener {

    void onRenderSuccess();

    void onRenderFail();
}
