/*
 * Opens a version-1 SQLite database under a name fixed in the constructor and builds its schema
 * from table names supplied by the q configuration. Schema creation runs five table statements in
 * a fixed order. On the upgrade path, when the stored version is higher than the requested one, it
 * first reads the database's current table names, runs a formatted statement for each, then
 * rebuilds the schema. Every Throwable raised during create or upgrade is swallowed, so opening
 * the database does not fail because of schema errors.
 */
package com.bytedance.sdk.component.av.database.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bytedance.sdk.component.av.p.q;
import com.bytedance.sdk.component.av.eventstore.LocalEventStore;
import com.bytedance.sdk.component.av.eventstore.PendingStore;
import com.bytedance.sdk.component.av.eventstore.RealtimeEventStore;
import com.bytedance.sdk.component.av.eventstore.ReportStore;
import com.bytedance.sdk.component.event.store.EventStore;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;

public class p extends SQLiteOpenHelper {
    final Context p_4;
    /**
     * Configuration whose getters yp(), p(), ut() and b() supply the table names passed to the
     * four schema builders.
     */
    private q yp;

    public p(Context context, q config) {
        // Version 1 and a null cursor factory, so the default cursor type is used; the database
        // name is decoded on each construction.
        super(context, decrypt_string.decrypt(new int[]{7291, 15, 15, 26, 31, 23, 20, 28, 85, 31, 25}), null, 1);
        this.p_4 = context;
        this.yp = config;
    }

    private void p(SQLiteDatabase database) {
        Log.d(decrypt_string.decrypt(new int[]{37352, 132, 135, 143, 183, 140, 141, 142, 137, 157, 132, 156}), decrypt_string.decrypt(new int[]{65241, 176, 183, 176, 173, 157, 155, 247, 247, 247, 247, 247, 247, 247, 247}));
        // Statements run in this order, and one that throws skips all after it; because the
        // callers catch the error, the tables created before it stay in place.
        database.execSQL(LocalEventStore.buildErrorLog(this.yp.yp()));
        database.execSQL(RealtimeEventStore.buildInfoLog(this.yp.p()));
        database.execSQL(PendingStore.wrapQuery(this.yp.ut()));
        database.execSQL(ReportStore.buildNotice(this.yp.b()));
        // The fifth table comes from EventStore and takes no configured name.
        database.execSQL(EventStore.createTableSql());
    }

    /**
     * Collects names from column 0 of a raw query, leaving out two fixed names; on any exception
     * it returns whatever was gathered so far, possibly an empty list, and never null.
     */
    private ArrayList<String> e(SQLiteDatabase database) {
        ArrayList<String> result = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(decrypt_string.decrypt(new int[]{44860, 79, 89, 80, 89, 95, 72, 28, 82, 93, 81, 89, 28, 90, 78, 83, 81, 28, 79, 77, 80, 85, 72, 89, 99, 81, 93, 79, 72, 89, 78, 28, 75, 84, 89, 78, 89, 28, 72, 69, 76, 89, 1, 27, 72, 93, 94, 80, 89, 27, 28, 83, 78, 88, 89, 78, 28, 94, 69, 28, 82, 93, 81, 89}), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    try {
                        // Both fixed names are excluded, so yp never runs its per-name statement
                        // on them.
                        if (!name.equals(decrypt_string.decrypt(new int[]{62992, 113, 126, 116, 98, 127, 121, 116, 79, 125, 117, 100, 113, 116, 113, 100, 113}))) {
                            if (!name.equals(decrypt_string.decrypt(new int[]{20220, 143, 141, 144, 149, 136, 153, 163, 143, 153, 141, 137, 153, 146, 159, 153}))) {
                                result.add(name);
                            }
                        }
                    } catch (Exception e) {
                        return result;
                    }
                }
                // The cursor is closed here only when the loop finishes without an early return.
                cursor.close();
            }
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    private void yp(SQLiteDatabase database) {
        // Because e never returns null, an empty list is the only case that runs nothing here.
        ArrayList<String> names = e(database);
        if (names != null && names.size() > 0) {
            Iterator<String> it = names.iterator();
            while (it.hasNext()) {
                // String.format inserts the current name into the decoded template, one statement
                // per name, in the order the query returned them.
                database.execSQL(String.format(decrypt_string.decrypt(new int[]{36957, 25, 15, 18, 13, 125, 9, 28, 31, 17, 24, 125, 20, 27, 125, 24, 5, 20, 14, 9, 14, 125, 120, 46, 125, 102}), new Object[]{it.next()}));
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try {
            // Any Throwable is dropped, so a failed creation still lets the open succeed with a
            // partial or empty schema.
            p(database);
        } catch (Throwable th) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            Log.d(decrypt_string.decrypt(new int[]{19072, 236, 239, 231, 223, 228, 229, 230, 225, 245, 236, 244}), decrypt_string.decrypt(new int[]{33122, 13, 12, 55, 18, 5, 16, 3, 6, 7, 76, 76, 76, 76, 38, 3, 22, 3, 0, 3, 17, 7, 66, 20, 7, 16, 17, 11, 13, 12, 66, 23, 18, 5, 16, 3, 6, 7, 76, 76, 76, 76, 76, 13, 14, 6, 88}) + oldVersion + decrypt_string.decrypt(new int[]{20289, 109, 47, 36, 54, 123}) + newVersion);
            // Example: oldVersion 2 and newVersion 1 run yp and then p; oldVersion 1 and
            // newVersion 2 skip this branch and rerun only p over the existing tables.
            if (oldVersion > newVersion) {
                yp(database);
                p(database);
                Log.d(decrypt_string.decrypt(new int[]{19072, 236, 239, 231, 223, 228, 229, 230, 225, 245, 236, 244}), decrypt_string.decrypt(new int[]{18163, 156, 157, 166, 131, 148, 129, 146, 151, 150, 221, 221, 221, 161, 150, 133, 150, 129, 128, 150, 211, 154, 157, 128, 135, 146, 159, 159, 146, 135, 154, 156, 157, 211, 183, 146, 135, 146, 145, 146, 128, 150, 211, 129, 150, 128, 150, 135, 211, 222, 211, 144, 129, 150, 146, 135, 150, 211, 135, 146, 145, 159, 150, 221, 221, 221, 221, 221}));
                return;
            }
            p(database);
        } catch (Throwable th) {
        }
    }
}
