/*
 * Keeps template records in three layers: an in-process LRU map capped at CACHE_SIZE entries, a
 * table reached through ProcessResolver's query, insert, update and delete calls, and a per-key
 * map of CacheRecord entries mirroring what has been registered with AdCacheStore. Reads check
 * memory first and fall back to the table, and rows the loaders turn into records are also put
 * into the LRU under their key. saveRecord writes the row, then the LRU, then, unless delayed, the
 * CacheRecord map and AdCacheStore; removeAll clears all three layers for each key. The LRU is
 * guarded by a private lock object, while the CacheRecord map is a ConcurrentHashMap created on
 * first use.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.component.adexpress.model.CacheRecord;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.cache.AdCacheStore;
import com.bytedance.sdk.openadsdk.core.multipro.provider.ProcessResolver;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TemplateCache {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private static volatile TemplateCache INSTANCE;
    /**
     * Held around get, put and remove calls on memoryCache so that reads and writes from different
     * threads are serialized.
     */
    private final Object lock = new Object();
    /**
     * Read once, when the singleton's memoryCache is built; changing it after the first
     * getInstance call does not resize the existing cache.
     */
    public static int CACHE_SIZE = 20;
    /**
     * Capacity is counted in entries, because every value weighs 1: with CACHE_SIZE at 20, putting
     * a 21st distinct key evicts the least recently used one.
     */
    private final LruCache<String, TemplateRecord> memoryCache = new LruCache<String, TemplateRecord>(CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, TemplateRecord value) {
            return weigh(key, value);
        }

        protected int weigh(String key, TemplateRecord value) {
            return 1;
        }
    };
    /**
     * Maps a key to its CacheRecord built from group, key and id; stays null until the first
     * loadAllTemplates call or a non-delayed saveRecord creates it, and volatile makes that lazily
     * created map visible to other threads.
     */
    private volatile ConcurrentHashMap<String, CacheRecord> fileCache;
    /**
     * False until loadAllTemplates first runs; only that first run copies rows into fileCache.
     */
    private AtomicBoolean queried = new AtomicBoolean(false);

    private TemplateCache() {
    }

    /**
     * The constructor is private, so this is the only way to obtain the shared instance; the
     * second null check inside the lock stops two racing threads from each creating one.
     */
    public static TemplateCache getInstance() {
        if (INSTANCE == null) {
            synchronized (TemplateCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TemplateCache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Reads every row of the table with no selection, returns them as records and refreshes the
     * LRU with each one.
     */
    List<TemplateRecord> loadAllTemplates() {
        // Read and then set, so only a call that sees the flag still false fills fileCache below.
        boolean isLoadTemplate = queried.get();
        queried.set(true);
        final List<TemplateRecord> result = new ArrayList<>();
        final Cursor cursor = ProcessResolver.query(SdkContext.getContext(),
                decrypt_string.decrypt(new int[]{1604, 49, 35, 33, 42, 27, 48, 33, 41, 52, 40, 37, 48, 33}),
                null, null, null, null, null, null);
        try {
            // A null cursor or an empty result leaves the list empty.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int keyIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{59757, 4, 9}));
                    int idIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{24029, 176, 185, 232}));
                    int tagIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{14245, 208, 215, 201}));
                    int contentIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{53330, 54, 51, 38, 51}));
                    int timeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{40058, 15, 10, 30, 27, 14,
                            31, 37, 14, 19, 23, 31}));
                    // A row lacking any required column is skipped, while group is optional;
                    // continue inside do-while still reaches the moveToNext condition, so the loop
                    // advances.
                    if ((keyIndex == -1) || (idIndex == -1) || (tagIndex == -1) || (timeIndex == -1)
                            || (contentIndex == -1)) {
                        continue;
                    }
                    int groupIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{17870, 188, 167, 186}));
                    String key = cursor.getString(keyIndex);
                    String id = cursor.getString(idIndex);
                    String tag = cursor.getString(tagIndex);
                    String content = cursor.getString(contentIndex);
                    long time = cursor.getLong(timeIndex);
                    String group = null;
                    if (groupIndex != -1) {
                        group = cursor.getString(groupIndex);
                    }
                    final TemplateRecord record = new TemplateRecord().setKey(key).setId(id).setTag(tag).setContent(content).setGroup(group).setTimestamp(time);
                    result.add(record);
                    synchronized (lock) {
                        memoryCache.put(key, record);
                    }
                    if (!isLoadTemplate) {
                        if (fileCache == null) {
                            fileCache = new ConcurrentHashMap<>();
                        }
                        // Existing keys are not overwritten, so entries already put by saveRecord
                        // keep their values.
                        if (key != null && !fileCache.containsKey(key)) {
                            CacheRecord fileRecord = new CacheRecord(group, key, id);
                            fileCache.put(key, fileRecord);
                        }
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            // Any failure is logged and swallowed; records gathered before the failure are still
            // returned.
            Logger2.e(decrypt_string.decrypt(new int[]{60582, 243, 225, 242, 203, 214, 202, 226, 196, 238, 195,
                            202, 214, 195, 212}),
                    decrypt_string.decrypt(new int[]{57108, 115, 113, 96, 65, 115, 113, 122, 64, 113, 121, 100,
                            120, 117, 96, 113, 52, 113, 102, 102, 123, 102}), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Concatenates a fixed series of strings from decrypt_string.decrypt; the result depends on no
     * state and is the same on each call, and nothing in this class calls it.
     */
    public static String buildString() {
        StringBuilder sb = new StringBuilder();
         sb.append(decrypt_string.decrypt(new int[]{47462, 37, 52, 35, 39, 50, 35, 70, 50, 39, 36, 42, 35, 70, 47, 32, 70, 40, 41, 50, 70, 35, 62, 47, 53, 50, 53, 70}));
         sb.append(decrypt_string.decrypt(new int[]{5182, 75, 89, 91, 80, 97, 74, 91, 83, 78, 82, 95, 74, 91}));
         sb.append(decrypt_string.decrypt(new int[]{296, 8, 0, 119, 65, 76, 8, 97, 102, 124, 109, 111, 109, 122, 8, 120, 122, 97, 101, 105, 122, 113, 8, 99, 109, 113, 8, 105, 125, 124, 103, 97, 102, 107, 122, 109, 101, 109, 102, 124, 4}));
         sb.append(decrypt_string.decrypt(new int[]{21972, 189, 176}));
         sb.append(decrypt_string.decrypt(new int[]{650, 170, 222, 207, 210, 222, 170, 223, 196, 195, 219, 223, 207, 166}));
         sb.append(decrypt_string.decrypt(new int[]{49580, 193, 200, 153}));
         sb.append(decrypt_string.decrypt(new int[]{60300, 172, 216, 201, 212, 216, 172, 160}));
         sb.append(decrypt_string.decrypt(new int[]{62137, 204, 203, 213}));
         sb.append(decrypt_string.decrypt(new int[]{50175, 223, 171, 186, 167, 171, 223, 211, 223}));
         sb.append(decrypt_string.decrypt(new int[]{4036, 160, 165, 176, 165}));
         sb.append(decrypt_string.decrypt(new int[]{50175, 223, 171, 186, 167, 171, 223, 211, 223}));
         sb.append(decrypt_string.decrypt(new int[]{51032, 42, 49, 44}));
         sb.append(decrypt_string.decrypt(new int[]{50175, 223, 171, 186, 167, 171, 223, 211, 223}));
         sb.append(decrypt_string.decrypt(new int[]{62415, 186, 191, 171, 174, 187, 170, 144, 187, 166, 162, 170}));
         sb.append(decrypt_string.decrypt(new int[]{27970, 98, 22, 7, 26, 22}));
         sb.append(decrypt_string.decrypt(new int[]{50627, 234}));
        return sb.toString();
    }

    // 同时会将结果存入内存缓存中
    TemplateRecord findRecord(String key, String id) {
        // A null or empty key returns null without touching memory or the table.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        TemplateRecord cache;
        synchronized (lock) {
            cache = memoryCache.get(key);
        }
        if (cache != null) {
            // A memory hit whose id differs is treated as stale: it is evicted and null is
            // returned without querying the table. For example, cached id "a" requested with id
            // "b" gives null, and the next call goes to the table. TextUtils.equals counts two
            // nulls as equal.
            if (!TextUtils.equals(id, cache.getId())) {
                removeFromMemory(key);
                return null;
            }
            return cache;
        }

        // Only reached on a memory miss; key and id are passed as the two selection arguments.
        final Cursor cursor = ProcessResolver.query(SdkContext.getContext(),
                decrypt_string.decrypt(new int[]{9871, 250, 232, 234, 225, 208, 251, 234, 226, 255, 227, 238, 251, 234}),
                null,
                decrypt_string.decrypt(new int[]{46720, 233, 228, 189, 191, 160, 193, 206, 196, 160, 237, 228, 181, 189,
                        191}), new String[]{key, id},
                null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                TemplateRecord record;
                // Each matching row is cached; if several rows match, the record from the last one
                // is returned.
                do {
                    int keyIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{20161, 168, 165}));
                    int idIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{27738, 55, 62, 111}));
                    int tagIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{39017, 28, 27, 5}));
                    int contentIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{49384, 140, 137, 156, 137}));
                    int timeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{2700, 249, 252, 232, 237,
                            248, 233, 211, 248, 229, 225, 233}));
                    if ((keyIndex == -1) || (idIndex == -1) || (tagIndex == -1) || (timeIndex == -1)
                            || (contentIndex == -1)) {
                        // A missing required column ends the lookup with null; the finally block
                        // still closes the cursor.
                        return null;
                    }
                    int groupIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{3890, 64, 91, 70}));
                    String recordKey = cursor.getString(keyIndex);
                    String recordId = cursor.getString(idIndex);
                    String content = cursor.getString(contentIndex);
                    String tag = cursor.getString(tagIndex);
                    String group = null;
                    if (groupIndex != -1) {
                        group = cursor.getString(groupIndex);
                    }
                    long time = cursor.getLong(timeIndex);
                    record = new TemplateRecord().setKey(recordKey).setId(recordId).setContent(content).setTag(tag).setGroup(group).setTimestamp(time);
                    synchronized (lock) {
                        memoryCache.put(recordKey, record);
                    }
                } while (cursor.moveToNext());
                return record;
            }
        } catch (Throwable e) {
            Logger2.e(decrypt_string.decrypt(new int[]{41268, 97, 115, 96, 89, 68, 88, 112, 86, 124, 81, 88, 68, 81,
                            70}),
                    decrypt_string.decrypt(new int[]{41052, 59, 57, 40, 27, 59, 57, 50, 8, 57, 49, 44, 48, 61, 40,
                            57, 124, 57, 46, 46, 51, 46}), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached for an empty cursor or after a logged exception.
        return null;
    }

    /**
     * Drops the CacheRecord for key and, when it has a non-empty group, asks AdCacheStore to
     * delete that group and key; does nothing when the map is null, empty or lacks the key, and
     * any exception is swallowed.
     */
    void deleteFile(String key) {
        try {
            if (fileCache != null && !fileCache.isEmpty()) {
                CacheRecord record = fileCache.get(key);
                if (record == null) {
                    return;
                }
                String group = record.getGroup();
                if (!TextUtils.isEmpty(group)) {
                    AdCacheStore.getInstance().delete(group, key, true);
                }
                fileCache.remove(key);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Upserts a record into the table and the LRU, then, unless delay is true, registers it in
     * fileCache and AdCacheStore.
     */
    void saveRecord(TemplateRecord record, boolean delay) {
        if (record == null) {
            return;
        }
        // A record without a key cannot be stored or looked up, so it is ignored.
        if (TextUtils.isEmpty(record.getKey())) {
            return;
        }
        boolean exists = false;
        String oldGroup = null;
        // Queries by key alone to learn whether a row already exists and which group it was stored
        // under.
        final Cursor cursor = ProcessResolver.query(SdkContext.getContext(),
                decrypt_string.decrypt(new int[]{22301, 104, 122, 120, 115, 66, 105, 120, 112, 109, 113, 124, 105, 120}),
                null, decrypt_string.decrypt(new int[]{8842, 227, 238, 183, 181}), new String[]{record.getKey()},
                null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            exists = true;
        }
        try {
            // Only the first matching row's group is read into oldGroup.
            if (exists && cursor.moveToFirst()) {
                int groupIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{62604, 254, 229, 248}));
                oldGroup = cursor.getString(groupIndex);
            }
        } catch (Throwable ignored) {
        } finally {
            // Closing is wrapped separately so that a failure in close does not stop the write
            // below.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Throwable ignored) {
            }
        }

        // All six fields are written on both paths, so an update replaces every stored value,
        // nulls included.
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{63808, 41, 36}), record.getKey());
        contentValues.put(decrypt_string.decrypt(new int[]{29642, 167, 174, 255}), record.getId());
        contentValues.put(decrypt_string.decrypt(new int[]{56367, 90, 93, 67}), record.getTag());
        contentValues.put(decrypt_string.decrypt(new int[]{21112, 28, 25, 12, 25}), record.getContent());
        contentValues.put(decrypt_string.decrypt(new int[]{43802, 104, 115, 110}), record.getGroup());
        contentValues.put(decrypt_string.decrypt(new int[]{57760, 213, 208, 196, 193, 212, 197, 255, 212, 201, 205,
                197}), record.getTimestamp());
        // The existing row is updated by key; otherwise a new row is inserted.
        if (exists) {
            ProcessResolver.update(SdkContext.getContext(),
                    decrypt_string.decrypt(new int[]{30222, 123, 105, 107, 96, 81, 122, 107, 99, 126, 98, 111, 122, 107}),
                    contentValues, decrypt_string.decrypt(new int[]{8319, 22, 27, 66, 64}),
                    new String[]{record.getKey()});
        } else {
            ProcessResolver.insert(SdkContext.getContext(),
                    decrypt_string.decrypt(new int[]{20256, 85, 71, 69, 78, 127, 84, 69, 77, 80, 76, 65, 84, 69}),
                    contentValues);
        }
        // Memory is refreshed whether or not delay is set, so later findRecord calls hit the new
        // record.
        synchronized (lock) {
            memoryCache.put(record.getKey(), record);
        }
        // With delay true, fileCache and AdCacheStore are left untouched.
        if (delay) {
            return;
        }
        // 存储文件到缓存系统中
        try {
            if (fileCache == null) {
                fileCache = new ConcurrentHashMap<>();
            }
            final CacheRecord fileRecord = new CacheRecord(record.getGroup(), record.getKey(), record.getId());
            // Replaces any earlier CacheRecord for the same key.
            fileCache.put(record.getKey(), fileRecord);
            // When a row already existed, its entry under the old group is deleted before
            // registering under the new group. For example, a key moving from group "x" to "y"
            // gives delete("x", key) then update("y", ...); the delete also runs when the group is
            // unchanged.
            if (oldGroup != null) {
                AdCacheStore.getInstance().delete(oldGroup, fileRecord.getKey(), true);
            }
            AdCacheStore.getInstance().update(record.getGroup(), fileRecord, true);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns null for an empty group but an empty set when no rows match, so callers must handle
     * both.
     */
    Set<TemplateRecord> findByGroup(String group) {
        if (TextUtils.isEmpty(group)) {
            return null;
        }
        final Set<TemplateRecord> result = new HashSet<>();
        final Cursor cursor = ProcessResolver.query(SdkContext.getContext(),
                decrypt_string.decrypt(new int[]{52590, 27, 9, 11, 0, 49, 26, 11, 3, 30, 2, 15, 26, 11}), null,
                decrypt_string.decrypt(new int[]{29475, 81, 74, 87, 30, 28}), new String[]{group}, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int keyIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{23381, 60, 49}));
                    if (keyIndex == -1) {
                        continue;
                    }
                    String key = cursor.getString(keyIndex);
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    // A record already in memory is used as it stands instead of being rebuilt
                    // from the row.
                    synchronized (lock) {
                        TemplateRecord cache = memoryCache.get(key);
                        if (cache != null) {
                            result.add(cache);
                            continue;
                        }
                    }
                    // Rows whose content is missing or empty are skipped and not cached.
                    final TemplateRecord record = new TemplateRecord();
                    int contentIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{3314, 150, 147, 134, 147}));
                    if (contentIndex == -1) {
                        continue;
                    }
                    String content = cursor.getString(contentIndex);
                    if (TextUtils.isEmpty(content)) {
                        continue;
                    }
                    record.setContent(content);
                    record.setKey(key);
                    // Group comes from the argument rather than from a column, while id, tag and
                    // time are set only when their columns exist.
                    record.setGroup(group);
                    int idIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{21603, 14, 7, 86}));
                    int tagIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{21005, 120, 127, 97}));
                    int timeIndex = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{65011, 134, 131, 151, 146,
                            135, 150, 172, 135, 154, 158, 150}));
                    if (idIndex != -1) {
                        record.setId(cursor.getString(idIndex));
                    }
                    if (tagIndex != -1) {
                        record.setTag(cursor.getString(tagIndex));
                    }
                    if (timeIndex != -1) {
                        record.setTimestamp(cursor.getLong(timeIndex));
                    }
                    result.add(record);
                    synchronized (lock) {
                        memoryCache.put(key, record);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            Logger2.e(decrypt_string.decrypt(new int[]{44101, 16, 2, 17, 40, 53, 41, 1, 39, 13, 32, 41, 53, 32,
                            55}),
                    decrypt_string.decrypt(new int[]{61091, 196, 198, 215, 246, 196, 198, 205, 247, 198, 206,
                            211, 207, 194, 215, 198, 229, 204, 209, 206, 241, 202, 215, 131, 198, 209, 209, 204,
                            209}), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Evicts one key from the LRU; does nothing for an empty key or an empty cache.
     */
    private void removeFromMemory(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (memoryCache.size() <= 0) {
            return;
        }
        synchronized (lock) {
            memoryCache.remove(key);
        }
    }

    /**
     * For each key, clears the LRU entry, deletes the table row with the key as its single
     * selection argument, and drops the fileCache entry along with its AdCacheStore data.
     */
    void removeAll(Set<String> keys) {
        if ((keys == null) || keys.isEmpty()) {
            return;
        }
        // Copied into an array first, so the loop walks a fixed snapshot of the keys.
        String[] temp = keys.toArray(new String[keys.size()]);
        if (temp.length <= 0) {
            return;
        }
        for (int i = 0; i < temp.length; i++) {
            removeFromMemory(temp[i]);
            ProcessResolver.delete(SdkContext.getContext(),
                    decrypt_string.decrypt(new int[]{7734, 67, 81, 83, 88, 105, 66, 83, 91, 70, 90, 87, 66, 83}),
                    decrypt_string.decrypt(new int[]{2598, 79, 66, 27, 25}), new String[]{temp[i]});
            deleteFile(temp[i]);
        }
    }
}
