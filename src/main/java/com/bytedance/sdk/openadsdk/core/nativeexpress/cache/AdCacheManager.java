/*
 * Stores ad templates as TemplateRecord entries in the TemplateCache singleton, each keyed by a
 * unique id made of a prefix, a fixed separator and the ad id, plus a template identifier.
 * preloadAd checks an AdItem and schedules cacheAd on TaskExecutor. cacheAd either saves the
 * item's label as content or, when the label is empty and no record exists, downloads the content
 * from the item's type URL through fetchAndCache. Every save is followed by trimCache, which
 * evicts the oldest records once the store grows past a limit. getCachedContent reads content back
 * and refreshes the record's timestamp, which moves it later in eviction order.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.QueryRequest;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdItem;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCacheManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile AdCacheManager instance;

    /**
     * Fields are set as follows: value becomes the tag, json_template the id, btj the group, label
     * the content and uniqueid the key. The current time is stored as the timestamp that trimCache
     * sorts on.
     */
    private void saveRecord(String value, String json_template, String btj, String label, String uniqueid) {
        TemplateRecord record = new TemplateRecord();
        record.setTag(value)
                .setGroup(btj)
                .setContent(label)
                .setId(json_template)
                .setKey(uniqueid)
                .setTimestamp(System.currentTimeMillis());
        TemplateCache.getInstance().saveRecord(record, false);
        // Trimming after each insert keeps the store near the configured limit.
        trimCache();
    }

    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns silently on a null item or an empty id, and otherwise defers all cache work to a
     * background task. clear3Str must be non-null, since equals is called on it below.
     */
    public void preloadAd(final AdItem adItem, final String btj, final String clear3Str) {
        if (adItem == null) {
            return;
        }

        if (TextUtils.isEmpty(adItem.getId())) {
            Logger2.warn(decrypt_string.decrypt(new int[]{47309, 152, 138, 153, 168, 160, 189, 161, 172, 185, 168, 128, 172, 163, 172, 170, 168, 191}), decrypt_string.decrypt(new int[]{1651, 0, 18, 5, 22, 83, 6, 20, 22, 29, 83, 7, 22, 30, 3, 31, 18, 7, 22, 83, 22, 1, 1, 28, 1, 83, 73, 83, 7, 30, 3, 58, 23, 83, 26, 0, 83, 22, 30, 3, 7, 10}));
            return;
        }

        // The ad's type is used as the download URL, its name as the template id and its label as
        // cached content.
        final String uniqueId = clear3Str + decrypt_string.decrypt(new int[]{61369, 230}) + adItem.getId();
        final String templateUrl = adItem.getType();
        final String jsonTemplate = adItem.getName();
        final String label = adItem.getLabel();
        // The default group from AdSettings replaces btj only when btj is empty and clear3Str
        // equals one fixed constant. Any other empty btj is passed through unchanged.
        final String finalBtj = TextUtils.isEmpty(btj) && clear3Str.equals(decrypt_string.decrypt(new int[]{56903, 38, 35})) ? AdSettings.getInstance().getDefaultBtj() : btj;

        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{29312, 243, 225, 246, 229, 213, 199, 229, 238, 212, 229, 237, 240, 236, 225, 244, 229})) {
            @Override
            public void run() {
                cacheAd(uniqueId, templateUrl, jsonTemplate, label, finalBtj);
            }
        }, 10);
    }

    /**
     * The limit comes from settings, and a value of zero or below falls back to 100. Nothing is
     * removed while the record count is at or under the limit. Past it, size minus 0.75 × limit of
     * the oldest records are removed, truncated toward zero. Examples: a limit of 100 with 130
     * records removes 130 − 75 = 55, leaving 75; a limit of 10 with 12 records gives 4.5, which
     * truncates to 4 and leaves 8.
     */
    private void trimCache() {
        int maxCount = SdkContext.getSettings().getTemplateCacheLimit();
        if (maxCount <= 0) {
            maxCount = 100;
        }
        List<TemplateRecord> query = TemplateCache.getInstance().loadAllTemplates();
        if (query == null || query.isEmpty() || maxCount >= query.size()) {
            int i1 = (query != null) ? query.size() : 0;
            Logger2.debug(decrypt_string.decrypt(new int[]{20190, 139, 153, 138, 187, 179, 174, 178, 191, 170, 187, 147, 191, 176, 191, 185, 187, 172}), decrypt_string.decrypt(new int[]{33898, 15, 4, 14, 74, 14, 5, 41, 2, 15, 9, 1, 43, 4, 14, 46, 15, 6, 15, 30, 15, 62, 11, 25, 1, 74, 7, 11, 18, 62, 26, 6, 41, 4, 30, 70, 6, 5, 9, 11, 6, 74, 25, 3, 16, 15}) + maxCount + decrypt_string.decrypt(new int[]{1203, 159, 147, 253, 198, 222, 209, 214, 193, 147, 220, 213, 147, 199, 214, 222, 195, 223, 210, 199, 214, 192, 147, 208, 198, 193, 193, 214, 221, 199, 223, 202, 147, 192, 199, 220, 193, 214, 215}) + i1);
            return;
        }
        float divideIndex = maxCount * 0.75f;
        int removeCount = (int) (query.size() - divideIndex);
        if (removeCount <= 0) {
            return;
        }
        // The TreeMap sorts ascending by timestamp, so iteration starts with the oldest record.
        // Records sharing the same millisecond collapse into one entry, the last one put, so the
        // others are neither counted nor removed in this pass.
        Map<Long, TemplateRecord> treeMap = new TreeMap<>();
        for (TemplateRecord record : query) {
            treeMap.put(record.getTimestamp(), record);
        }
        int index = 0;
        Set<String> keys = new HashSet<>();
        // Entries past removeCount are skipped rather than breaking out of the loop. index also
        // counts entries whose record is null, so those use up part of the removal quota.
        for (Map.Entry<Long, TemplateRecord> longTemplateRecordEntry : treeMap.entrySet()) {
            if (longTemplateRecordEntry == null || index >= removeCount) {
                continue;
            }
            index++;
            TemplateRecord record = longTemplateRecordEntry.getValue();
            if (record == null) {
                continue;
            }
            keys.add(record.getKey());
        }
        removeRecords(keys);
    }

    /**
     * templateType receives the item's label and is stored as the content. If a record already
     * exists, it is overwritten only when both content and template id are non-empty. If no record
     * exists and there is no content, the content is downloaded. If no record exists and content
     * is present, it is saved directly. An empty jsonTemplate makes queryRecord return null, so
     * that case always takes one of the no-record branches.
     */
    private void cacheAd(String adId, String templateUrl, String jsonTemplate, String templateType, String btj) {
        TemplateRecord r = queryRecord(adId, jsonTemplate);
        if (r != null) {
            if (TextUtils.isEmpty(templateType) || TextUtils.isEmpty(jsonTemplate)) {
                return;
            }
            saveRecord(templateUrl, jsonTemplate, btj, templateType, adId);
        } else if (TextUtils.isEmpty(templateType)) {
            // A null callback means download failures here are dropped without notice.
            fetchAndCache(templateUrl, adId, jsonTemplate, btj, null);
        } else {
            saveRecord(templateUrl, jsonTemplate, btj, templateType, adId);
        }
    }

    /**
     * Empty arguments are reported as error 1 without any request. Otherwise the result arrives
     * asynchronously: error 2 means the body is not JSON, and error 3 covers an empty body, a
     * non-success status or an IOException.
     */
    private void fetchAndCache(final String value, final String unique_id, final String json_template, final String btj, final LoadCallback callback) {
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(unique_id) || TextUtils.isEmpty(json_template)) {
            if (callback != null) {
                callback.onError(1, decrypt_string.decrypt(new int[]{47195, 47, 62, 54, 43, 55, 58, 47, 62, 123, 46, 41, 55, 123, 52, 41, 123, 50, 63, 123, 123, 52, 41, 123, 54, 63, 110, 123, 50, 40, 123, 62, 54, 43, 47, 34}), decrypt_string.decrypt(new int[]{2351, 65, 74, 91}));
            }
            return;
        }

        final QueryRequest queryRequest = CacheManagerHolder.getInstance().getHttpClient().newUploader();
        queryRequest.setUrl(value);
        queryRequest.enqueue(new DownloadCallback() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                // A null response returns without invoking the callback at all.
                if (response == null) return;
                if (response.isSuccessful()) {
                    String body = response.getBody();
                    String source = decrypt_string.decrypt(new int[]{59557, 203, 192, 209});
                    if (TextUtils.isEmpty(body)) {
                        // 返回body为空
                        if (callback != null) {
                            callback.onError(3, decrypt_string.decrypt(new int[]{48318, 208, 219, 202, 158, 218, 223, 202, 223, 158, 215, 205, 158, 208, 203, 210, 210}), source);
                        }
                    } else {
                        // 成功回调
                        TemplateRecord record = new TemplateRecord()
                                .setKey(unique_id)
                                .setId(json_template)
                                .setTag(value)
                                .setGroup(btj)
                                .setContent(body)
                                .setTimestamp(System.currentTimeMillis());
                        // The record is saved and trimmed before the JSON parse, so a body that
                        // fails to parse stays cached even though the callback then gets error 2.
                        TemplateCache.getInstance().saveRecord(record, false);
                        trimCache();
                        if (callback != null) {
                            try {
                                JSONObject json = new JSONObject(body);
                                callback.onSuccess(json, source);
                            } catch (JSONException e) {
                                callback.onError(2, decrypt_string.decrypt(new int[]{61648, 160, 177, 162, 163, 181, 240, 186, 163, 191, 190, 240, 181, 168, 179, 181, 160, 164, 185, 191, 190, 240, 180, 177, 164, 177, 240, 185, 163}) + body, source);
                            }
                        }
                    }
                } else {
                    if (callback != null) {
                        // The message carries both the HTTP status code and the response message.
                        callback.onError(3, decrypt_string.decrypt(new int[]{30217, 103, 108, 125, 41, 106, 102, 109, 108, 41, 108, 123, 123, 102, 123, 41, 106, 102, 109, 108, 41, 96, 122, 41}) + response.getCode() + decrypt_string.decrypt(new int[]{54337, 97, 44, 36, 50, 50, 32, 38, 36, 97, 40, 50, 97}) + response.getMessage(), decrypt_string.decrypt(new int[]{59557, 203, 192, 209}));
                    }
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException exception) {
                // 错误回调
                if (callback != null) {
                    callback.onError(3, decrypt_string.decrypt(new int[]{63486, 144, 155, 138, 222, 155, 140, 140, 145, 140, 222}) + exception.getMessage(), decrypt_string.decrypt(new int[]{599, 57, 50, 35}));
                }
            }
        });
    }

    /**
     * Only fetchAndCache calls these methods, and it may call them on the request's callback
     * thread.
     */
    public interface LoadCallback {
        void onSuccess(JSONObject json, String source);

        void onError(int errorCode, String error, String source);
    }

    /**
     * Returns null for an empty key; otherwise it returns every record whose group equals the key.
     */
    public Set<TemplateRecord> getAdRecords(String key) {
        if (TextUtils.isEmpty(key)) return null;
        return TemplateCache.getInstance().findByGroup(key);
    }

    /**
     * The lookup key is clear3Str, a fixed separator and btj, with btj in the position where
     * preloadAd puts the ad id. Returns null when nothing matches or when an argument is empty.
     */
    public String getCachedContent(String clear3Str, String btj, String json_template) {
        TemplateRecord r = queryRecord(clear3Str + decrypt_string.decrypt(new int[]{10329, 6}) + btj, json_template);
        if (r == null) {
            return null;
        }
        // Touching the record before returning delays its eviction by trimCache.
        touchRecord(r);
        return r.getContent();
    }

    private TemplateRecord queryRecord(String adId, String json_template) {
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(json_template)) {
            return null;
        }

        return TemplateCache.getInstance().findRecord(adId, json_template);
    }

    /**
     * The timestamp is changed at once on the shared record object, but it is persisted later on a
     * background task with the flag set to true.
     */
    private void touchRecord(final TemplateRecord r) {
        r.setTimestamp(System.currentTimeMillis());
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{22840, 77, 72, 92, 89, 76, 93, 108, 85, 72, 84, 108, 81, 85, 93})) {
            @Override
            public void run() {
                TemplateCache.getInstance().saveRecord(r, true);
            }
        }, 10);
    }

    /**
     * Any Throwable from removal is caught and only its message is logged, so callers such as
     * trimCache never see the failure.
     */
    public void removeRecords(Set<String> keys) {
        try {
            TemplateCache.getInstance().removeAll(keys);
        } catch (Throwable te) {
            String msg = te.getMessage();
            Logger2.debug(decrypt_string.decrypt(new int[]{35742, 203, 217, 202, 251, 243, 238, 242, 255, 234, 251, 211, 255, 240, 255, 249, 251, 236}), msg);
        }
    }
}
