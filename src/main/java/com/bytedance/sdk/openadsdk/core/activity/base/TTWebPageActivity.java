package com.bytedance.sdk.openadsdk.core.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebViewClient;
import com.common.decrypt_string;

/**
 * The ad's landing page: shows the page whose URL the click chain (WebPageLauncher) starts it
 * with, under the same extra key, through the SDK's web client (AdWebViewClient, whose URL
 * interceptor checks each load), and goes back in the page's history before it closes.
 */
public class TTWebPageActivity extends Activity {

    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // the SDK's web client, with the page's session (of the ad the launcher hands on) and the ad's id
        AdSession session = new AdSession(this).setAdData(AppUtils.parseAdFromIntent(getIntent()));
        webView.setWebViewClient(new AdWebViewClient(this, session,
                getIntent().getStringExtra(decrypt_string.decrypt(new int[]{14434, 3, 6, 11, 6}))));
        setContentView(webView);
        String url = getIntent().getStringExtra(decrypt_string.decrypt(new int[]{9672, 189, 186, 164}));
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
