package com.bytedance.sdk.component.render.core.request;

import com.bytedance.sdk.component.render.core.RenderNode;
import com.bytedance.sdk.component.render.handler.RenderListener;
import com.bytedance.sdk.component.render.rule.RuleStore;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * One rule render: the rule set named url (in RuleStore) applied to the data, with the headers as the
 * conditions' bindings; build gives the render's root node, the set's default rule.
 */
public class RenderRequest {
    private final String url;
    private JSONObject data;
    private HashMap<String, Object> headers;
    private RenderListener listener;

    public RenderRequest(String url) {
        this.url = url;
    }

    public RenderRequest setData(JSONObject data) {
        this.data = data;
        return this;
    }

    public RenderRequest setHeaders(HashMap<String, Object> headers) {
        this.headers = headers;
        return this;
    }

    public RenderRequest setListener(RenderListener listener) {
        this.listener = listener;
        return this;
    }

    public RenderNode build() {
        return new RenderNode(RuleStore.INSTANCE.get(url), null, data == null ? new JSONObject() : data, headers,
                listener);
    }
}
