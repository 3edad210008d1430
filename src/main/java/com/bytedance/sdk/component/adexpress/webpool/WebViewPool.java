/*
 * Unchecked exception whose message joins the caller's prefix, a fixed text from
 * decrypt_string.decrypt, and the suffix.
 */
package com.bytedance.sdk.component.adexpress.webpool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.UiThread;
import com.bytedance.sdk.component.adexpress.core.config.ConfigManager;
import com.bytedance.sdk.component.adexpress.core.config.PoolConfig;
import com.bytedance.sdk.component.bridge.WebViewBridge;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * WebView 缓存池
 */
public class WebViewPool {

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built pool.
     */
    private static volatile WebViewPool instance;

    // 主缓存池最大容量（默认 10，可由配置覆盖）
    private static int maxPrimaryCount = 10;

    // 备用缓存池最大容量（默认 10，可由配置覆盖）
    private static int maxSecondaryCount = 10;

    private static final byte[] LOCK = new byte[0];

    private final AtomicBoolean initialized = new AtomicBoolean(false);

    // 主缓存池
    private List<SSWebView> primaryPool = new ArrayList<>();

    // 备用缓存池
    private List<SSWebView> secondaryPool = new ArrayList<>();

    /**
     * One holder per SSWebView, keyed by hashCode, filled by addJsBridge; clearBridge only empties
     * the holder, and release is the only method here that removes an entry.
     */
    private Map<Integer, ClientHolder> bridgeHolders = new HashMap<>();

    /**
     * Holders for addJsInterface and removeJsInterface, which accept any WebView; no method shown
     * removes entries from this map.
     */
    private Map<Integer, ClientHolder> clientHolders = new HashMap<>();

    /**
     * Runs once, from getInstance, so the static limits change at most once; when getPoolConfig
     * returns null the defaults of 10 stay in force.
     */
    private WebViewPool() {
        // 从配置获取最大缓存数量
        PoolConfig poolConfig = ConfigManager.getInstance().getPoolConfig();
        if (poolConfig != null) {
            maxPrimaryCount = poolConfig.getMaxPrimaryCount();
            maxSecondaryCount = poolConfig.getMaxSecondaryCount();
        }
    }

