/*
 * Persists per-tag JSON arrays of key/value cache entries in one of two SharedPreferences files,
 * chosen by an isTemp flag, or through SpContentStore when ConfigStore's remote flag is set.
 * update appends an entry and delete removes the first entry whose matched field equals a given
 * key, each by reading, parsing and rewriting the whole array through getString and putString. The
 * two query methods answer from the stored copy and hand TaskExecutor a task that rebuilds the
 * array from in-memory records: AdCacheManager for the temp file, ResourceCache for the main one.
 * That task writes the array back only when its text differs. When ConfigStore reports no quota
 * for the given limit, the query methods skip storage and build or fetch the array at once.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.ResourceCache;
import com.bytedance.sdk.component.adexpress.model.CacheEntry;
import com.bytedance.sdk.component.adexpress.model.CacheRecord;
import com.bytedance.sdk.component.provider.SpContentStore;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.AdCacheManager;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.TemplateRecord;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCacheStore {
    /**
     * Lazily built shared instance; volatile so the double-checked creation in getInstance hands
     * other threads a fully constructed object.
     */
    private static volatile AdCacheStore instance;

    /**
     * Main store, used when isTemp is false: saveEntry, removeEntry and queryAdArray all go here.
     */
    private volatile SharedPreferences prefs;

    /**
     * Second store, used when isTemp is true; queryNativeExpressArray reads and writes only this
     * one.
     */
    private volatile SharedPreferences tempPrefs;

    public AdCacheStore() {
        // Both files are opened with mode 0 (private to the app) when the object is built, so
        // SdkContext must already hold a context.
        this.prefs = SdkContext.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{51124, 199, 196, 235, 208, 205, 218, 213, 217, 221, 215, 235, 192, 217, 196, 216, 235, 215, 219, 218, 210, 221, 211}), 0);
        this.tempPrefs = SdkContext.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{34745, 202, 201, 230, 221, 192, 215, 216, 212, 208, 218, 230, 205, 212, 201, 213, 230, 218, 214, 215, 223, 208, 222, 230, 207, 138}), 0);
    }

    /**
     * The unsynchronized test keeps later calls lock-free, and the second test inside the lock
     * stops two racing threads from each building a store.
     */
    public static AdCacheStore getInstance() {
        if (instance == null) {
            synchronized (AdCacheStore.class) {
                if (instance == null) {
                    instance = new AdCacheStore();
                }
            }
        }
        return instance;
    }

    /**
     * Makes the store at the SDK's init (ConfigStore's init step), so its two preferences files
     * are open before the first ad is cached.
     */
    public static void init() {
        getInstance();
    }

    /**
     * Removes the first entry whose named field equals resourceKey from the array stored under
     * cacheKey. Empty keys, a missing or empty stored value, or no match leave storage untouched.
     */
    public void delete(String cacheKey, String resourceKey, boolean isTemp) {
        if (!TextUtils.isEmpty(resourceKey) && !TextUtils.isEmpty(cacheKey)) {
            try {
                String cachedValue = getString(cacheKey, null, isTemp);
                if (TextUtils.isEmpty(cachedValue)) {
                    return;
                }
                JSONArray entries = new JSONArray(cachedValue);
                if (entries.length() <= 0) {
                    return;
                }
                int matchIndex = -1;
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = entries.optJSONObject(i);
                    if (entry != null) {
                        String nKey = decrypt_string.decrypt(new int[]{55774, 183, 186});
                        // JSONObject.getString throws when an entry lacks the field, which ends
                        // the whole call through the catch below with nothing removed, even if a
                        // later entry would match.
                        if (resourceKey.equals(entry.getString(nKey))) {
                            matchIndex = i;
                            break;
                        }
                    }
                }
                // Only a found match triggers a write, so a miss costs no commit; later entries
                // with the same key stay in the array.
                if (matchIndex != -1) {
                    entries.remove(matchIndex);
                    putString(cacheKey, entries.toString(), isTemp);
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Appends one entry holding record's key and value to the array under cacheKey without looking
     * for an existing entry with that key, so two calls for key K leave two entries.
     */
    public void update(String cacheKey, CacheRecord record, boolean isTemp) {
        if (record != null && record.getKey() != null && !TextUtils.isEmpty(cacheKey)) {
            try {
                String jsonString = getString(cacheKey, null, isTemp);
                // A missing value starts a fresh array, but a stored value that is not valid JSON,
                // including an empty string, makes the constructor throw and the update is dropped
                // silently.
                JSONArray entriesArray = (jsonString == null) ? new JSONArray() : new JSONArray(jsonString);
                JSONObject newEntry = new JSONObject();
                String keyName = decrypt_string.decrypt(new int[]{51186, 155, 150});
                newEntry.put(keyName, record.getKey());
                String dataName = decrypt_string.decrypt(new int[]{18905, 180, 189, 236});
                newEntry.put(dataName, record.getValue());
                entriesArray.put(newEntry);
                putString(cacheKey, entriesArray.toString(), isTemp);
            } catch (Exception ignored) {}
        }
    }

    // Returns the stored copy right away and rebuilds the stored copy in the background.
    public JSONArray queryNativeExpressArray(final String tagKey, int capacityLimit) {
        // Without quota the stored copy is bypassed and the array is built synchronously from
        // AdCacheManager, and no background refresh is scheduled.
        if (!ConfigStore.getInstance().isQuotaAvailable(capacityLimit)) {
            return getNativeExpressArray(tagKey);
        }
        
        String localCache = null;
        try {
            // Captured before the task starts so the task compares its rebuilt text with exactly
            // what this call returns.
            localCache = getString(tagKey, null, true);
        } catch (Exception e) {
            return null;
        }

        final String originalCache = localCache;
        String threadName = decrypt_string.decrypt(new int[]{49776, 4, 29, 0, 28, 47, 5, 0, 20, 17, 4, 21, 4, 25, 29, 21});
        
        try {
            TaskExecutor.execute(new NamedRunnable(threadName) {
                @Override
                public void run() {
                    try {
                        Iterator<TemplateRecord> iterator = null;
                        // A null or empty set leaves the iterator null, so the loop is skipped and
                        // the result stays an empty array.
                        Set<TemplateRecord> templateSet = AdCacheManager.getInstance().getAdRecords(tagKey);
                        JSONArray resultArray = new JSONArray();
                        boolean hasData = false;
                        
                        if (templateSet != null && templateSet.size() > 0) {
                            hasData = true;
                            iterator = templateSet.iterator();
                        }
                        
                        while (iterator != null && iterator.hasNext()) {
                            TemplateRecord record = iterator.next();
                            if (record == null) continue;
                            
                            JSONObject item = new JSONObject();
                            // A record with a null key throws here and the catch ends the whole
                            // task, so nothing is written for this tag.
                            String resourceInfo = record.getKey();
                            String splitRegex = decrypt_string.decrypt(new int[]{53266, 77});
                            // String.split treats the delimiter as a regular expression and drops
                            // trailing empty parts. A key like A<sep>B yields two parts and keeps
                            // B, while A<sep> yields one part and A<sep>B<sep>C yields three, and
                            // both of those are skipped.
                            String[] parts = resourceInfo.split(splitRegex);
                            
                            if (parts.length != 2) continue;
                            
                            String keyVal = decrypt_string.decrypt(new int[]{45825, 104, 101});
                            item.put(keyVal, parts[1]);
                            String dataHash = decrypt_string.decrypt(new int[]{57941, 56, 49, 96});
                            item.put(dataHash, record.getValue());
                            resultArray.put(item);
                        }
                        
                        // When nothing was stored, equals(null) is false, so the rebuilt text is
                        // written even if it is [] with no records. When the stored text is [] and
                        // there are still no records, the texts match and no write happens.
                        boolean shouldUpdate = (originalCache == null && hasData) || !resultArray.toString().equals(originalCache);
                        if (shouldUpdate) {
                            putString(tagKey, resultArray.toString(), true);
                        }
                    } catch (Exception e) {}
                }
            });
            
            // The caller gets the copy from before the refresh: null for a missing or empty value,
            // and also null if it fails to parse, though the refresh is already queued.
            if (TextUtils.isEmpty(originalCache)) return null;
            return new JSONArray(originalCache);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shortcut for delete on the main store, with the same matching and no-op rules.
     */
    public void removeEntry(String key, String val) {
        delete(key, val, false);
    }

    /**
     * With ConfigStore's remote flag set, the read goes to SpContentStore under a store name for
     * the chosen side instead of the local file. Any Throwable yields fallback, so callers cannot
     * tell a failure from a missing key.
     */
    public String getString(String storeKey, String fallback, boolean isTemp) {
        try {
            SharedPreferences targetStore = isTemp ? tempPrefs : prefs;
            String storeName;
            if (isTemp) {
                storeName = decrypt_string.decrypt(new int[]{35877, 86, 85, 122, 65, 92, 75, 68, 72, 76, 70, 122, 81, 72, 85, 73, 122, 70, 74, 75, 67, 76, 66, 122, 83, 22});
            } else {
                storeName = decrypt_string.decrypt(new int[]{37210, 41, 42, 5, 62, 35, 52, 59, 55, 51, 57, 5, 46, 55, 42, 54, 5, 57, 53, 52, 60, 51, 61});
            }

            if (ConfigStore.getInstance().loadRemoteFlag()) {
                return SpContentStore.getString(storeName, storeKey, fallback);
            }
            return targetStore.getString(storeKey, fallback);
        } catch (Throwable t) {
            return fallback;
        }
    }

    /**
     * Shortcut for update on the main store, so it also appends duplicates.
     */
    public void saveEntry(String key, CacheRecord record) {
        update(key, record, false);
    }

    // Returns the stored copy right away and rebuilds the stored copy in the background.
    public JSONArray queryAdArray(final String tagKey, int capacityLimit) {
        // Without quota the answer comes straight from the SDK data provider for this tag, and
        // neither store is read or refreshed.
        if (!ConfigStore.getInstance().isQuotaAvailable(capacityLimit)) {
            return SdkContext.getDataProvider().getCachedArray(tagKey);
        }
        
        String cachedData;
        try {
            cachedData = getString(tagKey, null, false);
        } catch (Exception e) {
            return null;
        }

        final String referenceData = cachedData;
        String taskName = decrypt_string.decrypt(new int[]{29519, 59, 34, 63, 35, 16, 58, 63, 43, 46, 59, 42, 59, 38, 34, 42});
        
        try {
            TaskExecutor.execute(new NamedRunnable(taskName) {
                @Override
                public void run() {
                    try {
                        // Entries come from ResourceCache for this tag; unlike the temp-store
                        // refresh, keys are stored whole and not split.
                        Set<CacheEntry> entrySet = ResourceCache.getEntries(tagKey, false);
                        JSONArray outputArray = new JSONArray();
                        boolean hasItems = (entrySet != null && entrySet.size() > 0);
                        Iterator<CacheEntry> iterator = null;
                        
                        if (hasItems) {
                            iterator = entrySet.iterator();
                        }
                        
                        while (iterator != null && iterator.hasNext()) {
                            CacheEntry entry = iterator.next();
                            if (entry == null) continue;
                            
                            JSONObject jsonItem = new JSONObject();
                            String nameField = decrypt_string.decrypt(new int[]{14492, 245, 248});
                            jsonItem.put(nameField, entry.getKey());
                            
                            String dataField = decrypt_string.decrypt(new int[]{64179, 222, 215, 134});
                            jsonItem.put(dataField, entry.getValue());
                            outputArray.put(jsonItem);
                        }
                        
                        // Same write rule as the temp-store refresh: a missing stored value is
                        // always overwritten, even by [], and identical text is never rewritten.
                        boolean needsUpdate = (referenceData == null && hasItems) || !outputArray.toString().equals(referenceData);
                        if (needsUpdate) {
                            putString(tagKey, outputArray.toString(), false);
                        }
                    } catch (Exception e) {}
                }
            });
            
            if (TextUtils.isEmpty(referenceData)) return null;
            return new JSONArray(referenceData);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the temp-store array shape straight from AdCacheManager, using the same
     * split-and-keep-second-part rule as the background refresh, without touching storage. Returns
     * null for a null or empty record set, and may return an empty array when every key is
     * skipped.
     */
    public JSONArray getNativeExpressArray(String targetKey) {
        try {
            Set<TemplateRecord> recordSet = AdCacheManager.getInstance().getAdRecords(targetKey);
            if (recordSet == null || recordSet.size() == 0) return null;
            
            JSONArray dataArray = new JSONArray();
            Iterator<TemplateRecord> iterator = recordSet.iterator();
            
            while (iterator.hasNext()) {
                TemplateRecord templateRecord = iterator.next();
                if (templateRecord == null) continue;
                
                JSONObject node = new JSONObject();
                String rawKey = templateRecord.getKey();
                String delimiter = decrypt_string.decrypt(new int[]{32333, 18});
                String[] splitTokens = rawKey.split(delimiter);
                
                if (splitTokens.length != 2) continue;
                
                String valStr = decrypt_string.decrypt(new int[]{48792, 241, 252});
                node.put(valStr, splitTokens[1]);
                String dataStr = decrypt_string.decrypt(new int[]{52632, 245, 252, 173});
                node.put(dataStr, templateRecord.getValue());
                dataArray.put(node);
            }
            return dataArray;
        } catch (Exception e) {
            // Any failure, such as a record with a null key, is logged and the whole result is
            // discarded, so entries already built are not returned.
            Logger2.e(decrypt_string.decrypt(new int[]{15909, 103, 76, 65, 106, 85, 81, 113, 72, 85, 73, 104, 68, 75, 68, 66, 64, 87}), 
                     decrypt_string.decrypt(new int[]{20792, 95, 93, 76, 109, 95, 93, 86, 104, 89, 74, 93, 86, 76, 108, 72, 84, 113, 92, 75, 2, 24}), e);
            return null;
        }
    }

    /**
     * Writes through SpContentStore when ConfigStore's remote flag is set, otherwise to the local
     * file chosen by isTemp. Every Throwable is swallowed, so callers never see a failed write.
     */
    public void putString(String targetKey, String content, boolean isTemp) {
        try {
            SharedPreferences targetStore = isTemp ? tempPrefs : prefs;
            String storeName;
            if (isTemp) {
                storeName = decrypt_string.decrypt(new int[]{31172, 183, 180, 155, 160, 189, 170, 165, 169, 173, 167, 155, 176, 169, 180, 168, 155, 167, 171, 170, 162, 173, 163, 155, 178, 247});
            } else {
                storeName = decrypt_string.decrypt(new int[]{24234, 217, 218, 245, 206, 211, 196, 203, 199, 195, 201, 245, 222, 199, 218, 198, 245, 201, 197, 196, 204, 195, 205});
            }

            if (ConfigStore.getInstance().loadRemoteFlag()) {
                SpContentStore.putString(storeName, targetKey, content);
            } else {
                android.content.SharedPreferences.Editor editor = targetStore.edit();
                editor.putString(targetKey, content);
                // apply makes the value visible to this process's later reads at once, while the
                // disk write finishes in the background.
                editor.apply();
            }
        } catch (Throwable t) {}
    }
}
