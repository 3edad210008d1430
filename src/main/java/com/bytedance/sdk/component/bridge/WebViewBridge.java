/*
 * Bridge that talks to a page in a WebView. onInit stores the WebView and the interface name from
 * the builder, and on API 17 and above registers this object as a JavaScript interface unless
 * builder.cacheEnabled is set. The page calls invokeMethod, which is handed to BaseBridge. Replies
 * go back as scripts built in onBridgeCall and onInvoke and run by evaluateJs on the main thread.
 * release removes the interface after the base cleanup.
 */
package com.bytedance.sdk.component.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.bytedance.sdk.component.webview.WebViewProvider;
import com.common.decrypt_string;

public class WebViewBridge extends BaseBridge {

    protected WebViewProvider webView;
    protected String bridgeName2;
    /**
     * Set to true in the static block, so the assertion branch in addJsInterface never throws.
     */
    private static final boolean assertionsOff;

    static {
        assertionsOff = true;
    }


    @SuppressLint("AddJavascriptInterface")
    protected void addJsInterface() {
        if (!assertionsOff && this.webView == null) {
            throw new AssertionError();
        } else if (this.webView != null) {
            this.webView.addJavascriptInterface(this, this.bridgeName2);
        }
    }

    @Override
    protected Context getContext(BridgeBuilder builder) {
        if (builder.context != null) {
            return builder.context;
        }
        if (builder.invoker != null) {
            View view = builder.invoker.getView();
            if (view != null) {
                return view.getContext();
            }
            view = builder.invoker.getWebView();
            if (view != null) {
                return view.getContext();
            }
        }
        throw new IllegalStateException(decrypt_string.decrypt(new int[]{18389, 130, 176, 183, 131, 188, 176, 162, 245, 182, 180, 187, 187, 186, 161, 245, 183, 176, 245, 187, 160, 185, 185, 244}));
    }

    @Override
    @JavascriptInterface
    public void invokeMethod(String str) {
        super.invokeMethod(str);
    }

    @Override
    protected String getBridgeName() {
        // The page's current URL serves as the bridge name, so webView must already have been set
        // by onInit.
        return this.webView.getUrl();
    }

    protected void removeJsInterface() {
        if (this.webView != null) {
            this.webView.removeJavascriptInterface(this.bridgeName2);
        }
    }


    @Override
    protected void release() {
        super.release();
        removeJsInterface();
    }

    @Override
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    protected void onInit(BridgeBuilder builder) {
        this.webView = builder.invoker;
        this.bridgeName2 = builder.namespace;
        // JELLY_BEAN_MR1 is API 17, the level from which only annotated methods are exposed to
        // script.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !builder.cacheEnabled) {
            addJsInterface();
        }
    }

    private void runOnUiThread(Runnable runnable) {
        // Runs at once when already on the main looper; otherwise it posts through BaseBridge's
        // mainHandler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            this.mainHandler.post(runnable);
        }
    }

    @Override
    protected void onBridgeCall(final String sourceId, final CallInfo call) {
        // When the call carries data, the JSON is Base64-encoded with NO_WRAP, both as is and
        // inside a formatted wrapper. This puts it in the script as one line of Base64 characters,
        // so quotes or line breaks in the JSON cannot break the script text. Calls without data go
        // to the base class.
        if (call != null && !TextUtils.isEmpty(call.data)) {
            String jsonResponse = call.data;
            String b64Json = Base64.encodeToString(jsonResponse.getBytes(), Base64.NO_WRAP);
            String b64Callback = Base64.encodeToString(String.format(decrypt_string.decrypt(new int[]{18704, 121, 118, 98, 113, 125, 117, 75, 99, 98, 115, 45, 50, 53, 99, 50}), jsonResponse).getBytes(), Base64.NO_WRAP);
            String js = String.format(decrypt_string.decrypt(new int[]{22777, 147, 152, 143, 152, 138, 154, 139, 144, 137, 141, 195, 209, 159, 140, 151, 154, 141, 144, 150, 151, 209, 208, 130, 217, 217, 217, 154, 150, 151, 138, 141, 217, 144, 159, 139, 152, 148, 156, 217, 196, 217, 157, 150, 154, 140, 148, 156, 151, 141, 215, 136, 140, 156, 139, 128, 170, 156, 149, 156, 154, 141, 150, 139, 209, 152, 141, 150, 155, 209, 222, 220, 138, 222, 208, 208, 194, 217, 217, 217, 144, 159, 217, 209, 144, 159, 139, 152, 148, 156, 217, 223, 223, 217, 144, 159, 139, 152, 148, 156, 215, 154, 150, 151, 141, 156, 151, 141, 174, 144, 151, 157, 150, 142, 208, 217, 130, 217, 217, 217, 217, 217, 217, 217, 217, 144, 159, 139, 152, 148, 156, 215, 154, 150, 151, 141, 156, 151, 141, 174, 144, 151, 157, 150, 142, 215, 137, 150, 138, 141, 180, 156, 138, 138, 152, 158, 156, 209, 220, 138, 213, 217, 152, 141, 150, 155, 209, 222, 220, 138, 222, 208, 208, 194, 217, 217, 217, 132, 132, 208, 209, 208}), b64Callback, sourceId, b64Json);
            evaluateJs(sourceId, js);
            return;
        }
        super.onBridgeCall(sourceId, call);
    }

    @Override
    protected void onInvoke(String sourceId) {
        // The script names the interface from bridgeName2 and passes sourceId to the page.
        String js = decrypt_string.decrypt(new int[]{54303, 117, 126, 105, 126, 108, 124, 109, 118, 111, 107, 37}) + this.bridgeName2 + decrypt_string.decrypt(new int[]{32183, 153, 232, 223, 214, 217, 211, 219, 210, 250, 210, 196, 196, 214, 208, 210, 241, 197, 216, 218, 227, 216, 194, 195, 222, 214, 216, 159}) + sourceId + decrypt_string.decrypt(new int[]{26387, 58});
        evaluateJs(sourceId, js);
    }


    private void evaluateJs(final String sourceId, final String script) {
        // Released state is checked here and again inside the runnable, because release can happen
        // between posting and running.
        if (this.released) {
            return;
        }
        if (TextUtils.isEmpty(script)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                try {
                    String str1;
                    // KITKAT is API 19, the first level with evaluateJavascript; the null callback
                    // discards the script's result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        str1 = decrypt_string.decrypt(new int[]{52701, 148, 179, 171, 178, 182, 180, 179, 186, 253, 151, 174, 191, 253, 168, 174, 180, 179, 186, 253, 184, 171, 188, 177, 168, 188, 169, 184, 151, 188, 171, 188, 174, 190, 175, 180, 173, 169, 231, 253}) + script;
                        BridgeLogger.info(str1);
                        WebViewBridge.this.webView.evaluateJavascript(script, null);
                    } else {
                        // Older WebViews can only run scripts through loadUrl.
                        str1 = decrypt_string.decrypt(new int[]{16890, 179, 148, 140, 149, 145, 147, 148, 157, 218, 176, 137, 152, 218, 143, 137, 147, 148, 157, 218, 150, 149, 155, 158, 175, 136, 150, 192, 218}) + script;
                        BridgeLogger.info(str1);
                        WebViewBridge.this.webView.loadUrl(script);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        });
    }


}
