/*
 * Opens a SQLite database at schema version 1 and runs one SQL statement from
 * decrypt_string.decrypt when the database is first created. On upgrade it runs a second statement
 * and then calls onCreate again, whatever the old and new version numbers are. The shared
 * PROJECTION array is what DownloadDao passes as the column list when it queries.
 */
package com.ss.android.downloadlib.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.common.decrypt_string;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    /**
     * Only DownloadDao.exists uses these columns, and it reads just the row count, so their values
     * are never read.
     */
    static final String[] PROJECTION = new String[]{decrypt_string.decrypt(new int[]{61021,2,52,57}), decrypt_string.decrypt(new int[]{23372,45,40,19,37,40}), decrypt_string.decrypt(new int[]{58183,53,34,54,24,46,35}), decrypt_string.decrypt(new int[]{35685,17,12,8,0})};

    public DatabaseOpenHelper(@Nullable Context context) {
        // The version argument is 1 and the CursorFactory is null; raising the version is what
        // makes existing databases go through onUpgrade.
        super(context, decrypt_string.decrypt(new int[]{1242,185,182,179,185,177,133,191,172,191,180,174}), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(decrypt_string.decrypt(new int[]{20957,158,143,152,156,137,152,253,137,156,159,145,152,253,148,155,253,147,146,137,253,152,133,148,142,137,142,253,190,177,180,190,182,130,184,171,184,179,169,245,130,180,185,253,148,147,137,152,154,152,143,253,141,143,148,144,156,143,132,253,
                                150,152,132,253,156,136,137,146,148,147,158,143,152,144,152,147,137,241,188,185,130,180,185,253,148,147,137,152,154,152,143,241,175,184,172,130,180,185,253,137,152,133,137,241,169,180,176,184,253,148,147,137,152,154,152,143,244}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(decrypt_string.decrypt(new int[]{61075,215,193,220,195,179,199,210,209,223,214,179,218,213,179,214,203,218,192,199,192,179,240,255,250,240,248,204,246,229,246,253,231}));
        // Calling onCreate after the upgrade statement makes an upgraded database end up built by
        // the same statement as a new one.
        this.onCreate(db);
    }
}
