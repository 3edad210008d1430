/*
 * Holds the shared static bridge and the static helpers that use it. The helpers fetch the bridge
 * through EventDispatcher.getBridge and call it with fixed method ids. Id 1 may rewrite a request
 * URL and add headers. Ids 2 and 3 hand an encoded JSON string inside a single-entry map. Each
 * helper is a no-op when no bridge is installed.
 */
package com.bytedance.sdk.openadsdk.event;

import android.text.TextUtils;

import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.response.ResponseResult;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class ReportBridge extends ReflectBridge {

    /**
     * Assigned by EventDispatcher when annotated methods are registered and cleared by
     * clearBridge. All static helpers here read it through getBridge.
     */
    public static BridgeCaller bridge;

    @Override public String getTag() {
        return decrypt_string.decrypt(new int[]{58960, 62, 53, 36});
    }

    /**
     * Lets the registered bridge replace the url and add headers to the request.
     *
     * @return the replaced url, or the given one if nothing replaced it
     */
    public static String resolveUrl(BaseRequest request, String url) {
        BridgeCaller bridge = EventDispatcher.getBridge(decrypt_string.decrypt(new int[]{58936, 86, 93, 76}));
        if (bridge == null) {
            return url;
        }
        // The method registered under id 1 must return a Map or null; nothing here catches a
        // ClassCastException from another type.
        Map<String, Object> map = bridge.call(1, url);
        if (map == null) {
            return url;
        } else {
            String newurl = (String) map.get(decrypt_string.decrypt(new int[]{35324, 137, 142, 144}));
            // An empty or missing replacement keeps the original url, but headers are still
            // applied.
            if (!TextUtils.isEmpty(newurl)) {
                url = newurl;
            }
            Map<String, String> headMap = (Map<String, String>) map.get(decrypt_string.decrypt(new int[]{9156, 172, 161, 165, 160, 161, 182}));
            if (headMap != null) {
                Set<String> keys = headMap.keySet();
                for (String key : keys) {
                    // Headers are added even when the url is not replaced; each entry of the
                    // returned header map becomes one addHeader call.
                    request.addHeader(key, headMap.get(key));
                }
            }
        }
        return url;
    }

    public static void reportResult(ResponseResult result) {
        String tag = decrypt_string.decrypt(new int[]{6165, 123, 112, 97});
        try {
            BridgeCaller bridge = EventDispatcher.getBridge(tag);
            if (bridge == null) {
                return;
            }
            // A null result throws here and is swallowed below, so nothing is reported.
            String json = StringCodec.encode(result.toJson().toString()).toString();
            Map map = new HashMap<String, Object>();
            String CONTENT = decrypt_string.decrypt(new int[]{6707, 81, 92, 87, 74});
            map.put(CONTENT, json);
            // The registered method receives the map as its single argument; its return value is
            // ignored.
            bridge.call(2, map);
        } catch (Throwable t) {
            // reporting failures are ignored
        }
    }

    public static void reportJson(JSONObject json) {
        String tag = decrypt_string.decrypt(new int[]{51300, 10, 1, 16});
        try {
            BridgeCaller bridge = EventDispatcher.getBridge(tag);
            // A null json is dropped silently rather than reported.
            if (bridge == null || json == null) {
                return;
            }
            String data = StringCodec.encode(json.toString()).toString();
            Map map = new HashMap<String, Object>();
            String CONTENT = decrypt_string.decrypt(new int[]{2120, 42, 39, 44, 49});
            map.put(CONTENT, data);
            bridge.call(3, map);
        } catch (Throwable t) {
            // reporting failures are ignored
        }
    }
}
