/*
 * Bridge handler shared by five JavaScript methods that report touches, query visibility, and hide
 * or show the web view. register creates one instance per method name and stores that name in
 * action; invoke compares action against each name to pick a branch. Every instance shares the
 * same SSWebView and AdSession. The touch branches forward coordinates to the session, the
 * visibility branch measures the view, and the hide and show branches change visibility on the UI
 * thread and notify the session's InteractionAreaManager.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.ViewVisibilityUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionAreaManager;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WebView 界面事件
 */
public class WebViewActionHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    private SSWebView webView;
    /**
     * The bridge method name this instance was registered under; it decides which branch invoke
     * runs.
     */
    private String action;
    /**
     * Receives the touch callbacks and supplies the InteractionAreaManager used by the hide and
     * show branches.
     */
    private AdSession listener;

    public WebViewActionHandler(SSWebView webView, String action, AdSession listener) {
        this.webView = webView;
        this.action = action;
        this.listener = listener;
    }

    public static void register(RequestBuilder requestBuilder, SSWebView webView, AdSession listener) {
        // Each name serves both as the registration key and as the stored action, which is how
        // invoke later knows which call it is serving.
        String methodName = decrypt_string.decrypt(new int[]{46410, 41, 38, 37, 57, 47, 29, 47, 40, 60, 35, 47, 61});
        requestBuilder.addCallback(methodName, new WebViewActionHandler(
                webView, methodName, listener));

        methodName = decrypt_string.decrypt(new int[]{17285, 232, 228, 238, 224, 211, 236, 246, 236, 231, 233, 224});
        requestBuilder.addCallback(methodName, new WebViewActionHandler(
                webView, methodName, listener));

        methodName = decrypt_string.decrypt(new int[]{47706, 61, 63, 46, 25, 47, 40, 40, 63, 52, 46, 12, 51, 41, 51, 56,
                54, 63, 9, 46, 59, 46, 63});
        requestBuilder.addCallback(methodName, new WebViewActionHandler(
                webView, methodName, listener));

        methodName = decrypt_string.decrypt(new int[]{56898, 33, 42, 35, 44, 37, 39, 17, 43, 56, 39});
        requestBuilder.addCallback(methodName, new WebViewActionHandler(
                webView, methodName, listener));

        methodName = decrypt_string.decrypt(new int[]{58313, 170, 161, 168, 167, 174, 172, 143, 187, 168, 164, 172});
        requestBuilder.addCallback(methodName, new WebViewActionHandler(
                webView, methodName, listener));

    }

    @Nullable
    @Override
    public JSONObject invoke(@NonNull JSONObject jsonObject, @NonNull CallContext callContext) throws Exception {
        JSONObject result = new JSONObject();
        if (action.equals(decrypt_string.decrypt(new int[]{7663, 140, 135, 142, 129, 136, 138, 169, 157, 142, 130,
                138}))) {
            // Two points, each expected as a two-element array of x and y.
            JSONArray xy1 = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{54356, 36, 59, 61, 58, 32}));
            JSONArray xy2 = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{50923, 152, 130, 145, 142}));
            // Integer.MAX_VALUE marks a missing point. An array that is absent or not exactly two
            // long leaves its pair at MAX_VALUE, so giving only the first array yields
            // onTouchRange(x, y, MAX_VALUE, MAX_VALUE).
            int x = Integer.MAX_VALUE;
            int y = Integer.MAX_VALUE;
            int x2 = Integer.MAX_VALUE;
            int y2 = Integer.MAX_VALUE;
            if (xy1 != null && xy1.length() == 2) {
                // optInt gives 0 for an element that is not a number.
                x = xy1.optInt(0);
                y = xy1.optInt(1);
            }
            if (xy2 != null && xy2.length() == 2) {
                x2 = xy2.optInt(0);
                y2 = xy2.optInt(1);
            }
            if (listener != null) {
                listener.onTouchRange(x, y, x2, y2);
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{55581, 126, 117, 124, 115, 122, 120, 78, 116, 103, 120}))) {
            // Reads the same key as the second point of the range branch. Any shape other than a
            // two-element array skips the callback, and the result stays empty.
            JSONArray xy = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{50923, 152, 130, 145, 142}));
            if (xy != null && xy.length() == 2) {
                int x = xy.optInt(0);
                int y = xy.optInt(1);
                if (listener != null) {
                    listener.onTouchPoint(x, y);
                }
            }
        } else if (action.equals(decrypt_string.decrypt(new int[]{52307, 52, 54, 39, 16, 38, 33, 33, 54, 61, 39, 5, 58,
                32, 58, 49, 63, 54, 0, 39, 50, 39, 54}))) {
            // 1 when at least half of the web view is on screen, 0 otherwise.
            boolean isViewVisible = ViewVisibilityUtils.checkVisibleArea(webView, 50, 5);
            result.put(decrypt_string.decrypt(new int[]{18769, 39, 56, 34, 56, 51, 61, 52, 2, 37, 48, 37, 52}), isViewVisible ? 1 : 0);
        } else if (action.equals(decrypt_string.decrypt(new int[]{3491, 192, 207, 204, 208, 198, 244, 198, 193, 213, 202,
                198, 212}))) {
            // The visibility change is posted to the UI thread, while the manager is notified and
            // the result filled right away on the calling thread. The returned value can therefore
            // precede the view actually disappearing.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.GONE);
                }
            });
            final InteractionAreaManager interactionAreaManager = listener.getInteractionAreaManager();
            if (interactionAreaManager != null) {
                interactionAreaManager.onWebViewHidden();
                // True only when a manager exists; the hide is posted in either case.
                result.put(decrypt_string.decrypt(new int[]{62133, 198, 192, 214, 214, 208, 198, 198}), true);
            } else {
                result.put(decrypt_string.decrypt(new int[]{62133, 198, 192, 214, 214, 208, 198, 198}), false);
            }

        } else if (action.equals(decrypt_string.decrypt(new int[]{46203, 22, 26, 16, 30, 45, 18, 8, 18, 25, 23, 30}))) {
            // With no web view the call reports false and posts nothing.
            if (this.webView != null) {
                result.put(decrypt_string.decrypt(new int[]{62133, 198, 192, 214, 214, 208, 198, 198}), true);
                // True is written before the posted task runs. Here the manager is notified on the
                // UI thread after the view is made visible, unlike the hide branch.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            webView.setVisibility(View.VISIBLE);
                        }
                        final InteractionAreaManager interactionAreaManager = listener.getInteractionAreaManager();
                        if (interactionAreaManager != null) {
                            interactionAreaManager.onWebViewShown();
                        }
                    }
                });
            } else {
                result.put(decrypt_string.decrypt(new int[]{62133, 198, 192, 214, 214, 208, 198, 198}), false);
            }

        }
        // An action matching none of the five names returns an empty object.
        return result;
    }


}
