package com.bytedance.sdk.openadsdk.ats;

import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's exported services by type: the implementation a type's service file (META-INF/services) names; one
 * marked {@link ATS#single()} is made once and handed out again.
 */
public final class AutoService {
    private static final Map<Class<?>, Object> singles = new ConcurrentHashMap<>();

    private AutoService() {
    }

    /** The type's implementation, or null when no service file names one. */
    public static <T> T get(Class<T> type) {
        Object single = singles.get(type);
        if (single != null) {
            return type.cast(single);
        }
        Iterator<T> found = ServiceLoader.load(type, AutoService.class.getClassLoader()).iterator();
        if (!found.hasNext()) {
            return null;
        }
        T service = found.next();
        ATS ats = service.getClass().getAnnotation(ATS.class);
        if (ats != null && ats.single()) {
            Object first = singles.putIfAbsent(type, service);
            return type.cast(first == null ? service : first);
        }
        return service;
    }
}
