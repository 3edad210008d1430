/*
 * Looks up one config row by key and turns it into a DataRecord, packaged as a Callable so the
 * lookup can be submitted and its result awaited. Only the first matching row is read. Its JSON
 * text is parsed, a version is derived from the parsed JSON through ConfigDbManager.parsePercent,
 * and the raw data and timestamp are copied over. A missing match or any error yields null instead
 * of an exception.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class RecordQuery implements Callable {
    final ConfigDbManager owner;
    final String key;

    RecordQuery(ConfigDbManager owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public DataRecord queryRecord() throws Exception {
        Cursor cursor = null;
        String cursorQureyException = decrypt_string.decrypt(new int[]{37367, 144, 146, 131, 180, 152, 153, 145, 158, 144, 215, 215, 148, 130, 133, 132, 152, 133, 217, 148, 155, 152, 132, 146});
        String LOG_TAG = decrypt_string.decrypt(new int[]{37421, 110, 66, 67, 75, 68, 74, 105, 79, 96, 76, 67, 76, 74, 72, 95});
        String wherecaluse = decrypt_string.decrypt(new int[]{40706, 99, 114, 114, 93, 107, 102, 63, 61});
        try {
            SQLiteDatabase db = this.owner.dbHelper.getWritableDatabase();
            String tableName = decrypt_string.decrypt(new int[]{23383, 50, 33, 50, 57, 35, 36, 8, 52, 59, 56, 34, 51});
            // All columns are selected and the key is bound as the only selection argument; no
            // ordering is given, so with several matches SQLite decides which row comes first.
            cursor = db.query(tableName, null, wherecaluse, new String[]{this.key}, null, null, null);
            DataRecord record;
            String dataKey = decrypt_string.decrypt(new int[]{56662, 55, 38, 38, 9, 63, 50});
            // Column positions are resolved by name before reading, so the row reads below do not
            // depend on the table's column order.
            int colKey = cursor.getColumnIndex(dataKey);
            String jsonKey = decrypt_string.decrypt(new int[]{2686, 29, 18, 17, 11, 26, 33, 26, 31, 10, 31});
            int colJson = cursor.getColumnIndex(jsonKey);
            String dataKey2 = decrypt_string.decrypt(new int[]{31720, 140, 137, 156, 137, 183, 128, 137, 155, 128});
            int colData = cursor.getColumnIndex(dataKey2);
            String timestampKey = decrypt_string.decrypt(new int[]{17348, 176, 173, 169, 161, 183, 176, 165, 169, 180});
            int colTimeStamp = cursor.getColumnIndex(timestampKey);
            if (cursor.moveToNext()) {
                String key = cursor.getString(colKey);
                String json = cursor.getString(colJson);
                String data = cursor.getString(colData);
                long timestamp = cursor.getLong(colTimeStamp);
                record = new DataRecord();
                record.key = key;
                // Empty or null JSON text leaves record.json null, and parsePercent then receives
                // that null.
                if (!TextUtils.isEmpty(json)) {
                    record.json = new JSONObject(json);
                }
                record.version = ConfigDbManager.parsePercent(record.json);
                record.data = data;
                record.timestamp = timestamp;
            } else {
                record = null;
            }
            return record;
        } catch (Exception e) {
            Logger2.debug(LOG_TAG, e.getMessage());
            return null;
        } finally {
            // the cursor is closed on every path, also when an error is thrown
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    Logger2.debug(LOG_TAG, cursorQureyException);
                }
            }
        }
    }

    public Object call() throws Exception {
        return queryRecord();
    }
}
