package com.bykv.vk.openvk.api.proto;

/** The plugin protocol's event listener: an event with its result, answered with values (or null). */
public interface EventListener {
    ValueSet onEvent(int code, Result result);
}
