/*
 * Exposes a synchronous bridge method that turns a numeric action code in a JSON request into one
 * call on a WidgetActionCallback. register wraps the callback in one handler and adds it to the
 * RequestBuilder under a fixed method name. Each invoke dispatches the action first and then
 * answers with an empty JSON object, whatever the outcome.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.widget.action.WidgetActionCallback;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ActionDispatchHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    private WidgetActionCallback widgetCallback;

    /**
     * Builds a fresh object on every call, so no two replies share one instance.
     */
    public JSONObject emptyResult() {
        return new JSONObject();
    }

    public ActionDispatchHandler(WidgetActionCallback widgetCallback) {
        this.widgetCallback = widgetCallback;
    }

    public static void register(RequestBuilder requestBuilder, WidgetActionCallback widgetCallback) {
        ActionDispatchHandler handler = new ActionDispatchHandler(widgetCallback);
        // The handler is registered under the name returned by decrypt_string.decrypt, and invoke
        // runs for each bridge call to that name.
        requestBuilder.addCallback(decrypt_string.decrypt(new int[]{12038, 83, 97, 99, 104, 66, 105, 113, 104, 106, 105, 103, 98, 66, 111, 103, 106, 105, 97, 79, 104, 114, 99, 116, 103, 101, 114, 111, 105, 104}), handler);
    }

    @Override // com.bytedance.sdk.component.bridge.SyncMethodHandler
    public JSONObject invoke(JSONObject object, CallContext callContext) throws Exception {
        // The reply carries no status, so the page cannot tell whether an action ran or was
        // skipped.
        dispatchAction(object);
        return emptyResult();
    }

    private void dispatchAction(JSONObject object) {
        // Without a request or a callback there is nothing to dispatch, and invoke still returns
        // an empty object.
        if (object == null || this.widgetCallback == null) {
            return;
        }
        // optInt yields 0 when the key is missing or not numeric, which falls to the default
        // branch and does nothing. Codes 1 to 5 map to close, open, refresh, show and hide; for
        // example a value of 3 calls refresh().
        int actionType = object.optInt(decrypt_string.decrypt(new int[]{35603, 90, 125, 103, 118, 97, 114, 112, 103, 122, 124, 125, 71, 106, 99, 118}));
        switch (actionType) {
            case 1:
                this.widgetCallback.close(null);
                return;
            case 2:
                this.widgetCallback.open(null);
                return;
            case 3:
                this.widgetCallback.refresh();
                return;
            case 4:
                this.widgetCallback.show(null);
                return;
            case 5:
                this.widgetCallback.hide(null);
                return;
            default:
                return;
        }
    }
}
