package com.bytedance.sdk.component.cache.memory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Params kept in memory per key (an ad's hash and request id) until a click takes them: the map a
 * key gives is the one kept, so what a reader removes is gone for the next.
 */
public class ParamCache {
    private static final ParamCache INSTANCE = new ParamCache();
    private final Map<String, Map<String, Object>> params = new ConcurrentHashMap<>();

    public static ParamCache getInstance() {
        return INSTANCE;
    }

    public Map<String, Object> getParams(String key) {
        Map<String, Object> map = params.get(key);
        if (map == null) {
            map = new HashMap<>();
            params.put(key, map);
        }
        return map;
    }
}
