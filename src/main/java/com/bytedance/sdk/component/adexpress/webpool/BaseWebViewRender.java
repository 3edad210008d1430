/*
 * Renders an ad in an SSWebView taken from WebViewPool, using the primary or secondary pool as
 * AdInfo selects, or in a new SSWebView when the pool has none. scheduleRender checks the view,
 * the url and materialJson, then either runs a fixed script in a reused view or loads the url in a
 * fresh one. onRenderSuccess records whether rendering succeeded and moves to the main thread to
 * size the view and report through the stored RenderCallback. destroy detaches the view and hands
 * it back to the pool, recycling it only if the render succeeded. Subclasses supply onRenderError
 * and onRelease and may override the empty hooks and getRenderType.
 */
package com.bytedance.sdk.component.adexpress.webpool;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.ExpressRenderable;
import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.adexpress.theme.ThemeListener;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.component.adexpress.render.RenderResult;
import com.bytedance.sdk.component.adexpress.model.AdInfo;
import com.bytedance.sdk.component.adexpress.render.AdInteractionListener;
import com.bytedance.sdk.component.adexpress.render.RenderHost;
import com.bytedance.sdk.component.adexpress.render.RenderEvents;
import com.bytedance.sdk.component.adexpress.model.CacheEntry;
import com.bytedance.sdk.component.adexpress.cache.ResourceCache;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.WebViewJsUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Also registers itself with the theme receiver and routes click events to an optional listener.
 */
public abstract class BaseWebViewRender implements ExpressRenderable, ThemeListener, RenderHost, RenderEvents {

    protected SSWebView webView;
    /**
     * Set from RenderResult.isSuccess; decides both the branch in renderWithSize and whether
     * destroy recycles or releases the view.
     */
    protected boolean rendered;
    /**
     * Starts as GONE and is passed unchanged to onRenderError; nothing in this class assigns it
     * afterwards.
     */
    protected int visibility = View.GONE;
    /**
     * Guards destroy so that its body, including onRelease, runs at most once per instance.
     */
    protected AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Read by the ResourceCache checks in scheduleRender; subclasses are expected to fill it
     * before rendering.
     */
    protected JSONObject materialJson;
    protected CacheEntry webViewHolder;
    private AdInteractionListener interactionListener;
    private String url;
    /**
     * True when the pool returned a view, which makes scheduleRender evaluate a script instead of
     * calling loadUrl.
     */
    private boolean webViewReused = false;
    /**
     * Chooses which ResourceCache check applies on the primary pool path of scheduleRender.
     */
    private boolean preloaded = false;
    private Context context;
    private AdInfo adInfo;
    private String webViewTag;
    /**
     * Volatile because scheduleRender writes it and renderWithSize may read it later on the main
     * thread.
     */
    private volatile RenderCallback renderCallback;
    /**
     * Zero means no activity has been recorded, and onActivityDestroyed then ignores every
     * activity.
     */
    private int activityHash;
    private boolean clickEnabled;

    public BaseWebViewRender(Context context, AdInfo adInfo, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver) {
        this.context = context;
        this.adInfo = adInfo;
        this.webViewTag = adInfo.getWebViewTag();
        themeStatusBroadcastReceiver.register(this);
        // In pool mode the view comes from initWebView, which can fall back to the provider
        // context and wraps a new view in a MutableContextWrapper.
        if (AdContextProvider.isPoolMode()) {
            initWebView();
        } else {
            webView = createWebView();
            if (webView != null) {
                webViewReused = true;
                Log.d(decrypt_string.decrypt(new int[]{52334, 57, 11, 12, 56, 7, 11, 25, 60, 11, 0, 10, 11, 28}), decrypt_string.decrypt(new int[]{16938, 67, 68, 67, 94, 125, 79, 72, 124, 67, 79, 93, 16, 10, 88, 79, 95, 89, 79, 10, 125, 79, 72, 124, 67, 79, 93}));
            } else {
                Log.d(decrypt_string.decrypt(new int[]{52334, 57, 11, 12, 56, 7, 11, 25, 60, 11, 0, 10, 11, 28}), decrypt_string.decrypt(new int[]{11743, 182, 177, 182, 171, 136, 186, 189, 137, 182, 186, 168, 229, 255, 188, 173, 186, 190, 171, 186, 255, 136, 186, 189, 137, 182, 186, 168}));
                // Without a global context webView stays null, and scheduleRender then fails with
                // code 102.
                if (AdContextProvider.getContext() != null) {
                    webView = new SSWebView(AdContextProvider.getContext());
                }
            }
        }
    }

