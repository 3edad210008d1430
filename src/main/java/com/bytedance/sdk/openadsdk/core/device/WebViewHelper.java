/*
 * Helpers around a WebViewProvider. One hands a clicked URI to an AdSession on the shared handler.
 * The others extend the page's user agent, either asynchronously with fixed segments, a style
 * number and an optional suffix, or synchronously with a version and tag.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.webview.WebViewProvider;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

public class WebViewHelper {

    /**
     * shouldHandle is checked on the calling thread, while handleUri runs later on HandlerHolder's
     * handler. A failure to post is logged as a warning and not rethrown.
     */
    public static void handleUriClick(Uri uri, AdSession adSession) {
        if (adSession == null) {
            return;
        }
        if (adSession.shouldHandle(uri)) {
            try {
                HandlerHolder.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        adSession.handleUri(uri);
                    }
                });
            } catch (Exception e) {
                Logger2.warn(decrypt_string.decrypt(new int[]{53921, 246, 196, 195, 247, 200, 196, 214}), decrypt_string.decrypt(new int[]{6792, 220, 220, 201, 230, 236, 250, 231, 225, 236, 199, 234, 226, 168, 224, 233, 230, 236, 228, 237, 221, 250, 225, 168, 237, 240, 235, 237, 248, 252, 225, 231, 230, 178, 168}) + e);
            }
        }
    }

    /**
     * Runs on ThreadUtils' executor and leaves a null or empty current agent unchanged. Otherwise
     * it appends two fixed segments and the style number and, when isActivatedTemplate is true, a
     * separator and AppUtils.getUserAgentSuffix(). It does not check whether that text is already
     * present.
     */
    public static void appendUserAgent(final WebViewProvider webView, final int adLandingPageStyle, final boolean isActivatedTemplate) {
        if (webView == null) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String userAgentString = webView.getUserAgentString();
                if (!TextUtils.isEmpty(userAgentString)) {
                    StringBuilder sb = new StringBuilder(userAgentString);
                    sb.append(decrypt_string.decrypt(new int[]{14546, 242, 189, 162, 183, 188, 141, 188, 183, 165, 161}));
                    sb.append(decrypt_string.decrypt(new int[]{7283, 83, 28, 3, 22, 29, 44, 29, 22, 4, 0, 44, 6, 44, 0, 92}));
                    sb.append(adLandingPageStyle);
                    if (isActivatedTemplate) {
                        sb.append(decrypt_string.decrypt(new int[]{55281, 222}));
                        sb.append(AppUtils.getUserAgentSuffix());
                    }
                    webView.setUserAgentString(sb.toString());
                }
            }
        });
    }

    /** Adds the SDK's version and the ad's tag to the page's user agent, once. */
    public static void setUserAgent(WebViewProvider webView, String sdkVersion, String tag) {
        if (webView == null) {
            return;
        }
        String userAgent = webView.getUserAgentString();
        // For example, version "1.0" with an empty tag gives " 1.0", and with tag "x" it gives "
        // 1.0 x".
        String suffix = " " + sdkVersion + (TextUtils.isEmpty(tag) ? "" : " " + tag);
        // A null agent is left unchanged, and an agent already ending with the suffix is not
        // changed again.
        if (userAgent != null && !userAgent.endsWith(suffix)) {
            webView.setUserAgentString(userAgent + suffix);
        }
    }

}
