package com.bytedance.sdk.openadsdk.core.callback;

/**
 * Told once a session's page has loaded, or failed to, with the error code and message.
 */
public interface LoadCallback {

    void onLoadFinished(boolean success, int errorCode, String errMsg);
}
