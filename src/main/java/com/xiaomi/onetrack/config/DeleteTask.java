/*
 * Removes the stored config row for one key from its ConfigDbManager's SQLite database when run.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;

class DeleteTask implements Runnable {
    final ConfigDbManager owner;
    final String key;

    DeleteTask(ConfigDbManager owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    public void run() {
        SQLiteDatabase db;
        try {
            db = this.owner.dbHelper.getWritableDatabase();
        } catch (Exception e2) {
            e2.printStackTrace();
            return;
        }
        String whereClause = decrypt_string.decrypt(new int[]{43722, 171, 186, 186, 149, 163, 174, 247, 245});
        String table = decrypt_string.decrypt(new int[]{24969, 236, 255, 236, 231, 253, 250, 214, 234, 229, 230, 252, 237});
        try {
            // The key goes in as the single selection argument, so it is bound rather than written
            // into the SQL text.
            db.delete(table, whereClause, new String[]{this.key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
