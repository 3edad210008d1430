/*
 * Persists EventRecord rows through DbAccessUtils and implements the ComplianceInfo operations
 * insert, update, delete and queryAll on a single table. Each record is stored as four columns:
 * id, URL, an encrypted flag held as 1 or 0, and the remaining retry count. Rows are matched by id
 * for update and delete, and queryAll rebuilds records from every row. Each call passes the
 * AdConfig along with the Context captured at construction.
 */
package com.bytedance.sdk.component.event.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.av.yp.p.p.DbAccessUtils;
import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;

public class EventStore implements ComplianceInfo {

    private Context context;
    private AdConfig sdk;

    public EventStore(AdConfig sdk) {
        this.context = sdk.getContext();
        this.sdk = sdk;
    }

    /**
     * Builds the table definition by appending fixed fragments in order; the fragments only make
     * sense joined in this sequence, so reordering appends changes the resulting statement.
     */
    public static String createTableSql() {
        StringBuilder builder = new StringBuilder();
        builder.append(decrypt_string.decrypt(new int[]{8340, 215, 198, 209, 213, 192, 209, 180, 192, 213, 214, 216, 209, 180,
                        221, 210, 180, 218, 219, 192, 180, 209, 204, 221, 199, 192, 199, 180}))
                .append(decrypt_string.decrypt(new int[]{24049, 133, 131, 144, 146, 154, 132, 131, 157}))
                .append(decrypt_string.decrypt(new int[]{4036, 228, 236, 155, 173, 160, 228, 141, 138, 144, 129, 131, 129,
                        150, 228, 148, 150, 141, 137, 133, 150, 157, 228, 143, 129, 157, 228, 133, 145, 144, 139, 141, 138, 135,
                        150, 129, 137, 129, 138, 144, 232}))
                .append(decrypt_string.decrypt(new int[]{18319, 230, 235}))
                .append(decrypt_string.decrypt(new int[]{59551, 191, 203, 218, 199, 203, 191, 202, 209, 214, 206, 202, 218,
                        179}))
                .append(decrypt_string.decrypt(new int[]{63540, 65, 70, 88}))
                .append(decrypt_string.decrypt(new int[]{35215, 175, 219, 202, 215, 219, 175, 163}))
                .append(decrypt_string.decrypt(new int[]{50401, 147, 132, 145, 141, 128, 130, 132, 137, 142, 141, 133, 132,
                        147}))
                .append(decrypt_string.decrypt(new int[]{53959, 231, 142, 137, 147, 130, 128, 130, 149, 231, 163, 162,
                        161, 166, 178, 171, 179, 231, 247, 235, 231}))
                .append(decrypt_string.decrypt(new int[]{49823, 237, 250, 235, 237, 230}))
                .append(decrypt_string.decrypt(new int[]{14319, 207, 166, 161, 187, 170, 168, 170, 189, 207, 139, 138, 137,
                        142, 154, 131, 155, 207, 223}))
                .append(decrypt_string.decrypt(new int[]{2417, 88}));
        return builder.toString();
    }

    @Override
    public void delete(EventRecord event) {
        // Deletes by id, passing the id as a bind argument to the where clause instead of splicing
        // it into the text.
        DbAccessUtils.delete(context, decrypt_string.decrypt(new int[]{29644, 184, 190, 173, 175, 167, 185, 190, 160}), decrypt_string.decrypt(new int[]{3189, 28, 17, 72, 74}), new String[]{event.getId()}, sdk);
    }

    @Override
    public void insert(EventRecord event) {
        ContentValues values = new ContentValues();
        String key = decrypt_string.decrypt(new int[]{56367, 70, 75});
        values.put(key, event.getId());
        String key0 = decrypt_string.decrypt(new int[]{18694, 115, 116, 106});
        values.put(key0, event.getUrl());
        String key1 = decrypt_string.decrypt(new int[]{15787, 217, 206, 219, 199, 202, 200, 206, 195, 196, 199, 207, 206,
                217});
        // The boolean is stored as 1 or 0; queryAll treats any value above 0 as true.
        values.put(key1, event.isEncrypted() ? 1 : 0);
        String key2 = decrypt_string.decrypt(new int[]{22657, 243, 228, 245, 243, 248});
        values.put(key2, event.getRetryCount());
        // Writes a new row; how an existing id is handled is left to DbAccessUtils.
        DbAccessUtils.insert(context, decrypt_string.decrypt(new int[]{54530, 118, 112, 99, 97, 105, 119, 112, 110}), values, sdk);
    }

    @Override
    public List<EventRecord> queryAll() {
        List<EventRecord> result = new LinkedList<>();
        // Selects every row with no filter, ordering or limit, so the list grows with the number
        // of pending records.
        Cursor cursor = DbAccessUtils.query(context, decrypt_string.decrypt(new int[]{8830, 10, 12, 31, 29, 21, 11, 12, 18}), null, null, null, null, null, null, sdk);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{49523, 26, 23})));
                    String url = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{56157, 40, 47, 49})));
                    // Any positive stored value reads back as encrypted; 0 reads back as not
                    // encrypted.
                    boolean encrypted = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{42230, 132, 147, 134, 154, 151, 149, 147, 158, 153,
                            154, 146, 147, 132})))>0;
                    int retry = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{37972, 38, 49, 32, 38, 45})));
                    result.add(new EventRecord(id, url, encrypted, retry));
                }
            } catch (Throwable ignored) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    @Override
    public void update(EventRecord event) {
        // Rewrites all four columns, not only the retry count, for the row whose id matches.
        ContentValues values = new ContentValues();
        String key = decrypt_string.decrypt(new int[]{45800, 129, 140});
        values.put(key, event.getId());
        String key0 = decrypt_string.decrypt(new int[]{50956, 121, 126, 96});
        values.put(key0, event.getUrl());
        String key1 = decrypt_string.decrypt(new int[]{48334, 188, 171, 190, 162, 175, 173, 171, 166, 161, 162, 170, 171,
                188});
        values.put(key1, event.isEncrypted() ? 1 : 0);
        String key2 = decrypt_string.decrypt(new int[]{12657, 3, 20, 5, 3, 8});
        values.put(key2, event.getRetryCount());
        DbAccessUtils.update(context, decrypt_string.decrypt(new int[]{63013, 81, 87, 68, 70, 78, 80, 87, 73}), values, decrypt_string.decrypt(new int[]{41454, 135, 138, 211, 209}), new String[]{event.getId()}, sdk);
    }
}
