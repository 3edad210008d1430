/*
 * Keeps cache entries in three places that are kept in step: an in-memory LruCache, a database
 * table reached through DbManager, and a key-to-CacheRecord map that is mirrored into DbManager's
 * record store. The reads getEntry, queryEntries and loadAll turn database rows into CacheEntry
 * objects, put them into the LruCache and add their keys to keys. saveEntry updates the row for a
 * key if one exists and inserts one otherwise, then refreshes the LruCache and, unless noRecord is
 * set, the record map and store. deleteEntries removes each key from all three places. Every get,
 * put and remove on the LruCache runs inside synchronized(lock).
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.LruCache;

import com.bytedance.sdk.component.adexpress.model.CacheEntry;
import com.bytedance.sdk.component.adexpress.model.CacheRecord;
import com.bytedance.sdk.component.adexpress.template.config.DbManager;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用于管理本地存储，接口可跨线程使用
 */
public class ExpressCache  {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile ExpressCache instance;

    /**
     * Monitor for the LruCache calls, so a lookup and the put that follows a database read are not
     * interleaved with another thread's remove.
     */
    private final Object lock = new Object();
    /**
     * Read only when the LruCache field is built, which happens in the constructor on the first
     * getInstance call. A change made before that call sets the capacity, and later changes have
     * no effect. Because each entry weighs 1, this is a count of entries, not bytes.
     */
    public static int maxCacheSize = 2000;

    /**
     * 记录映射，key 为条目的 key，value 为对应记录
     */
    private volatile ConcurrentHashMap<String, CacheRecord> entryMap;

    /**
     * loadAll reads the old value and then sets this to true. It fills entryMap only when the old
     * value was false, so only the first call in this class fills the map.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);


    /**
     * 内存缓存，容量为 maxCacheSize
     */
    private LruCache<String, CacheEntry> cache = new LruCache<String, CacheEntry>(maxCacheSize) {
        @Override
        protected int sizeOf(String key, CacheEntry value) {
            // With a weight of 1 per entry and maxCacheSize 2000, the 2001st distinct put evicts
            // the least recently used entry.
            return weigh(key, value);
        }

        protected int weigh(String key, CacheEntry value) {
            return 1;  // 默认权重为 1
        }
    };
    /**
     * Synchronized set, so the adds made outside lock by several methods do not need that monitor.
     * Keys are added whenever an entry is put into the LruCache.
     */
    private Set<String> keys = Collections.synchronizedSet(new HashSet<String>());

    private ExpressCache() {
    }

    /**
     * Double-checked locking: the outer check avoids the monitor once the instance exists, and the
     * inner check stops two racing threads from both constructing it.
     */
    public static ExpressCache getInstance() {
        if (instance == null) {
            synchronized (ExpressCache.class) {
                if (instance == null) {
                    instance = new ExpressCache();
                }
            }
        }
        return instance;
    }

    /**
     * 从缓存删除
     */
    private void removeFromCache(String key) {
        // An empty or null key is ignored here rather than passed to LruCache.remove.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // When the cache holds nothing, the lock is not taken at all.
        if (cache != null && cache.size() > 0) {
            synchronized (lock) {
                cache.remove(key);
            }
        }
    }


