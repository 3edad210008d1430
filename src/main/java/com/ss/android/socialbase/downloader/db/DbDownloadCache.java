/*
 * Persists download records in SQLite across three tables: one row per download, chunk rows
 * matched by download id, chunk index and host chunk index, and a JSON text of segment ranges
 * keyed by download id. Every access goes through db(), which opens one helper on first use and
 * returns its writable database. loadAll reads everything on the database executor into
 * caller-supplied sparse arrays, then sets the loaded flag and fires its callback even when
 * reading failed; reset reuses it to push all records to a registered client binder. Lifecycle
 * calls write a partial update and then re-read the row, so callers get what was actually stored.
 */
package com.ss.android.socialbase.downloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.core.ChunkRange;
import com.ss.android.socialbase.downloader.database.CacheBinder;
import com.ss.android.socialbase.downloader.database.CacheInterface;
import com.ss.android.socialbase.downloader.database.DbLoadCallback;
import com.ss.android.socialbase.downloader.downloader.BinderProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SQLite tier of DownloadCacheImpl: one row per download (DownloadInfo's columns), one per
 * chunk (DownloadChunk's columns) and one JSON list of segment ranges per segmented download. Each
 * on* step writes the status (and bytes) it stands for and returns the stored record. It is
 * also the binder of SqlDownloadCacheService (CacheInterface), through which another process reads
 * and writes the same records.
 */
public class DbDownloadCache extends CacheInterface.Stub implements BinderProvider {
    static final String DB_NAME = "downloader.db";
    static final String CHUNK_TABLE = "downloadChunk";
    static final String SEGMENT_TABLE = "segments";
    /**
     * The order here is the column order of the chunk table built in onCreate, and every one of
     * these columns is declared INTEGER.
     */
    private static final String[] CHUNK_COLUMNS = {DownloadChunk.COLUMN_ID, DownloadChunk.COLUMN_CHUNK_INDEX,
            DownloadChunk.COLUMN_START_OFFSET, DownloadChunk.COLUMN_CUR_OFFSET, DownloadChunk.COLUMN_END_OFFSET,
            DownloadChunk.COLUMN_CONTENT_LENGTH, DownloadChunk.COLUMN_HOST_CHUNK_INDEX};
    /**
     * The placeholders are filled in the order id, chunk index, host chunk index, as
     * updateDownloadChunk and updateChunkColumn pass them through args().
     */
    private static final String CHUNK_WHERE = "\"" + DownloadChunk.COLUMN_ID + "\" = ? AND \""
            + DownloadChunk.COLUMN_CHUNK_INDEX + "\" = ? AND \"" + DownloadChunk.COLUMN_HOST_CHUNK_INDEX + "\" = ?";

    /**
     * Written only in loadAll's finally block on the executor thread and read by isInitialized and
     * awaitInitialized on other threads, hence volatile.
     */
    private volatile boolean loaded;
    /**
     * Set from registerCacheBinder, possibly on a binder thread, and read once into a local in
     * reset's callback so a concurrent null cannot slip in between the check and the call.
     */
    private volatile CacheBinder cacheBinder;
    private SQLiteOpenHelper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            // With version 1 and an empty onUpgrade, a change to onCreate reaches only databases
            // created from scratch; existing files keep their old tables.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The first entry of DownloadInfo.COLUMNS becomes the INTEGER PRIMARY KEY; the
            // remaining columns are declared without a type.
            db.execSQL("CREATE TABLE " + DownloadInfo.TABLE + " (" + DownloadInfo.COLUMNS[0] + " INTEGER PRIMARY KEY, "
                    + TextUtils.join(", ", java.util.Arrays.copyOfRange(DownloadInfo.COLUMNS, 1, DownloadInfo.COLUMNS.length)) + ")");
            // Joining with a quote-INTEGER-comma-quote separator and wrapping the result gives,
            // for columns a and b, ("a" INTEGER, "b" INTEGER); the table has no key, so inserting
            // the same triple twice yields two rows.
            db.execSQL("CREATE TABLE " + CHUNK_TABLE + " (\"" + TextUtils.join("\" INTEGER, \"", CHUNK_COLUMNS) + "\" INTEGER)");
            // _id is the primary key, so saveChunkRangeMap's CONFLICT_REPLACE keeps one ranges row
            // per download.
            db.execSQL("CREATE TABLE " + SEGMENT_TABLE + " (_id INTEGER PRIMARY KEY, ranges TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so two threads cannot each build a Helper; the first getWritableDatabase call
     * creates the file and runs onCreate.
     */
    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(Downloader2.getAppContext());
        }
        return helper.getWritableDatabase();
    }

    /**
     * Each value goes through String.valueOf, e.g. args(7, 0, -1) gives {"7", "0", "-1"}, matching
     * the ? placeholders in order.
     */
    private static String[] args(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private List<DownloadInfo> queryInfos(String where, String... whereArgs) {
        List<DownloadInfo> list = new ArrayList<>();
        // A null column list selects every column, and DownloadInfo reads its fields from the
        // cursor; try-with-resources closes the cursor even if that constructor throws, and the
        // exception reaches the caller.
        try (Cursor cursor = db().query(DownloadInfo.TABLE, null, where, whereArgs, null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(new DownloadInfo(cursor));
            }
        }
        return list;
    }

    @Override
    public void loadAll(final SparseArray<DownloadInfo> infos, final SparseArray<List<DownloadChunk>> chunks, final DbLoadCallback callback) {
        // The arrays are filled on the executor thread after this method returns, so a caller
        // should read them only once onLoaded fires.
        Downloader2.getDbExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (DownloadInfo info : queryInfos(null)) {
                        // A later row with the same id overwrites an earlier one in the array.
                        infos.put(info.getId(), info);
                    }
                    try (Cursor cursor = db().query(CHUNK_TABLE, null, null, null, null, null, null)) {
                        while (cursor.moveToNext()) {
                            DownloadChunk chunk = new DownloadChunk(cursor);
                            // Chunks are grouped by download id in cursor order, creating each
                            // list on the first chunk seen for that id.
                            List<DownloadChunk> list = chunks.get(chunk.getId());
                            if (list == null) {
                                list = new ArrayList<>();
                                chunks.put(chunk.getId(), list);
                            }
                            list.add(chunk);
                        }
                    }
                } catch (Throwable t) {
                    // Any failure is only logged, so the arrays may be partly filled; the finally
                    // block still marks the cache loaded and fires the callback, so waiters always
                    // get a signal.
                    t.printStackTrace();
                } finally {
                    loaded = true;
                    if (callback != null) {
                        callback.onLoaded();
                    }
                }
            }
        });
    }

    @Override
    public DownloadInfo getDownloadInfo(int id) {
        // _id is the primary key, so the list holds at most one record; a missing id yields null.
        List<DownloadInfo> list = queryInfos("_id = ?", args(id));
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByUrl(String url) {
        return queryInfos("url = ?", url);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByName(String name) {
        return queryInfos("name = ?", name);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByMimeType(String mimeType) {
        return queryInfos("mimeType = ?", mimeType);
    }

    @Override
    public List<DownloadInfo> getDownloadInfosByDomain(String domain) {
        List<DownloadInfo> list = new ArrayList<>();
        for (DownloadInfo info : queryInfos(null)) {
            // Scans every stored record and compares the host part of its url; TextUtils.equals
            // treats two nulls as equal, so a null domain matches urls that have no host.
            if (info.getUrl() != null && TextUtils.equals(domain, Uri.parse(info.getUrl()).getHost())) {
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        return queryInfos(null);
    }

    @Override
    public List<DownloadChunk> getDownloadChunks(int id) {
        List<DownloadChunk> list = new ArrayList<>();
        try (Cursor cursor = db().query(CHUNK_TABLE, null, "\"" + DownloadChunk.COLUMN_ID + "\" = ?", args(id), null, null, null)) {
            while (cursor.moveToNext()) {
                list.add(new DownloadChunk(cursor));
            }
        }
        return list;
    }

    @Override
    public void addDownloadChunk(DownloadChunk chunk) {
        if (chunk != null) {
            // Appends a row without looking for an existing one with the same triple;
            // saveDownloadChunks deletes first to avoid duplicates.
            db().insert(CHUNK_TABLE, null, chunk.toContentValues());
        }
    }

    @Override
    public void updateDownloadChunk(DownloadChunk chunk) {
        if (chunk != null) {
            // Rewrites all columns of every row matching the chunk's id, chunk index and host
            // chunk index.
            db().update(CHUNK_TABLE, chunk.toContentValues(), CHUNK_WHERE,
                    args(chunk.getId(), chunk.getChunkIndex(), chunk.getHostChunkIndex()));
        }
    }

    @Override
    public void saveDownloadChunks(int id, List<DownloadChunk> chunks) {
        SQLiteDatabase db = db();
        // The delete and the inserts run on the same database object, so they join this
        // transaction; an exception before setTransactionSuccessful rolls back to the old chunk
        // rows.
        db.beginTransaction();
        try {
            deleteDownloadChunks(id);
            for (DownloadChunk chunk : chunks) {
                addDownloadChunk(chunk);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteDownloadChunks(int id) {
        db().delete(CHUNK_TABLE, "\"" + DownloadChunk.COLUMN_ID + "\" = ?", args(id));
    }

    /**
     * Writes a single column on the rows matching the triple, leaving the other chunk columns
     * untouched.
     */
    private void updateChunkColumn(String column, long value, int id, int chunkIndex, int hostChunkIndex) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        db().update(CHUNK_TABLE, values, CHUNK_WHERE, args(id, chunkIndex, hostChunkIndex));
    }

    @Override
    public void updateChunkOffset(int id, int chunkIndex, long offset) {
        // Targets only rows whose host chunk index is -1, e.g. updateChunkOffset(7, 2, 500) sets
        // the current offset to 500 where id 7, index 2, host -1.
        updateChunkColumn(DownloadChunk.COLUMN_CUR_OFFSET, offset, id, chunkIndex, -1);
    }

    @Override
    public void updateSubChunkOffset(int id, int chunkIndex, int hostChunkIndex, long offset) {
        updateChunkColumn(DownloadChunk.COLUMN_CUR_OFFSET, offset, id, chunkIndex, hostChunkIndex);
    }

    @Override
    public void updateSubChunkIndex(int id, int chunkIndex, int hostChunkIndex, int newChunkIndex) {
        // The old chunk index selects the row; afterwards the row is found only under
        // newChunkIndex.
        updateChunkColumn(DownloadChunk.COLUMN_CHUNK_INDEX, newChunkIndex, id, chunkIndex, hostChunkIndex);
    }

    @Override
    public void syncDownloadInfoAndChunks(int id, List<DownloadChunk> chunks) {
        // Only the chunk rows are rewritten here; a null list leaves the stored chunks as they
        // are.
        if (chunks != null) {
            saveDownloadChunks(id, chunks);
        }
    }

    @Override
    public boolean updateDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return false;
        }
        // CONFLICT_REPLACE inserts a new row or replaces the whole row with the same primary key;
        // true unless the insert returned -1.
        return db().insertWithOnConflict(DownloadInfo.TABLE, null, info.toContentValues(), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * This tier has no memory: nothing to do.
     */
    @Override
    public void updateDownloadInfoInMemory(DownloadInfo info) {
    }

    /**
     * If no row has this id, the update changes nothing and the re-read returns null.
     */
    private DownloadInfo update(int id, ContentValues values) {
        db().update(DownloadInfo.TABLE, values, "_id = ?", args(id));
        return getDownloadInfo(id);
    }

    /**
     * Status is always written and bytes only when a column is named, e.g. step(9, 4, "curBytes",
     * 1024) sets status 4 and curBytes 1024 on row 9.
     */
    private DownloadInfo step(int id, int status, String bytesColumn, long bytes) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        if (bytesColumn != null) {
            values.put(bytesColumn, bytes);
        }
        return update(id, values);
    }

    @Override
    public DownloadInfo updateDownloadStatus(int id, int status) {
        return step(id, status, null, 0);
    }

    @Override
    public boolean deleteDownloadInfo(int id) {
        // True only when a row was actually removed.
        return db().delete(DownloadInfo.TABLE, "_id = ?", args(id)) > 0;
    }

    @Override
    public boolean deleteDownloadData(int id) {
        // Chunks and segment ranges go first; the result reports only whether the download row
        // itself existed.
        deleteDownloadChunks(id);
        clearChunkRanges(id);
        return deleteDownloadInfo(id);
    }

    @Override
    public void clearAll() {
        // Three separate deletes with no transaction, so a failure partway leaves the later tables
        // untouched.
        SQLiteDatabase db = db();
        db.delete(DownloadInfo.TABLE, null, null);
        db.delete(CHUNK_TABLE, null, null);
        db.delete(SEGMENT_TABLE, null, null);
    }

    @Override
    public DownloadInfo onDownloadPrepared(int id) {
        return step(id, 1, null, 0);
    }

    @Override
    public DownloadInfo onDownloadStarted(int id) {
        return step(id, 2, null, 0);
    }

    @Override
    public DownloadInfo onDownloadConnected(int id, long totalBytes, String eTag, String name) {
        ContentValues values = new ContentValues();
        // Status, total size and eTag are written in one update statement.
        values.put("status", 3);
        values.put("totalBytes", totalBytes);
        values.put("eTag", eTag);
        return update(id, values);
    }

    @Override
    public DownloadInfo onDownloadProgress(int id, long curBytes) {
        return step(id, 4, "curBytes", curBytes);
    }

    @Override
    public DownloadInfo onDownloadPaused(int id) {
        return step(id, -2, null, 0);
    }

    @Override
    public DownloadInfo onDownloadInterrupted(int id, long curBytes) {
        // Shares its status value with onDownloadPaused but also records how many bytes were
        // written.
        return step(id, -2, "curBytes", curBytes);
    }

    @Override
    public DownloadInfo onDownloadCompleted(int id, long totalBytes) {
        ContentValues values = new ContentValues();
        // Current bytes are set equal to the total, e.g. 2048 for both, so the stored progress
        // reads as full.
        values.put("status", -3);
        values.put("curBytes", totalBytes);
        values.put("totalBytes", totalBytes);
        return update(id, values);
    }

    @Override
    public DownloadInfo onDownloadFailed(int id, long curBytes) {
        return step(id, -1, "curBytes", curBytes);
    }

    @Override
    public DownloadInfo onDownloadRetry(int id) {
        return step(id, 5, null, 0);
    }

    @Override
    public Map<Long, ChunkRange> getChunkRangeMap(int id) {
        try (Cursor cursor = db().query(SEGMENT_TABLE, null, "_id = ?", args(id), null, null, null)) {
            // No row gives null, distinct from the empty map produced when the stored JSON is an
            // empty array.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // A malformed ranges string throws and is caught below, also yielding null.
            JSONArray array = new JSONArray(cursor.getString(cursor.getColumnIndex("ranges")));
            Map<Long, ChunkRange> map = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                ChunkRange range = new ChunkRange(array.getJSONObject(i));
                // Keyed by start offset, so two ranges with the same start keep only the last one
                // parsed.
                map.put(range.getStart(), range);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public List<ChunkRange> getChunkRangeList(int id) {
        Map<Long, ChunkRange> map = getChunkRangeMap(id);
        // HashMap iteration order, so the list is not sorted by start offset.
        return map == null ? null : new ArrayList<>(map.values());
    }

    @Override
    public boolean saveChunkRangeMap(int id, Map<Long, ChunkRange> ranges) {
        // A null map clears any stored ranges and counts as success.
        if (ranges == null) {
            clearChunkRanges(id);
            return true;
        }
        try {
            JSONArray array = new JSONArray();
            for (ChunkRange range : ranges.values()) {
                array.put(new org.json.JSONObject(range.toJson().toString()));
            }
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("ranges", array.toString());
            // Replaces the download's previous ranges row, so the latest map wins.
            return db().insertWithOnConflict(SEGMENT_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void clearChunkRanges(int id) {
        db().delete(SEGMENT_TABLE, "_id = ?", args(id));
    }

    @Override
    public boolean isInitialized() {
        // Only true once loadAll's finally block has run.
        return loaded;
    }

    @Override
    public boolean awaitInitialized() {
        // Returns the flag immediately; nothing here blocks until loading finishes.
        return loaded;
    }

    /** The client binder that reset hands every record to; null stops that. */
    @Override
    public void registerCacheBinder(CacheBinder binder) {
        cacheBinder = binder;
    }

    /**
     * Reads every record and chunk list again and hands them, keyed by download id, to the
     * registered client binder.
     */
    @Override
    public void reset() {
        // Fresh arrays on each reset, so records deleted since the last load do not reappear.
        final SparseArray<DownloadInfo> infos = new SparseArray<>();
        final SparseArray<List<DownloadChunk>> chunks = new SparseArray<>();
        loadAll(infos, chunks, new DbLoadCallback() {
            @Override
            public void onLoaded() {
                CacheBinder binder = cacheBinder;
                if (binder == null) {
                    return;
                }
                Map<Integer, DownloadInfo> infoMap = new HashMap<>();
                // Copies the sparse array into a map keyed by boxed ids, e.g. keys 3 and 8 become
                // Integer entries 3 and 8.
                for (int i = 0; i < infos.size(); i++) {
                    infoMap.put(infos.keyAt(i), infos.valueAt(i));
                }
                Map<Integer, List<DownloadChunk>> chunkMap = new HashMap<>();
                for (int i = 0; i < chunks.size(); i++) {
                    chunkMap.put(chunks.keyAt(i), chunks.valueAt(i));
                }
                try {
                    binder.saveMaps(infoMap, chunkMap);
                } catch (RemoteException e) {
                    // A dead or failing client only gets logged; the loaded data is then dropped.
                    e.printStackTrace();
                }
            }
        });
    }
}