    private void returnWebViewToPool() {
        // Uses the same pool choice as createWebView, so a view returns to the pool it was taken
        // from.
        if (adInfo.useSecondaryPool()) {
            WebViewPool.getInstance().recycleSecondary(webView);
        } else {
            WebViewPool.getInstance().recycle(webView);
        }
    }

    private void initWebView() {
        // A null constructor context is replaced by the provider context; if both are null,
        // webView is left null.
        if (context == null && AdContextProvider.getContext() != null) {
            context = AdContextProvider.getContext();
        }
        if (context != null) {
            webView = createWebView();
            if (webView == null) {
                Log.d(decrypt_string.decrypt(new int[]{23937, 214, 228, 227, 215, 232, 228, 246, 211, 228, 239, 229, 228, 243}), decrypt_string.decrypt(new int[]{64337, 56, 63, 56, 37, 6, 52, 51, 7, 56, 52, 38, 107, 113, 50, 35, 52, 48, 37, 52, 113, 6, 52, 51, 7, 56, 52, 38, 113, 51, 40, 113, 48, 50, 37}));
                // A new view is built on the application context inside a MutableContextWrapper.
                webView = new SSWebView(new MutableContextWrapper(context.getApplicationContext()));
            } else {
                webViewReused = true;
                Log.d(decrypt_string.decrypt(new int[]{23937, 214, 228, 227, 215, 232, 228, 246, 211, 228, 239, 229, 228, 243}), decrypt_string.decrypt(new int[]{30369, 200, 207, 200, 213, 246, 196, 195, 247, 200, 196, 214, 155, 129, 211, 196, 212, 210, 196, 129, 246, 196, 195, 247, 200, 196, 214}));
            }
        }
    }

    private SSWebView createWebView() {
        if (adInfo.useSecondaryPool()) {
            return WebViewPool.getInstance().obtainSecondary(context, webViewTag);
        } else {
            return WebViewPool.getInstance().obtain(context, webViewTag);
        }
    }
 
    @Override
    public View getView() {
        return getWebViewForView();
    }

    /**
     * Any exception is swallowed. WebView.resumeTimers affects every WebView in the process, not
     * only this one.
     */
    public void resumeWebTimers() {
        if (getSSWebView() == null) {
            return;
        }
        try {
            getSSWebView().getWebView().resumeTimers();
        } catch (Exception ignored) {
        }
    }

    public void onActivityAttached() {
        // The subclass hook runs before the hosting activity is looked up.
        onBeforeAttach();
        Activity activity = ActivityUtils.getActivity(webView);
        if (activity != null) {
            // Only the hash code is kept, so no reference to the activity is held.
            activityHash = hashActivity(activity);
        }
    }

    public void destroy() {
        if (destroyed.get()) return;
        destroyed.set(true);
        // onRelease runs before the view is detached, while webView is still set.
        onRelease();
        if (webView == null) return;
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        // A view that rendered successfully goes back to its pool for reuse; any other view is
        // handed to release.
        if (rendered) {
            returnWebViewToPool();
        } else {
            WebViewPool.getInstance().release(webView);
        }
    }

