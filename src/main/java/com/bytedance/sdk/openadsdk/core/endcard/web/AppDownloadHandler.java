/*
 * Starts a download of the ad's app for the page. It builds a download model from the ad's
 * download URL, package name and, when app info is present, app name, then asks the download
 * library's manager to start it.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.annotation.BridgeHandler;
import com.bytedance.sdk.component.bridge.annotation.InjectParam;
import com.bytedance.sdk.component.bridge.core.MethodCallback;
import com.bytedance.sdk.component.bridge.core.handler.MethodHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.DownloadManagerHolder;

import java.util.Map;

/**
 * Bridge handler that starts the download of the ad's app through the download library: the ad's
 * URL, package and app name make the download model.
 */
@BridgeHandler(scope = "SINGLETON")
public class AppDownloadHandler implements MethodHandler {

    @InjectParam(key = "context")
    private Context context;
    @InjectParam(key = "material_meta")
    private AdData materialMeta;

    @Override
    public boolean handle(Map<String, Object> data, Map<String, Object> result, MethodCallback callback) {
        // Only the download URL is required; a null package name still goes into the model.
        if (context == null || materialMeta == null || TextUtils.isEmpty(materialMeta.getDownloadUrl())) {
            callback.onFailure(result);
            return false;
        }
        AdDownloadModel.Builder builder = new AdDownloadModel.Builder()
                .setDownloadUrl(materialMeta.getDownloadUrl())
                .setPackageName(materialMeta.getPackageName());
        if (materialMeta.getAppInfo() != null) {
            builder.setAppName(materialMeta.getAppInfo().getAppName());
        }
        // Success is reported as soon as startDownload returns, so the page learns that the
        // download was requested, not that it completed. Progress is read later through
        // AppProgressHandler and the other query handlers.
        DownloadManagerHolder.getInstance(context).startDownload(context, hashCode(), null, builder.build());
        callback.onSuccess(result);
        return true;
    }
}
