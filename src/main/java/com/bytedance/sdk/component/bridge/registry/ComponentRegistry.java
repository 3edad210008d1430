package com.bytedance.sdk.component.bridge.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The process-wide table of the bridge's named handlers and render components: each is registered
 * once under its name, and a later registration under the same name replaces it.
 */
public class ComponentRegistry {
    private static final ComponentRegistry INSTANCE = new ComponentRegistry();

    private final Map<String, Object> components = new ConcurrentHashMap<>();

    public static ComponentRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String name, Object component) {
        if (name != null && component != null) {
            components.put(name, component);
        }
    }

    /** The handler or component registered under the name, or null. */
    public Object get(String name) {
        return name == null ? null : components.get(name);
    }
}
