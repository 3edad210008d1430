/*
 * Serves a preferences store through a content-provider-style interface, with each call reading an
 * operation and a key from the URI path and a store name from a query parameter before handing the
 * work to PrefsHelper. The Context comes from injectContext when one was given and from
 * ContextHolder otherwise. update forwards to insert. query turns the entries of one store into
 * MatrixCursor rows, each with a label for its value type.
 */
package com.bytedance.sdk.component.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.bytedance.sdk.component.base.ContextHolder;
import com.bytedance.sdk.openadsdk.ITTProvider;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Map;

public class DataProvider implements ITTProvider {

    private Context context;

    public void init() {}

    /**
     * Falls back to ContextHolder whenever injectContext was never called or was passed null.
     */
    private Context getContext() {
        Context context = this.context;
        return context == null ? ContextHolder.getContext() : context;
    }

    // Path segment [2] selects the operation, segment [3] holds the preference key.
    public int delete(Uri uri, String str, String[] strArr) {
        // segments[3] throws ArrayIndexOutOfBoundsException when the path has too few segments, so
        // callers must always send the key segment outside the clear-all case.
        String[] segments = uri.getPath().split(decrypt_string.decrypt(new int[]{25647, 0}));
        String mode = segments[2];
        boolean equals = mode.equals(decrypt_string.decrypt(new int[]{54404, 231, 232, 225, 229, 234}));
        String paramName = decrypt_string.decrypt(new int[]{4540, 207, 204, 227, 218, 213, 208, 217, 227, 210, 221, 209, 217});
        // The clear-all branch returns before the key is read, so it needs no key segment.
        if (equals) {
            Context context = getContext();
            PrefsHelper.clearAll(context, uri.getQueryParameter(paramName));
            return 0;
        }
        String key = segments[3];
        // Removal is guarded by contains, yet the method returns 0 either way, so callers can't
        // tell whether anything was removed.
        if (PrefsHelper.contains(getContext(), uri.getQueryParameter(paramName), key)) {
            PrefsHelper.removeValue(getContext(), uri.getQueryParameter(paramName), key);
        }
        return 0;
    }

    public String getType(Uri uri) {
        String[] segments = uri.getPath().split(decrypt_string.decrypt(new int[]{35529, 230}));
        String mode = segments[2];
        String key = segments[3];
        boolean equals = mode.equals(decrypt_string.decrypt(new int[]{18175, 156, 144, 145, 139, 158, 150, 145}));
        String paramName = decrypt_string.decrypt(new int[]{64617, 26, 25, 54, 15, 0, 5, 12, 54, 7, 8, 4, 12});
        String affix = decrypt_string.decrypt(new int[]{27328});
        // The boolean from contains becomes text through the string concatenation with the affix,
        // for example true plus the affix.
        if (equals) {
            return PrefsHelper.contains(ContextHolder.getContext(), uri.getQueryParameter(paramName), key) + affix;
        }
        // The mode segment is passed on as the fourth argument. If the lookup yields null,
        // concatenation turns it into the text "null" after the affix.
        return affix + PrefsHelper.getStringCached(getContext(), uri.getQueryParameter(paramName), key, mode);
    }

    /**
     * Always returns null, whether or not a value was stored.
     */
    public Uri insert(Uri uri, ContentValues contentValues) {
        if (contentValues == null) {
            return null;
        }
        String[] segments = uri.getPath().split(decrypt_string.decrypt(new int[]{39738, 21}));
        String mode = segments[2];
        String key = segments[3];
        Object value = contentValues.get(decrypt_string.decrypt(new int[]{48427, 93, 74, 71, 94, 78}));
        // A missing or null value for the column writes nothing, so an insert without it is
        // silently ignored.
        if (value != null) {
            Context context = getContext();
            PrefsHelper.putValue(context, uri.getQueryParameter(decrypt_string.decrypt(new int[]{27198, 77, 78, 97, 88, 87, 82, 91, 97, 80, 95, 83, 91})), key, value);
        }
        return null;
    }

    @Override
    public String getTableName() {
        return decrypt_string.decrypt(new int[]{29421, 153, 178, 158, 157});
    }

    @Override
    public void injectContext(Context context) {
        // Overrides the ContextHolder fallback in getContext for every later call.
        this.context = context;
    }

    /**
     * Returns null both when the mode segment doesn't match and when the store yields no map, so a
     * null cursor doesn't tell the caller which one happened.
     */
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        String[] segments = uri.getPath().split(decrypt_string.decrypt(new int[]{44794, 213}));
        String mode = segments[2];
        if (!mode.equals(decrypt_string.decrypt(new int[]{10399, 248, 250, 235, 192, 254, 243, 243})))
            return null;
        Context context = getContext();
        Map entries = PrefsHelper.getAll(context, uri.getQueryParameter(decrypt_string.decrypt(new int[]{8347, 232, 235, 196, 253, 242, 247, 254, 196, 245, 250, 246, 254})));
        if (entries == null)
            return null;
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{decrypt_string.decrypt(new int[]{8397, 174, 184, 191, 190, 162, 191, 146, 163, 172, 160, 168}), decrypt_string.decrypt(new int[]{697, 218, 204, 203, 202, 214, 203, 230, 205, 192, 201, 220}), decrypt_string.decrypt(new int[]{3880, 75, 93, 90, 91, 71, 90, 119, 94, 73, 68, 93, 77})});
        Iterator iterator = entries.keySet().iterator();
        while (iterator.hasNext()) {
            Object name = iterator.next();
            // Row layout: [0] key, [1] value type, [2] value
            Object[] row = new Object[3];
            // Values of types not checked below, such as sets, keep a null type label in row[1]
            // but are still added.
            row[0] = name;
            row[2] = entries.get(name);
            Object value = row[2];
            if (row[2] instanceof Boolean) {
                row[1] = decrypt_string.decrypt(new int[]{41081, 27, 22, 22, 21, 28, 24, 23});
            } else if (value instanceof String) {
                row[1] = decrypt_string.decrypt(new int[]{27879, 148, 147, 149, 142, 137, 128});
            } else if (value instanceof Integer) {
                row[1] = decrypt_string.decrypt(new int[]{16444, 85, 82, 72});
            } else if (value instanceof Long) {
                row[1] = decrypt_string.decrypt(new int[]{22016, 108, 111, 110, 103});
            } else if (value instanceof Float) {
                row[1] = decrypt_string.decrypt(new int[]{19179, 141, 135, 132, 138, 159});
            }
            matrixCursor.addRow(row);
        }
        return matrixCursor;
    }

    /**
     * Shares insert's column and path rules and returns 0 whether or not a value was written.
     */
    public int update(Uri uri, ContentValues values, String str, String[] strArr) {
        if (values == null)
            return 0;
        insert(uri, values);
        return 0;
    }
}
