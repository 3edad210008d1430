/*
 * Exposes one private SharedPreferences file through a content provider that stores string values
 * under string keys. Static helpers reach a provider through a ContentResolver: writes travel as
 * ContentValues, and reads send the key as the only projection column. onCreate must open the
 * preferences before the other methods touch them. Writes go through insert and update, either
 * from ContentValues or from key and value uri query parameters, and through delete. query answers
 * either from the projection names or from a key uri parameter. A null value on a write path
 * removes the key.
 */
package com.valtevio.ydtxcore.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.decrypt_string;

import java.util.Iterator;

public class AcrossAppSPProvider extends ContentProvider {

    public static final String KEY_COLUMN = "key";
    public static final String VALUE_COLUMN = "value";

    private final String prefsName = decrypt_string.decrypt(new int[]{45112,89,91,74,87,75,75,103,89,72,72,103,75,72});
    private SharedPreferences preferences;

    /**
     * Sends a null value for key; when the uri reaches this provider, putPreferences treats it as
     * removal of that key.
     */
    public static Uri insertKeyWithNull(Context contex, Uri contentUri, String key) {
        return insertValue(contex, contentUri, key, null);
    }

    public static Uri insertValue(Context context, Uri contentUri, String key, String value) {
        // The key becomes the ContentValues column name, and the provider stores each column name
        // as a preference key.
        ContentValues values = new ContentValues(1);
        values.put(key, value);
        return insertValues(context, contentUri, values);
    }

    public static Uri insertValues(Context context, Uri contentUri, ContentValues values) {
        return context.getContentResolver().insert(contentUri, values);
    }

    public static String queryString(Context contex, Uri contentUri, String key) {
        return queryStringWithDefault(contex, contentUri, key, null);
    }

    public static String queryStringWithDefault(Context contex, Uri contentUri, String key, String def) {
        // The key is the only projection entry, so this provider answers with one row whose column
        // 0 is the stored value.
        Cursor cursor = queryCursor(contex, contentUri, key);
        if (cursor == null) {
            return def;
        }
        // A missing row or a null or empty stored value all fall back to def; for example, a
        // stored "" with def "x" returns "x".
        String result = cursor.moveToNext() ? cursor.getString(0) : null;
        if (TextUtils.isEmpty(result)) {
            result = def;
        }
        cursor.close();
        return result;
    }

    public static int queryInt(Context contex, Uri contentUri, String key, int def) {
        Cursor cursor = queryCursor(contex, contentUri, key);
        if (cursor == null) {
            return def;
        }
        // Stored values are strings, so the cursor converts the text; if that conversion throws,
        // def is kept.
        if (cursor.moveToNext() && !cursor.isNull(0)) {
            try {
                def = cursor.getInt(0);
            } catch (Exception e) {
            }
        }
        cursor.close();
        return def;
    }

    private static Cursor queryCursor(Context context, Uri contentUri, String... projection) {
        return context.getContentResolver().query(contentUri, projection, null, null, null);
    }

    @Override
    public boolean onCreate() {
        // MODE_PRIVATE limits the file to this app, so other apps see the data only through this
        // provider.
        preferences = getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{31887,238,236,253,224,252,252,208,238,255,255,208,252,255}), Context.MODE_PRIVATE);
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Each projection name is looked up as a key into one row; for example, {"a","b"} with
        // only "a" stored gives {valueOfA, null}.
        int columnCount = projection == null ? 0 : projection.length;
        if (columnCount > 0) {
            String[] dataProjection = new String[columnCount];
            for (int i = 0; i < columnCount; i++) {
                dataProjection[i] = getPreference(projection[i], null);
            }
            return createCursor(projection, dataProjection);
        }
        // Without a projection the key comes from the uri, and a missing key leaves the value
        // null.
        String key = uri.getQueryParameter(decrypt_string.decrypt(new int[]{2142,53,59,39}));
        String value = !TextUtils.isEmpty(key) ? getPreference(key, null) : null;
        return createSingleCursor(key, value);
    }

    protected Cursor createSingleCursor(String key, String value) {
        // The single column is named after the key itself, and no row is added for a null or empty
        // value, so moveToNext returns false.
        MatrixCursor cursor = new MatrixCursor(new String[]{key}, 1);
        if (!TextUtils.isEmpty(value)) {
            cursor.addRow(new Object[]{value});
        }
        return cursor;
    }

    protected Cursor createCursor(String[] projection, String[] dataProjection) {
        // Exactly one row is added, even when every value is null.
        MatrixCursor cursor = new MatrixCursor(projection, 1);
        cursor.addRow(dataProjection);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return decrypt_string.decrypt(new int[]{59870});
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Without a selection, the key comes from the uri
        if (selection == null) {
            selection = uri.getQueryParameter(decrypt_string.decrypt(new int[]{6170,113,127,99}));
        }
        // Only one key is removed, selectionArgs are ignored, and 1 is returned whether or not the
        // key existed.
        if (!TextUtils.isEmpty(selection)) {
            removePreference(selection);
            return 1;
        }
        return 0;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // ContentValues take priority, and uri parameters are read only when values is null or
        // empty; null is returned in every case.
        if (values != null && values.size() > 0) {
            putPreferences(values);
        } else {
            String key = uri.getQueryParameter(decrypt_string.decrypt(new int[]{4016,219,213,201}));
            // A missing value parameter is null, which setPreference turns into removing the key.
            String value = uri.getQueryParameter(decrypt_string.decrypt(new int[]{37111,129,150,155,130,146}));
            if (!TextUtils.isEmpty(key)) {
                setPreference(key, value);
            }
        }
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        if (values != null && values.size() > 0) {
            putPreferences(values);
            // Counts every entry passed, including those skipped for an empty key or removed for a
            // null value.
            return values.size();
        } else {
            String key = uri.getQueryParameter(decrypt_string.decrypt(new int[]{2930,25,23,11}));
            String value = uri.getQueryParameter(decrypt_string.decrypt(new int[]{48150,96,119,122,99,115}));
            if (!TextUtils.isEmpty(key)) {
                setPreference(key, value);
                return 1;
            }
            return 0;
        }
    }

    protected String getPreference(String key, String def) {
        return preferences.getString(key, def);
    }

    protected void setPreference(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value != null) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
        // commit writes synchronously, so the change is stored before the provider call returns.
        editor.commit();
    }

    protected void removePreference(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    protected void putPreferences(ContentValues values) {
        Iterator<String> keyIterator = values.keySet().iterator();
        // All entries share one editor and are saved by a single commit at the end.
        SharedPreferences.Editor editor = preferences.edit();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            // getAsString turns non-string values into text, for example Integer 5 into "5", so
            // getPreference can read them back.
            String value = values.getAsString(key);
            if (!TextUtils.isEmpty(key)) {
                if (value != null) {
                    editor.putString(key, value);
                } else {
                    editor.remove(key);
                }
            }
        }
        editor.commit();
    }
}
