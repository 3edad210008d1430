/*
 * Stores and retrieves tracking event rows through ProcessResolver, using the application context
 * from SdkContext for every call. Each method builds a selection argument array from the event
 * type and, where needed, the current time, a key or a criteria name, and passes it to a query,
 * insert, update or delete. When EventCriteria.checkVersion() is true, the query and bulk delete
 * paths add the fixed value 6430 as an extra argument. saveEvent keeps the row count for a type at
 * the configured cap before inserting, and queryEvent turns the first matching row back into an
 * EventEntry. The remaining methods update or delete rows by type, by type and key, or by criteria
 * name.
 */
package com.bytedance.sdk.openadsdk.core.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.multipro.provider.ProcessResolver;
import com.common.decrypt_string;

/**
 * Holds no fields: all state lives behind ProcessResolver, so instances can be created freely and
 * share the same stored rows.
 */
public class AdEventStore implements EventStore {
    /**
     * Reports whether any stored row matches the type at the current time, by running a single
     * query and checking the cursor's row count.
     */
    @Override // com.bytedance.sdk.openadsdk.core.tracking.EventStore
    public boolean exists(String type, CacheClient.EventCriteria params) {
        Cursor query;
        // The time is read once, so the selection compares against a single instant rather than a
        // moving clock.
        long currentTimeMillis = System.currentTimeMillis();
        // checkVersion() decides between two selections. The versioned one takes three arguments
        // in the order time, type, 6430, and the plain one takes time, type. The order must match
        // the placeholders in the selection string.
        if (params.checkVersion()) {
            Context context = SdkContext.getContext();
            String[] selectionArgs = {String.valueOf(currentTimeMillis), type, String.valueOf(6430)};
            query = ProcessResolver.query(context, decrypt_string.decrypt(new int[]{51432, 133, 141, 156, 137, 183, 139, 137, 139, 128, 141}), null, decrypt_string.decrypt(new int[]{11951, 202, 215, 223, 198, 221, 202, 240, 219, 198, 194, 202, 143, 145, 144, 143, 238, 225, 235, 143, 221, 198, 219, 143, 146, 144, 143, 238, 225, 235, 143, 220, 206, 217, 202, 240, 217, 202, 221, 220, 198, 192, 193, 143, 146, 144, 143, 238, 225, 235, 143, 198, 220, 240, 218, 220, 198, 193, 200, 143, 146, 143, 159}), selectionArgs, null, null, null);
        } else {
            Context context = SdkContext.getContext();
            String[] selectionArgs = {String.valueOf(currentTimeMillis), type};
            query = ProcessResolver.query(context, decrypt_string.decrypt(new int[]{48237, 0, 8, 25, 12, 50, 14, 12, 14, 5, 8}), null, decrypt_string.decrypt(new int[]{53601, 4, 25, 17, 8, 19, 4, 62, 21, 8, 12, 4, 65, 95, 94, 65, 32, 47, 37, 65, 19, 8, 21, 65, 92, 94, 65, 32, 47, 37, 65, 8, 18, 62, 20, 18, 8, 15, 6, 65, 92, 65, 81}), selectionArgs, null, null, null);
        }
        // A null cursor from the resolver counts as no match instead of failing.
        if (query == null) {
            return false;
        }
        // The count is read before close(), because a closed cursor can no longer be queried.
        boolean found = query.getCount() > 0;
        query.close();
        return found;
    }

