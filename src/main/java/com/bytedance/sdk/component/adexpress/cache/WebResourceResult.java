package com.bytedance.sdk.component.adexpress.cache;

import android.webkit.WebResourceResponse;

/**
 * A cached file served to a WebView: how it was found (ResourceCache.getWebResource's type) and
 * the response that streams it.
 */
public class WebResourceResult {
    private int type;
    private WebResourceResponse response;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setResponse(WebResourceResponse response) {
        this.response = response;
    }
}
