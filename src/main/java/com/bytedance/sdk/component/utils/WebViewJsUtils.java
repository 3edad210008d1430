package com.bytedance.sdk.component.utils;

import android.webkit.WebView;

public class WebViewJsUtils {
    /**
     * Runs the script in the page; a null view or empty script does nothing.
     */
    public static void evaluateJavascript(WebView webView, String script) {
        if (webView == null || script == null || script.isEmpty()) {
            return;
        }
        try {
            webView.evaluateJavascript(script, null);
        } catch (Throwable e) {
            Logger2.e("WebViewJsUtils", "evaluateJavascript", e);
        }
    }

    public static void evaluateJs(WebView webView, String script) {
        evaluateJavascript(webView, script);
    }
}
