/*
 * Holds process-wide static state for the video cache proxy: the application context, the file
 * cache and page cache, and tuning values read by other classes, such as retryCount in
 * HostIterator. init must run before the caches are used. Its first successful call stores the
 * file cache and subscribes to its put and eviction events so evicted keys are also dropped from
 * the page cache. That call also hands both caches to the ProxyRegistry and ProxyDispatcher
 * singletons. Every field is volatile so a write from one thread is visible to others.
 */
package com.bykv.vk.openvk.component.video.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.bykv.vk.openvk.component.video.proxy.core.cache.DirectFileCache;
import com.bykv.vk.openvk.component.video.proxy.core.cache.FileCache;
import com.bykv.vk.openvk.component.video.cache.PageCache;
import com.bytedance.sdk.component.utils.DebugUtils;
import com.common.decrypt_string;

import java.util.Set;

public class ProxyHolder {
    @SuppressLint("StaticFieldLeak")
    private static volatile Context appContext;
    private static volatile PageCache proxyServer;
    /**
     * Read once when the class loads, so later changes to the debug state do not affect logging
     * here.
     */
    public static final boolean debugMode = DebugUtils.isDebug();

    static volatile DirectFileCache currentConfig;

    static volatile FileCache proxyInfo;

    public static volatile boolean debugOutput;
    /**
     * Boxed so that null means unset. HostIterator uses it as its number of passes only when it is
     * positive; otherwise HostIterator falls back to its own default.
     */
    public static volatile Integer retryCount;
    public static volatile int retryLimit = 3;

    static volatile boolean cacheEnabled = true;

    static volatile boolean initialized;

    static volatile int maxConcurrency = 0;

    public static Context getContext() {
        return appContext;
    }

    public static void setCacheEnabled(boolean cacheEnabled) {
        ProxyHolder.cacheEnabled = cacheEnabled;
    }

    public static void setInitialized(boolean initialized) {
        ProxyHolder.initialized = initialized;
    }

    public static void setMaxConcurrency(int maxConcurrency) {
        ProxyHolder.maxConcurrency = maxConcurrency;
    }

    public static DirectFileCache getCurrentConfig() {
        return currentConfig;
    }

    /**
     * Both arguments are required. The stored context is refreshed to the application context on
     * every call, including calls that then return early because a cache is already held.
     */
    public static void init(FileCache proxyInfo, Context context) {
        if (proxyInfo == null || context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{54690, 230, 203, 209, 201, 238, 208, 215, 225, 195, 193, 202, 199, 130, 195, 204, 198, 130, 225, 205, 204, 214, 199, 218, 214, 130, 193, 195, 204, 133, 214, 130, 192, 199, 130, 204, 215, 206, 206, 130, 131, 131, 131}));
        } else {
            appContext = context.getApplicationContext();

            // Only the first cache passed in is used.
            if (ProxyHolder.proxyInfo != null) {
                return;
            }

            // Fails when the currently held DirectFileCache uses the same absolute directory path
            // as the cache passed in.
            DirectFileCache config = currentConfig;
            if (config != null && config.dir.getAbsolutePath().equals(proxyInfo.directory.getAbsolutePath())) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{27753, 45, 0, 26, 2, 37, 27, 28, 42, 8, 10, 1, 12, 73, 8, 7, 13, 73, 45, 0, 26, 2, 42, 8, 10, 1, 12, 73, 10, 8, 7, 78, 29, 73, 28, 26, 12, 73, 29, 1, 12, 73, 26, 8, 4, 12, 73, 13, 0, 27}));
            } else {
                ProxyHolder.proxyInfo = proxyInfo;
                proxyServer = PageCache.getInstance(context);

                // The listener is attached before the singletons receive the caches. onEvicted
                // passes the evicted keys with 0 to the page cache's deleteKeys so both caches
                // drop the same entries, and both callbacks log only in debug mode.
                ProxyHolder.proxyInfo.addListener(new FileCache.Listener() {
                    @Override
                    public void onPut(String key) {
                        if (debugMode) {
                            String message = decrypt_string.decrypt(new int[]{1878, 56, 51, 33, 118, 53, 55, 53, 62, 51, 118, 53, 36, 51, 55, 34, 51, 50, 108, 118}) + key;
                            Log.i(decrypt_string.decrypt(new int[]{62619, 207, 218, 220, 196, 203, 201, 212, 195, 194, 196, 223, 242, 232, 240, 215, 233, 238, 216, 250, 248, 243, 254}), message);
                        }

                    }

                    @Override
                    public void onEvicted(Set<String> keys) {
                        proxyServer.deleteKeys(keys, 0);
                        if (debugMode) {
                            String message = decrypt_string.decrypt(new int[]{60485, 38, 36, 38, 45, 32, 101, 35, 44, 41, 32, 101, 55, 32, 40, 42, 51, 32, 33, 105, 101}) + keys;
                            Log.i(decrypt_string.decrypt(new int[]{21645, 217, 204, 202, 210, 221, 223, 194, 213, 212, 210, 201, 228, 254, 230, 193, 255, 248, 206, 236, 238, 229, 232}), message);
                        }

                    }
                });
                ProxyRegistry proxyRegistry = ProxyRegistry.getInstance();
                proxyRegistry.setCacheEngine(proxyInfo);
                proxyRegistry.setPageCache(proxyServer);
                ProxyDispatcher proxyDispatcher = ProxyDispatcher.getInstance();
                proxyDispatcher.setDefaultCache(proxyInfo);
                proxyDispatcher.setLoader(proxyServer);
            }
        }
    }

    public static FileCache getProxyInfo() {
        return proxyInfo;
    }
}
