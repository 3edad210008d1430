package com.bytedance.sdk.openadsdk.core.widget.action;

import org.json.JSONObject;

/**
 * The host of an ad widget, told what the page's action call asks of it (ActionDispatchHandler:
 * 1 close, 2 open, 3 refresh, 4 show, 5 hide), each with the action's parameters (none today).
 */
public interface WidgetActionCallback {
    void close(JSONObject params);

    void open(JSONObject params);

    void refresh();

    void show(JSONObject params);

    void hide(JSONObject params);
}
