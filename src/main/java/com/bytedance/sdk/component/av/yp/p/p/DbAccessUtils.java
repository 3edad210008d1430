/*
 * Static wrappers send inserts, queries, deletes, updates and raw statements to the DbAccess
 * obtained from DatabaseHelper.getInstance(context). Each one first rejects an empty table name or
 * uri, and for writes also null values. It then catches any Throwable, logs a fixed message with
 * the AdConfig through Logger2, and returns a neutral result instead of throwing.
 */
package com.bytedance.sdk.component.av.yp.p.p;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.report.event.Logger2;
import com.bytedance.sdk.component.av.database.DatabaseHelper;
import com.common.decrypt_string;

import java.util.List;

public class DbAccessUtils {
    /**
     * Single-row insert; the null third argument is passed to DbAccess.insert unchanged, and
     * failures are only logged.
     */
    public static void insert(Context context, String tableName, ContentValues values, AdConfig adConfig) {
        if (values == null || TextUtils.isEmpty(tableName)) {
            return;
        }
        try {
            DatabaseHelper.getInstance(context).getDbAccess().insert(adConfig, tableName, null, values);
            return;
        } catch (Throwable e) {
            Logger2.logDebug(decrypt_string.decrypt(new int[]{57509, 204, 203, 214, 192, 215, 209, 133, 204, 194, 203, 202, 215, 192}), adConfig);
            return;
        }
    }

    /**
     * Batch overload taking CacheItem rows; an empty list is not rejected here and is handed to
     * DbAccess as it is.
     */
    public static void insert(Context context, String tableName, List<CacheItem> values, AdConfig adConfig) {
        if (values == null || TextUtils.isEmpty(tableName)) {
            return;
        }
        try {
            DatabaseHelper.getInstance(context).getDbAccess().insert(adConfig, tableName, null, values);
            return;
        } catch (Throwable e) {
            Logger2.logDebug(decrypt_string.decrypt(new int[]{8967, 110, 105, 116, 98, 117, 115, 39, 110, 96, 105, 104, 117, 98}), adConfig);
            return;
        }
    }

    /**
     * Returns the DbAccess cursor, which the caller must close, or null for an empty table name or
     * any failure, so callers must check for null.
     */
    public static Cursor query(Context context, String tableName, String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, AdConfig adConfig) {
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        try {
            return DatabaseHelper.getInstance(context).getDbAccess().query(adConfig, tableName, projection, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Throwable e) {
            Logger2.logDebug(decrypt_string.decrypt(new int[]{47260, 237, 233, 249, 238, 229, 188, 245, 251, 242, 243, 238, 249}), adConfig);
            return null;
        }
    }

    public static int delete(Context context, String tableName, String selection, String[] selectionArgs, AdConfig adConfig) {
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }
        try {
            // A debug line is logged before every delete attempt, not only on failure.
            Logger2.logDebug(decrypt_string.decrypt(new int[]{49235, 23, 17, 30, 38, 63, 39, 58, 6, 39, 58, 63, 32, 115, 115, 55, 54, 63, 54, 39,
                    54, 115, 32, 39, 50, 33, 39}), adConfig);
            // Returns the count from DbAccess; a result of 0 can mean that nothing matched or that
            // the call failed.
            return DatabaseHelper.getInstance(context).getDbAccess().delete(adConfig, tableName, selection, selectionArgs);
        } catch (Throwable e) {
            Logger2.logDebug(decrypt_string.decrypt(new int[]{24260, 160, 161, 168, 161, 176, 161, 228, 173, 163, 170, 171, 182, 161}), adConfig);
            return 0;
        }
    }

    public static int update(Context context, String tableName, ContentValues values, String selection, String[] selectionArgs, AdConfig adConfig) {
        if (values == null || TextUtils.isEmpty(tableName)) {
            return 0;
        }
        try {
            // Returns the row count from DbAccess, or 0 when values are null, the table name is
            // empty, or an exception occurs.
            return DatabaseHelper.getInstance(context).getDbAccess().update(adConfig, tableName, values, selection, selectionArgs);
        } catch (Throwable e) {
            Logger2.logDebug(decrypt_string.decrypt(new int[]{6920, 125, 120, 108, 105, 124, 109, 40, 97, 111, 102, 103, 122, 109}), adConfig);
            return 0;
        }
    }

    /**
     * Percent-decodes uri and executes it as one statement; the result is a status string, not
     * rows: one fixed text for empty input, another on success, and on failure a prefix followed
     * by the exception message.
     */
    public static String execSql(Context context, String uri, AdConfig adConfig) {
        if (TextUtils.isEmpty(uri)) {
            return decrypt_string.decrypt(new int[]{10480, 131, 129, 156, 208, 153, 131, 208, 158, 133, 156, 156});
        }
        try {
            // Uri.decode turns escapes such as %20 into spaces before execution, so callers pass
            // the statement in encoded form.
            DatabaseHelper.getInstance(context).getDbAccess().execute(adConfig, Uri.decode(uri));
            return decrypt_string.decrypt(new int[]{65497, 188, 161, 188, 186, 138, 168, 181, 249, 182, 178});
        } catch (Throwable e) {
            Logger2.logDebug(decrypt_string.decrypt(new int[]{12135, 2, 31, 2, 4, 52, 54, 43, 71, 14, 0, 9, 8, 21, 2}), adConfig);
            // If getMessage returns null, string concatenation appends the text null.
            return decrypt_string.decrypt(new int[]{27435, 78, 83, 78, 72, 11, 88, 90, 71, 11, 78, 83, 72, 78, 91, 95, 66, 68, 69, 17}) + e.getMessage();
        }
    }
}
