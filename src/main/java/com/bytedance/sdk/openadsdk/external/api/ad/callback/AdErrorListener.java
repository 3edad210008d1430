package com.bytedance.sdk.openadsdk.external.api.ad.callback;

/** The part every host ad-load listener shares: told the error's code and message when a load gives no ad. */
public interface AdErrorListener {
    void onError(int code, String message);
}
