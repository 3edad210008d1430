package com.bytedance.sdk.component.bridge.core;

import java.util.Map;

/**
 * Told how a bridge method handler's call ended; each side gets the call's result map.
 */
public interface MethodCallback {

    void onSuccess(Map<String, Object> result);

    void onFailure(Map<String, Object> result);
}
