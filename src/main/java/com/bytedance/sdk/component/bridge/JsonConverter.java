package com.bytedance.sdk.component.bridge;

import java.lang.reflect.Type;

/**
 * Turns call params into a handler's parameter type and a handler's answer into JSON text, for
 * types other than org.json's.
 */
public interface JsonConverter {

    <T> T fromJson(String json, Type type);

    <T> String toJson(T value);
}
