package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owner of the SDK's SQLite database, which the host provider's TTMultiProvider backend reads and writes for
 * the stores of every process. The stores' table names and columns are hidden strings and no table SQL stands
 * in the code, so the database is opened with no tables of its own: a table comes only from SQL that a caller
 * runs through the provider (TTMultiProvider.getType).
 */
public class TTServiceManager {
    private static volatile TTServiceManager instance;

    private final SQLiteOpenHelper helper;

    private TTServiceManager(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "ad_sdk_multi_process.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static TTServiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TTServiceManager.class) {
                if (instance == null) {
                    instance = new TTServiceManager(context);
                }
            }
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
