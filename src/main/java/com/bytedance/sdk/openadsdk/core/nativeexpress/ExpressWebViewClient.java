package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebViewClient;

/**
 * The web client of an express ad's page: AdWebViewClient's, except that it never keeps the page
 * from loading a URL (AdWebViewClient checks for it).
 */
public class ExpressWebViewClient extends AdWebViewClient {

    public ExpressWebViewClient(Context context, AdSession adSession, String tag) {
        super(context, adSession, tag);
    }
}
