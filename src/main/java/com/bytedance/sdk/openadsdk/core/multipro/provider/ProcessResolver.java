/*
 * Forwards delete, insert, query and update calls on a named table, plus a getType-based signal,
 * to a content provider through the Android ContentResolver. Each public method first rejects an
 * empty table name. It then builds a URI by appending the table name to the string from
 * buildAuthorityUri. The ContentResolver comes from the given context or, when that is null, from
 * SdkContext. Every failure is swallowed, so reads and writes report 0 or null instead of
 * throwing, and callers cannot tell a failed call from one that matched nothing.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.provider.ComplianceInfo;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

public class ProcessResolver {
    /**
     * Returns the row count the provider reports. 0 covers an empty table name, a missing resolver
     * and any Throwable, including a provider that cannot be reached.
     */
    public static int delete(Context context, String tableName, String whereClause, String[] whereArgs) {
        if (TextUtils.isEmpty(tableName)) return 0;
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver != null) {
                // The table name is appended raw, not passed through Uri.encode as in
                // notifyChange, so it must already be usable as a path segment.
                Uri uri = Uri.parse(buildAuthorityUri() + tableName);
                return resolver.delete(uri, whereClause, whereArgs);
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    /**
     * Null values are refused before any resolver lookup, and the URI the provider returns is
     * discarded.
     */
    public static void insert(Context context, String tableName, ContentValues values) {
        if (values == null || TextUtils.isEmpty(tableName)) return;
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver != null) {
                Uri uri = Uri.parse(buildAuthorityUri() + tableName);
                resolver.insert(uri, values);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Falls back to SdkContext when context is null. If neither yields a context, the
     * NullPointerException is caught and null is returned, which every caller treats as a silent
     * no-op.
     */
    private static ContentResolver getResolver(Context context) {
        try {
            Context ctx = context == null ? SdkContext.getContext() : context;
            return ctx.getContentResolver();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * The caller owns the returned Cursor and must close it. The resolver receives projection,
     * selection, selectionArgs and orderBy as its sort order. Null means an empty table name, no
     * resolver or a thrown error.
     */
    public static Cursor query(Context context, String tableName, String[] projection,
                               String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        if (TextUtils.isEmpty(tableName)) return null;
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver != null) {
                Uri uri = Uri.parse(buildAuthorityUri() + tableName);
                return resolver.query(uri, projection, selection, selectionArgs, orderBy);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Returns the provider's affected-row count, or 0 for null values, an empty table name, no
     * resolver or any error.
     */
    public static int update(Context context, String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        if (values == null || TextUtils.isEmpty(tableName)) return 0;
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver != null) {
                Uri uri = Uri.parse(buildAuthorityUri() + tableName);
                return resolver.update(uri, values, whereClause, whereArgs);
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    /**
     * Concatenates ComplianceInfo.storageKey with five decoded segments. The first, third and
     * fifth come from the same two-element array, so those three segments are identical.
     */
    private static String buildAuthorityUri() {
        return ComplianceInfo.storageKey + decrypt_string.decrypt(new int[]{
            0xbf22, 0x000d
                }) + decrypt_string.decrypt(new int[]{
            0xcb62, 0x0016, 0x003d, 0x0006, 0x0000
                }) + decrypt_string.decrypt(new int[]{
            0xbf22, 0x000d
                }) + decrypt_string.decrypt(new int[]{
            0x580b, 0x007f, 0x007f, 0x0064, 0x007b, 0x006e, 0x0065, 0x0078, 0x006f, 0x0060, 0x0025, 0x006f, 0x0069
                }) + decrypt_string.decrypt(new int[]{
            0xbf22, 0x000d
                });
    }

    // 借助getType在提供方进程中执行操作
    public static void notifyChange(Context context, String tableName) {
        // Unlike the other methods, the table name here passes through Uri.encode and follows four
        // more decoded segments. The String that getType returns is ignored.
        if (TextUtils.isEmpty(tableName)) return;
        try {
            ContentResolver resolver = getResolver(context);
            if (resolver != null) {
                Uri uri = Uri.parse(buildAuthorityUri() + decrypt_string.decrypt(new int[]{
            0x867c, 0x0009, 0x0012, 0x0017, 0x0012, 0x0013, 0x000b, 0x0012
                }) + decrypt_string.decrypt(new int[]{
            0x85b1, 0x009e
                }) + decrypt_string.decrypt(new int[]{
            0x3104, 0x0061, 0x007c, 0x0061, 0x0067, 0x0057, 0x0055, 0x0048
                }) + decrypt_string.decrypt(new int[]{
            0x01db, 0x00e4, 0x00a8, 0x00aa, 0x00b7, 0x00e6
                }) + Uri.encode(tableName));
                resolver.getType(uri);
            }
        } catch (Throwable ignored) {
        }
    }
}
