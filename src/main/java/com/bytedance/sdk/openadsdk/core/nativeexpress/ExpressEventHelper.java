package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.bytedance.sdk.openadsdk.core.config.AdData;

import java.util.Map;

/** Fills an express ad's click report params with how its express view shows. */
public final class ExpressEventHelper {
    private ExpressEventHelper() {
    }

    /**
     * The view's render: 1 for the template's, 2 for the backup shown in its place (a plain key: no file names
     * the report's key).
     */
    public static void fillParams(Map<String, Object> params, AdData adData, NativeExpressView expressView) {
        if (params == null || expressView == null) {
            return;
        }
        params.put("render_type", expressView.backupShown ? 2 : 1);
    }
}
