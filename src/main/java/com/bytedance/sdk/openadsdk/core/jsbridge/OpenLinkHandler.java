/*
 * Bridge handler that lets JavaScript ask for a link to be opened. invoke reads a URL and an app
 * name from the parameters and passes them, with the stored Context, to
 * TTDelegateActivity.openLink. register adds one instance to the RequestBuilder under a fixed
 * method name. invoke returns null on every path, so the caller never gets a result object; errors
 * are caught and logged.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 打开链接
 */
public class OpenLinkHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    private Context context;

    private AdData adModel;

    public OpenLinkHandler(Context context, AdData adModel) {
        this.context = context;
        this.adModel = adModel;
    }

    public static void register(RequestBuilder requestBuilder, Context context, AdData adModel) {
        OpenLinkHandler openLinkHandler = new OpenLinkHandler(context, adModel);
        requestBuilder.addCallback(decrypt_string.decrypt(new int[]{39806, 17, 14, 27, 16, 48, 27, 9, 61, 17, 19, 19, 17, 16, 41, 27, 28, 46,
                31, 25, 27}), openLinkHandler);
    }

    @Override
    public JSONObject invoke(@NonNull JSONObject jsonObject, @NonNull CallContext callContext) throws Exception {
        try {
            String url = jsonObject.optString(decrypt_string.decrypt(new int[]{14896, 71, 85, 82, 111, 69, 66, 92}));
            String appName = jsonObject.optString(decrypt_string.decrypt(new int[]{34925, 26, 8, 15, 50, 25, 4, 25, 1, 8}));
            // An empty or missing URL ends the call without opening anything.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // A missing app name is replaced by a fixed one-character default before the link is
            // opened.
            if (TextUtils.isEmpty(appName)) {
                appName = decrypt_string.decrypt(new int[]{32582});
            }
            TTDelegateActivity.openLink(context, url, appName);

        } catch (Throwable e) {
            // Any Throwable from reading or opening is reduced to its message and logged as an
            // error; the call still returns null.
            String s = decrypt_string.decrypt(new int[]{47202, 15, 7, 22, 10, 13, 6, 88}) + e.getMessage();
            Logger2.e(decrypt_string.decrypt(new int[]{30943, 144, 175, 186, 177, 145, 186,
                    168, 136, 186, 189, 143, 190, 184, 186, 146, 186, 171, 183, 176, 187}), s);
        }
        return null;
    }
}
