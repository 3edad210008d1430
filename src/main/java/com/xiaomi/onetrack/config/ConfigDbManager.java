/*
 * Keeps configuration records in an in-memory cache backed by an SQLite database opened through
 * DbHelper, with one shared instance for the whole process. Saves, deletes and loads are handed to
 * DbExecutor; deletes and loads block the caller until the queued task finishes, while saves
 * return at once. Readers go through getEntry or findConfigObject, which call loadEntry when a
 * name is missing from entries or flagged in loaded; writeEntries raises that flag and a
 * successful loadEntry clears it. The typed getters find one named object inside a JSON array of
 * the record and read a single key from it, returning the caller's default on any failure.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.executor.DbExecutor;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigDbManager {
    private static final String TAG = "ConfigDbManager";
    /**
     * Default result of getCount and parsePercent, and the upper bound parsePercent accepts.
     */
    private static final int MAX_PERCENT = 100;

    /**
     * Cache of loaded records keyed by config name; only loadEntry adds to it, so a name stays
     * absent until a database read returns a non-null record.
     */
    private ConcurrentHashMap<String, DataRecord> entries = new ConcurrentHashMap<>();
    // TRUE marks an entry written since it was last read, so the cached copy gets reloaded
    private ConcurrentHashMap<String, Boolean> loaded = new ConcurrentHashMap<>();

    /**
     * Created from the application context in the constructor; writeEntries asks it for a writable
     * database on each batch.
     */
    DbHelper dbHelper;

    /**
     * Needs AppInfo to already hold the application context, since the helper is built from it
     * here.
     */
    private ConfigDbManager() {
        Context context = AppInfo.getAppContext();
        dbHelper = new DbHelper(context);
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even under concurrent first calls.
     */
    private static class InstanceHolder {
        private static final ConfigDbManager INSTANCE = new ConfigDbManager();
    }

    public static ConfigDbManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Queues the whole list as one BatchTask on DbExecutor and returns without waiting for it to
     * run.
     */
    public void saveEntriesAsync(ArrayList<DataRecord> records) {
        DbExecutor.post(new BatchTask(this, records));
    }

    /**
     * Writes the batch inside one transaction, so either every record is committed or none is.
     */
    void writeEntries(ArrayList<DataRecord> records) {
        String TABLE_NAME = decrypt_string.decrypt(new int[]{52600, 29, 14, 29, 22, 12, 11, 39, 27, 20, 23, 13, 28});
        String str = decrypt_string.decrypt(new int[]{58683, 126, 67, 88, 94, 75, 79, 82, 84, 85, 27, 76, 83, 82, 87, 94, 27, 94, 85, 95, 111, 73, 90, 85, 72, 90, 88, 79, 82, 84, 85, 1});
        String str2 = decrypt_string.decrypt(new int[]{9844, 55, 27, 26, 18, 29, 19, 48, 22, 57, 21, 26, 21, 19, 17, 6});

        SQLiteDatabase database = null;

        try {
            database = dbHelper.getWritableDatabase();
            // Without setTransactionSuccessful being reached, the endTransaction in the finally
            // block rolls back every row written so far.
            database.beginTransaction();

            String RECORD_NAME_CLAUSE = decrypt_string.decrypt(new int[]{19922, 179, 162, 162, 141, 187, 182, 239, 237});

            for (DataRecord dataRecord : records) {
                ContentValues values = new ContentValues();
                values.put(decrypt_string.decrypt(new int[]{41492, 117, 100, 100, 75, 125, 112}), dataRecord.key);
                values.put(decrypt_string.decrypt(new int[]{17199, 91, 70, 66, 74, 92, 91, 78, 66, 95}), dataRecord.timestamp);
                // Columns are only put when the field is non-null, so an update with a null json
                // or data leaves the stored column value as it was.
                if (null != dataRecord.json) {
                    values.put(decrypt_string.decrypt(new int[]{13486, 205, 194, 193, 219, 202, 241, 202, 207, 218, 207}), dataRecord.json.toString());
                }
                if (null != dataRecord.data) {
                    values.put(decrypt_string.decrypt(new int[]{63804, 88, 93, 72, 93, 99, 84, 93, 79, 84}), dataRecord.data);
                }

                // update the row when one with this name exists, insert it otherwise
                long id = DatabaseUtils.queryNumEntries(database, TABLE_NAME, RECORD_NAME_CLAUSE, new String[]{dataRecord.key});
                // A count above zero means a row with this key already exists; for example, a
                // count of 1 takes the update path and a count of 0 the insert path, so each key
                // stays at most one row as long as only this method writes.
                if (id > 0) {
                    int row = database.update(TABLE_NAME, values, RECORD_NAME_CLAUSE, new String[]{dataRecord.key});
                    Logger2.debug(str2, decrypt_string.decrypt(new int[]{33185, 197, 192, 213, 192, 195, 192, 210, 196, 129, 212, 209, 197, 192, 213, 196, 197, 141, 129, 211, 206, 214, 155, 129}) + row);

                } else {
                    long row = database.insert(TABLE_NAME, null, values);
                    Logger2.debug(str2, decrypt_string.decrypt(new int[]{11562, 78, 75, 94, 75, 72, 75, 89, 79, 10, 67, 68, 89, 79, 88, 94, 79, 78, 6, 10, 88, 69, 93, 16, 10}) + row);
                }
                // Set before the commit, so if a later record fails and the batch rolls back, the
                // flagged keys just reload what is still stored.
                loaded.put(dataRecord.key, true);
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger2.error(str2, decrypt_string.decrypt(new int[]{1123, 22, 19, 7, 2, 23, 6, 55, 12, 39, 1, 67, 6, 17, 17, 12, 17, 89, 67}), e);
        } finally {
            // database stays null when getWritableDatabase throws, and then there is no
            // transaction to end.
            if (null != database) {
                try {
                    database.endTransaction();
                } catch (Exception e) {
                    Logger2.error(str2, str + e);
                }
            }
        }

    }

    /**
     * Blocks until DeleteTask has run on DbExecutor; any failure, including interruption, is only
     * printed, and the caller cannot tell it apart from success.
     */
    public void deleteEntry(String configName) {
        DeleteTask deleteTask = new DeleteTask(this, configName);
        FutureTask<Void> futureTask = new FutureTask<>(deleteTask,null);
        DbExecutor.post(futureTask);
        try {
            futureTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached record, reloading it first when absent or flagged as rewritten; null for
     * an empty name or when nothing could be loaded.
     */
    public DataRecord getEntry(String name) {
        String str = decrypt_string.decrypt(new int[]{16668, 123, 121, 104, 93, 108, 108, 95, 115, 114, 122, 117, 123, 88, 125, 104, 125, 60, 111, 104, 125, 110, 104, 48, 60, 125, 108, 108, 85, 120, 38, 60}) + name;
        String strLog = decrypt_string.decrypt(new int[]{23415, 52, 24, 25, 17, 30, 16, 51, 21, 58, 22, 25, 22, 16, 18, 5});
        Logger2.debug(strLog, str);

        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // A load failure is logged and the old cached value, if any, is still returned below.
        try {
            if (entries.get(name) == null
                    || (loaded.containsKey(name) && loaded.get(name))) {
                loadEntry(name);
            }
        } catch (Exception e) {
            Logger2.error(strLog , decrypt_string.decrypt(new int[]{4159, 88, 90, 75, 124, 80, 81, 89, 86, 88, 31, 90, 77, 77, 80, 77, 5, 31}) + e.getMessage());
        }

        return entries.get(name);
    }

    /**
     * JSONObject.getDouble throws when the key is missing or not numeric; the catch turns that
     * into defaultValue, as it does for a missing object.
     */
    public double getDouble(String configName, String strJson, String key, double defaultValue) {
        String strLog = decrypt_string.decrypt(new int[]{25670, 5, 41, 40, 32, 47, 33, 2, 36, 11, 39, 40, 39, 33, 35, 52});
        try {
            JSONObject jsonObject = findConfigObject(configName, strJson);
            if (jsonObject != null) {
                return jsonObject.getDouble(key);
            }
            Logger2.debug(strLog, decrypt_string.decrypt(new int[]{233, 138, 134, 135, 143, 128, 142, 201, 135, 134, 157, 201, 136, 159, 136, 128, 133, 136, 139, 133, 140, 197, 201, 156, 154, 140, 201, 141, 140, 143, 136, 156, 133, 157, 201, 159, 136, 133, 156, 140}));
        } catch (Exception e) {
            Logger2.error(strLog, decrypt_string.decrypt(new int[]{16515, 228, 230, 247, 199, 236, 246, 225, 239, 230, 185, 163}) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Same lookup as getDouble; getLong also throws on a missing or non-numeric key, which ends in
     * defaultValue.
     */
    public long getLong(String configName, String strJson, String key, long defaultValue) {
        String strLog = decrypt_string.decrypt(new int[]{45099, 104, 68, 69, 77, 66, 76, 111, 73, 102, 74, 69, 74, 76, 78, 89});
        try {
            JSONObject jsonObject = findConfigObject(configName, strJson);
            if (jsonObject != null) {
                return jsonObject.getLong(key);
            }
            Logger2.debug(strLog, decrypt_string.decrypt(new int[]{8399, 172, 160, 161, 169, 166, 168, 239, 161, 160, 187, 239, 174, 185, 174, 166, 163, 174, 173, 163, 170, 227, 239, 186, 188, 170, 239, 171, 170, 169, 174, 186, 163, 187, 239, 185, 174, 163, 186, 170}));
        } catch (Exception e) {
            Logger2.error(strLog, decrypt_string.decrypt(new int[]{28235, 44, 46, 63, 7, 36, 37, 44, 113, 107}) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Reads one field of the record's json with optString, which gives an empty string when that
     * field is absent.
     */
    public String getStringValue(String name) {
        DataRecord dataRecord = getEntry(name);
        if (null != dataRecord && null != dataRecord.json) {
            JSONObject jsonObject = dataRecord.json;
            return jsonObject.optString(decrypt_string.decrypt(new int[]{43839, 93, 94, 81, 81, 90, 91, 111, 94, 77, 94, 82, 76}));
        }
        return decrypt_string.decrypt(new int[]{2488});
    }

    /**
     * Returns the record's raw data column, which can itself be null when the row stored none.
     */
    public String getValue(String name) {
        DataRecord dataRecord = getEntry(name);
        if (null != dataRecord) {
            return dataRecord.data;
        }
        return decrypt_string.decrypt(new int[]{24333});
    }

    /**
     * optInt yields 0 when the field is absent or not a number, the same as when there is no
     * record or json.
     */
    public int getIntValue(String name) {
        DataRecord dataRecord = getEntry(name);
        if (null != dataRecord && null != dataRecord.json) {
            JSONObject jsonObject = dataRecord.json;
            return jsonObject.optInt(decrypt_string.decrypt(new int[]{46453, 3, 16, 7, 6, 28, 26, 27}));
        }
        return 0;
    }

    /**
     * True only when the category's json has the key and optBoolean reads it as true; a missing
     * record, missing key or error all give false.
     */
    public boolean getFlag(String category, String key) {
        try {
            DataRecord dataRecord = getEntry(category);
            if (null != dataRecord && null != dataRecord.json) {
                JSONObject jsonObject = dataRecord.json;
                if (jsonObject.has(key)) {
                    return dataRecord.json.optBoolean(key);
                }
            }
        } catch (Exception e) {
            String strLog = decrypt_string.decrypt(new int[]{8984, 127, 125, 108, 89, 104, 104, 84, 125, 110, 125, 116, 90, 119, 119, 116, 125, 121, 118}) + e.toString();
            Logger2.error(decrypt_string.decrypt(new int[]{23912, 43, 7, 6, 14, 1, 15, 44, 10, 37, 9, 6, 9, 15, 13, 26}), strLog);
        }

        return false;
    }

    /**
     * Loads the record if needed, takes a JSON array from its json and returns the first element
     * whose name field equals strJson. For example, with strJson "b" and elements named "a" then
     * "b", the second element is returned. An empty argument, a missing record, json or array, or
     * no match all give null.
     */
    private JSONObject findConfigObject(String configName, String strJson) {
      String strLog = decrypt_string.decrypt(new int[]{41274, 121, 85, 84, 92, 83, 93, 126, 88, 119, 91, 84, 91, 93, 95, 72});
        try {
            if (TextUtils.isEmpty(configName) || TextUtils.isEmpty(strJson)) {
                return null;
            }

            // Same reload rule as getEntry, so the typed getters also see records rewritten by
            // writeEntries.
            if (entries.get(configName) == null
                    || (loaded.containsKey(configName) && loaded.get(configName))) {
                loadEntry(configName);
            }

            DataRecord dataRecord = entries.get(configName);
            if (dataRecord == null || dataRecord.json == null) {
                return null;
            }
            JSONObject jsonObject = dataRecord.json;
            String str = decrypt_string.decrypt(new int[]{2898, 55, 36, 55, 60, 38, 33});
            JSONArray jsonArray = jsonObject.optJSONArray(str);
            if (null == jsonArray) {
                return null;
            }
            // getJSONObject throws on an element that is not an object, which ends the whole
            // search in the catch with null, even if a later element would have matched.
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                String name = jsonObject2.optString(decrypt_string.decrypt(new int[]{36635, 126, 109, 126, 117, 111}));
                if (TextUtils.equals(strJson, name)) {
                    if (Logger2.isDebug) {
                        Logger2.debug(strLog, decrypt_string.decrypt(new int[]{39579, 252, 254, 239, 222, 237, 254, 245, 239, 216, 244, 245, 253, 242, 252, 161}) + (jsonObject2 != null ? jsonObject2.toString() : decrypt_string.decrypt(new int[]{19460})));
                    }
                    return jsonObject2;
                }
            }
        } catch (Exception e) {
            Log.e(strLog, decrypt_string.decrypt(new int[]{1015, 144, 146, 131, 178, 129, 146, 153, 131, 180, 152, 153, 145, 158, 144, 215, 146, 133, 133, 152, 133, 205, 215}) + e.toString());
        }
        return null;
    }

    /**
     * getBoolean throws unless the value is a boolean or the string "true" or "false" in any case;
     * that and a missing object both return defaultValue.
     */
    public boolean getBoolean(String configName, String strJson, String key, boolean defaultValue) {
        String strLog = decrypt_string.decrypt(new int[]{15493, 198, 234, 235, 227, 236, 226, 193, 231, 200, 228, 235, 228, 226, 224, 247});
        try {
            JSONObject jsonObject = findConfigObject(configName, strJson);
            if (jsonObject != null) {
                return jsonObject.getBoolean(key);
            }
            Logger2.debug(strLog, decrypt_string.decrypt(new int[]{46238, 253, 241, 240, 248, 247, 249, 190, 240, 241, 234, 190, 255, 232, 255, 247, 242, 255, 252, 242, 251, 178, 190, 235, 237, 251, 190, 250, 251, 248, 255, 235, 242, 234, 190, 232, 255, 242, 235, 251}));
        } catch (Exception e) {
            Logger2.error(strLog, decrypt_string.decrypt(new int[]{5458, 53, 55, 38, 16, 61, 61, 62, 55, 51, 60, 104, 114}) + e.toString());
        }
        return defaultValue;
    }

    /**
     * getString throws only when the key is missing or null; other value types are turned into
     * their string form.
     */
    public String getString(String configName, String strJson, String key, String defaultValue) {
        String strLog = decrypt_string.decrypt(new int[]{20841, 42, 6, 7, 15, 0, 14, 45, 11, 36, 8, 7, 8, 14, 12, 27});
        try {
            JSONObject jsonObject = findConfigObject(configName, strJson);
            if (jsonObject != null) {
                return jsonObject.getString(key);
            }
            Logger2.debug(strLog, decrypt_string.decrypt(new int[]{697, 218, 214, 215, 223, 208, 222, 153, 215, 214, 205, 153, 216, 207, 216, 208, 213, 216, 219, 213, 220, 149, 153, 204, 202, 220, 153, 221, 220, 223, 216, 204, 213, 205, 153, 207, 216, 213, 204, 220}));
        } catch (Exception e) {
            Logger2.error(strLog, decrypt_string.decrypt(new int[]{42227, 148, 150, 135, 160, 135, 129, 154, 157, 148, 201, 211}) + e.toString());
        }
        return defaultValue;
    }

    /**
     * getInt also accepts numeric strings and truncates fractions, so 7.9 or "7.9" both give 7; a
     * missing or non-numeric key gives defaultValue.
     */
    public int getInt(String configName, String strJson, String key, int defaultValue) {
        String strLog = decrypt_string.decrypt(new int[]{24429, 46, 2, 3, 11, 4, 10, 41, 15, 32, 12, 3, 12, 10, 8, 31});
        try {
            JSONObject jsonObject = findConfigObject(configName, strJson);
            if (jsonObject != null) {
                return jsonObject.getInt(key);
            }
            Logger2.debug(strLog, decrypt_string.decrypt(new int[]{65232, 179, 191, 190, 182, 185, 183, 240, 190, 191, 164, 240, 177, 166, 177, 185, 188, 177, 178, 188, 181, 252, 240, 165, 163, 181, 240, 180, 181, 182, 177, 165, 188, 164, 240, 166, 177, 188, 165, 181}));
        } catch (Exception e) {
            Logger2.error(strLog, decrypt_string.decrypt(new int[]{1625, 62, 60, 45, 16, 55, 45, 99, 121}) + e.toString());
        }

        return defaultValue;
    }

    /**
     * Gives the per-item value from the matching object when set, otherwise the record's version,
     * and MAX_PERCENT when the name is empty or the record cannot be loaded.
     */
    public long getCount(String configName, String strJson) {
        String strLog = decrypt_string.decrypt(new int[]{39384, 155, 183, 182, 190, 177, 191, 156, 186, 149, 185, 182, 185, 191, 189, 170});
        if (TextUtils.isEmpty(configName)) {
            return MAX_PERCENT;
        }

        try {
            // Only a missing entry triggers a load here; a rewritten entry is refreshed by
            // findConfigObject inside getInt.
            if (entries.get(configName) == null) {
                loadEntry(configName);
            }
            if (entries.get(configName) != null) {
                String str = decrypt_string.decrypt(new int[]{43027, 96, 114, 126, 99, 127, 118});
                // -1 is the "not set" marker, so a stored value of exactly -1 is also treated as
                // missing.
                int value = getInt(configName, strJson, str, -1);
                // no per-item value configured: fall back to the entry's own percent
                if (value == -1 && entries.get(configName) != null) {
                    DataRecord dataRecord = entries.get(configName);
                    Logger2.debug(strLog, decrypt_string.decrypt(new int[]{995, 148, 138, 143, 143, 195, 145, 134, 151, 150, 145, 141, 195, 128, 140, 142, 142, 140, 141, 195, 144, 130, 142, 147, 143, 134, 195}) + dataRecord.version);
                    return dataRecord.version;
                } else {
                    Logger2.debug(strLog, decrypt_string.decrypt(new int[]{6375, 144, 142, 139, 139, 199, 149, 130, 147, 146, 149, 137, 199, 130, 145, 130, 137, 147, 199, 148, 134, 138, 151, 139, 130, 199}) + value);
                    return value;
                }
            }
        } catch (Exception e) {
            Logger2.error(strLog, decrypt_string.decrypt(new int[]{62528, 39, 37, 52, 1, 48, 48, 5, 54, 37, 46, 52, 19, 33, 45, 48, 44, 37}) + e.toString());
        }

        Logger2.debug(strLog, decrypt_string.decrypt(new int[]{36997, 242, 236, 233, 233, 165, 247, 224, 241, 240, 247, 235, 165, 225, 224, 227, 165, 246, 228, 232, 245, 233, 224}));
        // Reached when the record is still absent after loadEntry or an exception escaped.
        return MAX_PERCENT;
    }

    // reads a value in the range 0..100, falling back to 100 when it is missing or out of range
    static int parsePercent(JSONObject jsonObject) {
        // Reads one percent field from the object and falls back to 100 when it is missing or out
        // of range. For example, 40 gives 40, while 150 or -5 give 100. A null object throws
        // inside the try and also gives 100.
        int percent = MAX_PERCENT;
        String str = decrypt_string.decrypt(new int[]{31694, 189, 175, 163, 190, 162, 171});
        try {
            int value = jsonObject.optInt(str, MAX_PERCENT);
            if (value >= 0 && value <= MAX_PERCENT) {
                percent = value;
            }
        } catch (Exception e) {
            String strLog = decrypt_string.decrypt(new int[]{25682, 53, 55, 38, 17, 61, 63, 63, 61, 60, 1, 51, 63, 34, 62, 55, 114, 23, 42, 49, 55, 34, 38, 59, 61, 60, 104}) + e.getMessage();
            Logger2.debug(decrypt_string.decrypt(new int[]{43798, 85, 121, 120, 112, 127, 113, 82, 116, 91, 119, 120, 119, 113, 115, 100}), strLog);
        }
        return percent;
    }

    /**
     * Runs a RecordQuery on DbExecutor and waits up to 5 seconds for it. On success the record is
     * cached and its flag cleared. On timeout or failure the error is only logged and the caches
     * stay unchanged. The queued query is not cancelled, so it may still run later, and its result
     * is then not used.
     */
    public void loadEntry(String configName) {
        RecordQuery query = new RecordQuery(this, configName);
        FutureTask<DataRecord> futureTask = new FutureTask<>(query);
        DbExecutor.post(futureTask);
        try {
            DataRecord data = futureTask.get(5, TimeUnit.SECONDS);
            // A null result leaves any previously cached record and its reload flag in place, so
            // the next read tries again.
            if (data != null) {
                entries.put(configName, data);
                loaded.put(configName, false);
            }
        } catch (Exception e) {
            String strLog = decrypt_string.decrypt(new int[]{25134, 73, 75, 90, 109, 65, 64, 72, 71, 73, 14, 75, 92, 92, 65, 92, 20, 14}) + e.toString();
            Logger2.error(decrypt_string.decrypt(new int[]{24453, 198, 234, 235, 227, 236, 226, 193, 231, 200, 228, 235, 228, 226, 224, 247}), strLog);
        }
    }

}
