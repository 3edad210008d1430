/*
 * Serves a synchronous bridge call whose reply is produced by ExpressJsonBuilder.filterByWhitelist
 * from the params object fixed at registration and each call's arguments.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.nativeexpress.json.ExpressJsonBuilder;
import com.common.decrypt_string;

import org.json.JSONObject;

public class NativeExpressHandler extends SyncMethodHandler<JSONObject, JSONObject> {
    /**
     * Captured once at registration and passed to filterByWhitelist on every call to this handler.
     */
    private JSONObject params;

    public NativeExpressHandler(JSONObject params) {
        this.params = params;
    }

    public static void register(RequestBuilder builder, JSONObject params) {
        NativeExpressHandler handler = new NativeExpressHandler(params);
        builder.addCallback(decrypt_string.decrypt(new int[]{61739, 76, 78, 95, 111, 74, 95, 74}), handler);
    }

    @Override
    public JSONObject invoke(JSONObject args, CallContext context) throws Exception {
        return ExpressJsonBuilder.filterByWhitelist(params, args);
    }

}
