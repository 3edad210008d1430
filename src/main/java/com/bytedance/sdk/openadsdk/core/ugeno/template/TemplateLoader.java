package com.bytedance.sdk.openadsdk.core.ugeno.template;

import android.text.TextUtils;

import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.QueryRequest;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads a template's JSON from its source (a URL) through the SDK's HTTP client and keeps it under the render info's
 * cache key, so the next load of that key answers at once. The callback gets null when there is no source, the
 * request fails or the answer is no JSON object; a fetched template is answered on the client's thread.
 */
public class TemplateLoader {
    private static final Map<String, JSONObject> templates = new ConcurrentHashMap<>();

    public interface Callback {
        void onLoaded(JSONObject template);
    }

    /** Loads the template kept under this key, else from its source, for the item of this label. */
    public static void load(String cacheKey, String source, String label, Callback callback) {
        RenderInfo info = new RenderInfo();
        info.setCacheKey(cacheKey);
        info.setSource(source);
        info.setLabel(label);
        load(info, callback);
    }

    public static void load(RenderInfo info, final Callback callback) {
        final String key = info.getCacheKey();
        JSONObject kept = key == null ? null : templates.get(key);
        if (kept != null) {
            callback.onLoaded(kept);
            return;
        }
        if (TextUtils.isEmpty(info.getSource())) {
            callback.onLoaded(null);
            return;
        }
        try {
            QueryRequest request = CacheManagerHolder.getInstance().getHttpClient().newUploader();
            request.setUrl(info.getSource());
            request.enqueue(new DownloadCallback() {
                @Override
                public void onResponse(BaseRequest request, DownloadResponse response) {
                    JSONObject template = null;
                    if (response != null && response.isSuccessful()) {
                        try {
                            template = new JSONObject(response.getBody());
                        } catch (Exception ignored) {
                            // not a template
                        }
                    }
                    if (template != null && key != null) {
                        templates.put(key, template);
                    }
                    callback.onLoaded(template);
                }

                @Override
                public void onFailure(BaseRequest request, IOException e) {
                    callback.onLoaded(null);
                }
            });
        } catch (Exception e) {
            callback.onLoaded(null);
        }
    }
}
