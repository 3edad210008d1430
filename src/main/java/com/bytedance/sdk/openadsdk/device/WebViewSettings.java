/*
 * Applies one fixed set of WebView settings through WebViewProvider. It first removes three named
 * JavaScript interfaces, then enables JavaScript and DOM storage and lets media play without a
 * gesture. It turns off zoom, file access and password saving, picks a layer type by API level,
 * and from API 21 allows mixed content in compatibility mode. The JavaScript, zoom and layer-type
 * steps each have their own try block, so a failure there is logged and the rest still runs.
 */
package com.bytedance.sdk.openadsdk.device;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.webview.WebViewProvider;
import com.common.decrypt_string;

public class WebViewSettings {
    public static void configure(WebViewProvider webViewProvider) {
        String TAG = decrypt_string.decrypt(new int[]{38294, 193, 243, 244, 192, 255, 243, 225, 197, 243, 226, 226, 255,
                248, 241, 229});
        int api = Build.VERSION.SDK_INT;
        // Runs before any setting is applied; its own try block logs failures, so configure
        // carries on.
        WebViewSettings.removeJavascriptInterfaces(webViewProvider);

        try {
            webViewProvider.setJavaScriptEnabled(true);
            // setMediaPlaybackRequiresUserGesture exists from API 17; false lets media start
            // without a user tap.
            if (api >= 17) webViewProvider.setMediaPlaybackRequiresUserGesture(false);
        } catch (Throwable e) {
            Logger2.error(TAG, decrypt_string.decrypt(new int[]{61084, 239, 249, 232, 214, 253, 234, 253, 207, 255, 238, 245, 236,
                    232, 217, 242, 253, 254, 240, 249, 248, 188, 249, 238, 238, 243, 238}), e);
        }

        try {
            webViewProvider.setSupportZoom(false);
        } catch (Throwable e) {
            Logger2.error(TAG, decrypt_string.decrypt(new int[]{50569, 250, 236, 253, 218, 252, 249, 249, 230, 251, 253, 211, 230,
                    230, 228, 169, 236, 251, 251, 230, 251}), e);
        }

        // These setters run without a guard, so an exception from any of them leaves configure and
        // skips the settings after it.
        webViewProvider.setLoadWithOverviewMode(true);
        webViewProvider.setUseWideViewPort(true);
        webViewProvider.setDomStorageEnabled(true);
        webViewProvider.setAllowFileAccess(false);
        webViewProvider.setBlockNetworkImage(false);
        webViewProvider.setDisplayZoomControls(false);
        // The two file-URL access setters exist from API 16, hence the check.
        if (api >= 16) {
            webViewProvider.setAllowFileAccessFromFileURLs(false);
            webViewProvider.setAllowUniversalAccessFromFileURLs(false);
        }

        webViewProvider.setSavePassword(false);


        try {
            // 28 以下关闭硬件加速，28 及以上开启
            boolean isAbove28 = api >= 28;
            // Below API 11 neither branch runs. The api >= 16 test in the second branch always
            // holds when isAbove28 is true.
            if (api >= 11 && !isAbove28) {
                webViewProvider.setLayerType(View.LAYER_TYPE_NONE, null);
            } else if (api >= 16 && isAbove28) {
                webViewProvider.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } catch (Throwable e) {
            Logger2.error(TAG, decrypt_string.decrypt(new int[]{12823, 100, 114, 99, 91, 118, 110, 114, 101, 67, 110, 103, 114, 55,
                    114, 101, 101, 120, 101}), e);
        }


        if (api >= 21) {
            // COMPATIBILITY_MODE lets the WebView decide case by case whether http content loads
            // inside an https page.
            webViewProvider.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


    }

    /**
     * All three removals share one try block, so if one throws, the ones after it are skipped.
     */
    private static void removeJavascriptInterfaces(WebViewProvider webViewProvider) {
        try {
            webViewProvider.removeJavascriptInterface(decrypt_string.decrypt(new int[]{28354, 177, 167, 163, 176, 161, 170, 128, 173, 186, 136, 163, 180,
                    163, 128, 176, 171, 166, 165, 167, 157}));
            webViewProvider.removeJavascriptInterface(decrypt_string.decrypt(new int[]{11752, 137, 139, 139, 141, 155, 155, 129, 138, 129, 132, 129,
                    156, 145}));
            webViewProvider.removeJavascriptInterface(decrypt_string.decrypt(new int[]{31598, 15, 13, 13, 11, 29, 29, 7, 12, 7, 2, 7, 26, 23, 58, 28,
                    15, 24, 11, 28, 29, 15, 2}));
        } catch (Throwable e) {
            Logger2.error(decrypt_string.decrypt(new int[]{2327, 64, 114, 117, 65, 126, 114, 96, 68, 114, 99, 99, 126, 121, 112, 100}),
                    decrypt_string.decrypt(new int[]{53071, 61, 42, 34, 32, 57, 42, 5, 46, 57, 46, 60, 44, 61, 38, 63, 59,
                    6, 33, 59, 42, 61, 41, 46, 44, 42, 60, 28, 46, 41, 42, 111, 42, 61, 61, 32, 61}), e);
        }
    }
}
