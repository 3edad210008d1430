package com.bytedance.sdk.component.bridge.core.handler;

import com.bytedance.sdk.component.bridge.core.MethodCallback;

import java.util.Map;

/**
 * A bridge method handler (the end card's popup and activity handlers): it acts on the call's
 * data, fills the result map and tells the callback; it returns whether it took the call.
 */
public interface MethodHandler {

    boolean handle(Map<String, Object> data, Map<String, Object> result, MethodCallback callback);
}
