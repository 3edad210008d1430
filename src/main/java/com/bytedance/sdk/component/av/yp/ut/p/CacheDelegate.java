package com.bytedance.sdk.component.av.yp.ut.p;

import org.json.JSONObject;

/**
 * Loads a record's JSON on demand, keyed by the record's URL.
 */
public interface CacheDelegate {
    JSONObject load(String url);
}
