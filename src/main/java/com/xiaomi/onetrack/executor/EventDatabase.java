/*
 * Keeps events as rows of app id, priority, JSON content and insert time in onetrack_events.db.
 * addEvent hands the write to the database executor, while insert writes at once on the calling
 * thread. queryEvents reads one ordered batch, and deleteEvents removes rows by id.
 */
package com.xiaomi.onetrack.executor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.app.Event;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

/**
 * The SQLite store of tracked events until they are uploaded. An upload with strategy p takes
 * the events whose priority is p or lower, oldest first, in batches.
 */
public class EventDatabase {
    private static final String TAG = "EventDatabase";
    private static final String TABLE = "events";
    /**
     * queryEvents asks for one row more than this so it can tell whether rows remain without a
     * separate count.
     */
    private static final int BATCH_SIZE = 50;

    private final SQLiteOpenHelper dbHelper;

    /**
     * The instance is built on the first getInstance, so AppInfo must already hold the app context
     * by then; OneTrack.init sets it up before it marks any app id as started.
     */
    private static class InstanceHolder {
        private static final EventDatabase INSTANCE = new EventDatabase(AppInfo.getAppContext());
    }

    public static EventDatabase getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EventDatabase(Context context) {
        dbHelper = new SQLiteOpenHelper(context, "onetrack_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, app_id TEXT,"
                        + " priority INTEGER, content TEXT, timestamp INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Stores the event on the database thread, then queues it and schedules its upload.
     */
    public void addEvent(Event event) {
        DbExecutor.post(new EventReportTask(this, event));
    }

    public void insertEvent(Event event) {
        // The priority is kept in its own column so that queryEvents can filter on it without
        // parsing the JSON.
        insert(event.getAppId(), event.getContent().toString(), event.getPriority());
    }

    public long insert(String appId, String content, int priority) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("priority", priority);
        values.put("content", content);
        // This is the insert time, separate from the event's own timestamp inside the content.
        values.put("timestamp", System.currentTimeMillis());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        return dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Null when no event of this priority or lower is stored.
     */
    public UploadRecord queryEvents(int priority) {
        UploadRecord record = new UploadRecord();
        int rows = 0;
        try (Cursor cursor = dbHelper.getReadableDatabase().query(TABLE, new String[]{"_id", "content"},
                "priority <= ?", new String[]{String.valueOf(priority)}, null, null, "_id", String.valueOf(BATCH_SIZE + 1))) {
            while (cursor.moveToNext()) {
                if (++rows > BATCH_SIZE) {
                    break;
                }
                try {
                    record.events.put(new JSONObject(cursor.getString(1)));
                } catch (Exception e) {
                    // Unparseable content is only logged; its id is still added, so deleting the
                    // batch's ids removes it too.
                    Logger2.error(TAG, "unreadable event " + cursor.getLong(0) + ": " + e);
                }
                record.eventIds.add(cursor.getLong(0));
            }
        }
        if (rows == 0) {
            return null;
        }
        record.isLastBatch = rows <= BATCH_SIZE;
        return record;
    }

    public int deleteEvents(List<Long> ids) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int deleted = 0;
        for (Long id : ids) {
            // One delete per id; an id with no row adds 0, so the result counts only the rows
            // actually removed.
            deleted += db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        }
        return deleted;
    }
}
