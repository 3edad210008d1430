/*
 * Serves content-provider calls on the provider side. Query, insert, update and delete each check
 * the URI, split its path on a decoded delimiter, and take the third piece as a domain and the
 * fourth as a table name. When the domain equals one fixed decoded string, they run the matching
 * operation on the database from TTServiceManager; any other domain gets null or 0. getType works
 * as a command channel: with a fifth piece it runs SQL from a query parameter, or begins, marks
 * successful or ends a transaction. The context comes from injectContext once called, otherwise
 * from SdkContext.
 */
package com.bytedance.sdk.openadsdk.core.multipro.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.TTServiceManager;
import com.common.decrypt_string;

/**
 * 跨进程ContentProvider实现
 */

public class TTMultiProvider implements ITTProvider {
    /**
     * Set only by injectContext and null until then, in which case getContext falls back to
     * SdkContext.
     */
    private Context appContext;

    private Context getContext() {
        if (appContext != null) return appContext;
        return SdkContext.getContext();
    }

    @Override
    public void injectContext(Context context) {
        this.appContext = context;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isInvalidUri(uri)) return null;
        // Example: a path that splits into four pieces gives paths[2] as the domain and paths[3]
        // as the table. With three or fewer pieces, null is returned before any index is read.
        String[] paths = uri.getPath().split(decrypt_string.decrypt(new int[]{0x24a9, 0x0086}));
        if (paths == null || paths.length < 4) return null;
        String domain = paths[2];
        String tableName = paths[3];
        // groupBy and having go in as null, so sortOrder is the seventh argument. The database's
        // cursor is returned directly to the caller.
        if (decrypt_string.decrypt(new int[]{
            0x0a25, 0x0051, 0x0051, 0x004a, 0x0055, 0x0040, 0x004b, 0x0056, 0x0041, 0x004e, 0x000b, 0x0041, 0x0047
                }).equals(domain))
            return TTServiceManager.getInstance(getContext()).getDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Always returns null, even after a successful insert, and the result of the database
        // insert is dropped.
        if (isInvalidUri(uri)) return null;
        String[] paths = uri.getPath().split(decrypt_string.decrypt(new int[]{0x74df, 0x00f0}));
        if (paths == null || paths.length < 4) return null;
        String domain = paths[2];
        String tableName = paths[3];
        if (decrypt_string.decrypt(new int[]{
            0x4ea5, 0x00d1, 0x00d1, 0x00ca, 0x00d5, 0x00c0, 0x00cb, 0x00d6, 0x00c1, 0x00ce, 0x008b, 0x00c1, 0x00c7
                }).equals(domain))
            TTServiceManager.getInstance(getContext()).getDatabase().insert(tableName, null, values);
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Returns the database's affected-row count, or 0 for an invalid URI, a short path or a
        // non-matching domain, so 0 alone does not say which case occurred.
        if (isInvalidUri(uri)) return 0;
        String[] paths = uri.getPath().split(decrypt_string.decrypt(new int[]{0xc95d, 0x0072}));
        if (paths == null || paths.length < 4) return 0;
        String domain = paths[2];
        String tableName = paths[3];
        if (decrypt_string.decrypt(new int[]{
            0xfded, 0x0099, 0x0099, 0x0082, 0x009d, 0x0088, 0x0083, 0x009e, 0x0089, 0x0086, 0x00c3, 0x0089, 0x008f
                }).equals(domain))
            return TTServiceManager.getInstance(getContext()).getDatabase().update(tableName, values, selection, selectionArgs);
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Same parsing and domain check as update. The count comes straight from the database
        // delete.
        if (isInvalidUri(uri)) return 0;
        String[] paths = uri.getPath().split(decrypt_string.decrypt(new int[]{0xa32a, 0x0005}));
        if (paths == null || paths.length < 4) return 0;
        String domain = paths[2];
        String tableName = paths[3];
        if (decrypt_string.decrypt(new int[]{
            0x16f3, 0x0087, 0x0087, 0x009c, 0x0083, 0x0096, 0x009d, 0x0080, 0x0097, 0x0098, 0x00dd, 0x0097, 0x0091
                }).equals(domain))
            return TTServiceManager.getInstance(getContext()).getDatabase().delete(tableName, selection, selectionArgs);
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        if (isInvalidUri(uri)) return null;
        String[] paths = uri.getPath().split(decrypt_string.decrypt(new int[]{0xbbdb, 0x00f4}));
        // Needs five pieces, one more than the other methods, because paths[4] names the
        // operation. With exactly four pieces nothing runs.
        if (paths == null || paths.length < 5) return null;
        String domain = paths[2];
        String tableName = paths[3];
        String operation = paths[4];
        if (decrypt_string.decrypt(new int[]{
            0xea2f, 0x005b, 0x005b, 0x0040, 0x005f, 0x004a, 0x0041, 0x005c, 0x004b, 0x0044, 0x0001, 0x004b, 0x004d
                }).equals(domain)) {
            // Each operation arrives as its own getType call, and nothing here keeps state between
            // calls. The caller must therefore send begin, mark-successful and end in that order.
            if (decrypt_string.decrypt(new int[]{
                0x14ef, 0x008a, 0x0097, 0x008a, 0x008c, 0x00bc, 0x00be, 0x00a3
                    }).equals(operation)) {
                // getQueryParameter already decodes the value, and Uri.decode decodes it once more
                // before execution. An empty or missing value runs nothing.
                String value = uri.getQueryParameter(decrypt_string.decrypt(new int[]{0xa725, 0x0056, 0x0054, 0x0049}));
                if (!TextUtils.isEmpty(value))
                    TTServiceManager.getInstance(getContext()).getDatabase().execSQL(Uri.decode(value));
            } else if (decrypt_string.decrypt(new int[]{
                0x53dd, 0x00a9, 0x00af, 0x00bc, 0x00b3, 0x00ae, 0x00bc, 0x00be, 0x00a9, 0x00b4, 0x00b2, 0x00b3, 0x009f, 0x00b8, 0x00ba, 0x00b4, 0x00b3
                    }).equals(operation))
                TTServiceManager.getInstance(getContext()).getDatabase().beginTransaction();
            else if (decrypt_string.decrypt(new int[]{
                0x9846, 0x0032, 0x0034, 0x0027, 0x0028, 0x0035, 0x0027, 0x0025, 0x0032, 0x002f, 0x0029, 0x0028, 0x0015, 0x0023, 0x0032, 0x0015, 0x0033, 0x0025, 0x0025, 0x0023, 0x0035, 0x0035
                    }).equals(operation))
                TTServiceManager.getInstance(getContext()).getDatabase().setTransactionSuccessful();
            else if (decrypt_string.decrypt(new int[]{
                0x970d, 0x0079, 0x007f, 0x006c, 0x0063, 0x007e, 0x006c, 0x006e, 0x0079, 0x0064, 0x0062, 0x0063, 0x0048, 0x0063, 0x0069
                    }).equals(operation))
                TTServiceManager.getInstance(getContext()).getDatabase().endTransaction();
        }
        // No MIME type is ever reported; null is returned whatever ran.
        return null;
    }

    /**
     * Treats a null URI or an empty path as invalid and logs a fixed decoded tag and message. It
     * throws nothing itself.
     */
    private boolean isInvalidUri(Uri uri) {
        boolean invalid = (uri == null || TextUtils.isEmpty(uri.getPath()));
        if (invalid)
            Logger2.log(decrypt_string.decrypt(new int[]{
            0xbe52, 0x0016, 0x0010, 0x001f, 0x0027, 0x003e, 0x0026, 0x003b, 0x0002, 0x0020, 0x003d, 0x0024, 0x003b, 0x0036, 0x0037, 0x0020, 0x001b, 0x003f, 0x0022, 0x003e
                }), decrypt_string.decrypt(new int[]{
            0x2d70, 0x004d, 0x004d, 0x0013, 0x0018, 0x0015, 0x0013, 0x001b, 0x0050, 0x0005, 0x0002, 0x0019, 0x0050, 0x0019, 0x0003, 0x0050, 0x001e, 0x0005, 0x001c, 0x001c, 0x004d, 0x004d
                }));
        return invalid;
    }

    @Override
    public String getTableName() {
        return decrypt_string.decrypt(new int[]{
            0x16a5, 0x00d1, 0x00fa, 0x00c1, 0x00c7
                });
    }

    /**
     * Nothing to set up; state comes only from injectContext and TTServiceManager.
     */
    @Override
    public void init() {

    }
}