    public SSWebView getWebViewForView() {
        return getSSWebView();
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    private int hashActivity(Activity activity) {
        return activity.hashCode();
    }

    /**
     * Must be set before scheduleRender, which fails with code 102 on a null or empty url.
     */
    public void setUrl(String url) {
        this.url = url;
    }


    public SSWebView getSSWebView() {
        return webView;
    }

    public void setInteractionListener(AdInteractionListener adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }

    /**
     * Each call replaces the stored callback, so only the most recent caller is notified of later
     * results.
     */
    @Override
    public void scheduleRender(final RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
        boolean webViewFault = (getSSWebView() == null);
        // In pool mode the inner WebView must also exist; the failure message records whether the
        // outer SSWebView was null.
        if (AdContextProvider.isPoolMode() && !webViewFault) {
            webViewFault |= (getSSWebView().getWebView() == null);
        }
        if (webViewFault) {
            this.renderCallback.onFail(102,
                    decrypt_string.decrypt(new int[]{33428, 199, 199, 195, 241, 246, 226, 253, 241, 227, 180, 250, 225,
                            248, 248, 180, 253, 231, 180}) + (getSSWebView() == null) + decrypt_string.decrypt(new int[]{57868, 44, 99, 126, 44, 91, 105, 110, 122, 101, 105, 123, 44, 101, 127, 44, 98, 121, 96, 96}));
            return;
        }
        if (TextUtils.isEmpty(this.url)) {
            this.renderCallback.onFail(102,
                    decrypt_string.decrypt(new int[]{54734, 187, 188, 162, 238, 167, 189, 238, 171, 163, 190, 186, 183}));
            return;
        }
        boolean valid;
        if (adInfo.useSecondaryPool()) {
            // Render type 9 needs materialJson to have a non-empty field; any other type passes on
            // the secondary pool. The base class returns 0.
            if (getRenderType() == 9) {
                valid = ResourceCache.hasNonEmptyField(materialJson);
            } else {
                valid = true;
            }
        } else {
            // Same as preloaded ? hasValidItems : hasValidFlag. A preloaded render needs valid
            // resources; otherwise it needs the valid flag.
            valid = (preloaded || ResourceCache.hasValidFlag(materialJson))
                    && (!preloaded || ResourceCache.hasValidItems(materialJson));
        }
        if (valid) {
            adInfo.getTracker().setWebViewReused(webViewReused);
            // Tells the tracker whether the view came from the pool before loading starts.
            if (webViewReused) {
                final String script = decrypt_string.decrypt(new int[]{
                        24612, 78, 69, 82, 69, 87, 71, 86, 77, 84, 80, 30, 83, 77, 74, 64, 75, 83, 10, 119, 96, 111, 123, 118, 97, 119, 97, 112, 123, 118, 97, 106, 96, 97, 118, 12, 13, 31, 83, 77, 74, 64, 75, 83, 10, 119, 96, 111, 123, 112, 118, 109, 99, 99, 97, 118, 123, 118, 97, 106, 96, 97, 118, 12, 13, 31
                });
                try {
                    // prepareLoad and the tracker's onLoadStart run before the script, mirroring
                    // the loadUrl path.
                    webView.prepareLoad();
                    adInfo.getTracker().onLoadStart();
                    WebViewJsUtils.evaluateJs(webView.getWebView(), script);
                } catch (Exception e) {
                    Logger2.log(decrypt_string.decrypt(new int[]{65101, 26, 40, 47, 27, 36, 40, 58, 31, 40, 35, 41, 40, 63}), decrypt_string.decrypt(new int[]{30003, 65, 86, 70, 64, 86, 19, 68, 86, 81, 69, 90, 86, 68, 19, 95, 92, 82, 87, 19, 85, 82, 90, 95, 19}));
                    WebViewPool.getInstance().release(webView);
                    this.renderCallback.onFail(102,
                            decrypt_string.decrypt(new int[]{11476, 184, 187, 181, 176, 244, 177, 172, 183, 177, 164, 160, 189, 187, 186, 244, 189, 167, 244}) + e.getMessage());
                }
            } else {
                // A fresh view loads the url directly.
                SSWebView ssWebView = getSSWebView();
                ssWebView.prepareLoad();
                adInfo.getTracker().onLoadStart();
                ssWebView.loadUrl(url);
            }
        } else {
            // The secondary pool path reports 103 and stops, with the message noting whether
            // materialJson was null.
            if (adInfo.useSecondaryPool()) {
                this.renderCallback.onFail(103,
                        decrypt_string.decrypt(new int[]{9807, 43, 46, 59, 46, 111, 33, 58, 35, 35, 111, 38, 60, 111}) + (materialJson == null));
                return;
            }
            // Because preloaded does not change during the call, exactly one of these two checks
            // fires. Example: preloaded false and no valid flag gives the first failure; preloaded
            // true and no valid items gives the second.
            if (!preloaded && !ResourceCache.hasValidFlag(materialJson)) {
                this.renderCallback.onFail(103,
                        decrypt_string.decrypt(new int[]{9807, 43, 46, 59, 46, 111, 33, 58, 35, 35, 111, 38, 60, 111}) + (materialJson == null));
            }
            if (preloaded && !ResourceCache.hasValidItems(materialJson)) {
                this.renderCallback.onFail(103, decrypt_string.decrypt(new int[]{17449, 74, 65, 70, 64, 74, 76, 9, 72, 77, 9, 77, 72, 93, 72, 9, 71, 92, 69, 69, 9, 64, 90, 9}) + (materialJson == null));
            }
        }
    }

    /**
     * Read in renderWithSize: when true, a successful render is not laid out and onFail is called
     * instead of onSuccess.
     */
    public void setClickEnabled(boolean enabled) {
        this.clickEnabled = enabled;
    }

    @Override
    public void onRenderSuccess(RenderResult result) {
        // A null result is reported as code 105, and rendered is left unchanged.
        if (result == null) {
            if (renderCallback != null) {
                renderCallback.onFail(105, decrypt_string.decrypt(new int[]{62947, 145, 134, 141, 135, 134, 145, 177, 134, 144, 150, 143, 151, 195, 138, 144, 195, 141, 150, 143, 143}));
            }
            return;
        }

        final boolean success;
        final float w_px;
        final float h_px;

        success = result.isSuccess();
        w_px = (float) result.getWidth();
        h_px = (float) result.getHeight();
        // The size check applies only to render type 0, the base default. Example: width 320 and
        // height 0 fails with 105 before rendered is set.
        if (getRenderType() == 0
                && (w_px <= 0 || h_px <= 0)) {
            if (renderCallback != null) {
                renderCallback.onFail(105,
                        decrypt_string.decrypt(new int[]{17543, 240, 238, 227, 243, 239, 167, 238, 244, 167}) + w_px + decrypt_string.decrypt(new int[]{13198, 230, 235, 231, 233, 230, 250, 174, 231, 253, 174}) + h_px);
            }
            return;
        }

        // rendered is written on the calling thread before any post, so destroy sees the outcome
        // even if the posted work has not yet run.
        this.rendered = success;
        boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
        // Layout changes and callbacks must run on the main thread, so off-main calls are posted
        // there.
        if (isMainThread) {
            renderWithSize(result, w_px, h_px);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    renderWithSize(result, w_px, h_px);
                }
            });
        }

    }

    private void renderWithSize(RenderResult result, float w_px, float h_px) {
        // The hook receives the outcome and error code before any branch runs.
        onStatusChanged(rendered, result.getErrorCode());
        // Success path: size the view, pass the current visibility to onRenderError, then hand the
        // view to onSuccess.
        if (rendered && !clickEnabled) {

            updateLayoutSize(w_px, h_px);
            onRenderError(visibility);
            if (renderCallback != null) {
                renderCallback.onSuccess(webView, result);
            }

        } else if (!rendered) {
            // A failed render releases the view at once and reports the result's own code and
            // message.
            WebViewPool.getInstance().release(webView);
            notifyCallback(result.getErrorCode(), result.getErrorMessage());
        } else {
            // Rendered with clicks enabled also reports through onFail, but the view is kept, so
            // destroy later recycles it.
            notifyCallback(result.getErrorCode(), result.getErrorMessage());
        }

    }

    @Override
    public void onClick(View view, int viewType, ClickInfo clickInfo) {
        if (interactionListener != null) {
            interactionListener.onClick(view, viewType, clickInfo);
        }
    }

    @Override
    public void onClickWithExtra(View view, int viewType, ClickInfo clickInfo, int index) {
        if (interactionListener != null) {
            interactionListener.onClickWithIndex(view, viewType, clickInfo, index);
        }
    }

    @Override
    public int getRenderType() {
        return 0;
    }


    @UiThread
    private void updateLayoutSize(float w_px, float h_px) {
        adInfo.getTracker().onLayoutStart();
        // Pool mode with render type 9 fills the parent and ignores the reported size.
        if (AdContextProvider.isPoolMode() && getRenderType() == 9) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getSSWebView().getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getSSWebView().setLayoutParams(lp);
        } else {
            // The reported width and height go through dpToPx and are truncated to int pixels.
            // Existing layout params must be FrameLayout.LayoutParams or null for the cast to
            // succeed.
            int w = (int) DisplayUtils.dpToPx(context, w_px);
            int h = (int) DisplayUtils.dpToPx(context, h_px);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getSSWebView().getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(w, h);
            }
            lp.width = w;
            lp.height = h;
            getSSWebView().setLayoutParams(lp);
        }
    }

    /**
     * Does nothing when no callback has been stored by scheduleRender.
     */
    private void notifyCallback(int code, String message) {
        if (renderCallback != null) {
            renderCallback.onFail(code, message);
        }
    }

    protected void onBeforeAttach() {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // No recorded activity means this render is never torn down here.
        if (activityHash == 0) return;
        if (activity != null && activity.hashCode() == activityHash) {
            Logger2.log(decrypt_string.decrypt(new int[]{31539, 100, 86, 81, 101, 90, 86, 68, 97, 86, 93, 87, 86, 65}), decrypt_string.decrypt(new int[]{17119, 173, 186, 179, 186, 190, 172, 186, 255, 185, 173, 176, 178, 255, 190, 188, 171, 182, 169, 182, 171, 166, 255, 176, 177, 155, 186, 172, 171, 173, 176, 166}));
            // destroy runs first, so the view is back in the pool before onPreRender.
            destroy();
            onPreRender();
        }
    }

    /**
     * Hook called after this render is destroyed by its activity's destruction.
     */
    protected void onPreRender() {

    }


    /**
     * Called on the main thread after a successful render is sized, with the visibility field's
     * value.
     */
    public abstract void onRenderError(int visibility);

    protected void onStatusChanged(boolean rendered, int code) {

    }

    /**
     * Called once from destroy, before the view is removed from its parent and returned to the
     * pool.
     */
    public abstract void onRelease();
}
