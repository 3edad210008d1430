/*
 * Deletes rows older than midnight seven days ago from a local table reached through the
 * EventQueue's dbHelper. It first queries with the same selection and arguments and deletes only
 * when that query returns at least one row, logging the deleted count. All of this runs while
 * holding the dbHelper lock, so it cannot interleave with other code that synchronizes on the same
 * helper.
 */
package com.xiaomi.onetrack.worker;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

class OldRecordCleaner implements Runnable {

    final EventQueue monitor;

    OldRecordCleaner(EventQueue monitor) {
        this.monitor = monitor;
    }

    @Override // java.lang.Runnable
    public void run() {
        // With no helper there is nothing to clean, and the method returns before taking any lock.
        if (this.monitor.dbHelper == null) {
            return;
        }
        synchronized (this.monitor.dbHelper) {
            Cursor cursor = null;
            try {
                try {
                    SQLiteDatabase db = this.monitor.dbHelper.getWritableDatabase();
                    // Midnight of the day seven days ago
                    Calendar instance = Calendar.getInstance();
                    instance.setTimeInMillis(System.currentTimeMillis());
                    // Calendar field 6 is DAY_OF_YEAR; a lenient calendar rolls negative days into
                    // the prior year, so day 3 becomes day -4 and normalizes to 27 December of the
                    // previous year.
                    instance.set(6, instance.get(6) - 7);
                    // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND; MILLISECOND is not
                    // reset, so the cutoff keeps the current millisecond within the second.
                    instance.set(11, 0);
                    instance.set(12, 0);
                    instance.set(13, 0);
                    long timeInMillis = instance.getTimeInMillis();
                    String selection = decrypt_string.decrypt(new int[]{14377, 93, 64, 68, 76, 90, 93, 72, 68, 89, 9, 21, 9, 22, 9});
                    String[] selectionArgs = {Long.toString(timeInMillis)};
                    cursor = db.query(decrypt_string.decrypt(new int[]{21890, 239, 237, 236, 235, 246, 237, 240}),
                            new String[]{decrypt_string.decrypt(new int[]{25449, 29, 0, 4, 12, 26, 29, 8, 4, 25})},
                            selection,
                            selectionArgs,
                            null,
                            null,
                            decrypt_string.decrypt(new int[]{2174, 10, 23, 19, 27, 13, 10, 31, 19, 14, 94, 63, 45, 61}));
                    // The query serves only as an existence check; the delete reuses the same
                    // selection and arguments so both act on the same rows.
                    if (cursor.getCount() > 0) {
                        int delete = db.delete(decrypt_string.decrypt(new int[]{783, 98, 96, 97, 102, 123, 96, 125}), selection, selectionArgs);
                        String tag = decrypt_string.decrypt(new int[]{10586, 27, 62, 23, 53, 52, 51, 46, 53, 40, 23, 59, 52, 59, 61, 63, 40});
                        Logger2.i(tag, decrypt_string.decrypt(new int[]{4560, 250, 250, 250, 240, 180, 181, 188, 181, 164, 181, 180, 240, 191, 178, 163, 191, 188, 181, 164, 181, 240, 177, 180, 240, 189, 191, 190, 185, 164, 191, 162, 240, 179, 191, 165, 190, 164, 237}) + delete);
                    }
                    // This second log line, naming the package, is written only while
                    // Logger2.sReportStarted is set, whether or not anything was deleted.
                    if (Logger2.sReportStarted) {
                        String tag2 = decrypt_string.decrypt(new int[]{59907, 66, 103, 78, 108, 109, 106, 119, 108, 113, 78, 98, 109, 98, 100, 102, 113});
                        Logger2.i(tag2, decrypt_string.decrypt(new int[]{29096, 201, 206, 220, 205, 218, 136, 204, 205, 196, 205, 220, 205, 136, 199, 202, 219, 199, 196, 205, 220, 205, 136, 201, 204, 136, 197, 199, 198, 193, 220, 199, 218, 136, 218, 205, 203, 199, 218, 204, 136, 218, 205, 197, 201, 193, 198, 219, 149}) + this.monitor.getPackageName());
                    }
                    if (cursor == null) {
                        return;
                    }
                } catch (Exception e) {
                    String tag3 = decrypt_string.decrypt(new int[]{47813, 132, 161, 136, 170, 171, 172, 177, 170, 183, 136, 164, 171, 164, 162, 160, 183});
                    // A failed query or delete is logged and swallowed; a cursor that was opened
                    // still reaches the close below.
                    Logger2.e(tag3, decrypt_string.decrypt(new int[]{24145, 35, 52, 60, 62, 39, 52, 113, 62, 51, 34, 62, 61, 52, 37, 52, 113, 48, 53, 113, 60, 62, 63, 56, 37, 62, 35, 113, 55, 48, 56, 61, 52, 53, 113, 38, 56, 37, 57, 113}) + e);
                    if (cursor == null) {
                        return;
                    }
                }
                cursor.close();
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }
    }
}
