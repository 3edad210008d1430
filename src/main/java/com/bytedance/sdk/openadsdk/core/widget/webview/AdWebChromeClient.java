/*
 * Handles browser callbacks for an ad's WebView. Console messages whose text parses as a URI with
 * one particular scheme go to WebViewHelper.handleUriClick with the session. JavaScript dialogs
 * are passed to WebUrlInterceptor.reportInterception, which decides whether they are confirmed and
 * consumed. Load progress goes to an optional ProgressListener and to StatusLog. The AdSession is
 * fixed at construction and shared by every handler.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.device.WebViewHelper;
import com.bytedance.sdk.openadsdk.core.config.WebUrlInterceptor;
import com.bytedance.sdk.openadsdk.core.monitor.log.StatusLog;
import com.bytedance.sdk.openadsdk.core.events.ProgressListener;
import com.common.decrypt_string;

public class AdWebChromeClient extends WebChromeClient {
    
    private static final String TAG = WebChromeClient.class.getSimpleName();
    
    private final AdSession ad;
    
    private ProgressListener progressListener;
    
    /**
     * Without a listener, progress callbacks reach only the base class and the log.
     */
    public AdWebChromeClient( AdSession ad) {
        this.ad = ad;
    }
    
    public AdWebChromeClient( AdSession ad,  ProgressListener progressListener) {
        this.ad = ad;
        this.progressListener = progressListener;
    }
    
    @Override
    public Bitmap getDefaultVideoPoster() {
        // A blank 10x10 ARGB bitmap, with every pixel transparent, replaces the WebView's default
        // video poster; a new one is allocated on each call.
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }
    
    @Override
    public void onConsoleMessage( String sourceID,  int lineNumber,  String message) {
        // In this older callback the source ID, not the message text, is checked for a scheme URL.
        // Its result is ignored, so the base class always runs.
        if (!TextUtils.isEmpty(sourceID)) {
            handleSchemeUrl(sourceID);
        }
        
        super.onConsoleMessage(sourceID, lineNumber, message);
    }
    
    @Override
    public boolean onConsoleMessage( ConsoleMessage consoleMessage) {
        if (consoleMessage != null && !TextUtils.isEmpty(consoleMessage.message())) {
            // Returning true for a handled scheme URL stops the default console handling of that
            // message.
            if (handleSchemeUrl(consoleMessage.message())) {
                return true;
            }
        }
        
        return super.onConsoleMessage(consoleMessage);
    }
    
    @Override
    public boolean onJsAlert( WebView view,  String url,  String message,  JsResult result) {
        // When the interceptor returns true for this code, the alert is confirmed at once and true
        // suppresses the WebView's own dialog; false leaves the default behaviour.
        if (WebUrlInterceptor.reportInterception(ad, 1, message)) {
            result.confirm();
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean onJsBeforeUnload( WebView view,  String url,  String message,  JsResult result) {
        if (WebUrlInterceptor.reportInterception(ad, 4,
                message)) {
            result.confirm();
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean onJsConfirm( WebView view,  String url,  String message,  JsResult result) {
        // Same pattern as onJsAlert, with its own code.
        if (WebUrlInterceptor.reportInterception(ad, 2, message)) {
            result.confirm();
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean onJsPrompt( WebView view,  String url,  String message,  String defaultValue,
             JsPromptResult result) {
        // The prompt is confirmed with no value supplied.
        if (WebUrlInterceptor.reportInterception(ad, 3, message)) {
            result.confirm();
            return true;
        }
        
        return false;
    }
    
    @Override
    public void onProgressChanged( WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        
        // The listener is optional, so it is null-checked before each use.
        if (progressListener != null) {
            progressListener.onProgressChanged(view, newProgress);
        }
        StatusLog.log(decrypt_string.decrypt(new int[]{31120, 255, 254, 192, 226, 255, 247, 226, 245, 227, 227, 211, 248, 241, 254, 247, 245, 244, 170, 176}) + newProgress);
        
        // Any value above 90, e.g. 91 through 100, triggers onPageNearlyLoaded, so it can fire
        // several times as progress rises.
        if (newProgress > 90 && progressListener != null) {
            progressListener.onPageNearlyLoaded(view);
        }
    }
    
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }
    
    private boolean handleSchemeUrl( String url) {
        Uri uri;
        String scheme;
        try {
            uri = Uri.parse(url);
            // getScheme returns null for a URI without a scheme, so toLowerCase throws and the
            // catch returns false, as it does for any parse failure.
            scheme = uri.getScheme().toLowerCase();
        } catch (Exception e) {
            return false;
        }
        
        String adSchemeId = decrypt_string.decrypt(new int[]{19879, 197, 222, 211, 194, 195, 198, 201, 196, 194});
        try {
            // The scheme was lowercased before this comparison; an exception from the click
            // handler is caught and reported as not handled.
            if (adSchemeId.equals(scheme)) {
                WebViewHelper.handleUriClick(uri, ad);
                
                return true;
            }
        } catch (Exception e) {
            // handling failures are treated as not handled
        }
        
        return false;
    }
}
