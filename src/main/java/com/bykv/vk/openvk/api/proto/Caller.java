package com.bykv.vk.openvk.api.proto;

/** The plugin protocol's call: a numbered call with its values, answered in the type asked for. */
public interface Caller {
    <T> T call(int code, ValueSet values, Class<T> returnType);
}
