/*
 * Keeps cache entries for types 0 and 1 in two in-memory ConcurrentHashMaps and mirrors them in a
 * SQLite table opened through CacheDbHelper. Every write changes memory first on the caller's
 * thread. insert, delete and clearType then pass the database work to a background executor, while
 * deleteKeys deletes on the caller's thread. query checks memory first and, on a miss, loads the
 * first matching database row and stores it back in memory. One shared instance comes from
 * getInstance, and one compiled insert statement is reused by later inserts.
 */
package com.bykv.vk.openvk.component.video.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.component.pool.NamedThreadFactory;
import com.bytedance.sdk.component.pool.thread.PoolListener;
import com.common.decrypt_string;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class PageCache {
    /**
     * volatile is required for the double-checked locking in getInstance, so a thread never sees a
     * partly built instance.
     */
    private static volatile PageCache instance;
    private final CacheDbHelper dbHelper;
    // 按 type 区分的内存缓存
    private final SparseArray<Map<String, CacheEntry>> cachesByType = new SparseArray<>(2);
    /**
     * Compiled lazily inside the first insert task and reused afterwards; volatile so a task on
     * another thread sees the reference once it is set.
     */
    private volatile SQLiteStatement insertStatement;
    /**
     * Given a core size of 0, a maximum of 1, a 60-second keep-alive, a LinkedBlockingDeque queue
     * and a NamedThreadFactory with normal priority and a decoded name.
     */
    private final Executor executor = new PoolListener(
            0,
            1,
            60L,
            TimeUnit.SECONDS,
            new LinkedBlockingDeque<>(),
            new NamedThreadFactory(
                    Thread.NORM_PRIORITY,
                    decrypt_string.decrypt(new int[]{47586, 148, 139, 134, 135, 141, 189, 146, 144, 141, 154, 155, 189, 134, 128}))
    );

    private PageCache(Context context) {
        // The helper keeps the application context, not the Context passed in, because it lives as
        // long as the singleton.
        dbHelper = new CacheDbHelper(context.getApplicationContext());
        cachesByType.put(0, new ConcurrentHashMap<String, CacheEntry>());
        cachesByType.put(1, new ConcurrentHashMap<String, CacheEntry>());
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. Only the first caller's
     * Context is used, and later arguments are ignored.
     */
    public static PageCache getInstance(Context context) {
        if (instance == null) {
            synchronized (PageCache.class) {
                if (instance == null) {
                    instance = new PageCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * 异步插入缓存项
     * 由线程池处理
     */
    public void insert(final CacheEntry entry) {
        if (entry == null) return;
        // If the bucket exists, a null entry.key makes ConcurrentHashMap.put throw
        // NullPointerException before any task is queued.
        Map<String, CacheEntry> bucket = cachesByType.get(entry.type);
        if (bucket != null) {
            bucket.put(entry.key, entry);
        }
        // The memory copy is visible at once, but the row reaches the database only when this task
        // runs.
        executor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    if (insertStatement == null) {
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        String sql = decrypt_string.decrypt(new int[]{40274, 27, 28, 1, 23, 0, 6, 114, 27, 28, 6, 29, 114, 36, 59, 54, 55, 61, 13, 58, 38, 38, 34, 13, 58, 55, 51, 54, 55, 32, 13, 38, 114, 122, 57, 55, 43, 126, 63, 59, 63, 55, 126, 49, 61, 60, 38, 55, 60, 38, 30, 55, 60, 53, 38, 58, 126, 52, 62, 51, 53, 126, 55, 42, 38, 32, 51, 123, 114, 4, 19, 30, 7, 23, 1, 122, 109, 126, 109, 126, 109, 126, 109, 126, 109, 123});
                        insertStatement = db.compileStatement(sql);
                    } else {
                        // Clears the previous entry's values before the new bindings are applied.
                        insertStatement.clearBindings();
                    }

                    // Positions 1 to 5 bind key, value, totalLength, type and extra, in that
                    // order. This order must match the column order in the decoded SQL.
                    insertStatement.bindString(1, entry.key);
                    insertStatement.bindString(2, entry.value);
                    insertStatement.bindLong(3, entry.totalLength);
                    insertStatement.bindLong(4, entry.type);
                    insertStatement.bindString(5, entry.extra);
                    // Any failure, including bindString rejecting a null value, is swallowed, and
                    // the entry then exists in memory only.
                    insertStatement.executeInsert();
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * 查询缓存
     * 优先从内存缓存中读取，失败则从数据库读取
     */
    public CacheEntry query(String key, int type) {
        // A null or empty key is a miss without touching memory or the database.
        if (TextUtils.isEmpty(key)) return null;
        Map<String, CacheEntry> bucket = cachesByType.get(type);
        CacheEntry hit = bucket == null ? null : bucket.get(key);
        if (hit != null) return hit;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The selection arguments are the key, then the type as a string. The eighth argument
            // of SQLiteDatabase.query is the limit, here a decoded value.
            Cursor cursor = db.query(
                    decrypt_string.decrypt(new int[]{50498, 52, 43, 38, 39, 45, 29, 42, 54, 54, 50, 29, 42, 39, 35, 38, 39, 48, 29, 54}),
                    null,
                    decrypt_string.decrypt(new int[]{946, 217, 215, 203, 143, 141, 146, 243, 252, 246, 146, 212, 222, 211, 213, 143, 141}),
                    new String[]{key, String.valueOf(type)},
                    null,
                    null,
                    null,
                    decrypt_string.decrypt(new int[]{37794, 147})
            );
            CacheEntry entry = null;
            if (cursor != null) {
                // Only the first row becomes an entry. The entry gets the requested type rather
                // than a value read from the row.
                if (cursor.getCount() > 0 && cursor.moveToNext()) {
                    String entryKey = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{59334, 173, 163, 191})));
                    String value = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{46536, 165, 161, 165, 173})));
                    // This int column is passed to CacheEntry as its third argument.
                    int number = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{46950, 5, 9, 8, 18, 3, 8, 18, 42, 3, 8, 1, 18, 14})));
                    String extra = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{28254, 59, 38, 42, 44, 63})));
                    entry = new CacheEntry(entryKey, value, number, type, extra);
                }
                cursor.close();
            }
            // A database hit is copied into memory, so the next query for the same key runs no
            // SQL.
            if (entry != null && bucket != null) {
                bucket.put(key, entry);
            }
            return entry;
        } catch (Throwable ignored) {
            // Any database error is returned as a miss.
            return null;
        }
    }

    /**
     * 删除单个缓存项
     */
    public void delete(final String key, final int type) {
        // A null or empty key does nothing, so neither memory nor the database changes.
        if (TextUtils.isEmpty(key)) return;
        Map<String, CacheEntry> bucket = cachesByType.get(type);
        if (bucket != null) {
            bucket.remove(key);
        }
        // Memory is updated at once, while the row is removed later on the executor, matched by
        // both key and type.
        executor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.delete(
                            decrypt_string.decrypt(new int[]{28972, 90, 69, 72, 73, 67, 115, 68, 88, 88, 92, 115, 68, 73, 77, 72, 73, 94, 115, 88}),
                            decrypt_string.decrypt(new int[]{21772, 103, 105, 117, 49, 51, 44, 77, 66, 72, 44, 106, 96, 109, 107, 49, 51}),
                            new String[]{key, String.valueOf(type)}
                    );
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * 批量删除缓存项
     */
    public void deleteKeys(Collection<String> keys, final int type) {
        // A null or empty collection returns before any work is done.
        if (keys == null || keys.isEmpty()) return;
        // One slot per key plus one for the type. For example, keys {a, b} give count 3 and args
        // [a, b, type].
        int count = keys.size() + 1;
        final String[] args = new String[count];
        // Starts at -1 because every write pre-increments, so the first key lands at index 0 and
        // the type in the last slot.
        int i = -1;
        Map<String, CacheEntry> bucket = cachesByType.get(type);
        for (String key : keys) {
            if (bucket != null) {
                // If the bucket exists, a null key makes ConcurrentHashMap.remove throw
                // NullPointerException here, outside the try.
                bucket.remove(key);
            }
            args[++i] = key;
        }
        args[++i] = String.valueOf(type);
        // Unlike the other deletes, this runs on the caller's thread and blocks until SQLite
        // returns.
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The where clause joins a decoded prefix, the fragment from buildSelectionPart(count)
            // and decoded suffix pieces, and args fills its placeholders in array order.
            db.delete(
                    decrypt_string.decrypt(new int[]{33893, 19, 12, 1, 0, 10, 58, 13, 17, 17, 21, 58, 13, 0, 4, 1, 0, 23, 58, 17}),
                    new StringBuilder().append(decrypt_string.decrypt(new int[]{2552, 147, 157, 129, 216, 177, 182, 208})).append(buildSelectionPart(count)).append(decrypt_string.decrypt(new int[]{48169, 0, 9, 104, 103, 109, 9})).append(decrypt_string.decrypt(new int[]{43553, 71, 77, 64, 70})).append(decrypt_string.decrypt(new int[]{57390, 19, 17})).toString(),
                    args
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 按类型清空缓存项
     */
    public void clearType(final int type) {
        // Memory for the type is emptied at once, while the database rows are removed later by the
        // queued task.
        Map<String, CacheEntry> bucket = cachesByType.get(type);
        if (bucket != null) {
            bucket.clear();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.delete(
                            decrypt_string.decrypt(new int[]{47797, 195, 220, 209, 208, 218, 234, 221, 193, 193, 197, 234, 221, 208, 212, 209, 208, 199, 234, 193}),
                            decrypt_string.decrypt(new int[]{36660, 82, 88, 85, 83, 9, 11}),
                            new String[]{String.valueOf(type)}
                    );
                } catch (Throwable ignored) {
                }
            }
        });
    }

    /**
     * 按数量拼接批量删除条件中的重复片段
     */
    private String buildSelectionPart(int count) {
        // A count of zero or less returns a fixed decoded fragment.
        if (count <= 0) return decrypt_string.decrypt(new int[]{43310});
        // Presizes the builder to 2 * count characters.
        StringBuilder sb = new StringBuilder(count << 1);
        sb.append(decrypt_string.decrypt(new int[]{56277, 234}));
        // After the leading fragment the loop appends count - 1 more. For example, count 3 gives
        // the lead plus two repeats.
        for (int i = 1; i < count; i++) {
            sb.append(decrypt_string.decrypt(new int[]{43008, 44, 63}));
        }
        return sb.toString();
    }
}
