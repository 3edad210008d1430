/*
 * Reads and writes log rows through a DatabaseHelper that init must create first; every other
 * method dereferences it and throws NullPointerException before that. Each call takes a database
 * from the helper and runs one insert, query, update or delete. For queries, it copies the id,
 * name, url, status and time columns of each row into a LogRecord. The act column is written and
 * used for sorting but never read back. Some methods catch every exception and return 0 or a
 * partial list, while others let exceptions reach the caller.
 */
package com.soldevel.nebula.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class LogDao {

    /**
     * Null until init runs.
     */
    private DatabaseHelper dbHelper;

    public void init(Context context){
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Stamps each row with the current wall-clock time in milliseconds, the value the queries sort
     * by. Returns the new row id. SQLiteDatabase.insert gives -1 when the insert fails, while 0
     * means an exception was caught.
     */
    public long insert(String name, int act, String url, int status) {
        // Sits outside the try, so a failure to open the database propagates to the caller.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long id = 0;
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put(LogRecord.COLUMN_NAME, name);
            cv.put(LogRecord.COLUMN_ACT, act);
            cv.put(LogRecord.COLUMN_URL, url);
            cv.put(LogRecord.COLUMN_STATUS, status);
            cv.put(LogRecord.COLUMN_TIME, System.currentTimeMillis());
            String tableName = decrypt_string.decrypt(new int[]{0x17dc,0x90,0xb3,0xbb,0x9a,0xb5,0xb0,0xb9});

            try {
                id = db.insert(tableName, null, cv);
            } catch (Exception e) {
            }
        }
        return id;
    }

    /**
     * Selects rows whose status is pending (1) or failed (-1), the two arguments bound in that
     * order, and sorts them first by act, then by time.
     */
    public List<LogRecord> listActive() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<LogRecord> list = new ArrayList<>();
        if (db != null) {
            String selection = LogRecord.COLUMN_STATUS + decrypt_string.decrypt(new int[]{0x11f,0x22,0x20,0x3f,0x50,0x4d,0x3f}) + LogRecord.COLUMN_STATUS + decrypt_string.decrypt(new int[]{0xac62,0x5f,0x5d});;
            String[] selectionArgs = {String.valueOf(LogRecord.STATUS_PENDING), String.valueOf(LogRecord.STATUS_FAILED)};

            String orderCond = LogRecord.COLUMN_ACT + decrypt_string.decrypt(new int[]{0x5229,0x9,0x68,0x7a,0x6a,0x5}) + LogRecord.COLUMN_TIME + decrypt_string.decrypt(new int[]{0xfef0,0xd0,0xb1,0xa3,0xb3});
            try {
                // If any row read throws, the catch hands back the records gathered so far, so the
                // result can be a partial list as well as an empty one.
                Cursor cursor = db.query(decrypt_string.decrypt(new int[]{0xc957,0x1b,0x38,0x30,0x11,0x3e,0x3b,0x32}), null, selection, selectionArgs, null, null, orderCond);
                if (cursor != null) {

                    while (cursor.moveToNext()) {
                        LogRecord item = new LogRecord();
                        int idIndex = cursor.getColumnIndex(LogRecord.COLUMN_ID);
                        int nameIndex = cursor.getColumnIndex(LogRecord.COLUMN_NAME);
                        int urlIndex = cursor.getColumnIndex(LogRecord.COLUMN_URL);
                        int statusIndex = cursor.getColumnIndex(LogRecord.COLUMN_STATUS);
                        int timeIndex = cursor.getColumnIndex(LogRecord.COLUMN_TIME);
                        item.setId(cursor.getInt(idIndex));
                        item.setName(cursor.getString(nameIndex));
                        item.setUrl(cursor.getString(urlIndex));
                        item.setStatus(cursor.getInt(statusIndex));
                        item.setTime(cursor.getLong(timeIndex));
                        list.add(item);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    // Filters on the status column, not on the id column.
    public LogRecord findById(int id) {
        // Binds id as the single argument and returns only the first row of the time-ordered
        // result, or null when nothing matches. No try surrounds the query, so SQL errors reach
        // the caller.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null) {
            String selection = LogRecord.COLUMN_STATUS + decrypt_string.decrypt(new int[]{0xe2e7,0xc7,0xda,0xc7,0xd8});
            String[] selectionArgs = {String.valueOf(id)};
            String orderCond = LogRecord.COLUMN_TIME + decrypt_string.decrypt(new int[]{0x4854,0x74,0x15,0x7,0x17});
            Cursor cursor = db.query(decrypt_string.decrypt(new int[]{0xe3f3,0xbf,0x9c,0x94,0xb5,0x9a,0x9f,0x96}), null, selection, selectionArgs, null, null, orderCond);
            if (cursor != null && cursor.moveToFirst()) {
                LogRecord item = new LogRecord();
                int idIndex = cursor.getColumnIndex(LogRecord.COLUMN_ID);
                int nameIndex = cursor.getColumnIndex(LogRecord.COLUMN_NAME);
                int urlIndex = cursor.getColumnIndex(LogRecord.COLUMN_URL);
                int statusIndex = cursor.getColumnIndex(LogRecord.COLUMN_STATUS);
                int timeIndex = cursor.getColumnIndex(LogRecord.COLUMN_TIME);
                item.setId(cursor.getInt(idIndex));
                item.setName(cursor.getString(nameIndex));
                item.setUrl(cursor.getString(urlIndex));
                item.setStatus(cursor.getInt(statusIndex));
                item.setTime(cursor.getLong(timeIndex));
                cursor.close();
                return item;
            }
        }
        return null;
    }

    /**
     * Deletes by the id column and returns the rows removed, which is 0 both when nothing matched
     * and when an exception was caught.
     */
    public int deleteById(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int effectRow = 0;
        if (db != null) {
            String whereClause = LogRecord.COLUMN_ID + decrypt_string.decrypt(new int[]{0x1f,0x22,0x20});
            String tableName = decrypt_string.decrypt(new int[]{0x22b9,0xf5,0xd6,0xde,0xff,0xd0,0xd5,0xdc});
            try {
                effectRow = db.delete(tableName, whereClause, new String[]{String.valueOf(id)});
            } catch (Exception e) {
            }
        }
        return effectRow;
    }

    public void close() {
    }

    /**
     * Uses the same filter and arguments as listActive, but orders only by time and returns just
     * the first row, or null. Exceptions propagate.
     */
    public LogRecord findOldest() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db != null) {
            String selection = LogRecord.COLUMN_STATUS + decrypt_string.decrypt(new int[]{0xfda1,0x9c,0x9e,0x81,0xee,0xf3,0x81}) + LogRecord.COLUMN_STATUS + decrypt_string.decrypt(new int[]{0x7a35,0x8,0xa});
            ;
            String[] selectionArgs = {String.valueOf(LogRecord.STATUS_PENDING), String.valueOf(LogRecord.STATUS_FAILED)};
            String orderCond = LogRecord.COLUMN_TIME + decrypt_string.decrypt(new int[]{0xac8f,0xaf,0xce,0xdc,0xcc});
            Cursor cursor = db.query(decrypt_string.decrypt(new int[]{0xfad2,0x9e,0xbd,0xb5,0x94,0xbb,0xbe,0xb7}), null, selection, selectionArgs, null, null, orderCond);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.moveToFirst();
                LogRecord item = new LogRecord();
                int idIndex = cursor.getColumnIndex(LogRecord.COLUMN_ID);
                int nameIndex = cursor.getColumnIndex(LogRecord.COLUMN_NAME);
                int urlIndex = cursor.getColumnIndex(LogRecord.COLUMN_URL);
                int statusIndex = cursor.getColumnIndex(LogRecord.COLUMN_STATUS);
                int timeIndex = cursor.getColumnIndex(LogRecord.COLUMN_TIME);
                item.setId(cursor.getInt(idIndex));
                item.setName(cursor.getString(nameIndex));
                item.setUrl(cursor.getString(urlIndex));
                item.setStatus(cursor.getInt(statusIndex));
                item.setTime(cursor.getLong(timeIndex));
                cursor.close();
                return item;
            }
        }
        return null;
    }

    /**
     * Removes every row whose status is completed (3) and returns the count. Unlike deleteById, it
     * has no try, so exceptions propagate.
     */
    public int deleteCompleted() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int effectRow = 0;
        if (db != null) {
            String whereClause = LogRecord.COLUMN_STATUS + decrypt_string.decrypt(new int[]{0x8103,0x3e,0x3c});
            String[] selectionArgs = {String.valueOf(LogRecord.STATUS_COMPLETED)};
            effectRow = db.delete(decrypt_string.decrypt(new int[]{0x47ec,0xa0,0x83,0x8b,0xaa,0x85,0x80,0x89}), whereClause, selectionArgs);
        }
        return effectRow;
    }

    /**
     * Overwrites only the status column of the row with the given id. It returns the rows changed,
     * which is 0 for an unknown id or a caught exception. For example, updateStatus(7,
     * STATUS_RUNNING) stores 2 for id 7 and returns 1 if that row exists.
     */
    public int updateStatus(int id, int status) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int effectRow = 0;
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put(LogRecord.COLUMN_STATUS, status);
            String whereClause = LogRecord.COLUMN_ID + decrypt_string.decrypt(new int[]{0x2871,0x4c,0x4e});
            ;
            String tableName = decrypt_string.decrypt(new int[]{0x4491,0xdd,0xfe,0xf6,0xd7,0xf8,0xfd,0xf4});
            try {
                effectRow = db.update(tableName, cv, whereClause, new String[]{String.valueOf(id)});
            } catch (Exception e) {
            }
        }
        return effectRow;
    }

    /**
     * No sort order is passed, so records come back in whatever order SQLite yields. An empty list
     * means either no match or a caught exception.
     */
    public List<LogRecord> listByStatus(int status) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<LogRecord> list = new ArrayList<>();
        if (db != null) {
            String selection = LogRecord.COLUMN_STATUS + decrypt_string.decrypt(new int[]{0x1931,0x11,0xc,0x11,0xe});
            String[] selectionArgs = {String.valueOf(status)};
            try {
                Cursor cursor = db.query(decrypt_string.decrypt(new int[]{0x52cb,0x87,0xa4,0xac,0x8d,0xa2,0xa7,0xae}), null, selection, selectionArgs, null, null, null);
                if (cursor != null) {

                    while (cursor.moveToNext()) {
                        LogRecord item = new LogRecord();
                        int idIndex = cursor.getColumnIndex(LogRecord.COLUMN_ID);
                        int nameIndex = cursor.getColumnIndex(LogRecord.COLUMN_NAME);
                        int urlIndex = cursor.getColumnIndex(LogRecord.COLUMN_URL);
                        int statusIndex = cursor.getColumnIndex(LogRecord.COLUMN_STATUS);
                        int timeIndex = cursor.getColumnIndex(LogRecord.COLUMN_TIME);
                        item.setId(cursor.getInt(idIndex));
                        item.setName(cursor.getString(nameIndex));
                        item.setUrl(cursor.getString(urlIndex));
                        item.setStatus(cursor.getInt(statusIndex));
                        item.setTime(cursor.getLong(timeIndex));
                        list.add(item);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Nothing in this code keeps names unique, so every row with that name is updated and the
     * count can exceed 1. Returns 0 on a caught exception.
     */
    public long updateStatusByName(String name, int status){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rows = 0;
        if (db != null) {
            ContentValues cv = new ContentValues();
            cv.put(LogRecord.COLUMN_STATUS, status);
            String whereClause = LogRecord.COLUMN_NAME + decrypt_string.decrypt(new int[]{0x6759,0x64,0x66});
            ;
            String tableName = decrypt_string.decrypt(new int[]{0x9143,0xf,0x2c,0x24,0x5,0x2a,0x2f,0x26});
            try {
                rows = db.update(tableName, cv, whereClause, new String[]{name});
            } catch (Exception e) {
            }
        }
        return rows;
    }
}
