/*
 * Stores a list of ads in a key-value store named from the ad type, and reads one back by key.
 * trimCache opens the store, calls delete to make room for the incoming items, and then writes
 * each item as a JSON wrapper that holds the write time and the encoded ad JSON. delete parses the
 * existing entries and orders them by their stored timestamp in a min-heap of CacheEntry. It then
 * removes the oldest entries until the cached count plus the pending count fits in maxSize.
 * loadCache unwraps, decodes and parses one entry, and removes it from the store once it parses.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.json.JSONObject;

/**
 * Handles cache cleanup logic.
 */
public class CacheTrimmer {

    /**
     * Pairs a store key with the timestamp read from its value. The natural order is ascending by
     * timestamp, so a PriorityQueue of these polls the oldest entry first.
     */
    public static class CacheEntry implements Comparable {
        private String key;
        private long timestamp;

        public CacheEntry(String key, long timestamp) {
            this.key = key;
            this.timestamp = timestamp;
        }

        @Override
        public int compareTo(Object o) {
            return compare((CacheEntry) o);
        }

        /**
         * A null argument makes this entry compare as larger. Equal timestamps return 0, so the
         * queue removes tied entries in no set order.
         */
        public int compare(CacheEntry other) {
            if (other == null) {
                return 1;
            }

            if (timestamp > other.timestamp) {
                return 1;
            } else if (timestamp == other.timestamp) {
                return 0;
            }

            return -1;
        }
    }

    /**
     * These three type codes skip size-based trimming in delete.
     */
    private static boolean isSpecialCode(int adType) {
        return adType == 3 || adType == 7 || adType == 8;
    }

