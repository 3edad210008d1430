package com.bytedance.sdk.component.webview;

import android.graphics.Paint;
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

    void setJavaScriptEnabled(boolean enabled);

    void setMediaPlaybackRequiresUserGesture(boolean require);

    void setSupportZoom(boolean support);

    void setLoadWithOverviewMode(boolean overview);

    void setUseWideViewPort(boolean use);

    void setDomStorageEnabled(boolean enabled);

    void setAllowFileAccess(boolean allow);

    void setBlockNetworkImage(boolean block);

    void setDisplayZoomControls(boolean enabled);

    void setAllowFileAccessFromFileURLs(boolean allow);

    void setAllowUniversalAccessFromFileURLs(boolean allow);

    void setSavePassword(boolean save);

    void setLayerType(int layerType, Paint paint);

    void setMixedContentMode(int mode);

    String getUserAgentString();

    void setUserAgentString(String userAgent);
}