    /**
     * Inserts one event row for the type, first evicting a row if the type is already at the cap
     * from params.getMaxCount().
     */
    @Override // com.bytedance.sdk.openadsdk.core.tracking.EventStore
    public void saveEvent(String type, CacheClient.EventEntry event, boolean flag, long priority, CacheClient.EventCriteria params) {
        // A cap of zero or less stores nothing and performs no query at all; for example,
        // getMaxCount() == 0 returns here.
        if (params.getMaxCount() <= 0) {
            return;
        }
        Context context = SdkContext.getContext();
        String[] selectionArgs = {type};
        // Lists the rows of this type with a sort order. The first row of that ordering is the one
        // evicted when the cap is reached.
        Cursor query = ProcessResolver.query(context, decrypt_string.decrypt(new int[]{33711, 194, 202, 219, 206, 240, 204, 206, 204, 199, 202}), null, decrypt_string.decrypt(new int[]{42784, 82, 73, 84, 0, 29, 31}), selectionArgs, null, null, decrypt_string.decrypt(new int[]{21807, 76, 93, 74, 78, 91, 74, 112, 91, 70, 66, 74, 15, 110, 124, 108}));
        String table = decrypt_string.decrypt(new int[]{27952, 93, 85, 68, 81, 111, 83, 81, 83, 88, 85});
        String tag = decrypt_string.decrypt(new int[]{18614, 228, 211, 193, 215, 196, 210, 240, 195, 218, 218, 250, 217, 215, 210, 251, 215, 216, 215, 209, 211, 196, 155, 242, 244});
        String keyColumn = decrypt_string.decrypt(new int[]{45011, 166, 166, 186, 183});
        if (query != null) {
            // Drop the oldest entry once the configured maximum is reached
            if (params.getMaxCount() > 0 && query.getCount() >= params.getMaxCount()) {
                // The key read from the first row, paired with the type, is the delete target, so
                // the delete matches the same row the sort put first.
                query.moveToFirst();
                String string = query.getString(query.getColumnIndex(keyColumn));
                Logger2.log(tag, decrypt_string.decrypt(new int[]{44735, 219, 221, 159, 159, 205, 218, 207, 211, 222, 220, 218, 133, 159}) + string);
                Context innerContext = SdkContext.getContext();
                String[] deleteArgs = {type, string};
                ProcessResolver.delete(innerContext, table, decrypt_string.decrypt(new int[]{41379, 209, 202, 215, 158, 156, 131, 226, 237, 231, 131, 214, 214, 202, 199, 158, 156}), deleteArgs);
            }
            // The cursor is closed whether or not an eviction happened; a null cursor skips
            // eviction and still inserts.
            query.close();
        }
        // Each insert stores the type, key, createTime, content, retryCount, expireTime, the
        // criteria name, the flag and the priority. queryEvent later reads back only content,
        // createTime, expireTime and key.
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{15139, 81, 74, 87}), type);
        contentValues.put(keyColumn, event.key);
        contentValues.put(decrypt_string.decrypt(new int[]{8263, 36, 53, 34, 38, 51, 34, 24, 51, 46, 42, 34}), event.createTime);
        contentValues.put(decrypt_string.decrypt(new int[]{18656, 141, 133, 148, 129, 191, 132, 129, 148, 129}), event.content);
        contentValues.put(decrypt_string.decrypt(new int[]{26778, 233, 251, 236, 255, 197, 236, 255, 232, 233, 243, 245, 244}), event.retryCount);
        contentValues.put(decrypt_string.decrypt(new int[]{57798, 163, 190, 182, 175, 180, 163, 153, 178, 175, 171, 163}), event.expireTime);
        contentValues.put(decrypt_string.decrypt(new int[]{10386, 225, 254, 253, 230, 205, 230, 235, 226, 247}), params.getName());
        // The boolean is stored as the integer 1 or 0; resetFlag writes 0 to the same column name.
        contentValues.put(decrypt_string.decrypt(new int[]{44574, 119, 109, 65, 107, 109, 119, 112, 121}), Integer.valueOf(flag ? 1 : 0));
        contentValues.put(decrypt_string.decrypt(new int[]{14414, 62, 60, 39, 33, 60, 39, 58, 55}), Long.valueOf(priority));
        Logger2.log(tag, decrypt_string.decrypt(new int[]{10802, 86, 80, 18, 65, 83, 68, 87, 18, 8, 18}) + event.key);
        // The insert runs after the eviction query has closed, so the new row can never be chosen
        // for eviction in the same call.
        ProcessResolver.insert(SdkContext.getContext(), table, contentValues);
    }

    /**
     * Deletes rows of the type using the current time in the selection, with a three-argument form
     * when checkVersion() is true.
     */
    @Override // com.bytedance.sdk.openadsdk.core.tracking.EventStore
    public void removeEvents(String type, CacheClient.EventCriteria params) {
        long currentTimeMillis = System.currentTimeMillis();
        String table = decrypt_string.decrypt(new int[]{15254, 251, 243, 226, 247, 201, 245, 247, 245, 254, 243});
        if (params.checkVersion()) {
            Context context = SdkContext.getContext();
            // The argument order here is type, 6430, time, unlike exists and queryEvent, which put
            // the time first; it must match this delete's own placeholder order.
            String[] selectionArgs = {type, String.valueOf(6430), String.valueOf(currentTimeMillis)};
            ProcessResolver.delete(context, table, decrypt_string.decrypt(new int[]{55230, 204, 215, 202, 158, 131, 129, 158, 255, 240, 250, 158, 150, 205, 223, 200, 219, 225, 200, 219, 204, 205, 215, 209, 208, 159, 131, 129, 158, 241, 236, 158, 219, 198, 206, 215, 204, 219, 225, 202, 215, 211, 219, 158, 130, 129, 151}), selectionArgs);
            // Returning keeps the two-argument delete below from also running.
            return;
        }
        Context context = SdkContext.getContext();
        String[] selectionArgs = {type, String.valueOf(currentTimeMillis)};
        ProcessResolver.delete(context, table, decrypt_string.decrypt(new int[]{44191, 237, 246, 235, 191, 162, 160, 191, 222, 209, 219, 191, 250, 231, 239, 246, 237, 250, 192, 235, 246, 242, 250, 191, 163, 160}), selectionArgs);
    }

    /**
     * Sets the flag column to 0 on every row whose selection matches the type, then logs how many
     * rows changed.
     */
    @Override // com.bytedance.sdk.openadsdk.core.tracking.EventStore
    public void resetFlag(String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{57572, 141, 151, 187, 145, 151, 141, 138, 131}), 0);
        Context context = SdkContext.getContext();
        String[] selectionArgs = {type};
        // ProcessResolver.update returns the number of affected rows, and only that count is
        // logged.
        int update = ProcessResolver.update(context, decrypt_string.decrypt(new int[]{37914, 119, 127, 110, 123, 69, 121, 123, 121, 114, 127}), contentValues, decrypt_string.decrypt(new int[]{24138, 56, 35, 62, 106, 119, 117}), selectionArgs);
        Logger2.log(decrypt_string.decrypt(new int[]{55657, 59, 12, 30, 8, 27, 13, 47, 28, 5, 5, 37, 6, 8, 13, 36, 8, 7, 8, 14, 12, 27, 68, 45, 43}), decrypt_string.decrypt(new int[]{4595, 151, 145, 211, 129, 150, 144, 156, 133, 150, 129, 138, 211, 144, 156, 134, 157, 135, 201}) + update);
    }

    /**
     * Picks one of six queries from the order type and checkVersion(), then returns the first row
     * as an EventEntry, or null.
     */
    @Override // com.bytedance.sdk.openadsdk.core.tracking.EventStore
    public CacheClient.EventEntry queryEvent(String type, CacheClient.EventCriteria params) {
        Cursor query;
        long currentTimeMillis = System.currentTimeMillis();
        // Every branch assigns query and then breaks, so exactly one query runs. PRIMARY_ORDER and
        // SECONDARY_ORDER pass different sort strings, while the default branch passes no sort.
        // The argument layout matches exists: time, type, plus 6430 when versioned.
        switch (params.getOrderType()) {
            case PRIMARY_ORDER:
                if (params.checkVersion()) {
                    Context context = SdkContext.getContext();
                    String[] selectionArgs = {String.valueOf(currentTimeMillis), type, String.valueOf(6430)};
                    query = ProcessResolver.query(context, decrypt_string.decrypt(new int[]{30937, 180, 188, 173, 184, 134, 186, 184, 186, 177, 188}), null, decrypt_string.decrypt(new int[]{63421, 216, 197, 205, 212, 207, 216, 226, 201, 212, 208, 216, 157, 131, 130, 157, 252, 243, 249, 157, 207, 212, 201, 157, 128, 130, 157, 252, 243, 249, 157, 206, 220, 203, 216, 226, 203, 216, 207, 206, 212, 210, 211, 157, 128, 130, 157, 252, 243, 249, 157, 212, 206, 226, 200, 206, 212, 211, 218, 157, 128, 157, 141}), selectionArgs, null, null, decrypt_string.decrypt(new int[]{29985, 66, 83, 68, 64, 85, 68, 126, 85, 72, 76, 68, 1, 101, 100, 114, 98}));
                    break;
                } else {
                    Context context = SdkContext.getContext();
                    String[] selectionArgs = {String.valueOf(currentTimeMillis), type};
                    query = ProcessResolver.query(context, decrypt_string.decrypt(new int[]{45365, 88, 80, 65, 84, 106, 86, 84, 86, 93, 80}), null, decrypt_string.decrypt(new int[]{35654, 35, 62, 54, 47, 52, 35, 25, 50, 47, 43, 35, 102, 120, 121, 102, 7, 8, 2, 102, 52, 47, 50, 102, 123, 121, 102, 7, 8, 2, 102, 47, 53, 25, 51, 53, 47, 40, 33, 102, 123, 102, 118}), selectionArgs, null, null, decrypt_string.decrypt(new int[]{6822, 197, 212, 195, 199, 210, 195, 249, 210, 207, 203, 195, 134, 226, 227, 245, 229}));
                    break;
                }
            case SECONDARY_ORDER:
                if (params.checkVersion()) {
                    Context context = SdkContext.getContext();
                    String[] selectionArgs = {String.valueOf(currentTimeMillis), type, String.valueOf(6430)};
                    query = ProcessResolver.query(context, decrypt_string.decrypt(new int[]{3058, 159, 151, 134, 147, 173, 145, 147, 145, 154, 151}), null, decrypt_string.decrypt(new int[]{62599, 226, 255, 247, 238, 245, 226, 216, 243, 238, 234, 226, 167, 185, 184, 167, 198, 201, 195, 167, 245, 238, 243, 167, 186, 184, 167, 198, 201, 195, 167, 244, 230, 241, 226, 216, 241, 226, 245, 244, 238, 232, 233, 167, 186, 184, 167, 198, 201, 195, 167, 238, 244, 216, 242, 244, 238, 233, 224, 167, 186, 167, 183}), selectionArgs, null, null, decrypt_string.decrypt(new int[]{28343, 199, 197, 222, 216, 197, 222, 195, 206, 151, 243, 242, 228, 244}));
                    break;
                } else {
                    Context context = SdkContext.getContext();
                    String[] selectionArgs = {String.valueOf(currentTimeMillis), type};
                    query = ProcessResolver.query(context, decrypt_string.decrypt(new int[]{20653, 192, 200, 217, 204, 242, 206, 204, 206, 197, 200}), null, decrypt_string.decrypt(new int[]{13761, 164, 185, 177, 168, 179, 164, 158, 181, 168, 172, 164, 225, 255, 254, 225, 128, 143, 133, 225, 179, 168, 181, 225, 252, 254, 225, 128, 143, 133, 225, 168, 178, 158, 180, 178, 168, 175, 166, 225, 252, 225, 241}), selectionArgs, null, null, decrypt_string.decrypt(new int[]{31512, 104, 106, 113, 119, 106, 113, 108, 97, 56, 92, 93, 75, 91}));
                    break;
                }
            // With no sort order, which row comes first is up to the provider's own row order.
            default:
                if (params.checkVersion()) {
                    Context context = SdkContext.getContext();
                    String[] selectionArgs = {String.valueOf(currentTimeMillis), type, String.valueOf(6430)};
                    query = ProcessResolver.query(context, decrypt_string.decrypt(new int[]{44774, 139, 131, 146, 135, 185, 133, 135, 133, 142, 131}), null, decrypt_string.decrypt(new int[]{34713, 252, 225, 233, 240, 235, 252, 198, 237, 240, 244, 252, 185, 167, 166, 185, 216, 215, 221, 185, 235, 240, 237, 185, 164, 166, 185, 216, 215, 221, 185, 234, 248, 239, 252, 198, 239, 252, 235, 234, 240, 246, 247, 185, 164, 166, 185, 216, 215, 221, 185, 240, 234, 198, 236, 234, 240, 247, 254, 185, 164, 185, 169}), selectionArgs, null, null, null);
                    break;
                } else {
                    Context context = SdkContext.getContext();
                    String[] selectionArgs = {String.valueOf(currentTimeMillis), type};
                    query = ProcessResolver.query(context, decrypt_string.decrypt(new int[]{26214, 11, 3, 18, 7, 57, 5, 7, 5, 14, 3}), null, decrypt_string.decrypt(new int[]{50187, 110, 115, 123, 98, 121, 110, 84, 127, 98, 102, 110, 43, 53, 52, 43, 74, 69, 79, 43, 121, 98, 127, 43, 54, 52, 43, 74, 69, 79, 43, 98, 120, 84, 126, 120, 98, 101, 108, 43, 54, 43, 59}), selectionArgs, null, null, null);
                    break;
                }
        }
        // Both the empty-cursor and null-cursor paths fall through to return null.
        Cursor cursor = query;
        if (cursor != null) {
            // Only the first row is read, even when several rows match.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String content = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{43180, 193, 201, 216, 205, 243, 200, 205, 216, 205})));
                long createTime = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{50648, 187, 170, 189, 185, 172, 189, 135, 172, 177, 181, 189})));
                long expireTime = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{32258, 103, 122, 114, 107, 112, 103, 93, 118, 107, 111, 103})));
                String key = cursor.getString(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{31829, 32, 32, 60, 49})));
                Logger2.log(decrypt_string.decrypt(new int[]{56166, 52, 3, 17, 7, 20, 2, 32, 19, 10, 10, 42, 9, 7, 2, 43, 7, 8, 7, 1, 3, 20, 75, 34, 36}), decrypt_string.decrypt(new int[]{57621, 113, 119, 53, 114, 112, 97, 47, 53}) + key);
                cursor.close();
                // The entry is built from just four columns, so retryCount, priority and the flag
                // read as whatever the EventEntry constructor leaves them.
                return new CacheClient.EventEntry(content, createTime, expireTime, key);
            }
            cursor.close();
        }
        // Reached when the resolver returned null or no row matched.
        return null;
    }

    /**
     * Deletes every row whose selection matches the type alone, taking a single argument.
     */
    @Override // com.bytedance.sdk.openadsdk.core.tracking.EventStore
    public void removeEvent(String type) {
        Context context = SdkContext.getContext();
        String[] selectionArgs = {type};
        ProcessResolver.delete(context, decrypt_string.decrypt(new int[]{50459, 118, 126, 111, 122, 68, 120, 122, 120, 115, 126}), decrypt_string.decrypt(new int[]{64025, 107, 112, 109, 57, 36, 38}), selectionArgs);
    }

    /**
     * Deletes rows using params.getName() as the only argument; saveEvent writes that same value
     * into each row it inserts.
     */
    @Override // com.bytedance.sdk.openadsdk.core.tracking.EventStore
    public void removeEntry(CacheClient.EventCriteria params) {
        Context context = SdkContext.getContext();
        String[] selectionArgs = {params.getName()};
        ProcessResolver.delete(context, decrypt_string.decrypt(new int[]{48477, 48, 56, 41, 60, 2, 62, 60, 62, 53, 56}), decrypt_string.decrypt(new int[]{9335, 4, 27, 24, 3, 40, 3, 14, 7, 18, 87, 74, 72}), selectionArgs);
    }

    /**
     * Deletes by the type and key pair, the same two arguments saveEvent uses to evict its oldest
     * row. A key taken from queryEvent's result therefore identifies that row.
     */
    @Override // com.bytedance.sdk.openadsdk.core.tracking.EventStore
    public void removeEventByValue(String type, String key) {
        Logger2.log(decrypt_string.decrypt(new int[]{39400, 186, 141, 159, 137, 154, 140, 174, 157, 132, 132, 164, 135, 137, 140, 165, 137, 134, 137, 143, 141, 154, 197, 172, 170}), decrypt_string.decrypt(new int[]{25778, 214, 208, 146, 192, 215, 223, 221, 196, 215, 146, 136, 146}) + key);
        Context context = SdkContext.getContext();
        String[] selectionArgs = {type, key};
        ProcessResolver.delete(context, decrypt_string.decrypt(new int[]{40657, 188, 180, 165, 176, 142, 178, 176, 178, 185, 180}), decrypt_string.decrypt(new int[]{28227, 49, 42, 55, 99, 126, 124, 99, 2, 13, 7, 99, 54, 54, 42, 39, 99, 126, 124}), selectionArgs);
    }

    /**
     * Sets the flag on rows matching the type and key. It puts a Boolean into ContentValues,
     * whereas saveEvent stores the integer 1 or 0 for the same column name.
     */
    @Override // com.bytedance.sdk.openadsdk.core.tracking.EventStore
    public void updateEvent(String type, String key, boolean flag) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(decrypt_string.decrypt(new int[]{54399, 22, 12, 32, 10, 12, 22, 17, 24}), Boolean.valueOf(flag));
        Logger2.log(decrypt_string.decrypt(new int[]{41266, 96, 87, 69, 83, 64, 86, 116, 71, 94, 94, 126, 93, 83, 86, 127, 83, 92, 83, 85, 87, 64, 31, 118, 112}), decrypt_string.decrypt(new int[]{65099, 47, 41, 107, 56, 63, 42, 63, 62, 56, 107, 113, 107}) + flag + decrypt_string.decrypt(new int[]{8394, 230, 234, 191, 191, 163, 174, 234, 240, 234}) + key);
        Context context = SdkContext.getContext();
        // The argument order type, key must match the selection placeholders, just as in
        // removeEventByValue.
        String[] selectionArgs = {type, key};
        ProcessResolver.update(context, decrypt_string.decrypt(new int[]{47883, 102, 110, 127, 106, 84, 104, 106, 104, 99, 110}), contentValues, decrypt_string.decrypt(new int[]{21283, 81, 74, 87, 3, 30, 28, 3, 98, 109, 103, 3, 86, 86, 74, 71, 3, 30, 28}), selectionArgs);
    }
}
