package com.bytedance.sdk.component.webview;

import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * A page host the JS bridge works on: the view that shows the page, its WebView, the page URL,
 * the page's script interfaces and script evaluation.
 */
public interface WebViewProvider {

    View getView();

    WebView getWebView();

    String getUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);
}
