/*
 * Opens the local SQLite database and creates its one log table on first use. LogDao builds one of
 * these in its init method and gets every readable or writable handle from it. The create
 * statement is assembled once, when the class loads, by joining strings returned by
 * decrypt_string.decrypt with the column-name constants of LogRecord.
 */
package com.soldevel.nebula.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.common.decrypt_string;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static String DB_NAME = "nebula";
    public static int DB_VERSION = 1;

    /**
     * Column names appear in the order id, name, act, url, status, time; url_hash is not part of
     * the statement.
     */
    private static String CREATE_TABLE_SQL =
            decrypt_string.decrypt(new int[]{0xe2df,0xbc,0xad,0xba,0xbe,0xab,0xba,0xff,0xab,0xbe,0xbd,0xb3,0xba,0xff,0x93,0xb0,0xb8,0x99,0xb6,0xb3,0xba,0xff,0xf7}) +
                    LogRecord.COLUMN_ID + decrypt_string.decrypt(new int[]{0x2fc3,0xe3,0xaa,0xad,0xb7,0xa6,0xa4,0xa6,0xb1,0xe3,0xb3,0xb1,0xaa,0xae,0xa2,0xb1,0xba,0xe3,0xa8,0xa6,0xba,0xe3,0xa2,0xb6,0xb7,0xac,0xaa,0xad,0xa0,0xb1,0xa6,0xae,0xa6,0xad,0xb7,0xef,0xe3}) + LogRecord.COLUMN_NAME + decrypt_string.decrypt(new int[]{0xeb51,0x71,0x25,0x34,0x29,0x25,0x7d}) + LogRecord.COLUMN_ACT + decrypt_string.decrypt(new int[]{0x6de8,0xc8,0x81,0x86,0x9c,0x8d,0x8f,0x8d,0x9a,0xc4}) + LogRecord.COLUMN_URL + decrypt_string.decrypt(new int[]{0x6a3a,0x1a,0x4e,0x5f,0x42,0x4e,0x16,0x1a}) + LogRecord.COLUMN_STATUS + decrypt_string.decrypt(new int[]{0xe3ce,0xee,0xa7,0xa0,0xba,0xab,0xa9,0xab,0xbc,0xe2,0xee}) + LogRecord.COLUMN_TIME + decrypt_string.decrypt(new int[]{0xc28a,0xaa,0xe3,0xe4,0xfe,0xef,0xed,0xef,0xf8,0xa3});


    private int schemaVersion = 1;

    public DatabaseHelper(@Nullable Context context) {
        // DB_NAME and DB_VERSION are mutable fields, so the name and version handed to
        // SQLiteOpenHelper are whatever those fields hold at construction.
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file is first created, so later edits
        // to CREATE_TABLE_SQL reach only new databases.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
