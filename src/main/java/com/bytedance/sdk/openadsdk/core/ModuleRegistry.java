package com.bytedance.sdk.openadsdk.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's modules and how far each has come through its start: the config store's init takes each module (the
 * permission checker) through attach, register, configure, install and bind, between prepare and complete.
 */
public final class ModuleRegistry {
    private static final Map<Object, String> modules = new LinkedHashMap<>();
    private static volatile boolean preparing;
    private static volatile boolean complete;

    private ModuleRegistry() {
    }

    public static synchronized void attach(Object module) {
        modules.put(module, "attached");
    }

    /** Opens a round of module starts. */
    public static synchronized void prepare() {
        preparing = true;
        complete = false;
    }

    public static synchronized void register(Object module) {
        modules.put(module, "registered");
    }

    public static synchronized void configure(Object module) {
        modules.put(module, "configured");
    }

    public static synchronized void install(Object module) {
        modules.put(module, "installed");
    }

    public static synchronized void bind(Object module) {
        modules.put(module, "bound");
    }

    /** Closes the round: the modules taken through it are started. */
    public static synchronized void complete() {
        preparing = false;
        complete = true;
    }

}
