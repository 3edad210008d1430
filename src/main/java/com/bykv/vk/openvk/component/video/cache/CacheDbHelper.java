/*
 * Opens the SQLite database behind the page cache at schema version 3. It creates the schema from
 * one decoded statement and brings older files up to date in place. SQLiteOpenHelper calls
 * onCreate for a new file and onUpgrade when the stored version is lower than 3. The file name and
 * every SQL text are decoded at run time by decrypt_string before use.
 */
package com.bykv.vk.openvk.component.video.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.decrypt_string;

public class CacheDbHelper extends SQLiteOpenHelper {
    public CacheDbHelper(Context ctx) {
        // Passes a null CursorFactory and version 3; raising this number is what makes
        // SQLiteOpenHelper call onUpgrade on an existing database.
        super(ctx, decrypt_string.decrypt(new int[]{35021, 185, 185, 146, 162, 189, 168, 163, 146, 190, 169, 166, 146, 187, 164, 169, 168, 162, 227, 169, 175}), null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(decrypt_string.decrypt(new int[]{18664, 171, 186, 173, 169, 188, 173, 200, 188, 169, 170, 164, 173, 200, 161, 174, 200, 166, 167, 188, 200, 173, 176, 161, 187, 188, 187, 200, 158, 129, 140, 141, 135, 183, 128, 156, 156, 152, 183, 128, 141, 137, 140, 141, 154, 183, 156, 192, 183, 129, 140, 200, 161, 166, 188, 173, 175, 173, 186, 200, 184, 186, 161, 165, 169, 186, 177, 200, 163, 173, 177, 200, 169, 189, 188, 167, 161, 166, 171, 186, 173, 165, 173, 166, 188, 196, 131, 141, 145, 200, 188, 173, 176, 188, 196, 133, 129, 133, 141, 200, 188, 173, 176, 188, 196, 139, 135, 134, 156, 141, 134, 156, 164, 141, 134, 143, 156, 128, 200, 161, 166, 188, 173, 175, 173, 186, 196, 142, 132, 137, 143, 200, 161, 166, 188, 173, 175, 173, 186, 196, 141, 144, 156, 154, 137, 200, 188, 173, 176, 188, 193}));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Decoded once and shared by both migration branches, so versions 1 and 2 end with the
        // same final statement.
        String commonUpgradeSql = decrypt_string.decrypt(new int[]{63871, 62, 51, 43, 58, 45, 95, 43, 62, 61, 51, 58, 95, 9, 22, 27, 26, 16, 32, 23, 11, 11, 15, 32, 23, 26, 30, 27, 26, 13, 32, 11, 95, 62, 59, 59, 95, 60, 48, 51, 42, 50, 49, 95, 26, 7, 11, 13, 30, 95, 43, 58, 39, 43, 95, 59, 58, 57, 62, 42, 51, 43, 95, 88, 88});
        // Version 1 runs one extra decoded statement before the shared one, while a database at
        // version 2 goes straight to the shared statement.
        if (oldVersion == 1) {
            db.execSQL(decrypt_string.decrypt(new int[]{49065, 232, 229, 253, 236, 251, 137, 253, 232, 235, 229, 236, 137, 223, 192, 205, 204, 198, 246, 193, 221, 221, 217, 246, 193, 204, 200, 205, 204, 219, 246, 221, 137, 232, 237, 237, 137, 234, 230, 229, 252, 228, 231, 137, 207, 197, 200, 206, 137, 224, 231, 253, 236, 238, 236, 251, 137, 237, 236, 239, 232, 252, 229, 253, 137, 153}));
            db.execSQL(commonUpgradeSql);
        } else if (oldVersion == 2) {
            db.execSQL(commonUpgradeSql);
        } else {
            // Any other old version runs a different decoded statement and then calls onCreate, so
            // the creation statement is applied again instead of the shared step.
            db.execSQL(decrypt_string.decrypt(new int[]{42969, 157, 139, 150, 137, 249, 141, 152, 155, 149, 156, 249, 144, 159, 249, 156, 129, 144, 138, 141, 138, 249, 175, 176, 189, 188, 182, 134, 177, 173, 173, 169, 134, 177, 188, 184, 189, 188, 171, 134, 173}));
            onCreate(db);
        }
    }
}
