/*
 * Keeps ad-monitor records in a local SQLite table and hands them to the uploader in batches.
 * enqueue posts an AdRecordSender to DbExecutor, and saveRecord inserts each valid record as
 * waiting. fetchBatch reads waiting rows oldest first, and markUploaded or markFailed then set
 * their status by row id. Every database access goes through db(), which calls the synchronized
 * prepare() so the helper is created once before first use.
 */
package com.xiaomi.onetrack.worker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.ad.AdRecord;
import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.app.Event;
import com.xiaomi.onetrack.executor.DbExecutor;
import com.xiaomi.onetrack.upload.EventBatch;

import java.util.List;

/**
 * The SQLite queue of ad-monitor records: each monitor URL of an ad event waits here, as
 * AdRecord.STATE_0, until the uploader pings it and marks it STATE_1 (sent) or STATE_2 (failed).
 */
public class EventQueue {
    private static final String TABLE = "ad_records";
    /**
     * fetchBatch asks for one row more than this, so it can tell whether more waiting records
     * remain.
     */
    private static final int BATCH_SIZE = 20;
    private static final EventQueue INSTANCE = new EventQueue();

    /** Opened by prepare(); null until then. */
    SQLiteOpenHelper dbHelper;

    public static EventQueue getInstance() {
        return INSTANCE;
    }

    public void enqueue(Event event) {
        DbExecutor.post(new AdRecordSender(this, event));
    }

    /**
     * Opens the queue's database on first use, and then has records older than a week removed.
     */
    public synchronized void prepare() {
        // Repeat calls return here, so the cleaner below is posted only on the first call.
        if (dbHelper != null) {
            return;
        }
        dbHelper = new SQLiteOpenHelper(AppInfo.getAppContext(), "onetrack_ad_monitor.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file is first created; onUpgrade does nothing, so
                // raising the version number would leave the existing table as it is.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT,"
                        + " category TEXT, content TEXT, ad_id TEXT, status INTEGER, timestamp INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // The cleaner is posted to DbExecutor rather than run here, so prepare returns without
        // waiting for the deletion.
        DbExecutor.post(new OldRecordCleaner(this));
    }

    private SQLiteDatabase db() {
        prepare();
        // getWritableDatabase opens or creates the file on the calling thread, so the disk work
        // happens on whichever thread calls db().
        return dbHelper.getWritableDatabase();
    }

    static void saveRecord(EventQueue owner, AdRecord record) {
        // Invalid records are dropped: nothing is inserted and nothing is reported.
        if (!record.isValid()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("package_name", record.getPackageName());
        values.put("category", record.getCategory());
        values.put("content", record.getContent());
        values.put("ad_id", record.getAdId());
        values.put("status", AdRecord.STATE_0);
        // The stored timestamp is the insert time from System.currentTimeMillis, not a time taken
        // from the record.
        values.put("timestamp", System.currentTimeMillis());
        owner.db().insert(TABLE, null, values);
    }

    /**
     * The oldest waiting records. Uploader marks them by getType(), so each fetched record
     * carries its row id there.
     */
    public EventBatch fetchBatch() {
        EventBatch batch = new EventBatch();
        int rows = 0;
        // Ordered by _id so the oldest inserts come first, and limited to BATCH_SIZE + 1 rows,
        // that is 21.
        try (Cursor cursor = db().query(TABLE, new String[]{"_id", "package_name", "category", "content", "ad_id", "timestamp"},
                "status = ?", new String[]{String.valueOf(AdRecord.STATE_0)}, null, null, "_id", String.valueOf(BATCH_SIZE + 1))) {
            // rows also counts the 21st row, which is not added. With 21 waiting rows the loop
            // ends with rows = 21; with 5 rows it ends at 5, when moveToNext fails and
            // short-circuits the increment.
            while (cursor.moveToNext() && ++rows <= BATCH_SIZE) {
                AdRecord record = new AdRecord();
                record.setType(cursor.getInt(0));
                record.setPackageName(cursor.getString(1));
                record.setCategory(cursor.getString(2));
                record.setContent(cursor.getString(3));
                record.setAdId(cursor.getString(4));
                record.setTimestamp(cursor.getLong(5));
                batch.records.add(record);
            }
        }
        // Example: rows 5 gives last = true, while rows 21 gives false, telling the caller that
        // more waiting records remain to fetch.
        batch.last = rows <= BATCH_SIZE;
        return batch;
    }

    public void markUploaded(List<Integer> ids) {
        setStatus(ids, AdRecord.STATE_1);
    }

    public void markFailed(List<Integer> ids) {
        setStatus(ids, AdRecord.STATE_2);
    }

    /**
     * Each id is updated in its own statement with no transaction. An id with no matching row
     * changes nothing, and an empty list updates nothing, though db() still opens the database.
     */
    private void setStatus(List<Integer> ids, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        SQLiteDatabase db = db();
        for (Integer id : ids) {
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /**
     * The number of records still waiting to be sent.
     */
    public long getCount() {
        // Sent and failed rows stay in the table but are not counted.
        return DatabaseUtils.queryNumEntries(db(), TABLE, "status = ?", new String[]{String.valueOf(AdRecord.STATE_0)});
    }

    /**
     * Null when AppInfo has no application context yet.
     */
    public String getPackageName() {
        Context context = AppInfo.getAppContext();
        return context == null ? null : context.getPackageName();
    }
}
