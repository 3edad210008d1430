/*
 * Tests DataProvider through a real ContentResolver. A small provider registered under the test
 * authority forwards each call to a DataProvider, and the test stores two values in a named store.
 * It then reads them all by query, reads one through getType, inserts one, deletes one and finally
 * deletes the rest. Every URI is built by uri from a separator, the literal "sp", a mode, an
 * optional key and a group parameter that names the store. The store library is handed this test's
 * application before the store is opened.
 */
package com.bytedance.sdk.component.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.component.base.ContextHolder;
import com.bytedance.sdk.component.cache.KevaStorage;
import com.bytedance.sdk.component.storage.CacheStore;
import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * DataProvider serves a namespace's values through the ContentResolver. Its path separators, modes,
 * parameter and column names are hidden strings, so the caller here speaks them as the tokens that
 * DataProvider's own arrays give (README, "Hidden strings").
 */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {
    /**
     * The authority that Host is registered under. uri builds every address on it.
     */
    private static final String AUTHORITY = "com.yd.mtrdzndsr.mi.test.DataProvider";
    /**
     * Tokens for the name of the group query parameter, one each for query, getType, insert and
     * delete, passed to uri as groupParam.
     */
    private static final int[] QUERY_GROUP = {8347, 232, 235, 196, 253, 242, 247, 254, 196, 245, 250, 246, 254};
    private static final int[] TYPE_GROUP = {64617, 26, 25, 54, 15, 0, 5, 12, 54, 7, 8, 4, 12};
    private static final int[] INSERT_GROUP = {27198, 77, 78, 97, 88, 87, 82, 91, 97, 80, 95, 83, 91};
    private static final int[] DELETE_GROUP = {4540, 207, 204, 227, 218, 213, 208, 217, 227, 210, 221, 209, 217};

    /** Stands in for the ad SDK's host ContentProvider, which hands each call to its backend. */
    public static class Host extends ContentProvider {
        /**
         * One backend per Host instance, created together with the provider.
         */
        private final DataProvider backend = new DataProvider();

        @Override
        public boolean onCreate() {
            // The context is injected before init, so init runs with it in place.
            backend.injectContext(getContext());
            backend.init();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return backend.query(uri, projection, selection, args, order);
        }

        @Override
        public String getType(Uri uri) {
            return backend.getType(uri);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return backend.insert(uri, values);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return backend.delete(uri, selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return backend.update(uri, values, selection, args);
        }
    }

    /** content://authority/ + sep name sep mode [sep key] ?group= */
    private static Uri uri(int[] separator, int[] mode, String key, int[] groupParam, String group) {
        // The separator is decoded once and placed before "sp", before the mode and before the
        // key.
        String sep = decrypt_string.decrypt(separator);
        // With key null the path is sep "sp" sep mode. With key "token" it gains sep "token" at
        // the end.
        String path = sep + "sp" + sep + decrypt_string.decrypt(mode) + (key == null ? "" : sep + key);
        // The group is appended unencoded, so it must need no escaping. "kv_served" needs none.
        return Uri.parse("content://" + AUTHORITY + "/" + path + "?" + decrypt_string.decrypt(groupParam) + "=" + group);
    }

    private static Map<String, Object> readAll(ContentResolver resolver, String group) {
        // Queries with no projection or selection. The cursor carries one row per stored entry.
        Cursor cursor = resolver.query(uri(new int[]{44794, 213}, new int[]{10399, 248, 250, 235, 192, 254, 243, 243}, null, QUERY_GROUP, group), null, null, null, null);
        int key = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{8397, 174, 184, 191, 190, 162, 191, 146, 163, 172, 160, 168}));
        int value = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{3880, 75, 93, 90, 91, 71, 90, 119, 94, 73, 68, 93, 77}));
        Map<String, Object> all = new HashMap<>();
        while (cursor.moveToNext()) {
            // Values are read as strings whatever their stored type, so the int 3 comes back as
            // "3".
            all.put(cursor.getString(key), cursor.getString(value));
        }
        cursor.close();
        return all;
    }

    @Test
    public void aNamespacesValuesAreServedAddedAndRemovedThroughTheContentResolver() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(context);
        // Robolectric creates Host, runs its onCreate and registers it under AUTHORITY.
        Robolectric.setupContentProvider(Host.class, AUTHORITY);
        // the store library's setup keeps the application of the test that opened a store first: hand it this one
        com.bytedance.keva.yp.p().p(context);
        // The store name equals the group that each URI sends, which is how the provider finds
        // this store.
        CacheStore store = KevaStorage.getInstance(context, "kv_served", false, 0);
        store.putInt("shown", 3);
        store.putString("token", "abc");
        ContentResolver resolver = context.getContentResolver();

        Map<String, Object> all = readAll(resolver, "kv_served");
        // Exactly two entries, the two written above.
        assertEquals(2, all.size());
        assertEquals("3", all.get("shown"));
        assertEquals("abc", all.get("token"));
        String affix = decrypt_string.decrypt(new int[]{27328});
        // Through this mode, getType returns the stored string for the key with the affix in front
        // of it.
        assertEquals(affix + "abc", resolver.getType(uri(new int[]{35529, 230}, new int[]{28702, 109, 106, 108, 119, 112, 121}, "token", TYPE_GROUP, "kv_served")));
        // Through a second mode for the same existing key, getType returns "true" followed by the
        // affix.
        assertEquals("true" + affix, resolver.getType(uri(new int[]{35529, 230}, new int[]{18175, 156, 144, 145, 139, 158, 150, 145}, "token", TYPE_GROUP, "kv_served")));

        ContentValues values = new ContentValues();
        // The inserted value is a Long 7 under a column name given as hidden tokens.
        values.put(decrypt_string.decrypt(new int[]{48427, 93, 74, 71, 94, 78}), 7L);
        resolver.insert(uri(new int[]{39738, 21}, new int[]{2282, 134, 133, 132, 141}, "last", INSERT_GROUP, "kv_served"), values);
        // The insert lands in the store as a long under the key taken from the URI path.
        assertEquals(7L, store.getLong("last", 0));

        // A delete with a key removes only that entry. The next two reads show "token" gone and
        // "shown" kept.
        resolver.delete(uri(new int[]{25647, 0}, new int[]{56179, 31, 28, 29, 20}, "token", DELETE_GROUP, "kv_served"), null, null);
        assertFalse(readAll(resolver, "kv_served").containsKey("token"));
        assertTrue(readAll(resolver, "kv_served").containsKey("shown"));
        // A delete with no key and a different mode empties the whole store.
        resolver.delete(uri(new int[]{25647, 0}, new int[]{54404, 231, 232, 225, 229, 234}, null, DELETE_GROUP, "kv_served"), null, null);
        assertTrue(store.getAll().isEmpty());
    }
}
