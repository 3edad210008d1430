/*
 * Answers a synchronous bridge call with the info JSON of an AdSession that is held only through a
 * weak reference. submitTask registers a new handler on a RequestBuilder under a fixed callback
 * name. invoke ignores its arguments and calls reportInfo, which also writes the result to the
 * debug log. If the session has been collected or anything throws, the caller gets whatever JSON
 * exists at that point, which may be empty.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class InfoReportTask extends SyncMethodHandler<JSONObject, JSONObject> {
    /**
     * A weak reference, so a registered handler does not keep the session alive.
     */
    private WeakReference<AdSession> contextRef;

    public InfoReportTask(AdSession js) {
        contextRef = new WeakReference<>(js);
    }

    @Override
    public JSONObject invoke(JSONObject jSONObject, CallContext cc) throws Exception {
        return reportInfo();
    }

    public JSONObject reportInfo() {
        JSONObject result = new JSONObject();
        try {
            WeakReference<AdSession> weakReference = this.contextRef;
            if (weakReference == null) {
                return result;
            }

            AdSession js = weakReference.get();
            if (js == null) {
                return result;
            }
            // Replaces the empty default. If getInfoJson returns null, the logging below throws,
            // that error is swallowed, and null is returned.
            result = js.getInfoJson();

            String info = decrypt_string.decrypt(new int[]{19339, 204, 238, 255, 202, 251, 251, 198, 234, 229, 234, 236, 238, 198, 228, 239, 238, 231, 198, 238, 255, 227, 228, 239});
            StringBuilder expstr = new StringBuilder();
            expstr.append(decrypt_string.decrypt(new int[]{8982, 81, 115, 98, 87, 102, 102, 91, 119, 120, 119, 113, 115, 91, 121, 114, 115, 122, 91, 115, 98, 126, 121, 114, 54, 119, 120, 119, 122, 111, 101, 127, 101, 92, 101, 121, 120, 54, 100, 115, 101, 99, 122, 98, 92, 101, 121, 120, 89, 116, 124, 115, 117, 98, 54}));
            expstr.append(result.toString());
            Logger2.debug(info, expstr.toString());
        } catch (Throwable e) {
        }
        // Also reached after a caught Throwable, and in that case returns the value assigned so
        // far.
        return result;
    }

    public static void submitTask(RequestBuilder task, AdSession js) {
        InfoReportTask tt = new InfoReportTask(js);
        task.addCallback(decrypt_string.decrypt(new int[]{42985, 142, 140, 157, 168, 153, 153, 164, 136, 135, 136, 142, 140}), tt);
    }
}
