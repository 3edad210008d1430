package com.bytedance.sdk.openadsdk.core.ugeno;

/**
 * Told how a page's render ended, as the page reports it through its bridge (CallbackHandler):
 * success, or its status code and error text.
 */
public interface RenderCallback {
    void onSuccess();

    void onFail(int code, String message);
}
