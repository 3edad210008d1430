/*
 * Lets the page request a reload of its web view, gated by an SDK setting. invoke logs and then
 * delegates to collectState. collectState writes a numeric code and a status string into the
 * result. It sets code 0 and reloads the view when refresh is allowed and a view exists. Otherwise
 * it sets code -1 with a different status.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.common.decrypt_string;

import org.json.JSONObject;

public class WebViewStateHandler extends SyncMethodHandler<JSONObject,JSONObject> {

    private SSWebView webView;

    private String key;//暂未使用到key

    public WebViewStateHandler(SSWebView webView, String key){
        this.webView = webView;
        this.key = key;
    }

    /**
     * Also callable directly. Its result never carries an exception; failures show up as an empty
     * or partial object.
     */
    public JSONObject collectState(){
        JSONObject result = new JSONObject();

        try{
            String status = decrypt_string.decrypt(new int[]{53625,26,22,29,28,52,10,30});
            String code = decrypt_string.decrypt(new int[]{43846,37,41,34,35});
            // Both conditions must hold. The setting is read with the app context from SdkContext,
            // and a null webView gives the failure result even when refresh is allowed.
            if (AdSettings.getInstance().isRefreshAllowed(SdkContext.getContext()) && webView != null){
                result.put(code,0);
                result.put(status,decrypt_string.decrypt(new int[]{63781,86,80,70,70,64,86,86}));
                // The success fields are written before the refresh. If reload throws, the
                // catch swallows the exception and the success result is still returned.
                webView.reload();
                return result;
            }
            // Failure result: code -1 plus a status string that differs from the success one.
            result.put(code,-1);
            result.put(status,decrypt_string.decrypt(new int[]{62377,220,199,200,223,200,192,197,200,203,197,204}));

        }catch (Throwable ignored){

        }
        return result;
    }

    /**
     * The view and key are captured once here. Every later call acts on this same view.
     */
    public static void register(RequestBuilder builder, SSWebView webView, String key){
        WebViewStateHandler handler = new WebViewStateHandler(webView,key);
        builder.addCallback(decrypt_string.decrypt(new int[]{21065,42,37,38,58,44,22,61,62,32,58,61,22,38,43,58,44,59,63,44,59}),handler);
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) throws Exception {
        Logger2.d(decrypt_string.decrypt(new int[]{64949,231,208,216,218,195,208,225,194,220,198,193,248,208,193,221,218,209}), decrypt_string.decrypt(new int[]{33637,55,0,8,10,19,0,49,18,12,22,17,40,0,17,13,10,1,69,12,11,19,10,14,0}));
        // The params and context from the page are ignored, so every call behaves the same.
        return collectState();
    }
}
