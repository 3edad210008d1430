/*
 * Stores and looks up pairs of a positive id and a key taken from a JSON string, each row also
 * holding the current time in milliseconds. A lazily created singleton owns the writable database
 * from DatabaseOpenHelper. If opening fails, the error is logged, and from then on every method
 * does nothing, returning false where a result is expected. insert writes a row and then prunes by
 * id, key and a cutoff of now minus 14 days; exists queries with the same three arguments.
 * isEnabled and isDisabled only read an integer setting and gate nothing in this class.
 */
package com.ss.android.downloadlib.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.json.JSONObject;

public class DownloadDao {
    /**
     * Assigned once inside getInstance under the class lock; volatile so the unsynchronized first
     * check sees a fully built object.
     */
    private static volatile DownloadDao instance;
    /**
     * Stays null when getWritableDatabase throws, which is why every method checks it first.
     */
    private SQLiteDatabase database;

    private DownloadDao() {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(DownloadGlobals.getContext());

        try {
            this.database = helper.getWritableDatabase();
        } catch (Throwable e) {
            // Any Throwable is logged, not rethrown, so the singleton is still created with a null
            // database and the open is never retried.
            DownloadLogger.getInstance().logException(e,decrypt_string.decrypt(new int[]{14398,125,82,87,93,85,123,72,91,80,74,118,91,82,78,91,76}));
        }

    }

    public static DownloadDao getInstance() {
        if (instance == null) {
            synchronized (DownloadDao.class) {
                if (instance == null) {
                    instance = new DownloadDao();
                }
            }
        }

        return instance;
    }

    public boolean isEnabled() {
        // True only when the setting is exactly 2; a missing setting reads as 0 and gives false.
        return DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{64910,237,226,231,237,229,209,235,248,235,224,250,209,253,249,231,250,237,230}), 0) == 2;
    }

    public boolean isDisabled() {
        // True only for the value 1; the default of 0 gives false.
        return DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{65254,133,138,143,133,141,185,131,144,131,136,146,185,149,145,143,146,133,142}), 0) == 1;
    }

    // Removes records older than 14 days for the given id and entry key
    private void deleteOldRecords(long id, String extraJson) {
        if (this.database != null) {
            if (this.database.isOpen()) {
                if (id > 0L) {
                    if (!TextUtils.isEmpty(extraJson)) {
                        try {
                            JSONObject json = new JSONObject(extraJson);
                            // The key is parsed again from the JSON rather than passed in, so this
                            // method depends on receiving the same extraJson that insert used.
                            String entryKey = json.optString(decrypt_string.decrypt(new int[]{26357,135,144,132,170,156,145}));
                            if (!TextUtils.isEmpty(entryKey)) {
                                String where = decrypt_string.decrypt(new int[]{9351,243,238,234,226,167,187,167,184,167,198,201,195,167,230,227,216,238,227,167,186,167,184,167,198,201,195,167,245,226,246,216,238,227,167,186,167,184});
                                // 1209600000 ms is 14 × 24 × 3600 × 1000; at a clock of
                                // 2,000,000,000,000 the cutoff argument is 1,998,790,400,000. The
                                // argument order must match the placeholders in the where string:
                                // cutoff, id, key.
                                String[] whereArgs = new String[]{String.valueOf(System.currentTimeMillis() - 1209600000L), String.valueOf(id), entryKey};
                                this.database.delete(decrypt_string.decrypt(new int[]{27131,152,151,146,152,144,164,158,141,158,149,143}), where, whereArgs);
                            }

                        } catch (Exception e) {
                            // Malformed JSON is only printed, and nothing is deleted.
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    /**
     * Returns false for a missing or closed database, a non-positive id, empty or malformed JSON,
     * or JSON without the key. Otherwise it returns true when the query finds at least one row.
     */
    public boolean exists(long id, String extraJson) {
        if (this.database != null) {
            if (this.database.isOpen()) {
                if (id <= 0L) {
                    return false;
                } else if (TextUtils.isEmpty(extraJson)) {
                    return false;
                } else {
                    Cursor cursor = null;

                    boolean result;
                    try {
                        JSONObject json = new JSONObject(extraJson);
                        String entryKey = json.optString(decrypt_string.decrypt(new int[]{22277,119,96,116,90,108,97}));
                        if (!TextUtils.isEmpty(entryKey)) {
                            String where = decrypt_string.decrypt(new int[]{55553,117,104,108,100,33,63,33,62,33,64,79,69,33,96,101,94,104,101,33,60,33,62,33,64,79,69,33,115,100,112,94,104,101,33,60,33,62});
                            String[] whereArgs = new String[]{String.valueOf(System.currentTimeMillis() - 1209600000L), String.valueOf(id), entryKey};
                            cursor = this.database.query(decrypt_string.decrypt(new int[]{36618,105,102,99,105,97,85,111,124,111,100,126}), DatabaseOpenHelper.PROJECTION, where, whereArgs, null, null, null, null);
                            // The cursor is not null here, because query either returns one or
                            // throws into the catch.
                            int count = cursor.getCount();
                            return count > 0;
                        }

                        // Reached only when the key is empty. The early return above still passes
                        // through finally, so its cursor is closed.
                        result = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }

                    }

                    return result;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public void insert(long id, String extraJson) {
        // The same decoded name is used both to read the key from the JSON and as the column the
        // key is stored under.
        String key = decrypt_string.decrypt(new int[]{24116,70,81,69,107,93,80});
        if (this.database != null) {
            if (this.database.isOpen()) {
                if (id > 0L) {
                    if (!TextUtils.isEmpty(extraJson)) {
                        try {
                            JSONObject json = new JSONObject(extraJson);
                            String entryKey = json.optString(key);
                            // This return also skips the pruning call below.
                            if (TextUtils.isEmpty(entryKey)) {
                                return;
                            }
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(decrypt_string.decrypt(new int[]{5246,31,26,33,23,26}), Long.valueOf(id));
                            contentValues.put(key, entryKey);
                            // The time is stored in milliseconds, the same unit as the cutoff used
                            // by exists and deleteOldRecords.
                            contentValues.put(decrypt_string.decrypt(new int[]{1119,43,54,50,58}), Long.valueOf(System.currentTimeMillis()));
                            this.database.insert(decrypt_string.decrypt(new int[]{62895,204,195,198,204,196,240,202,217,202,193,219}), null, contentValues);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the insert succeeds, and also after the catch when parsing or
                        // inserting threw; only an empty key prevents it.
                        this.deleteOldRecords(id, extraJson);

                    }
                }
            }
        }
    }

}
