package com.bytedance.sdk.openadsdk.webcache;

/**
 * The owner of a page's resource cache (WebViewInterceptor): the cache is built with it and keeps it.
 */
public interface WebCacheSettings {
}
