package com.bytedance.sdk.openadsdk.core.ugeno;

import com.bytedance.sdk.component.utils.StringCodec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The template documents the SDK has fetched (core.net.AdRequestUtils saves each answer), kept for this process by
 * the template's two keys: its type or name, and its id or version.
 */
public class TemplateStore {
    private static final TemplateStore instance = new TemplateStore();

    private final Map<String, String> templates = new ConcurrentHashMap<>();

    public static TemplateStore getInstance() {
        return instance;
    }

    public void save(String type, String id, String content) {
        if (content != null) {
            templates.put(type + "/" + id, content);
        }
    }

    /** The template saved under the two keys, as JSON; null if none is, or it is no JSON object. */
    public JSONObject getTemplate(String name, String version) {
        String content = templates.get(name + "/" + version);
        return content == null ? null : StringCodec.toJson(content);
    }
}
