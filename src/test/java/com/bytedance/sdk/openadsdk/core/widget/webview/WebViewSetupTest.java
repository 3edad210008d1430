/*
 * Robolectric tests that apply the SDK's two WebView setup paths to a fresh SSWebView and read the
 * results back through WebSettings getters and the view's layer type. One test applies the
 * builder-style configurer; the other applies the static device settings.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.device.WebViewSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's WebView setup: the configurer's and the device settings' values land on the SDK's WebView. */
@RunWith(RobolectricTestRunner.class)
public class WebViewSetupTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void configurerAppliesTheSdkSettingsAndTheAskedLayer() {
        SSWebView webView = new SSWebView(app);
        // The builder options are chained before configure, which applies them all to the view in
        // one step.
        WebViewConfigurer.create(app).setSupportZoom(false).setHardwareAccelerated(false).configure(webView);

        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertFalse(settings.supportZoom());
        assertFalse(settings.getMediaPlaybackRequiresUserGesture());
        assertFalse(settings.getAllowFileAccess());
        assertFalse(settings.getBlockNetworkImage());
        assertTrue(settings.getDomStorageEnabled());
        // The layer type is NONE because hardware acceleration was switched off in the builder
        // above.
        assertEquals(View.LAYER_TYPE_NONE, webView.getLayerType());
    }

    @Test
    public void deviceSettingsGoThroughTheWebViewProvider() {
        SSWebView webView = new SSWebView(app);
        // File access is switched on first, so the false read below proves configure overwrote it
        // rather than keeping a default.
        webView.getSettings().setAllowFileAccess(true);
        WebViewSettings.configure(webView);

        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertFalse(settings.getMediaPlaybackRequiresUserGesture());
        assertFalse(settings.getAllowFileAccess());
        assertTrue(settings.getUseWideViewPort());
        // Compatibility mode is the middle option between allowing and blocking mixed HTTP and
        // HTTPS content.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.getMixedContentMode());
        // Unlike the configurer test, this path leaves the view on a hardware layer.
        assertEquals(View.LAYER_TYPE_HARDWARE, webView.getLayerType());
    }
}
