/*
 * Opens the SQLite database under a fixed name at schema version 1, creating the event table when
 * the database is first made.
 */
package com.ralnevan.insight.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevan.insight.db.table.EventTable;
import com.common.decrypt_string;

public class DatabaseHelper extends SQLiteOpenHelper
{
    public DatabaseHelper(final Context context) {
        super(context, decrypt_string.decrypt(new int[] { 10602, 4, 26, 30, 2, 53, 6, 5, 13, 68, 14, 8 }), null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file is first created, so the columns EventTable.getColumns
        // returns at that point define the table.
        new EventTable().createTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int n, final int n2) {
    }
}
