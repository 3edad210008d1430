/*
 * Applies a fixed set of WebView settings, with a few switches chosen through chained setters, and
 * removes three named JavaScript interfaces from the view. A caller builds an instance with
 * create, adjusts zoom, cache or hardware acceleration, and then calls configure directly or
 * through cleanWebViewAsync on the UI thread. The context is held only weakly, and configure does
 * nothing once it has been collected. A static helper also places an ad id into a URL template and
 * wraps the result in a script.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.webview.WebViewProvider;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

public class WebViewConfigurer {

    /**
     * Held weakly so that keeping a configurer does not keep the context alive. configure checks
     * it and returns early when it is gone.
     */
    private WeakReference<Context> contextRef;
    /**
     * All switches default to true. configure reads the zoom, wide view port, DOM storage, image
     * blocking, cache and hardware acceleration switches.
     */
    private boolean javaScriptEnabled = true;
    private boolean supportZoom = true;
    private boolean useWideViewPort = true;
    private boolean domStorageEnabled = true;
    private boolean unusedFlag = true;
    private boolean blockNetworkImage = true;
    private boolean hardwareAccelerated = true;
    private boolean cacheEnabled = true;

    private WebViewConfigurer(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static WebViewConfigurer create(Context context) {
        return new WebViewConfigurer(context);
    }

    public WebViewConfigurer setSupportZoom(boolean supportZoom) {
        this.supportZoom = supportZoom;
        return this;
    }

    // Stops at the first interface whose removal fails.
    private void removeJavascriptInterfaces(WebView webView) {
        // Each removal has its own try block, and a failure is logged with the throwable's text.
        String firstName = decrypt_string.decrypt(new int[]{1527, 132, 146, 150, 133, 148, 159, 181, 152, 143, 189, 150, 129, 150, 181, 133, 158, 147, 144, 146, 168});
        try {
            webView.removeJavascriptInterface(firstName);
        } catch (Throwable tr) {
            Logger2.e(tr.toString());
            return;
        }
        String secondName = decrypt_string.decrypt(new int[]{23171, 226, 224, 224, 230, 240, 240, 234, 225, 234, 239, 234, 247, 250});
        try {
            webView.removeJavascriptInterface(secondName);
        } catch (Throwable tr) {
            Logger2.e(tr.toString());
            return;
        }
        String thirdName = decrypt_string.decrypt(new int[]{55465, 200, 202, 202, 204, 218, 218, 192, 203, 192, 197, 192, 221, 208, 253, 219, 200, 223, 204, 219, 218, 200, 197});
        try {
            webView.removeJavascriptInterface(thirdName);
        } catch (Throwable tr) {
            Logger2.e(tr.toString());
        }
    }

    /** With the cache off, the page is always loaded from the network. */
    public WebViewConfigurer setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public WebViewConfigurer setHardwareAccelerated(boolean hardwareAccelerated) {
        this.hardwareAccelerated = hardwareAccelerated;
        return this;
    }

    public void cleanWebViewAsync(final WebViewProvider webViewProvider) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The provider is asked for its WebView inside the posted runnable, so the lookup
                // and every settings change happen on the UI thread. If the WebView is null,
                // configure returns at once.
                final WebView webView = webViewProvider.getWebView();
                configure(webView);
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configure(WebView webView) {
        if (webView == null) {
            return;
        }

        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // Interface removal runs before the settings are read, so it still happens when
        // getSettings yields null.
        removeJavascriptInterfaces(webView);
        WebSettings mWebSettings = webView.getSettings();
        // This is called before the null check below. A null settings object there is caught and
        // logged inside allowMediaAutoPlay.
        allowMediaAutoPlay(mWebSettings);
        if (mWebSettings == null) {
            return;
        }

        try {
            // JavaScript is switched on regardless of the configurer's switches. A failure only
            // prints the stack trace, and configuration continues.
            mWebSettings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With zoom on, the built-in zoom controls are also enabled, while the later
            // setDisplayZoomControls(false) keeps the on-screen buttons hidden.
            if (supportZoom) {
                mWebSettings.setSupportZoom(true);
                mWebSettings.setBuiltInZoomControls(true);
            } else {
                mWebSettings.setSupportZoom(false);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(useWideViewPort);
        mWebSettings.setDomStorageEnabled(domStorageEnabled);
        mWebSettings.setAllowFileAccess(false);
        // The switch is inverted before being passed. The default true gives
        // setBlockNetworkImage(false), so network images load.
        mWebSettings.setBlockNetworkImage(!blockNetworkImage);
        mWebSettings.setDisplayZoomControls(false);
        // With the cache on, no cache mode is set and the WebView keeps its default.
        if (!cacheEnabled) {
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        // Below API 28 the switch is forced off, and the field stays false for any later configure
        // call on this instance. Some traces: API 27 with the switch true ends as LAYER_TYPE_NONE.
        // API 30 with true gets LAYER_TYPE_HARDWARE. API 30 with false gets LAYER_TYPE_NONE.
        if (sdkVersion < 28) {
            hardwareAccelerated = false;
        }
        try {
            if (sdkVersion >= 11 && !hardwareAccelerated) {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } else if (sdkVersion >= 16 && hardwareAccelerated) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

    }

    private void allowMediaAutoPlay(WebSettings mWebSettings) {
        try {
            // setMediaPlaybackRequiresUserGesture exists from API 17, hence the version check.
            // Passing false lets media start without a user tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mWebSettings.setMediaPlaybackRequiresUserGesture(false);
            }
        } catch (Throwable th) {
            Logger2.e(th.toString());
        }
    }

    // Returns a script wrapped around the url with its placeholder replaced, or null.
    public static String replaceUrlPlaceholder(String url, String adId) {
        // Returns null for an empty url, an empty adId, or an adId equal to one fixed rejected
        // value.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(adId)
                || decrypt_string.decrypt(new int[]{56130, 114}).equals(adId)) {
            return null;
        }

        String PLACEHOLDER = decrypt_string.decrypt(new int[]{48114, 137, 137, 147, 150, 173, 155, 150, 143, 143});
        if (url.contains(PLACEHOLDER)) {
            // String.replace swaps every occurrence, so a template holding the placeholder twice
            // gets the adId in both places. The result is then placed between two fixed script
            // fragments.
            String newUrl = url.replace(PLACEHOLDER, adId);
            return decrypt_string.decrypt(new int[]{20368, 250, 241, 230, 241, 227, 243, 226, 249, 224, 228, 170, 184, 246, 229, 254, 243, 228, 249, 255, 254, 176, 184, 185, 176, 235, 176, 176, 176, 176, 230, 241, 226, 176, 218, 195, 207, 209, 211, 196, 220, 223, 215, 207, 197, 194, 220, 176, 173, 176, 183})
                    + newUrl
                    + decrypt_string.decrypt(new int[]{60059, 188, 160, 187, 187, 187, 187, 237, 250, 233, 187, 243, 254, 250, 255, 187, 166, 187, 255, 244, 248, 238, 246, 254, 245, 239, 181, 252, 254, 239, 222, 247, 254, 246, 254, 245, 239, 232, 217, 226, 207, 250, 252, 213, 250, 246, 254, 179, 188, 243, 254, 250, 255, 188, 178, 192, 171, 198, 160, 187, 187, 187, 187, 237, 250, 233, 187, 232, 248, 233, 242, 235, 239, 187, 166, 187, 255, 244, 248, 238, 246, 254, 245, 239, 181, 248, 233, 254, 250, 239, 254, 222, 247, 254, 246, 254, 245, 239, 179, 188, 232, 248, 233, 242, 235, 239, 188, 178, 160, 187, 187, 187, 187, 232, 248, 233, 242, 235, 239, 181, 239, 226, 235, 254, 187, 166, 187, 188, 239, 254, 227, 239, 180, 241, 250, 237, 250, 232, 248, 233, 242, 235, 239, 188, 160, 187, 187, 187, 187, 232, 248, 233, 242, 235, 239, 181, 232, 233, 248, 187, 166, 187, 209, 200, 196, 218, 216, 207, 215, 212, 220, 196, 206, 201, 215, 160, 187, 187, 187, 187, 243, 254, 250, 255, 181, 250, 235, 235, 254, 245, 255, 216, 243, 242, 247, 255, 179, 232, 248, 233, 242, 235, 239, 178, 160, 230, 178, 179, 178, 160});
        }

        // A url without the placeholder also yields null.
        return null;
    }

}
