/*
 * Decides whether a URL a WebView is about to load should be intercepted, and reports matching
 * URLs as analytics events. The decision uses several regex pattern sets held in static fields,
 * which are shared across all ads. loadConfig fills the configurable sets from a JSON config and
 * sets configLoaded, and saveConfig and restoreConfig move the same sets and flag through a
 * CacheStore. shouldIntercept first asks a remote service for a tag per URL path, caching answers
 * in memory and saving them to storage after a delay. It then filters the URL through the local
 * sets and a mode-dependent rule. createInterceptor adds an HTTP interceptor that turns certain
 * response headers into events, and each instance carries only a version number read from and
 * written back to ad JSON.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.BodyRequest;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.net.request.HttpResponse2;
import com.bytedance.sdk.component.net.request.Interceptor;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.bytedance.sdk.openadsdk.core.x_2;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebUrlInterceptor {
    /**
     * Filled only in the static block below; nothing in this class adds to or clears it
     * afterwards, so shouldIntercept always checks exactly those built-in entries.
     */
    private static final Set<String> ignorePatterns = new HashSet<>();
    /**
     * Sets that loadConfig clears and refills are copy-on-write, so a matchesAny loop running on
     * another thread iterates a stable snapshot instead of the set being rebuilt.
     */
    private static final Set<String> excludePatterns = new CopyOnWriteArraySet<>();
    private static final Set<String> mainPatterns = new CopyOnWriteArraySet<>();
    private static final Set<String> fallbackPatterns = new CopyOnWriteArraySet<>();
    private static final Set<String> reportPatterns = new CopyOnWriteArraySet<>();
    private static final Set<String> trustedUrls = new CopyOnWriteArraySet<>();
    private static final Set<String> loggingPatterns = new CopyOnWriteArraySet<>();
    /**
     * Becomes true at the end of loadConfig, or takes the stored value in restoreConfig;
     * matchesRule, shouldIntercept and reportInterception all branch on it.
     */
    private static boolean configLoaded = false;
    /**
     * Maps a URL path to the tag returned by the remote service; filled from the stored copy and
     * from responses in checkRemoteRule, and trimmed by 200 entries once it holds more than 1000.
     */
    private static final Map<String, String> resultCache = new HashMap<>();
    /**
     * Read from the ad JSON in the constructor and written back under the same key by putVersion;
     * getVersion exposes it per ad.
     */
    private int cacheVersion;
    public static final Set<String> urlSet = new CopyOnWriteArraySet<>();
    /**
     * True from the moment a delayed save of resultCache is scheduled until that save finishes;
     * while true, checkRemoteRule neither reloads the stored copy nor schedules another save.
     */
    private static volatile boolean cacheRefreshing = false;

    static {
        ignorePatterns.addAll(Arrays.asList(
                decrypt_string.decrypt(new int[]{
                        13680, 20, 2, 17, 23, 31,
                        30, 65, 73, 70, 71
                }),
                decrypt_string.decrypt(new int[]{
                        19229, 110, 115, 110, 110, 121,
                        118, 44, 44, 47, 37
                }),
                decrypt_string.decrypt(new int[]{
                        32825, 74, 87, 74, 74, 93,
                        82, 11, 10, 11, 0
                }),
                decrypt_string.decrypt(new int[]{
                        26468, 23, 10, 23, 23, 0,
                        15, 85, 80, 85
                }),
                decrypt_string.decrypt(new int[]{
                        6205, 78, 83, 78, 78, 89,
                        86, 14, 8
                }),
                decrypt_string.decrypt(new int[]{
                        50367, 204, 209, 204, 204, 219,
                        212, 140, 141
                }),
                decrypt_string.decrypt(new int[]{
                        19537, 34, 63, 34, 34, 53, 58,
                        96, 96, 96, 99
                })
        ));

        // Defaults for trustedUrls; loadConfig replaces them only when the config carries a
        // non-empty list, while restoreConfig only adds stored entries to them.
        trustedUrls.addAll(Arrays.asList(
                decrypt_string.decrypt(new int[]{
                        18272, 78, 74, 20, 8, 5, 6,
                        1, 20, 8, 5, 18, 15, 6, 19, 1,
                        12, 13, 15, 14, 60, 78, 3, 15, 13,
                        78, 74, 32, 83
                }),
                decrypt_string.decrypt(new int[]{
                        54553, 55, 51, 104, 120, 117, 117,
                        99, 116, 97, 69, 55, 104, 108, 112,
                        122, 114, 117, 96, 118, 105, 124, 119,
                        69, 55, 122, 118, 116, 55, 51, 89,
                        42
                }),
                decrypt_string.decrypt(new int[]{
                        45804, 194, 198, 138, 141, 159, 152,
                        141, 156, 156, 134, 153, 129, 156, 193,
                        136, 158, 143, 130, 176, 194, 132, 133,
                        159, 156, 141, 143, 137, 176, 194, 132,
                        133, 143, 128, 131, 153, 136, 176, 194,
                        143, 131, 129, 194, 198, 172, 223
                }),
                decrypt_string.decrypt(new int[]{
                        50253, 99, 103, 43, 44, 62, 57,
                        44, 61, 61, 39, 56, 32, 61, 96,
                        41, 63, 46, 35, 17, 99, 37, 36,
                        62, 61, 44, 46, 40, 17, 99, 41,
                        47, 44, 35, 38, 46, 33, 34, 56,
                        41, 17, 99, 46, 35, 99, 103, 13,
                        126
                })
        ));

        // Defaults for mainPatterns, which matchesRule consults in modes 2 and 3; like the other
        // configurable sets they can be replaced by loadConfig or extended by restoreConfig.
        mainPatterns.addAll(Arrays.asList(
                decrypt_string.decrypt(new int[]{
                        30876, 194, 244, 253, 236, 166,
                        179, 179, 253, 236, 236
                }),
                decrypt_string.decrypt(new int[]{
                        62941, 131, 181, 170, 187, 188,
                        174, 169, 188, 173, 173, 231, 242, 242
                }),
                decrypt_string.decrypt(new int[]{
                        41373, 179, 183, 233, 245, 248,
                        251, 252, 233, 245, 248, 239,
                        242, 251, 238, 252, 241, 240,
                        242, 243, 193, 179, 254, 242,
                        240, 179, 183
                }),
                decrypt_string.decrypt(new int[]{
                        64254, 208, 212, 143, 159, 146, 146,
                        132, 147, 134, 162, 208, 143, 139,
                        151, 157, 149, 146, 135, 145, 142,
                        155, 144, 162, 208, 157, 145, 147, 208, 212
                }),
                decrypt_string.decrypt(new int[]{
                        20288, 110, 106, 38, 33, 51, 52, 33,
                        48, 48, 42, 53, 45, 48, 109, 36, 50,
                        35, 46, 28, 110, 40, 41, 51, 48, 33,
                        35, 37, 28, 110, 40, 41, 35, 44, 47,
                        53, 36, 28, 110, 35, 47, 45, 110, 106
                }),
                decrypt_string.decrypt(new int[]{
                        15913, 7, 3, 79, 72, 90, 93, 72,
                        89, 89, 67, 92, 68, 89, 4, 77, 91,
                        74, 71, 117, 7, 65, 64, 90, 89,
                        72, 74, 76, 117, 7, 77, 75, 72,
                        71, 66, 74, 69, 70, 92, 77, 117,
                        7, 74, 71, 7, 3
                })
        ));
    }

    /**
     * A missing or non-numeric version key leaves cacheVersion at 0, because optInt returns 0 in
     * both cases.
     */
    public WebUrlInterceptor(JSONObject jsStr) {
        String str = decrypt_string.decrypt(new int[]{
                33968, 210, 220, 223, 211, 219,
                239, 209, 197, 196, 223, 239,
                223, 192, 213, 222
        });
        this.cacheVersion = jsStr.optInt(str);

    }

    /**
     * Writes cacheVersion back under the key the constructor reads; a JSONException is only
     * printed, leaving the object without the key.
     */
    public void putVersion(JSONObject jsStr) {
        String str = decrypt_string.decrypt(new int[]{
                17392, 146, 156, 159, 147, 155,
                175, 145, 133, 132, 159, 175,
                159, 128, 149, 158
        });
        try {
            jsStr.put(str, cacheVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each list replaces its set only when it is present and non-empty, and blank entries are
     * dropped; for example a list of "a" and "" leaves excludePatterns holding just "a". An absent
     * or empty list keeps whatever the set already held.
     */
    public static void loadConfig(JSONObject jsStr) {
        String key;
        JSONArray arr;

        key = decrypt_string.decrypt(new int[]{
                31642, 238, 239, 232, 244, 197,
                239, 234, 197, 237, 242, 243, 238,
                255, 197, 246, 243, 233, 238
        });
        // Each top-level list has its own try, so a failure reading one list does not stop the
        // next from loading.
        try {
            JSONArray list = jsStr.optJSONArray(key);
            // Clearing only after seeing at least one element means an empty array in the config
            // keeps the current patterns rather than emptying the set.
            if (list != null && list.length() > 0) {
                excludePatterns.clear();
                for (int i = 0; i < list.length(); i++) {
                    String pattern = list.optString(i);
                    if (!TextUtils.isEmpty(pattern)) {
                        excludePatterns.add(pattern);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        key = decrypt_string.decrypt(new int[]{
                13004, 184, 185, 190, 162, 147,
                185, 188, 147, 174, 160, 173, 175,
                167, 147, 160, 165, 191, 184, 147, 253
        });
        try {
            JSONArray list = jsStr.optJSONArray(key);
            if (list != null && list.length() > 0) {
                mainPatterns.clear();
                for (int i = 0; i < list.length(); i++) {
                    String pattern = list.optString(i);
                    if (!TextUtils.isEmpty(pattern)) {
                        mainPatterns.add(pattern);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        key = decrypt_string.decrypt(new int[]{
                48436, 64, 65, 70, 90, 107, 65,
                68, 107, 86, 88, 85, 87, 95,
                107, 88, 93, 71, 64, 107, 6
        });
        try {
            JSONArray list = jsStr.optJSONArray(key);
            if (list != null && list.length() > 0) {
                fallbackPatterns.clear();
                for (int i = 0; i < list.length(); i++) {
                    String pattern = list.optString(i);
                    if (!TextUtils.isEmpty(pattern)) {
                        fallbackPatterns.add(pattern);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        key = decrypt_string.decrypt(new int[]{
                414, 255, 238, 238, 193, 253, 241,
                243, 243, 241, 240, 193, 253,
                241, 240, 248, 247, 249
        });
        // The last three lists are read from a nested object; if that object is absent,
        // reportPatterns, trustedUrls and loggingPatterns all keep their current contents.
        JSONObject uniq = jsStr.optJSONObject(key);
        if (uniq != null) {
            // a failure in one of these lists skips the lists after it
            try {
                key = decrypt_string.decrypt(new int[]{
                        16645, 112, 119, 105, 90, 119, 96,
                        117, 106, 119, 113, 90, 119, 112,
                        105, 96, 90, 105, 108, 118, 113
                });
                arr = uniq.optJSONArray(key);
                if (arr != null && arr.length() > 0) {
                    reportPatterns.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        String pattern = arr.optString(i);
                        if (!TextUtils.isEmpty(pattern)) {
                            reportPatterns.add(pattern);
                        }
                    }
                }

                key = decrypt_string.decrypt(new int[]{
                        59687, 73, 66, 83, 120, 82, 85, 75,
                        120, 69, 75, 72, 68, 76, 120, 75,
                        78, 84, 83
                });
                arr = uniq.optJSONArray(key);
                if (arr != null && arr.length() > 0) {
                    trustedUrls.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        String url = arr.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            trustedUrls.add(url);
                        }
                    }
                }

                key = decrypt_string.decrypt(new int[]{
                        54156, 232, 229, 237, 224, 227, 235, 211, 238, 224, 237, 239, 231, 211, 224, 229, 255, 248
                });
                arr = uniq.optJSONArray(key);
                if (arr != null && arr.length() > 0) {
                    loggingPatterns.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        String pattern = arr.optString(i);
                        if (!TextUtils.isEmpty(pattern)) {
                            loggingPatterns.add(pattern);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }

        // Set even when none of the keys were present, so after any call matchesRule switches from
        // its pre-config defaults to pattern-based decisions.
        configLoaded = true;
    }

    /**
     * Merges stored sets into the current ones and never removes entries, so built-in defaults
     * stay. Each current set is passed as the default, so a key that was never saved just adds the
     * set to itself and changes nothing.
     */
    public static void restoreConfig(CacheStore store) {
        String key;

        key = decrypt_string.decrypt(new int[]{
                6211, 55, 54, 49, 45, 28, 54,
                51, 28, 52, 43, 42, 55, 38, 28, 47,
                42, 48, 55
        });
        excludePatterns.addAll(store.getStringSet(key, excludePatterns));
        key = decrypt_string.decrypt(new int[]{
                50251, 63, 62, 57, 37, 20, 62,
                59, 20, 41, 39, 42, 40, 32, 20, 39,
                34, 56, 63, 20, 122
        });
        mainPatterns.addAll(store.getStringSet(key, mainPatterns));
        key = decrypt_string.decrypt(new int[]{
                7960, 108, 109, 106, 118, 71, 109,
                104, 71, 122, 116, 121, 123, 115,
                71, 116, 113, 107, 108, 71, 42
        });
        fallbackPatterns.addAll(store.getStringSet(key, fallbackPatterns));
        key = decrypt_string.decrypt(new int[]{
                65448, 221, 218, 196, 247, 218, 205,
                216, 199, 218, 220, 247, 218, 221,
                196, 205, 247, 196, 193, 219, 220
        });
        reportPatterns.addAll(store.getStringSet(key, reportPatterns));
        key = decrypt_string.decrypt(new int[]{
                36390, 72, 67, 82, 121, 83, 84, 74,
                121, 68, 74, 73, 69, 77, 121, 74,
                79, 85, 82
        });
        trustedUrls.addAll(store.getStringSet(key, trustedUrls));
        key = decrypt_string.decrypt(new int[]{
                54433, 254, 213, 212, 211, 207, 254,
                212, 209, 254, 200, 210, 254, 198, 196,
                213, 254, 205, 200, 210, 213
        });
        // Overwrites the flag rather than merging; if nothing was saved it becomes false, even
        // after an earlier loadConfig in the same process.
        configLoaded = store.getBoolean(key, false);
        key = decrypt_string.decrypt(new int[]{
                38156, 104, 101, 109, 96, 99, 107,
                83, 110, 96, 109, 111, 103, 83,
                96, 101, 127, 120
        });
        loggingPatterns.addAll(store.getStringSet(key, loggingPatterns));
    }

    /**
     * Writes every configurable set and the loaded flag under the keys restoreConfig reads;
     * ignorePatterns is left out because it never changes after class loading.
     */
    public static void saveConfig(CacheStore store) {
        String key;

        key = decrypt_string.decrypt(new int[]{
                14606, 122, 123, 124, 96, 81, 123,
                126, 81, 121, 102, 103, 122, 107,
                81, 98, 103, 125, 122
        });
        store.putStringSet(key, excludePatterns);

        key = decrypt_string.decrypt(new int[]{
                41237, 97, 96, 103, 123, 74, 96,
                101, 74, 119, 121, 116, 118, 126,
                74, 121, 124, 102, 97, 74, 36
        });
        store.putStringSet(key, mainPatterns);

        key = decrypt_string.decrypt(new int[]{
                8369, 197, 196, 195, 223, 238, 196,
                193, 238, 211, 221, 208, 210, 218,
                238, 221, 216, 194, 197, 238, 131
        });
        store.putStringSet(key, fallbackPatterns);

        key = decrypt_string.decrypt(new int[]{
                52037, 48, 55, 41, 26, 55, 32, 53,
                42, 55, 49, 26, 55, 48, 41, 32,
                26, 41, 44, 54, 49
        });
        store.putStringSet(key, reportPatterns);

        key = decrypt_string.decrypt(new int[]{
                44416, 238, 229, 244, 223, 245,
                242, 236, 223, 226, 236, 239,
                227, 235, 223, 236, 233, 243, 244
        });
        store.putStringSet(key, trustedUrls);

        key = decrypt_string.decrypt(new int[]{
                33108, 11, 32, 33, 38, 58, 11, 33, 36, 11,
                61, 39, 11, 51, 49, 32, 11, 56, 61, 39, 32
        });
        store.putBoolean(key, configLoaded);

        key = decrypt_string.decrypt(new int[]{
                41456, 148, 153, 145, 156, 159, 151, 175,
                146, 156, 145, 147, 155, 175, 156,
                153, 131, 132
        });
        store.putStringSet(key, loggingPatterns);
    }

    /**
     * Returns 0 both for a null ad and for an ad without an interceptor, so callers cannot tell
     * those cases from a stored version of 0.
     */
    public static int getVersion(AdData ad) {
        if (ad == null) {
            return 0;
        }
        WebUrlInterceptor interceptor = ad.getWebUrlInterceptor();
        if (interceptor == null) {
            return 0;
        }
        return interceptor.cacheVersion;
    }

    /**
     * Null request or null URL gives false; otherwise the decision is delegated with the URL as a
     * string.
     */
    public static boolean shouldInterceptRequest(WebView webView, AtomicInteger atomicInteger, AdSession context, WebResourceRequest request, boolean b, boolean bVal) {
        if (request == null) {
            return false;
        }

        Uri uri = request.getUrl();
        if (uri == null) {
            return false;
        }

        return shouldIntercept(webView, atomicInteger, context, uri.toString(), b, bVal);
    }

    /**
     * Order of the checks decides the result. First, three prefixes return false before any other
     * work. Next, the remote check can return true even without a session. A null session then
     * gives false, and ignore or exclude matches give false. Last, matchesRule decides, with the
     * mode taken from the session's b(bVal).
     */
    public static boolean shouldIntercept(WebView webView, AtomicInteger atomicInteger, AdSession context, String url, boolean b, boolean bVal) {
        if (url.startsWith(decrypt_string.decrypt(new int[]{
                61047, 21, 14, 3, 18, 19, 22, 25, 20, 18
        }))) {
            return false;
        }
        if (url.startsWith(decrypt_string.decrypt(new int[]{
                28134, 136, 135, 146, 143, 144, 131, 135, 150, 150
        }))) {
            return false;
        }
        if (url.startsWith(decrypt_string.decrypt(new int[]{
                63439, 173, 171, 188
        }))) {
            return false;
        }

        // A true remote answer wins over every local rule below; AppUtils.shouldSkipUrl, when
        // true, bypasses the remote call entirely.
        if (!AppUtils.shouldSkipUrl(url, atomicInteger) && checkRemoteRule(webView, atomicInteger, url, true)) {
            return true;
        }

        if (context == null) {
            return false;
        }

        if (matchesAny(url, ignorePatterns)) {
            return false;
        }

        if (matchesAny(url, excludePatterns)) {
            return false;
        }

        // A report match only submits an event and does not affect whether the URL is intercepted.
        if (matchesAny(url, reportPatterns)) {
            reportUrl(context.getAdData(), url);
        }

        boolean matched = matchesRule(url, context.b(bVal), b, bVal);

        // Matches are reported only after configuration; before it, a true from mode 2 or mode 3
        // defaults goes unreported.
        if (matched && configLoaded) {
            reportLoad(context.getAdData(), url);
        }

        return matched;
    }

    /**
     * Gets the tag for the URL's path from resultCache, else from the stored copy (unless a save
     * is pending), else by posting the URL to a remote service. It then passes the tag to
     * handleSpecialScheme. The network path blocks the calling thread until the callback fires,
     * and any Throwable before that returns false.
     */
    private static boolean checkRemoteRule(WebView webView, AtomicInteger atomicInteger, String url, boolean b) {
        String service = decrypt_string.decrypt(new int[]{
                55452, 255, 240, 243, 233, 248,
                195, 236, 253, 232, 244, 195,
                255, 244, 249, 255, 247, 195,
                238, 249, 239
        });
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (webView == null) {
            return false;
        }

        // One-element array so the anonymous callback can replace the tag; it keeps its initial
        // value when the request fails or the response carries no tag.
        final String[] tagBox = new String[1];
        tagBox[0] = decrypt_string.decrypt(new int[]{
                5140
        });

        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            // The cache is keyed on the path alone, so URLs that differ only in host or query
            // share one remote answer.
            if (resultCache.containsKey(path)) {
                return handleSpecialScheme(atomicInteger, resultCache.get(path), url, webView, b);
            }

            // while a save is pending the stored copy is not read again
            if (!cacheRefreshing) {
                CacheStore store = AdRequestHelper.buildRequest(service);
                Set<String> cache = store.getStringSet(service, new HashSet<>());
                // Entries are added on top of what is already in memory; a stored path that is
                // already cached overwrites the in-memory tag.
                for (String item : cache) {
                    if (!TextUtils.isEmpty(item)) {
                        String sep = decrypt_string.decrypt(new int[]{
                                4189, 113
                        });
                        // Each stored entry is a path and a tag joined by the separator used in
                        // the save runnable below, so splitting at it restores the pair.
                        String[] parts = item.split(sep);
                        resultCache.put(parts[0], parts[1]);
                    }
                }

                if (resultCache.containsKey(path)) {
                    return handleSpecialScheme(atomicInteger, resultCache.get(path), url, webView, b);
                }
            }

            BodyRequest request = CacheManagerHolder.getInstance().getHttpClient().newCaller();

            String target = decrypt_string.decrypt(new int[]{
                    60849, 217, 197, 197, 193, 194, 139,
                    158, 158, 194, 210, 210, 159, 211,
                    200, 197, 212, 213, 208, 223, 210,
                    212, 159, 210, 222, 220, 158, 194,
                    210, 210, 238, 194, 213, 218, 158,
                    196, 195, 221, 238, 194, 210, 208,
                    223, 238, 199, 133
            });
            Uri.Builder builder = Uri.parse(target).buildUpon();
            builder = builder.appendQueryParameter(decrypt_string.decrypt(new int[]{
                    8981, 116, 124, 113
            }), decrypt_string.decrypt(new int[]{
                    40127, 142, 142, 135, 142
            }));
            builder = builder.appendQueryParameter(decrypt_string.decrypt(new int[]{
                    16972, 40, 41, 58, 37, 47, 41, 19, 60,
                    32, 45, 56, 42, 35, 62, 33
            }), decrypt_string.decrypt(new int[]{
                    57074, 147, 156, 150, 128, 157, 155, 150
            }));
            builder = builder.appendQueryParameter(decrypt_string.decrypt(new int[]{
                    24015, 171, 170, 185, 166, 172, 170, 144,
                    166, 171
            }), x_2.e());
            builder = builder.appendQueryParameter(decrypt_string.decrypt(new int[]{
                    16859, 168, 184, 184, 132, 182, 180, 191,
                    190
            }), decrypt_string.decrypt(new int[]{
                    59414, 100, 119, 97
            }));
            builder = builder.appendQueryParameter(decrypt_string.decrypt(new int[]{
                    43263, 140, 156, 156, 160, 153, 141, 144, 146
            }), decrypt_string.decrypt(new int[]{
                    41709, 172, 157, 157
            }));
            // The request URL is the service address plus five fixed query parameters, one of them
            // from x_2.e().
            request.setUrl(builder.toString());

            // The body carries the current time in milliseconds, a fixed value, the full URL and
            // the tag still at its initial value.
            JSONObject jsStr = new JSONObject();
            jsStr.put(decrypt_string.decrypt(new int[]{
                    8291, 23, 16
            }), System.currentTimeMillis());
            jsStr.put(decrypt_string.decrypt(new int[]{
                    44447, 236, 252, 250, 241, 250
            }), decrypt_string.decrypt(new int[]{
                    40413, 190, 178, 176, 176, 178, 179
            }));
            jsStr.put(decrypt_string.decrypt(new int[]{
                    5986, 23, 16, 14
            }), url);
            jsStr.put(decrypt_string.decrypt(new int[]{
                    56555, 142, 147, 159, 153, 138
            }), tagBox[0]);

            request.setJsonBody(jsStr);

            // Single count, released in both callbacks, so await returns after success or failure.
            // Exceptions in onResponse are swallowed before countDown, so it is still reached.
            final CountDownLatch latch = new CountDownLatch(1);
            request.enqueue(new DownloadCallback() {
                @Override
                public void onResponse(BaseRequest baseRequest, DownloadResponse response) {
                    try {
                        JSONObject json = new JSONObject(response.getBody());
                        String key = decrypt_string.decrypt(new int[]{
                                6286, 234, 239, 250, 239
                        });
                        JSONObject data = json.optJSONObject(key);
                        key = decrypt_string.decrypt(new int[]{
                                16005, 233, 228, 231, 224, 233
                        });
                        // If the response has no data object, optString throws before this
                        // assignment; the Throwable catch swallows it and tagBox keeps its initial
                        // value.
                        tagBox[0] = data.optString(key);
                        if (!TextUtils.isEmpty(tagBox[0])) {
                            // Removes the first 200 keys in HashMap iteration order, not the
                            // oldest; for example 1001 entries drop to 801, then the new path
                            // makes 802.
                            if (resultCache.size() > 1000) {
                                Iterator<String> keys = resultCache.keySet().iterator();
                                for (int i = 0; i < 200; i++) {
                                    keys.next();
                                    keys.remove();
                                }
                            }
                            resultCache.put(path, tagBox[0]);

                            // Only one save is pending at a time; it runs 1,800,000 ms (30
                            // minutes) later and stores the whole map as it is then, including
                            // entries added during the wait.
                            if (!cacheRefreshing) {
                                cacheRefreshing = true;
                                HandlerHolder.getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String storeKey = decrypt_string.decrypt(new int[]{
                                                17243, 56, 55, 52, 46, 63, 4, 43, 58,
                                                47, 51, 4, 56, 51, 62, 56, 48, 4, 41, 62, 40
                                        });
                                        CacheStore store = AdRequestHelper.buildRequest(storeKey);
                                        // The store is cleared before writing, so the saved set
                                        // mirrors resultCache at run time instead of accumulating
                                        // older entries.
                                        store.clear();
                                        Set<String> newSet = new HashSet<>();
                                        for (Map.Entry<String, String> entry : resultCache.entrySet()) {
                                            newSet.add(entry.getKey() + decrypt_string.decrypt(new int[]{
                                                    5478, 74
                                            }) + entry.getValue());
                                        }
                                        store.putStringSet(storeKey, newSet);
                                        cacheRefreshing = false;
                                    }
                                }, 1800000L);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    latch.countDown();
                }

                @Override
                public void onFailure(BaseRequest baseRequest, IOException e12) {
                    latch.countDown();
                }
            });

            // Waits without a timeout until one of the callbacks counts down; an interruption
            // lands in the catch below and returns false.
            latch.await();
        } catch (Throwable ignored) {
            return false;
        }

        // Network answers go through the same tag handling as cached ones; an empty tag gives
        // false.
        return handleSpecialScheme(atomicInteger, tagBox[0], url, webView, b);
    }

    /**
     * Checks run in order: null WebView, empty tag or null counter gives false. A counter already
     * at 1 gives true whatever the tag is. Only one specific tag sets the counter to 1 and calls
     * jz.q.p with the WebView's context. Sharing the counter across calls therefore makes that
     * call happen once per counter; any other tag gives false.
     */
    private static boolean handleSpecialScheme(AtomicInteger atomicInteger, String tag, String url, WebView webView, boolean b) {

        if (webView == null) {
            return false;
        }
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        if (atomicInteger == null) {
            return false;
        }
        if (atomicInteger.get() == 1) {
            return true;
        }

        if (!tag.equals(decrypt_string.decrypt(new int[]{
                10864, 18, 28, 17, 19, 27
        }))) {
            return false;
        }
        atomicInteger.set(1);
        com.bytedance.sdk.openadsdk.core.jz.q.p(webView.getContext(), null, true, null);
        return true;
    }

    /**
     * Mode 1 uses fallbackPatterns only, and only after configuration. Mode 2 returns b before
     * configuration; afterwards it accepts non-prefixed URLs when bVal is set, else main or
     * fallback matches. Mode 3 returns true unless b is false and config is loaded, then applies
     * the mode 2 test. Other modes give false. Example: mode 3, b false, configured, bVal false,
     * URL matching only a fallback pattern gives true.
     */
    private static boolean matchesRule(String url, int part, boolean b, boolean bVal) {
        // True when the URL starts with either of two prefixes; only modes 2 and 3 use it, to let
        // other URLs through when bVal is set.
        boolean http = url.startsWith(decrypt_string.decrypt(new int[]{
                25672, 32, 60, 60, 56, 114, 103, 103
        })) || url.startsWith(decrypt_string.decrypt(new int[]{
                61414, 142, 146, 146, 150, 149, 220, 201, 201
        }));

        switch (part) {
            case 1:
                if (!configLoaded) {
                    return false;
                }
                return matchesAny(url, fallbackPatterns);
            case 2:
                if (!configLoaded) {
                    return b;
                }
                if (bVal && !http) {
                    return true;
                }
                return matchesAny(url, mainPatterns) || matchesAny(url, fallbackPatterns);
            case 3:
                if (!b && configLoaded) {
                    if (bVal && !http) {
                        return true;
                    }
                    return matchesAny(url, mainPatterns) || matchesAny(url, fallbackPatterns);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Compiles every entry on each call and uses find, so a pattern matching any part of the URL
     * counts. A null URL or an empty set gives false. An invalid pattern throws, is logged, and
     * ends the scan with false, skipping the entries after it.
     */
    private static boolean matchesAny(String url, Set<String> regex) {
        if (url == null) {
            return false;
        }

        try {
            for (String entry : regex) {
                Pattern pattern = Pattern.compile(entry);
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    return true;
                }
            }
        } catch (Exception e) {
            String prefix = decrypt_string.decrypt(new int[]{
                    56254
            });
            String tag = decrypt_string.decrypt(new int[]{
                    54744, 146, 173, 181, 168, 149,
                    183, 188, 189, 180
            });
            com.bytedance.sdk.component.utils.nb.q(tag, prefix + e.getMessage());
        }

        return false;
    }

    public static Interceptor createInterceptor() {
        return new Interceptor() {
            @Override
            public HttpResponse2 intercept(Interceptor.Chain chain) throws IOException {
                // The request always proceeds first; everything below only inspects the response,
                // and every path returns it unchanged.
                HttpResponse2 result = chain.proceed(chain.request());
                String key = decrypt_string.decrypt(new int[]{
                        57329, 146, 130, 155, 220,
                        157, 158, 146, 144, 133, 152,
                        158, 159, 220, 131, 148,
                        146, 158, 131, 149
                });
                String str = decrypt_string.decrypt(new int[]{
                        30835
                });
                // All three headers fall back to the same default string when absent.
                final String params = result.getHeader(key, str);
                String flag = result.getHeader(decrypt_string.decrypt(new int[]{
                        33782, 149, 133, 156,
                        219, 133, 153, 131, 132, 149,
                        147, 219, 144, 132,
                        153, 155
                }), str);
                String traceId = result.getHeader(decrypt_string.decrypt(new int[]{
                        60995, 32, 48, 41,
                        110, 38, 59, 55, 49,
                        34, 110, 42,
                        45, 37, 44
                }), str);

                int status = result.code();
                // Only responses with this exact status code have their body read and sent as an
                // event with the flag and trace headers.
                if (status == 8848) {
                    final String body = result.body().string();
                    EventManager.getInstance().submit(new EventTask() {
                        @Override
                        public EventRequest createRequest() throws Exception {
                            JSONObject object = new JSONObject();
                            object.putOpt(decrypt_string.decrypt(new int[]{
                                    57976, 13, 10, 20
                            }), body);
                            object.putOpt(decrypt_string.decrypt(new int[]{
                                    13872, 67, 95, 69, 66, 83,
                                    85, 118, 66, 95, 93
                            }), flag);
                            object.putOpt(decrypt_string.decrypt(new int[]{
                                    24268, 169, 180, 184,
                                    190, 173, 133, 162, 170, 163
                            }), traceId);
                            return EventBuilder.create().setEventType(decrypt_string.decrypt(new int[]{
                                    23669, 6, 1, 20, 1,
                                    6, 42, 27, 16, 1, 42,
                                    23, 25, 26, 22, 30,
                                    42, 0, 7, 25
                            })).setLogUrl(object.toString());
                        }
                    }, decrypt_string.decrypt(new int[]{
                            36247, 228, 227, 246, 227,
                            228, 200, 249, 242, 227,
                            200, 245, 251, 248, 244,
                            252, 200, 226, 229, 251
                    }));
                }

                String head = str;
                String tail = str;
                // Head and tail stay at the default unless the payload splits into at least two
                // pieces; count stays 0 when the flag header is missing or not an integer.
                int count = 0;
                try {
                    // Exceptions from splitting, such as a one-character header that substring
                    // cannot trim, are swallowed here, leaving the defaults in place.
                    String[] findStr = splitPayload(params);
                    if (findStr != null && findStr.length > 1) {
                        head = findStr[0];
                        tail = findStr[findStr.length - 1];
                    }
                    try {
                        count = Integer.parseInt(flag);
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
                final String preFind = head;
                final String finalFlag = tail;
                // The event is sent only for a non-empty payload header with a non-zero flag, and
                // it is suppressed when the first piece matches an exclude pattern.
                if (!TextUtils.isEmpty(params) && count != 0) {
                    if (WebUrlInterceptor.matchesAny(preFind, WebUrlInterceptor.excludePatterns)) {
                        return result;
                    }
                    EventManager.getInstance().submit(new EventTask() {
                        @Override
                        public EventRequest createRequest() throws Exception {
                            JSONObject object = new JSONObject();
                            object.putOpt(decrypt_string.decrypt(new int[]{
                                    18105, 204, 203, 213
                            }), params);
                            object.putOpt(decrypt_string.decrypt(new int[]{
                                    54840, 75, 87, 77,
                                    74, 91, 93, 126, 74, 87, 85
                            }), flag);
                            object.putOpt(decrypt_string.decrypt(new int[]{
                                    44617, 58, 38, 60,
                                    59, 42, 44, 28, 59, 37
                            }), preFind);
                            object.putOpt(decrypt_string.decrypt(new int[]{
                                    50637, 169, 168,
                                    190, 185, 152, 191, 161
                            }), finalFlag);
                            object.putOpt(decrypt_string.decrypt(new int[]{
                                    4793, 220, 193, 205,
                                    203, 216, 240, 215, 223, 214}), traceId);
                            return EventBuilder.create().setEventType(decrypt_string.decrypt(new int[]{
                                    18558, 13, 10, 31, 10,
                                    13, 33, 16, 27, 10, 33,
                                    18, 17, 29, 31, 10, 23,
                                    17, 16, 13, 33, 11, 12, 18
                            })).setLogUrl(object.toString());
                        }
                    }, decrypt_string.decrypt(new int[]{
                            36033, 178, 181, 160, 181,
                            178, 158, 175, 164, 181,
                            158, 173, 174, 162, 160,
                            181, 168, 174, 175, 178, 158, 180, 179, 173
                    }));
                }
                return result;
            }
        };
    }

    /**
     * Before configuration the flag is always true; afterwards it is true only when the URL
     * matches a logging pattern. The event is submitted in both cases, and the method returns the
     * same flag it puts into the event.
     */
    public static boolean reportInterception(AdSession context, int errorCode, String url) {
        int mainHostCount = 1;
        if (configLoaded) {
            mainHostCount = matchesAny(url, loggingPatterns) ? 1 : 0;
        }
        final boolean hasHostCount = mainHostCount == 1;
        EventManager.getInstance().submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                try {
                    JSONObject object = new JSONObject();
                    object.putOpt(decrypt_string.decrypt(new int[]{
                            63120, 229, 226, 252
                    }), url);
                    object.putOpt(decrypt_string.decrypt(new int[]{
                            62474, 126, 115, 122, 111
                    }), errorCode);
                    object.putOpt(decrypt_string.decrypt(new int[]{
                            18111, 214, 204, 224, 221, 211, 208, 220, 212
                    }), hasHostCount);
                    object.putOpt(decrypt_string.decrypt(new int[]{
                            12355, 32, 54, 48, 55, 44, 46, 38, 49, 28, 42, 39
                    }), com.bytedance.sdk.openadsdk.core.jz.bk.nb(context.getAdData()));
                    // Any Throwable while building the payload falls through to an empty builder,
                    // so a failing ad lookup still yields a request object.
                    return EventBuilder.create().setEventType(decrypt_string.decrypt(new int[]{
                            29351, 212, 211, 198, 211, 212, 248, 195, 206, 198, 203, 200, 192, 248, 213, 194, 215, 200, 213, 211, 248, 213, 210, 203, 194
                    })).setRawMessage(context.getAdData().getLogExtra()).setLogUrl(object.toString());
                } catch (Throwable ignored) {
                }
                return EventBuilder.create();
            }
        }, decrypt_string.decrypt(new int[]{
                15790, 221, 218, 207, 218, 221, 241, 202, 199, 207, 194, 193, 201, 241, 220, 203, 222, 193, 220, 218, 241, 220, 219, 194, 203
        }));
        return hasHostCount;
    }

    /**
     * Submits an event with the URL and the ad's log extra; called from shouldIntercept when a
     * report pattern matches, independent of the interception result.
     */
    public static void reportUrl(AdData ad, String url) {
        EventManager.getInstance().submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                JSONObject object = new JSONObject();
                object.putOpt(decrypt_string.decrypt(new int[]{
                        35508, 193, 198, 216
                }), url);
                return EventBuilder.create().setEventType(decrypt_string.decrypt(new int[]{
                        929, 210, 213, 192, 213,
                        210, 254, 212, 211, 205, 254, 211, 196, 209, 206, 211, 213,
                        254, 211, 212, 205, 196
                })).setRawMessage(ad.getLogExtra()).setLogUrl(object.toString());
            }
        }, decrypt_string.decrypt(new int[]{
                14859, 120, 127, 106, 127, 120, 84, 126, 121, 103, 84, 121, 110, 123, 100, 121, 127, 84, 121, 126, 103, 110
        }));
    }

    /**
     * Sends the URL plus a nested JSON string of the ad's creative, tag and request ids and a
     * value from jz.bk.nb. The nesting is stored as text, not as an object.
     */
    public static void reportLoad(AdData ad, String url) {
        EventManager.getInstance().submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                JSONObject object = new JSONObject();
                object.putOpt(decrypt_string.decrypt(new int[]{
                        55630, 59, 60, 34
                }), url);

                JSONObject jsStr = new JSONObject();
                jsStr.put(decrypt_string.decrypt(new int[]{
                        41136, 209, 217, 212
                }), ad.getCreativeId());
                jsStr.put(decrypt_string.decrypt(new int[]{
                        33255, 132, 142, 131
                }), ad.getTagId());
                jsStr.put(decrypt_string.decrypt(new int[]{
                        52314, 40, 63, 43, 5, 51, 62}), ad.getRequestId());
                jsStr.put(decrypt_string.decrypt(new int[]{
                        1175, 244, 226, 228, 227, 248, 250, 242, 229, 200, 254, 243
                }), com.bytedance.sdk.openadsdk.core.jz.bk.nb(ad));

                String str = jsStr.toString();
                object.putOpt(decrypt_string.decrypt(new int[]{
                        47858, 151, 138, 134, 128, 147, 187, 156, 148, 157
                }), str);

                return EventBuilder.create().setEventType(decrypt_string.decrypt(new int[]{
                        17642, 153, 158, 139, 158, 153, 181, 136, 134, 133, 137, 129, 181,
                        152, 143, 154, 133, 152, 158
                })).setRawMessage(ad.getLogExtra()).setLogUrl(object.toString());
            }
        }, decrypt_string.decrypt(new int[]{
                16011, 248, 255, 234, 255, 248, 212, 233, 231, 228, 232, 224, 212,
                249, 238, 251, 228, 249, 255
        }));
    }

    /**
     * Returns the live set itself, so callers see later loadConfig changes and any change they
     * make affects this class.
     */
    public static Set<String> getTrustedUrls() {
        return trustedUrls;
    }

    /**
     * Returns null for null or empty input. Otherwise it drops the first and last characters and
     * splits on the separator; a two-character input leaves an empty string, which splits into one
     * empty piece. A one-character input makes substring throw, so callers must catch.
     */
    public static String[] splitPayload(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        input = input.substring(1, input.length() - 1);
        String sep = decrypt_string.decrypt(new int[]{
                28611, 239
        });
        return input.split(sep);
    }
}
