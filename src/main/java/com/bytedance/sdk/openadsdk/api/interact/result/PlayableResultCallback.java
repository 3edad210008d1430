package com.bytedance.sdk.openadsdk.api.interact.result;

import java.util.Map;

/**
 * The playable's answer to a readiness ask, kept in core.JsonParser under the ad's playable data:
 * it fills the given params for the code it is asked with.
 */
public interface PlayableResultCallback {
    void onResult(int code, Map<String, Object> params);
}
