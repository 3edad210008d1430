package com.bytedance.sdk.openadsdk.core.activity.base;

/**
 * The landing page of an ad whose template renders it natively; a dialog shown over it (the
 * template's app detail and privacy dialogs) pauses the page until it is dismissed.
 */
public class TTNativePageActivity extends TTWebPageActivity {

    public void onDialogShow() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onDialogDismiss() {
        if (webView != null) {
            webView.onResume();
        }
    }
}
