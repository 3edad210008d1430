package com.bytedance.sdk.openadsdk.core.bridge;

import com.bykv.vk.openvk.api.proto.Result;

/** A plugin's answer as the SDK's handlers get it: the result and the event code it came with. */
public class AdCallback {
    private final Result result;
    private final int code;

    public AdCallback(Result result, int code) {
        this.result = result;
        this.code = code;
    }

    public Result getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return result != null && result.isSuccess();
    }

    /** The result's message, or null without a result. */
    public String getError() {
        return result == null ? null : result.message();
    }
}
