/*
 * Stores express templates in ExpressCache keyed by name. Each template comes either from the
 * fields of a TemplateRequest or from a JSON document fetched from its URL through the config's
 * QueryRequest. loadTemplate checks the request and hands the store to a background task.
 * storeTemplate and loadTemplateWithCallback are synchronized on the singleton, so their stores do
 * not interleave, and the callback form reports the outcome. After each save, trimCache evicts the
 * oldest entries by timestamp once the count exceeds the configured maximum. Stores whose resource
 * qualifies then ask ExpressDiskCache for a pending flush.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.template.config.DbManager;
import com.bytedance.sdk.component.adexpress.template.config.ExpressConfig;
import com.bytedance.sdk.component.adexpress.model.CacheEntry;
import com.bytedance.sdk.component.adexpress.template.model.TemplateRequest;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.cache.QueryRequest;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class TemplateCacheManager {


    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile TemplateCacheManager instance;

    /**
     * Reset to false at the end of trimCache.
     */
    private AtomicBoolean updating = new AtomicBoolean(false);

    private TemplateCacheManager() {

    }

    /**
     * Returns null when there is no config, when the response is missing, unsuccessful or has no
     * body, or when the body fails to parse. An exception from execute is thrown outside the try
     * and is not caught here.
     */
    private JSONObject fetchJson(String url) {
        ExpressConfig config = DbManager.getInstance().getConfig();
        if (config == null) {
            return null;
        }
        QueryRequest request = config.newQueryRequest();
        request.setUrl(url);
        DownloadResponse response = request.execute();
        try {
            if (response != null && response.isSuccessful()
                    && response.getBody() != null) {
                return new JSONObject(response.getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up entries by group, which saveTemplate and the JSON stores fill with the session id.
     */
    public Set<CacheEntry> queryTemplates(String sessionId) {
        return ExpressCache.getInstance().queryEntries(
                sessionId
        );
    }


    public static TemplateCacheManager getInstance() {
        if (instance == null) {
            synchronized (TemplateCacheManager.class) {
                if (instance == null) {
                    instance = new TemplateCacheManager();
                }
            }
        }
        return instance;
    }

    // Evicts the oldest entries once the cache holds more than the configured maximum.
    private void trimCache() {
        if (DbManager.getInstance().getConfig() == null) {
            return;
        }

        int maxCacheSize = DbManager.getInstance().getConfig().getMaxCacheSize();
        if (maxCacheSize <= 0) {
            maxCacheSize = 100;
        }
        List<CacheEntry> list = ExpressCache.getInstance().loadAll();
        if (list == null || list.isEmpty() || maxCacheSize >= list.size()) {
            int listSize = list == null ? 0 : list.size();
            Logger2.d(decrypt_string.decrypt(new int[]{8961, 85, 108, 113, 109, 69, 104, 103, 103, 76, 96, 111, 96, 102, 100, 115}),
                decrypt_string.decrypt(new int[]{37634, 103, 108, 102, 34, 102, 109, 65, 106, 103, 97, 105, 67, 108, 102, 70, 103, 110, 103, 118, 103, 86, 99, 113, 105, 34, 111, 99, 122, 86, 114, 110, 65, 108, 118, 46, 110, 109, 97, 99, 110, 34, 113, 107, 120, 103})
                + maxCacheSize + decrypt_string.decrypt(new int[]{40214, 58, 54, 88, 99, 123, 116, 115, 100, 54, 121, 112, 54, 98, 115, 123, 102, 122, 119, 98, 115, 101, 54, 117, 99, 100, 100, 115, 120, 98, 122, 111, 54, 101, 98, 121, 100, 115, 114})
                + listSize);
            return;
        }
        // The TreeMap orders entries by ascending timestamp, so iteration visits the oldest first.
        // Entries sharing a timestamp collapse to the one met last in the list.
        Map<Long, CacheEntry> map = new TreeMap<>();
        for (CacheEntry bean : list) {
            map.put(bean.getTimestamp(), bean);
        }

        Set<String> needRemoveNames = new HashSet<>();
        // Trims down to 75% of the maximum: with a maximum of 100 and 120 entries, 120 - 75 = 45
        // are removed, leaving 75. The float result is truncated toward zero.
        int needRemoveSize = (int) ((float) list.size() - maxCacheSize * 0.75f);
        int removedCount = 0;
        for (Map.Entry<Long, CacheEntry> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            // The count also counts entries whose value is null, so those reduce how many keys are
            // actually removed.
            if (removedCount >= needRemoveSize) {
                break;
            }
            removedCount++;
            entry.getKey();
            CacheEntry cacheBean = entry.getValue();
            if (cacheBean == null) {
                continue;
            }
            needRemoveNames.add(cacheBean.getKey());
        }
        removeFromDatabase(needRemoveNames);
        updating.set(false);
    }

    /**
     * An empty or null name returns null without touching the cache.
     */
    public CacheEntry getTemplate(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return ExpressCache.getInstance().getEntry(name);
    }

    /**
     * Same as fetchJson, but calls onFailure on each null return. Callers must therefore not
     * report failure again when they get null.
     */
    private JSONObject fetchJsonOrFail(String url, LoadCallback callback) {
        ExpressConfig config = DbManager.getInstance().getConfig();
        if (config == null) {
            callback.onFailure();
            return null;
        }
        QueryRequest request = config.newQueryRequest();
        request.setUrl(url);
        DownloadResponse response = request.execute();
        try {
            if (response != null && response.isSuccessful()
                    && response.getBody() != null) {
                return new JSONObject(response.getBody());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onFailure();
        return null;
    }

    /**
     * The timestamp set here is the key trimCache sorts on, so a re-saved template becomes the
     * newest entry.
     */
    private void saveTemplate(String sessionId, String name, String targetVersion, String url, String mime, String resource) {
        CacheEntry targetBean = new CacheEntry()
                .setGroup(sessionId)
                .setKey(name)
                .setRevision(targetVersion)
                .setSource(url)
                .setTag(mime)
                .setContent(resource)
                .setTimestamp(System.currentTimeMillis());
        ExpressCache.getInstance().saveEntry(
                targetBean,false
        );
        trimCache();
    }

    /**
     * Returns after a warning when the request is null or has no name. An empty session id falls
     * back to the config's session id, or to a constant when there is no config.
     */
    public void loadTemplate(final TemplateRequest request, String sessionId) {
        String logTag = decrypt_string.decrypt(new int[]{22488, 140, 181, 168, 180, 156, 177, 190, 190, 149, 185, 182, 185, 191, 189, 170});
        if (request == null) {
            Logger2.w(logTag,
                    decrypt_string.decrypt(new int[]{45497, 202, 216, 207, 220, 237, 220, 212, 201, 213, 216, 205, 220, 153, 220, 203, 203, 214, 203, 131, 153, 205, 201, 213, 240, 215, 223, 214, 153, 132, 132, 153, 215, 204, 213, 213}));
            return;
        }
        final String name = request.name;
        final String url = request.url;
        final String version = request.version;
        final String mime = request.mime;
        final String resource = request.resource;

        String defaultSessionId;
        ExpressConfig expressConfig = DbManager.getInstance().getConfig();
        defaultSessionId = expressConfig != null ? expressConfig.getSessionId() : decrypt_string.decrypt(new int[]{6857});
        final String finalSessionId = TextUtils.isEmpty(sessionId) ? defaultSessionId : sessionId;
        if (TextUtils.isEmpty(name)) {
            Logger2.w(logTag,
                    decrypt_string.decrypt(new int[]{39790, 29, 15, 24, 11, 58, 11, 3, 30, 2, 15, 26, 11, 78, 11, 28, 28, 1, 28, 84, 26, 3, 30, 39, 10, 78, 7, 29, 78, 11, 3, 30, 26, 23}));
            return;
        }

        // The request fields were copied into finals so that the background task does not depend
        // on the request object.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{8495, 92, 78, 89, 74, 123, 74, 66, 95, 67, 78, 91, 74})) {
            public void run() {
                storeTemplate(name, url, version, mime, resource, finalSessionId);
            }
        }, 10);
    }

    /**
     * An existing entry is overwritten only when both mime and version are given. Otherwise the
     * method returns before the flush check. A new entry lacking either field is fetched as JSON
     * from the URL instead.
     */
    private synchronized void storeTemplate(String name, String url, String version, String mime, String resource, String finalSessionId) {
        CacheEntry cacheBean = getTemplate(name);
        if (cacheBean != null) {
            // Already cached: only overwrite when a complete template is supplied
            if (TextUtils.isEmpty(mime) || TextUtils.isEmpty(version)) {
                return;
            }
            saveTemplate(finalSessionId, name, version, url, mime, resource);
        } else {
            if (TextUtils.isEmpty(mime)) {
                storeFromJson(url, finalSessionId, name);
            } else if (TextUtils.isEmpty(version)) {
                storeFromJson(url, finalSessionId, name);
            } else {
                saveTemplate(finalSessionId, name, version, url, mime, resource);
            }
        }
        // doFlush(true) lets the request be counted for a retry if a flush is already running.
        boolean isResource = TemplateCache.hasResource(resource);
        if (!ResourceCache.isEnabled() || isResource) {
            ExpressDiskCache.getInstance().doFlush(true);
        }
    }

    /**
     * Nothing is stored when the URL is empty, the fetch fails, or any of the three JSON fields is
     * empty. optString returns an empty string for a missing key, so absent fields fail the same
     * check.
     */
    private void storeFromJson(final String url, final String finalSessionId, final String name) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject json = fetchJson(url);
        if (json == null) {
            return;
        }
        String jsonVersion = json.optString(decrypt_string.decrypt(new int[]{2111, 82, 91, 10}));
        String jsonResource = json.optString(decrypt_string.decrypt(new int[]{23033, 143, 156, 139, 138, 144, 150, 151}));
        String jsonMime = json.optString(decrypt_string.decrypt(new int[]{12277, 145, 148, 129, 148}));
        if (TextUtils.isEmpty(jsonVersion) || TextUtils.isEmpty(jsonResource) || TextUtils.isEmpty(jsonMime)) {
            return;
        }
        CacheEntry targetBean = new CacheEntry()
                .setGroup(finalSessionId)
                .setKey(name)
                .setRevision(jsonVersion)
                .setSource(url)
                .setTag(jsonMime)
                .setContent(jsonResource)
                .setTimestamp(System.currentTimeMillis());
        ExpressCache.getInstance().saveEntry(targetBean, false);
        trimCache();
        boolean isResource = TemplateCache.hasResource(jsonResource);
        // This flush ignores ResourceCache.isEnabled. storeTemplate still runs its own check
        // afterwards with the request's resource.
        if (isResource) {
            CacheEntry fileBean = targetBean;
            fileBean.setContent(jsonResource);
            ExpressDiskCache.getInstance().doFlush(true);
        }
    }

    /**
     * Makes the same decisions as storeTemplate but runs on the caller's thread. It shares
     * storeTemplate's lock, so it waits for any store in progress. The flush check runs after the
     * callback has already fired.
     */
    public synchronized void loadTemplateWithCallback(String name, String url, String version, String mime, String resource, String finalSessionId, LoadCallback callback) {
        CacheEntry cacheBean = getTemplate(name);
        if (cacheBean != null) {
            // Already cached: only overwrite when a complete template is supplied
            if (TextUtils.isEmpty(mime) || TextUtils.isEmpty(version)) {
                callback.onSuccess();
                return;
            }
            saveTemplate(finalSessionId, name, version, url, mime, resource);
            callback.onSuccess();
        } else {
            if (TextUtils.isEmpty(mime)) {
                storeFromJsonWithCallback(url, finalSessionId, name, callback);
            } else if (TextUtils.isEmpty(version)) {
                storeFromJsonWithCallback(url, finalSessionId, name, callback);
            } else {
                saveTemplate(finalSessionId, name, version, url, mime, resource);
                callback.onSuccess();
            }
        }
        boolean isResource = TemplateCache.hasResource(resource);
        if (!ResourceCache.isEnabled() || isResource) {
            ExpressDiskCache.getInstance().doFlush(true);
        }
    }

    /**
     * Each early return calls onFailure once, and onSuccess comes only after the entry is saved
     * and any flush is requested.
     */
    private void storeFromJsonWithCallback(final String url, final String finalSessionId, final String name, LoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailure();
            return;
        }
        // fetchJsonOrFail has already called onFailure when it returns null.
        JSONObject json = fetchJsonOrFail(url, callback);
        if (json == null) {
            return;
        }
        String jsonVersion = json.optString(decrypt_string.decrypt(new int[]{36374, 123, 114, 35}));
        String jsonResource = json.optString(decrypt_string.decrypt(new int[]{18649, 175, 188, 171, 170, 176, 182, 183}));
        String jsonMime = json.optString(decrypt_string.decrypt(new int[]{23940, 224, 229, 240, 229}));
        if (TextUtils.isEmpty(jsonVersion) || TextUtils.isEmpty(jsonResource) || TextUtils.isEmpty(jsonMime)) {
            callback.onFailure();
            return;
        }
        CacheEntry targetBean = new CacheEntry()
                .setGroup(finalSessionId)
                .setKey(name)
                .setRevision(jsonVersion)
                .setSource(url)
                .setTag(jsonMime)
                .setContent(jsonResource)
                .setTimestamp(System.currentTimeMillis());
        // Fails when DbManager has no database, before anything is saved.
        if (targetBean == null || DbManager.getInstance().getDatabase() == null) {
            callback.onFailure();
            return;
        }
        // loadTemplateWithCallback does not check the name, so an empty one is rejected here.
        if (TextUtils.isEmpty(targetBean.getKey())) {
            callback.onFailure();
            return;
        }
        ExpressCache.getInstance().saveEntry(targetBean, false);
        trimCache();
        boolean isResource = TemplateCache.hasResource(jsonResource);
        if (isResource) {
            CacheEntry fileBean = targetBean;
            fileBean.setContent(jsonResource);
            ExpressDiskCache.getInstance().doFlush(true);
        }
        callback.onSuccess();
    }

    /**
     * Any error from the delete is logged with its message and not rethrown, so trimCache always
     * goes on.
     */
    public void removeFromDatabase(Set<String> needRemoveNames) {
        try {
            ExpressCache.getInstance().deleteEntries(needRemoveNames);
        }catch (Throwable e){
            String message = e.getMessage();
            Logger2.d(decrypt_string.decrypt(new int[]{51778, 22, 47, 50, 46, 6, 43, 36, 36, 15, 35, 44, 35, 37, 39, 48}),message);
        }

    }

    /**
     * On each return from loadTemplateWithCallback that is not by an exception, exactly one of
     * these two methods has been called.
     */
    public interface LoadCallback {
        void onSuccess();

        void onFailure();
    }


}