    /**
     * Delete old cache entries.
     */
    private static void delete(int code, int maxSize, CacheStore store, int pendingSize) {
        // A null store is skipped. Any failure later in the method is swallowed, which leaves the
        // store partly trimmed or untouched.
        if (store == null) {
            return;
        }

        try {
            Map<String, ?> cached = store.getAll();
            if (cached == null || cached.size() == 0) {
                return;
            }

            int cachedSize = cached.size();

            // For the three special types, the store is cleared whenever it holds more than one
            // entry, and a single entry is kept. maxSize and pendingSize play no part here.
            if (isSpecialCode(code)) {
                if (cachedSize > 1) {
                    store.clear();
                }
                return;
            }

            // The incoming items alone fill the limit, so no old entry can stay. For example,
            // pending 5 and max 5 clears the store.
            if (pendingSize >= maxSize) {
                store.clear();
                return;
            }

            // Everything fits, so nothing is removed. For example, cached 3 plus pending 2 is
            // within a max of 5.
            if (cachedSize + pendingSize <= maxSize) {
                return;
            }

            PriorityQueue<CacheEntry> queue = new PriorityQueue<>();

            for (Map.Entry<String, ?> entry : cached.entrySet()) {
                // Values are cast to String, and a non-string value ends the trim through the
                // outer catch.
                String val = (String) entry.getValue();
                JSONObject jo = null;
                String dKey = decrypt_string.decrypt(new int[]{30959, 159, 157, 138, 176, 137, 138, 155, 140, 135, 176, 155, 134, 130, 138});
                // A value that contains the field name is taken as plain JSON. Any other value is
                // decoded with StringCodec first. A value that fails to parse throws and stops the
                // whole trim.
                if (val != null && val.contains(dKey)) {
                    jo = new JSONObject(val);
                } else if (val != null) {
                    val = StringCodec.decode(val);
                    jo = new JSONObject(val);
                }

                if (jo != null) {
                    // optLong gives 0 when the field is absent, so such an entry sorts as the
                    // oldest and is removed first.
                    queue.add(new CacheEntry(entry.getKey(), jo.optLong(dKey)));
                }
            }

            int poolSize = queue.size();
            Logger2.debug(decrypt_string.decrypt(new int[]{43795, 99, 97, 118, 117, 118, 103, 112, 123}),
                    decrypt_string.decrypt(new int[]{42795, 90, 94, 78, 94, 78, 120, 66, 81, 78, 17}) + poolSize
                            + decrypt_string.decrypt(new int[]{33455, 143, 220, 206, 217, 198, 193, 200, 227, 198, 220, 219, 252, 198, 213, 202, 149}) + pendingSize
                            + decrypt_string.decrypt(new int[]{18701, 45, 96, 108, 117, 94, 108, 123, 104, 78, 99, 121, 55}) + maxSize
                            + decrypt_string.decrypt(new int[]{12352, 96, 51, 33, 54, 37, 36, 12, 47, 35, 33, 44, 19, 41, 58, 37, 122}) + cachedSize
            );

            // This is the number of entries to drop. For example, cached 4, pending 3 and max 5
            // gives an excess of 2, so the two oldest are removed.
            int excess = pendingSize + cachedSize - maxSize;
            // If fewer entries were parsed than must be dropped, for example because some values
            // were null, the whole store is cleared instead.
            if (poolSize == 0 || poolSize < excess) {
                store.clear();
                return;
            }

            for (int i = 0; i < excess; i++) {
                CacheEntry entry = queue.poll();
                if (entry != null) {
                    store.remove(entry.key);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Cache ad data for future usage.
     */
    public static void trimCache(AdCacheList cacheList, int adType, int maxSize) {
        if (cacheList == null || cacheList.getAds() == null) {
            return;
        }

        // A limit of zero or less caches nothing and also leaves the existing entries untouched.
        if (maxSize <= 0) {
            return;
        }

        List<AdData> dataList = cacheList.getAds();
        int size = dataList.size();

        // The store name is the ad type followed by two constant strings.
        String cacheKey = adType + decrypt_string.decrypt(new int[]{9422, 145}) + decrypt_string.decrypt(new int[]{2919, 23, 21, 2, 1, 2, 19, 4, 15});

        try {
            // Any failure while opening the store or writing an item is printed, and the items not
            // yet written are skipped.
            CacheStore store = AdRequestHelper.buildRequest(cacheKey);

            // Delete old cache entries first
            delete(adType, maxSize, store, size);

            // Each item is keyed by getShakeUrl. Items with the same key overwrite one another, so
            // the store can end up with fewer entries than the list size.
            for (AdData item : dataList) {
                String key = item.getShakeUrl();
                String adData = StringCodec.encode(item.toJson().toString());

                JSONObject extra = new JSONObject();
                // The write time stored here is the value that delete later orders entries by.
                extra.put(decrypt_string.decrypt(new int[]{1724, 204, 206, 217, 227, 218, 217, 200, 223, 212, 227, 200, 213, 209, 217}), System.currentTimeMillis());
                extra.put(decrypt_string.decrypt(new int[]{47759, 226, 234, 252, 252, 238, 232, 234}), adData);

                store.putString(key, extra.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Load cached ad data.
     */
    public static AdData loadCache(String key, int adType) {
        // A cache limit of zero or less turns reading off entirely.
        if (SdkContext.getSettings().getCacheLimit() <= 0) {
            return null;
        }

        String tag = adType + decrypt_string.decrypt(new int[]{54164, 203}) + decrypt_string.decrypt(new int[]{2511, 191, 189, 170, 169, 170, 187, 172, 167});
        CacheStore store = AdRequestHelper.buildRequest(tag);
        // A missing key yields null, which falls through to the final return of null.
        String cachedData = store.getString(key, (String) null);

        if (!TextUtils.isEmpty(cachedData)) {
            try {
                JSONObject tmp = null;
                String dKey = decrypt_string.decrypt(new int[]{26685, 77, 79, 88, 98, 91, 88, 73, 94, 85, 98, 73, 84, 80, 88});
                // In the wrapped form, the encoded payload is pulled out of its field. A value
                // without the field name is treated as the encoded payload itself.
                if (cachedData.contains(dKey)) {
                    tmp = new JSONObject(cachedData);
                    cachedData = tmp.optString(decrypt_string.decrypt(new int[]{2275, 142, 134, 144, 144, 130, 132, 134}));
                }

                cachedData = StringCodec.decode(cachedData);
                AdData adData = AdParser.parse(new JSONObject(cachedData));
                // The entry is removed only after it parses. If parsing fails, the entry stays in
                // the store and null is returned.
                store.remove(key);

                return adData;
            } catch (Exception ignored) {
            }
        }

        return null;
    }

}