    /**
     * 在主线程执行 Runnable
     */
    private static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs at once; on any other thread it is posted to the
        // HandlerHolder handler, so the caller returns before the WebView call has happened.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            HandlerHolder.getHandler().post(runnable);
        }
    }

    /**
     * Removes child views and sets the chrome client, web client and download listener to null, so
     * a reused view keeps no listener from its previous user.
     */
    private void resetSettings(SSWebView ssWebView) {
        ssWebView.removeAllViews();
        ssWebView.resetWebView();
        ssWebView.setWebChromeClient(null);
        ssWebView.setWebViewClient(null);
        ssWebView.setDownloadListener(null);

        // Re-applies one fixed set of settings after resetWebView, so every view that leaves a
        // pool starts with the same configuration whatever the last user changed.
        ssWebView.setJavaScriptEnabled(true);
        ssWebView.setAppCacheEnabled(false);
        ssWebView.setSupportZoom(false);
        ssWebView.setUseWideViewPort(true);
        ssWebView.setJavaScriptCanOpenWindowsAutomatically(true);
        ssWebView.setDomStorageEnabled(true);
        ssWebView.setBuiltInZoomControls(false);
        ssWebView.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ssWebView.setLoadWithOverviewMode(false);
        // The user agent and the default text encoding both come from decrypt_string.decrypt, so
        // they are the same for every recycled view.
        ssWebView.setUserAgentString(decrypt_string.decrypt(new int[]{39958, 119, 120, 114, 100, 121, 127, 114, 73, 117, 122, 127, 115, 120, 98}));
        ssWebView.setDefaultTextEncodingName(decrypt_string.decrypt(new int[]{33291, 94, 95, 77, 38, 51}));
        ssWebView.setDefaultFontSize(16);
    }

    /**
     * 获取单例实例
     */
    public static WebViewPool getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two racing threads from each building a pool.
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    /**
     * 直接释放 WebView（不进入缓存池）
     *
     * @param webView 待释放的 WebView
     * @return 是否释放成功
     */
    public boolean release(SSWebView webView) {
        // Returns false only for null; any other view is destroyed and true is returned.
        if (webView == null) {
            return false;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{2459, 204, 254, 249, 205, 242, 254, 236, 203, 244, 244, 247}),
                decrypt_string.decrypt(new int[]{46454, 33, 19, 20, 32, 31, 19, 1, 86, 4, 19, 24, 18, 19, 4, 86, 16, 23, 31, 26, 86, 23, 24, 18, 86, 23, 20, 23, 24, 18, 25, 24}));
        // The view is destroyed and its bridge holder dropped, but it is not removed from either
        // pool. Callers must not recycle it afterwards.
        bridgeHolders.remove(webView.hashCode());
        webView.destroy();
        return true;
    }

    /**
     * 回收 WebView
     */
    @UiThread
    public void recycle(SSWebView ssWebView) {
        // Order matters: the view is reset and detached before addPrimary, and addPrimary may
        // destroy it when the pool is full, so the caller must not touch the view after this call.
        if (ssWebView == null) return;
        resetSettings(ssWebView);
        ssWebView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{5665, 114, 101, 106, 126, 104, 111, 107, 100, 98, 117, 126, 102, 109, 110, 99, 96, 109}));
        clearBridge(ssWebView);
        addPrimary(ssWebView);
    }

    /**
     * 清除绑定的JsBridge
     */
    public void clearBridge(SSWebView ssWebView) {

        if (ssWebView == null) return;

        // The holder stays in the map with only its bridge set to null, so a later addJsBridge on
        // the same view reuses that holder object.
        ClientHolder bridgeHolder = bridgeHolders.get(ssWebView.hashCode());
        if (bridgeHolder != null) {
            bridgeHolder.setBridge(null);
        }
        ssWebView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{31374, 221, 202, 197, 209, 199, 192, 196, 203, 205, 218, 209, 201, 194, 193, 204, 207, 194}));
    }

    /**
     * 添加WebView到主池
     *
     * @param ssWebView WebView 对象
     */
    public void addPrimary(SSWebView ssWebView) {
        if (ssWebView == null) return;
        // With the default limit of 10 and 10 views already stored, an 11th view is destroyed
        // rather than queued; a configured limit of 0 destroys every view offered.
        if (primaryPool.size() >= maxPrimaryCount) {
            Logger2.log(decrypt_string.decrypt(new int[]{57260, 251, 201, 206, 250, 197, 201, 219, 252, 195, 195, 192}), decrypt_string.decrypt(new int[]{60387, 180, 134, 129, 181, 138, 134, 148, 195, 147, 140, 140, 143, 195, 138, 144, 195, 133, 150, 143, 143, 70895, 135, 134, 144, 151, 145, 140, 154, 195, 148, 134, 129, 149, 138, 134, 148}));
            ssWebView.destroy();
        } else {
            // Adding a view that is already stored does nothing, so obtain can never hand out the
            // same view twice.
            if (!primaryPool.contains(ssWebView)) {
                primaryPool.add(ssWebView);
                Logger2.log(decrypt_string.decrypt(new int[]{57260, 251, 201, 206, 250, 197, 201, 219, 252, 195, 195, 192}), decrypt_string.decrypt(new int[]{18686, 140, 155, 157, 135, 157, 146, 155, 222, 169, 155, 156, 168, 151, 155, 137, 112626, 157, 139, 140, 140, 155, 144, 138, 222, 159, 136, 159, 151, 146, 159, 156, 146, 155, 222, 157, 145, 139, 144, 138, 196, 222}) + getPrimaryCount());
            }
        }
    }

    /**
     * 回收 WebView 到备用池
     */
    @UiThread
    public void recycleSecondary(SSWebView ssWebView) {

        if (ssWebView == null) return;
        resetSettings(ssWebView);
        ssWebView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{64430, 253, 234, 229, 241, 231, 224, 228, 235, 237, 250, 241, 233, 226, 225, 236, 239, 226}));
        clearBridge(ssWebView);
        addSecondary(ssWebView);
    }

    /**
     * 获取总缓存数量
     */
    public int getTotalCount() {
        return primaryPool.size() + getSecondaryCount();
    }

    /**
     * 获取主缓存池数量
     */
    public int getPrimaryCount() {
        return primaryPool.size();
    }

    /**
     * 获取 WebView
     * 从主池获取
     *
     * @param context Context 对象（未使用）
     * @param cachePoolName 未使用
     * @return SSWebView 对象，主池为空返回 null
     */
    public SSWebView obtain(Context context, String cachePoolName) {
        // An empty pool gives null; the context and name arguments are never read.
        if (getPrimaryCount() <= 0) {
            return null;
        }

        // 从主池获取
        SSWebView ssWebView = primaryPool.remove(0);
        if (ssWebView != null) {
            String msg = decrypt_string.decrypt(new int[]{39305, 238, 236, 253, 169, 222, 236, 235, 223, 224, 236, 254, 169, 239, 251, 230, 228, 169, 249, 230, 230, 229, 178, 169, 234, 252, 251, 251, 236, 231, 253, 169, 232, 255, 232, 224, 229, 232, 235, 229, 236, 169, 234, 230, 252, 231, 253, 179, 169}) + getPrimaryCount();
            Logger2.log(decrypt_string.decrypt(new int[]{35037, 138, 184, 191, 139, 180, 184, 170, 141, 178, 178, 177}), msg);
            return ssWebView;
        }

        return null;

    }

    /**
     * 获取 WebView
     * 从备用池获取
     *
     * @param context       Context 对象（未使用）
     * @param cachePoolName 未使用
     * @return SSWebView 对象，备用池为空返回 null
     */
    public SSWebView obtainSecondary(Context context, String cachePoolName) {

        // Mirrors obtain for the secondary list: null when it is empty, otherwise the oldest
        // entry.
        if (getSecondaryCount() > 0) {

            // 从备用池获取
            SSWebView ssWebView = secondaryPool.remove(0);
            if (ssWebView != null) {
                String msg1 = decrypt_string.decrypt(new int[]{19901, 218, 216, 201, 157, 234, 216, 223, 235, 212, 216, 202, 157, 219, 207, 210, 208, 157, 205, 210, 210, 209, 134, 157, 222, 200, 207, 207, 216, 211, 201, 157, 220, 203, 220, 212, 209, 220, 223, 209, 216, 157, 222, 210, 200, 211, 201, 135, 157}) + secondaryPool.size();
                Logger2.log(decrypt_string.decrypt(new int[]{51444, 163, 145, 150, 162, 157, 145, 131, 164, 155, 155, 152}), msg1);
                return ssWebView;
            }
        }

        return null;

    }

    /**
     * 获取备用池大小
     */
    public int getSecondaryCount() {
        return secondaryPool.size();
    }

    /**
     * 清空缓存池，释放所有 WebView
     */
    public void clear() {
        // Every stored view is destroyed and then both lists are emptied; the holder maps are left
        // as they are.
        for (SSWebView webView : primaryPool) {
            if (webView != null) {
                webView.destroy();
            }
        }
        primaryPool.clear();

        for (SSWebView webView : secondaryPool) {
            if (webView != null) {
                webView.destroy();
            }
        }
        secondaryPool.clear();

    }

    /**
     * 添加 WebView 到备用池
     *
     * @param ssWebView WebView 对象
     */
    public void addSecondary(SSWebView ssWebView) {
        if (ssWebView == null) return;
        // The same capacity rule as addPrimary, applied to maxSecondaryCount: a full pool destroys
        // the view instead of storing it.
        if (secondaryPool.size() >= maxSecondaryCount) {
            Logger2.log(decrypt_string.decrypt(new int[]{25920, 23, 37, 34, 22, 41, 37, 55, 16, 47, 47, 44}), decrypt_string.decrypt(new int[]{3860, 67, 113, 118, 66, 125, 113, 99, 52, 100, 123, 123, 120, 52, 125, 103, 52, 114, 97, 120, 120, 127000, 112, 113, 103, 96, 102, 123, 109, 52, 99, 113, 118, 98, 125, 113, 99}));
            ssWebView.destroy();
        } else {
            // A repeated add of a view that is already stored is a silent no-op.
            if (!secondaryPool.contains(ssWebView)) {
                secondaryPool.add(ssWebView);
                Logger2.log(decrypt_string.decrypt(new int[]{25920, 23, 37, 34, 22, 41, 37, 55, 16, 47, 47, 44}), decrypt_string.decrypt(new int[]{24192, 242, 229, 227, 249, 227, 236, 229, 160, 215, 229, 226, 214, 233, 229, 247, 106892, 227, 245, 242, 242, 229, 238, 244, 160, 225, 246, 225, 233, 236, 225, 226, 236, 229, 160, 227, 239, 245, 238, 244, 186, 160}) + secondaryPool.size());
            }
        }
    }

    /**
     * 添加 jsBridge,如果该 WebView 已经设置了 JsBridge, 会替换其中的 Bridge
     *
     * @param ssWebView WebView 对象
     * @param jsBridge  jsBridge 对象
     */
    @SuppressLint("JavascriptInterface")
    public void addJsBridge(SSWebView ssWebView, WebViewBridge jsBridge) {

        // Nothing happens when either argument is null, so an existing holder keeps its old
        // bridge.
        if (ssWebView == null || jsBridge == null) return;

        // An existing holder just switches its target bridge, so script already bound to that
        // holder reaches the new bridge.
        ClientHolder bridgeHolder = bridgeHolders.get(ssWebView.hashCode());
        if (bridgeHolder != null) {
            bridgeHolder.setBridge(jsBridge);
        } else {
            bridgeHolder = new ClientHolder(jsBridge);
            bridgeHolders.put(ssWebView.hashCode(), bridgeHolder);
        }
        // Registered again on each call, even when the holder was reused, and on the calling
        // thread, unlike addJsInterface, which switches to the main thread.
        ssWebView.addJavascriptInterface(bridgeHolder, decrypt_string.decrypt(new int[]{22753, 178, 165, 170, 190, 168, 175, 171, 164, 162, 181, 190, 166, 173, 174, 163, 160, 173}));
    }

    @SuppressLint("JavascriptInterface")
    public void addJsInterface(final WebView webView, WebViewBridge bridge, final String name) {

        // An empty or null name is rejected along with a null view or bridge.
        if (webView == null || bridge == null || TextUtils.isEmpty(name)) return;

        ClientHolder clientHolder = clientHolders.get(webView.hashCode());
        if (clientHolder != null) {
            clientHolder.setBridge(bridge);
        } else {
            clientHolder = new ClientHolder(bridge);
            clientHolders.put(webView.hashCode(), clientHolder);
        }

        // clientHolder is reassigned above, so the anonymous Runnable needs this final copy to
        // capture it.
        final ClientHolder finalClientHolder = clientHolder;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.addJavascriptInterface(finalClientHolder, name);
            }
        });
    }

    /**
     * The holder's bridge is set to null at once on the calling thread, while the removal from the
     * WebView may be posted; the map entry stays, so a later addJsInterface reuses the same
     * holder.
     */
    public void removeJsInterface(final WebView webView, final String name) {

        if (webView == null || TextUtils.isEmpty(name)) return;

        ClientHolder clientHolder = clientHolders.get(webView.hashCode());
        if (clientHolder != null) {
            clientHolder.setBridge(null);
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                webView.removeJavascriptInterface(name);
            }
        });
    }

}
