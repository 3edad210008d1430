package com.bytedance.sdk.openadsdk.event;

import java.lang.reflect.Method;

/** A bridge that calls methods registered under numbers on its target. */
public interface BridgeCaller {
    <T> T call(int methodId, Object... args);

    void registerMethod(int type, Method method);

    void setTarget(Object target);
}
