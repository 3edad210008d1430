/*
 * Creates a single config table in onetrack_app_config.db at schema version 1. Each table and
 * column name is built at run time from its token array rather than written as text. onUpgrade
 * does nothing, so raising the version would leave the existing table unchanged.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;

/**
 * The per-app config table. ConfigDbManager writes it under hidden names, so the table and its
 * columns carry the tokens of those names.
 */
class DbHelper extends SQLiteOpenHelper {

    DbHelper(Context context) {
        super(context, "onetrack_app_config.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each name comes from decrypt_string.decrypt on its own array when onCreate runs, so the
        // SQL holds whatever those calls return.
        String table = decrypt_string.decrypt(new int[]{52600, 29, 14, 29, 22, 12, 11, 39, 27, 20, 23, 13, 28});
        String name = decrypt_string.decrypt(new int[]{41492, 117, 100, 100, 75, 125, 112});
        String timestamp = decrypt_string.decrypt(new int[]{17199, 91, 70, 66, 74, 92, 91, 78, 66, 95});
        String config = decrypt_string.decrypt(new int[]{13486, 205, 194, 193, 219, 202, 241, 202, 207, 218, 207});
        String value = decrypt_string.decrypt(new int[]{63804, 88, 93, 72, 93, 99, 84, 93, 79, 84});
        // Rows get an autoincrement _id besides the four named columns; only the timestamp column
        // is INTEGER.
        db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + name + " TEXT, "
                + timestamp + " INTEGER, " + config + " TEXT, " + value + " TEXT)");
    }

    /**
     * This has no effect while the constructor passes version 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