    /**
     * 删除缓存映射
     */
    void deleteEntry(String key) {
        // Looks up the record only to learn its group. It deletes the record from the store under
        // that group and key, then drops it from the map. A key that is absent from the map is a
        // no-op, so the store is not touched either.
        try {
            if (entryMap != null && !entryMap.isEmpty()) {

                CacheRecord cache = entryMap.get(key);
                if (cache == null) {
                    return;
                }
                String group = cache.getGroup();
                // An empty group skips the store delete but still removes the map entry. If the
                // store delete throws, the exception is swallowed before entryMap.remove runs, so
                // the map keeps the record.
                if (!TextUtils.isEmpty(group) && DbManager.getInstance().getRecordStore() != null) {
                    DbManager.getInstance().getRecordStore().delete(group, key);
                }
                entryMap.remove(key);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 批量查询
     */
    Set<CacheEntry> queryEntries(String group) {
        // Returns null for an empty group or a missing database. Otherwise it returns a set, which
        // is empty when no rows match.
        if (!TextUtils.isEmpty(group)) {
            if (DbManager.getInstance().getDatabase() == null) {
                return null;
            }
            Set<CacheEntry> list = new HashSet<>();
            // Selects all columns of the rows whose selection argument equals group.
            Cursor cursor = DbManager.getInstance().getDatabase().query(decrypt_string.decrypt(new int[]{64532, 96, 113, 121, 100, 120, 117, 96, 113, 75, 112, 125, 114, 114, 75, 122, 113, 99}), null, decrypt_string.decrypt(new int[]{63326, 44, 55, 42, 99, 97}),
                    new String[]{group},
                    null, null, null
            );
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String key = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{46599, 110, 99})));
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            CacheEntry entryCache;
                            synchronized (lock) {
                                // An entry already in memory is used instead of the row's values,
                                // so what the caller gets for a cached key is the in-memory
                                // object, not the fields stored in the database.
                                entryCache = cache.get(key);
                            }
                            if (entryCache != null) {
                                list.add(entryCache);
                                continue;
                            }
                            String tag = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{63777, 76, 69, 20})));
                            String source = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{64155, 238, 233, 247})));
                            String content = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{53358, 10, 15, 26, 15})));
                            String revision = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{64009, 127, 108, 123, 122, 96, 102, 103})));
                            // getLong returns 0 for a NULL column, so an entry without a stored
                            // time gets timestamp 0.
                            Long time = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{13852, 105, 108, 120, 125, 104, 121, 67, 104, 117, 113, 121})));
                            // The group comes from the argument rather than from the row. This
                            // matches the row because the query filtered on it.
                            CacheEntry cacheEntry = new CacheEntry().setGroup(group).setKey(key).setTag(tag).setSource(source).setContent(content).setRevision(revision).setTimestamp(time);
                            list.add(cacheEntry);
                            synchronized (lock) {
                                cache.put(key, cacheEntry);
                            }
                            keys.add(key);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception ignored) {
                    // 读取失败时返回已读取的部分
                } finally {
                    // Closed in finally, so the cursor is released even when a row fails part way
                    // through.
                    cursor.close();
                }
            }
            return list;
        }
        return null;
    }


    /**
     * Joins fixed pieces into one SQL string. It reads no instance state, so it can be called
     * without getInstance.
     */
    public static String buildTableSql() {
        return decrypt_string.decrypt(new int[]{47413, 118, 103, 112, 116, 97, 112, 21, 97, 116, 119, 121, 112, 21, 124, 115, 21, 123, 122, 97, 21, 112, 109, 124, 102, 97, 102, 21}) +
                decrypt_string.decrypt(new int[]{24017, 165, 180, 188, 161, 189, 176, 165, 180, 142, 181, 184, 183, 183, 142, 191, 180, 166}) +
                decrypt_string.decrypt(new int[]{16188, 28, 20, 99, 85, 88, 28, 117, 114, 104, 121, 123, 121, 110, 28, 108, 110, 117, 113, 125, 110, 101, 28, 119, 121, 101, 28, 125, 105, 104, 115, 117, 114, 127, 110, 121, 113, 121, 114, 104, 16}) +
                decrypt_string.decrypt(new int[]{30645, 199, 220, 193}) +
                decrypt_string.decrypt(new int[]{37118, 222, 170, 187, 166, 170, 222, 210}) +
                decrypt_string.decrypt(new int[]{58581, 188, 177}) +
                decrypt_string.decrypt(new int[]{46771, 147, 231, 246, 235, 231, 147, 230, 253, 250, 226, 230, 246, 159}) +
                decrypt_string.decrypt(new int[]{50419, 158, 151, 198}) +
                decrypt_string.decrypt(new int[]{37118, 222, 170, 187, 166, 170, 222, 210}) +
                decrypt_string.decrypt(new int[]{33483, 190, 185, 167}) +
                decrypt_string.decrypt(new int[]{30464, 32, 84, 69, 88, 84, 32, 44, 32}) +
                decrypt_string.decrypt(new int[]{34123, 47, 42, 63, 42}) +
                decrypt_string.decrypt(new int[]{30464, 32, 84, 69, 88, 84, 32, 44, 32}) +
                decrypt_string.decrypt(new int[]{12257, 151, 132, 147, 146, 136, 142, 143}) +
                decrypt_string.decrypt(new int[]{30464, 32, 84, 69, 88, 84, 32, 44, 32}) +
                decrypt_string.decrypt(new int[]{5782, 227, 230, 242, 247, 226, 243, 201, 226, 255, 251, 243}) +
                decrypt_string.decrypt(new int[]{4341, 213, 161, 176, 173, 161}) +
                decrypt_string.decrypt(new int[]{59613, 244});
    }


    /**
     * 这里先找内存缓存，再找db
     */
    CacheEntry getEntry(String key) {
        // The database check comes before the memory lookup, so with no database this returns null
        // even for a key that is already cached.
        if (TextUtils.isEmpty(key) || DbManager.getInstance().getDatabase() == null) {
            return null;
        }
        CacheEntry entryLru = null;
        synchronized (lock) {
            // key is non-null here, so String.valueOf returns the same string.
            entryLru = cache.get(String.valueOf(key));
        }
        if (entryLru != null) {
            return entryLru;
        }
        // Reads every column of the rows whose selection argument is key, and is reached only on a
        // memory miss.
        Cursor cursor = DbManager.getInstance().getDatabase().query(decrypt_string.decrypt(new int[]{50456, 108, 125, 117, 104, 116, 121, 108, 125, 71, 124, 113, 126, 126, 71, 118, 125, 111}), null, decrypt_string.decrypt(new int[]{18838, 255, 242, 171, 169}),
                new String[]{key},
                null, null, null
        );
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String group = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{30861, 255, 228, 249})));
                        String rowKey = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{4215, 30, 19})));
                        String tag = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{37546, 199, 206, 159})));
                        String source = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{59135, 138, 141, 147})));
                        String content = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{16644, 96, 101, 112, 101})));
                        String revision = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{43498, 156, 143, 152, 153, 131, 133, 132})));
                        Long time = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{62620, 233, 236, 248, 253, 232, 249, 195, 232, 245, 241, 249})));
                        entryLru = new CacheEntry().setGroup(group).setKey(rowKey).setTag(tag).setSource(source).setContent(content).setRevision(revision).setTimestamp(time);
                        synchronized (lock) {
                            // Cached under the key read from the row, not the requested key.
                            cache.put(rowKey, entryLru);
                        }
                        keys.add(rowKey);
                    } while (cursor.moveToNext());
                    // 返回最后读取的一行
                    return entryLru;
                }
            } catch (Throwable e1) {
                // After logging, control falls through to return null, even if some rows were
                // already put into the cache.
                Logger.e(decrypt_string.decrypt(new int[]{12974, 250, 195, 222, 194, 234, 204, 230, 203, 194, 222, 203, 220}), decrypt_string.decrypt(new int[]{13328, 119, 117, 100, 68, 117, 125, 96, 124, 113, 100, 117, 48, 117, 98, 98, 127, 98}), e1);
            } finally {
                cursor.close();
            }
        }
        // Reached when the cursor is null, when there are no rows, or after a failure.
        return null;
    }


    /**
     * 一次性加载所有的
     */
    List<CacheEntry> loadAll() {
        // Returns null without a database, which differs from the empty list returned when the
        // table has no rows.
        if (DbManager.getInstance().getDatabase() == null) {
            return null;
        }
        // Reading the old value before setting it is what limits the entryMap fill to the first
        // call.
        boolean loadingState = loading.get();
        loading.set(true);
        List<CacheEntry> list = new ArrayList<>();
        // Has no selection, so the whole table is read.
        Cursor cursor = DbManager.getInstance().getDatabase().query(decrypt_string.decrypt(new int[]{1092, 48, 33, 41, 52, 40, 37, 48, 33, 27, 32, 45, 34, 34, 27, 42, 33, 51}), null, null,
                null,
                null, null, null
        );
        if (cursor != null) {
            try {
                // A new cursor starts before the first row, so moveToNext visits every row,
                // including the first.
                while (cursor.moveToNext()) {
                    String group = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{28573, 239, 244, 233})));
                    String key = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{40763, 82, 95})));
                    String tag = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{1107, 62, 55, 102})));
                    String source = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{369, 4, 3, 29})));
                    String content = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{59182, 74, 79, 90, 79})));
                    String revision = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{61408, 150, 133, 146, 147, 137, 143, 142})));
                    Long time = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{58544, 197, 192, 212, 209, 196, 213, 239, 196, 217, 221, 213})));
                    list.add(new CacheEntry().setGroup(group).setKey(key).setTag(tag).setSource(source).setContent(content).setRevision(revision).setTimestamp(time));
                    synchronized (lock) {
                        // The same object is stored in the list and in the cache. Once more rows
                        // are loaded than maxCacheSize, earlier ones are evicted while they remain
                        // in the returned list.
                        cache.put(key, list.get(list.size() - 1));
                    }
                    keys.add(key);
                    // The map is built lazily on first use, and only when a record store is
                    // available.
                    if (!loadingState && DbManager.getInstance().getRecordStore() != null) {
                        if (entryMap == null) {
                            entryMap = new ConcurrentHashMap<>();
                        }
                        // The null check is needed because ConcurrentHashMap rejects null keys
                        // with a NullPointerException.
                        if (key != null && !entryMap.contains(key)) {
                            entryMap.put(key, new CacheRecord(group, key, tag));
                        }
                    }
                }
            } catch (Throwable t) {
                // On failure the list already holds the rows read before the error and is still
                // returned.
                Logger.e(decrypt_string.decrypt(new int[]{10933, 225, 216, 197, 217, 241, 215, 253, 208, 217, 197, 208, 199}), decrypt_string.decrypt(new int[]{42653, 250, 248, 233, 201, 248, 240, 237, 241, 252, 233, 248, 189, 248, 239, 239, 242, 239}), t);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 保存cache到db
     *
     * @param noRecord 为 true 时不写入记录
     */
    void saveEntry(CacheEntry entry, boolean noRecord) {
        // Nothing is written without an entry, a database and a non-empty key.
        if (entry == null || DbManager.getInstance().getDatabase() == null) {
            return;
        }
        if (TextUtils.isEmpty(entry.getKey())) {
            return;
        }
        // True when a row with this key already exists. It selects update rather than insert
        // below, so a key is not inserted twice by this method.
        boolean bakRecord = false;
        Cursor cursor = DbManager.getInstance().getDatabase().query(decrypt_string.decrypt(new int[]{64254, 138, 155, 147, 142, 146, 159, 138, 155, 161, 154, 151, 152, 152, 161, 144, 155, 137}), null, decrypt_string.decrypt(new int[]{37493, 28, 17, 72, 74}),
                new String[]{entry.getKey()},
                null, null, null
        );
        if (cursor != null && cursor.getCount() > 0) {
            bakRecord = true;
        }
        String oldGroup = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // The group stored in the first matching row, kept so the record can later be
                    // removed from the store under its previous group.
                    oldGroup = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{12163, 241, 234, 247})));
                }
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
        // One value per column. The timestamp goes in as a Long.
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{18379, 185, 162, 191}), entry.getGroup());
        values.put(decrypt_string.decrypt(new int[]{61519, 38, 43}), entry.getKey());
        values.put(decrypt_string.decrypt(new int[]{48914, 127, 118, 39}), entry.getTag());
        values.put(decrypt_string.decrypt(new int[]{16792, 237, 234, 244}), entry.getSource());
        values.put(decrypt_string.decrypt(new int[]{14249, 205, 200, 221, 200}), entry.getContent());
        values.put(decrypt_string.decrypt(new int[]{5742, 24, 11, 28, 29, 7, 1, 0}), entry.getRevision());
        values.put(decrypt_string.decrypt(new int[]{56087, 98, 103, 115, 118, 99, 114, 72, 99, 126, 122, 114}), entry.getTimestamp());
        // update rewrites every row matching the key; insert adds a new one.
        if (bakRecord) {
            DbManager.getInstance().getDatabase().update(decrypt_string.decrypt(new int[]{19732, 96, 113, 121, 100, 120, 117, 96, 113, 75, 112, 125, 114, 114, 75, 122, 113, 99}), values, decrypt_string.decrypt(new int[]{44912, 25, 20, 77, 79}),
                    new String[]{entry.getKey()});
        } else {
            DbManager.getInstance().getDatabase().insert(decrypt_string.decrypt(new int[]{17583, 219, 202, 194, 223, 195, 206, 219, 202, 240, 203, 198, 201, 201, 240, 193, 202, 216}), null, values);
        }
        synchronized (lock) {
            // Memory is refreshed only after the database call returns. If the call throws, the
            // method exits before this, and the cache keeps its old entry.
            cache.put(entry.getKey(), entry);
        }
        keys.add(entry.getKey());
        try {
            // With noRecord true, the entry reaches the table and memory but neither the map nor
            // the store. Store failures are swallowed and do not undo the table write.
            if (!noRecord && DbManager.getInstance().getRecordStore() != null) {
                if (entryMap == null) {
                    entryMap = new ConcurrentHashMap<>();
                }
                CacheRecord cacheCache = new CacheRecord(entry.getGroup(), entry.getKey(), entry.getTag());
                entryMap.put(entry.getKey(), cacheCache);
                // When the key already had a row, its record is deleted under the old group before
                // being written under the new one. For example, moving a key from group a to group
                // b calls delete(a, key) and then update(b, record), so no record for the key is
                // left under a.
                if (oldGroup != null) {
                    DbManager.getInstance().getRecordStore().delete(oldGroup, cacheCache.getKey());
                }
                DbManager.getInstance().getRecordStore().update(entry.getGroup(), cacheCache);
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * 批量删除
     */
    void deleteEntries(Set<String> keySet) {
        // A null or empty set returns at once, and so does a missing database.
        if (keySet != null && !keySet.isEmpty()) {
            if (DbManager.getInstance().getDatabase() == null) {
                return;
            }
            // Copying to an array lets the loop index into the keys without iterating the caller's
            // set.
            String[] needDelete = keySet.toArray(new String[keySet.size()]);
            if (needDelete.length > 0) {
                for (int i = 0; i < needDelete.length; i++) {
                    // For each key, the order is memory, then the table row, then the record map
                    // and store. deleteEntry still finds the record after the row is gone because
                    // it reads only the map.
                    removeFromCache(needDelete[i]);
                    DbManager.getInstance().getDatabase().delete(decrypt_string.decrypt(new int[]{38118, 146, 131, 139, 150, 138, 135, 146, 131, 185, 130, 143, 128, 128, 185, 136, 131, 145}), decrypt_string.decrypt(new int[]{57077, 156, 145, 200, 202}),
                            new String[]{needDelete[i]});
                    deleteEntry(needDelete[i]);
                }
            }
        }
    }


}
