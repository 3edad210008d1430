/*
 * Stores EventRecord rows in one named table, writing each record's key and value fields. Inserts
 * skip null records and any record whose key already has a row, which hasRow finds with a query on
 * the key. After each new row is added, a statement built from fixed pieces, the table name, a
 * column name and the number 500 runs to trim the table. Errors in the trim and in the lookup are
 * logged through DebugLog and not rethrown.
 */
package com.ralnevan.insight.db.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralnevan.insight.db.record.EventRecord;
import com.ralnevan.insight.util.DebugLog;
import com.common.decrypt_string;

import java.util.HashMap;

public class EventTable extends TableBase<EventRecord>
{
    public EventTable() {
        super(decrypt_string.decrypt(new int[] { 27786, 238, 255, 250, 230, 227, 233, 235, 254, 239, 230, 229, 237 }));
    }
    
    @Override
    protected ContentValues toContentValues(final EventRecord eventRecord) {
        final ContentValues contentValues = new ContentValues();
        // Only two values are written per record, taken from the record's key and value fields.
        contentValues.put(decrypt_string.decrypt(new int[] { 16796, 236, 253, 232, 244 }), eventRecord.key);
        contentValues.put(decrypt_string.decrypt(new int[] { 58353, 152, 159, 130, 148, 131, 133, 174, 133, 152, 156, 148 }), eventRecord.value);
        return contentValues;
    }
    
    @Override
    protected HashMap<String, String> getColumns() {
        // Pairs of column name and SQL type consumed by TableBase.createTable; because this is a
        // HashMap, their order in the built statement follows hash iteration, not insertion order.
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put(decrypt_string.decrypt(new int[] { 27641, 137, 152, 141, 145 }), decrypt_string.decrypt(new int[] { 12148, 32, 49, 44, 32 }));
        hashMap.put(decrypt_string.decrypt(new int[] { 42745, 144, 151, 138, 156, 139, 141, 166, 141, 144, 148, 156 }), decrypt_string.decrypt(new int[] { 50149, 172, 171, 177, 160, 162, 160, 183 }));
        hashMap.put(decrypt_string.decrypt(new int[] { 64301, 72, 85, 89, 28 }), decrypt_string.decrypt(new int[] { 12148, 32, 49, 44, 32 }));
        hashMap.put(decrypt_string.decrypt(new int[] { 57679, 42, 55, 59, 125 }), decrypt_string.decrypt(new int[] { 12148, 32, 49, 44, 32 }));
        return hashMap;
    }
    
    @Override
    public void insert(final SQLiteDatabase sqLiteDatabase, final EventRecord eventRecord) {
        // Column name appended twice in the trim statement below.
        final String decrypt = decrypt_string.decrypt(new int[] { 353, 62, 8, 5 });
        // A duplicate key is ignored without notice, so a second record with the same key neither
        // overwrites nor adds a row; an empty key counts as absent in hasRow, so it is inserted.
        if (eventRecord == null || this.hasRow(sqLiteDatabase, eventRecord.key)) {
            return;
        }
        // The base insert swallows its own errors, so the trim below still runs even if the row
        // was not written.
        super.insert(sqLiteDatabase, eventRecord);
        // trim the table down to at most 500 rows
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[] { 30690, 134, 135, 142, 135, 150, 135, 194, 132, 144, 141, 143, 194 }));
            sb.append(this.tableName);
            sb.append(decrypt_string.decrypt(new int[] { 42767, 47, 120, 103, 106, 125, 106, 47 }));
            sb.append(decrypt);
            sb.append(decrypt_string.decrypt(new int[] { 52995, 35, 106, 109, 35, 43, 112, 102, 111, 102, 96, 119, 35 }));
            sb.append(decrypt);
            sb.append(decrypt_string.decrypt(new int[] { 29600, 128, 198, 210, 207, 205, 128 }));
            sb.append(this.tableName);
            sb.append(decrypt_string.decrypt(new int[] { 40687, 207, 128, 157, 139, 138, 157, 207, 141, 150, 207 }));
            sb.append(decrypt_string.decrypt(new int[] { 19809, 8, 15, 18, 4, 19, 21, 62, 21, 8, 12, 4 }));
            sb.append(decrypt_string.decrypt(new int[] { 45535, 255, 187, 186, 172, 188, 255, 179, 182, 178, 182, 171, 255, 238, 239, 239, 239, 255, 176, 185, 185, 172, 186, 171, 255 }));
            // Row limit for the trim; changing it changes how many events the table keeps.
            sb.append(500);
            sb.append(decrypt_string.decrypt(new int[] { 15983, 70 }));
            // Runs after each insert that passes the duplicate check, so the table stays bounded
            // on every write rather than through a separate job.
            sqLiteDatabase.execSQL(sb.toString());
        }
        catch (Exception t) {
            DebugLog.logWarningStack(t);
        }
    }
    
    public boolean hasRow(final SQLiteDatabase sqLiteDatabase, final String s) {
        // A null database or an empty key is reported as having no row, which lets insert go
        // ahead.
        if (sqLiteDatabase == null || TextUtils.isEmpty(s)) {
            return false;
        }
        int count = 0;
        try {
            // The key is passed as a bound selection argument, not joined into the SQL text.
            final Cursor query = sqLiteDatabase.query(this.tableName, null, decrypt_string.decrypt(new int[] { 60537, 9, 24, 13, 17, 68, 70 }), new String[] { s }, null, null, null);
            count = query.getCount();
            query.close();
        }
        catch (Throwable t) {
            DebugLog.logWarningStack(t);
        }
        // If the query throws, count stays 0 and the key is reported as absent.
        return count > 0;
    }
}
