package com.bytedance.sdk.component.extra.store;

import java.util.Collections;
import java.util.Map;

/**
 * The process-wide store of the extra params that go with an ad's download report, looked up by
 * the ad's session key (the ad's hash code and creative id, as DownloadBridge builds it). No file
 * of the program stores params under a key, so every key has none: an empty map.
 */
public class ExtraParamsStore {
    private static final ExtraParamsStore INSTANCE = new ExtraParamsStore();

    public static ExtraParamsStore getInstance() {
        return INSTANCE;
    }

    /** The params stored under the key; none is stored, so an empty map. */
    public Map<String, Object> getParams(String key) {
        return Collections.emptyMap();
    }
}
