/*
 * Checks KevaStorage in two ways. Values written through the store from getInstance are read,
 * removed and cleared through a second store built by reflection on the same namespace. Also,
 * getInstance returns one cached store for each namespace. The reflected store bypasses
 * getInstance's cache, so what it sees comes from the storage both stores share, not from the
 * cached object.
 */
package com.bytedance.sdk.component.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bytedance.sdk.component.storage.CacheStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The key-value store of a namespace, as the ad SDK's stores take it from KevaStorage.getInstance. */
@RunWith(RobolectricTestRunner.class)
public class KevaStorageTest {

    /** A store built the way getInstance builds one, without its per-namespace cache. */
    private static CacheStore newStore(String nameSpace, int mode) throws Exception {
        // The private constructor takes the namespace, a flag and the mode; this helper passes
        // false for the flag.
        Constructor<KevaStorage> constructor =
                KevaStorage.class.getDeclaredConstructor(String.class, boolean.class, int.class);
        // Needed because the constructor is not public.
        constructor.setAccessible(true);
        return constructor.newInstance(nameSpace, false, mode);
    }

    @Test
    public void valuesPutInTheStoreAreGivenBackByANewStoreOfTheNamespace() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The cached instance for "kv_counts", which the reflected store is compared against
        // below.
        CacheStore store = KevaStorage.getInstance(context, "kv_counts", false, 0);
        Set<String> days = new HashSet<>(Arrays.asList("mon", "tue"));
        store.putInt("shown", 3);
        store.putLong("last", 1700000000000L);
        store.putFloat("ratio", 0.5f);
        store.putBoolean("first", true);
        store.putString("token", "abc");
        store.putStringSet("days", days);

        // A separate object on the same namespace, built with mode 1 instead of 0.
        CacheStore again = newStore("kv_counts", 1);
        assertNotSame(store, again);
        assertEquals(3, again.getInt("shown", 0));
        assertEquals(1700000000000L, again.getLong("last", 0));
        assertEquals(0.5f, again.getFloat("ratio", 0), 0f);
        assertTrue(again.getBoolean("first", false));
        assertEquals("abc", again.getString("token", null));
        assertEquals(days, again.getStringSet("days", null));
        // Six puts under six different keys give six entries.
        assertEquals(6, again.getAll().size());

        again.remove("token");
        // A removal made through the other store shows through the cached one, so both read the
        // same data.
        assertEquals("none", store.getString("token", "none"));
        again.clear();
        assertTrue(store.getAll().isEmpty());
        // After clear, every missing key gives back the default passed in.
        assertEquals(Collections.singleton("x"), store.getStringSet("days", Collections.singleton("x")));
        assertFalse(store.getBoolean("first", false));
    }

    @Test
    public void oneStorePerNamespaceAndNoNamespaceSharesTheDefaultOne() {
        Context context = RuntimeEnvironment.getApplication();
        CacheStore named = KevaStorage.getInstance(context, "kv_named", false, 0);
        // The same name with a different flag and mode still returns the first store, so only the
        // namespace picks the instance.
        assertSame(named, KevaStorage.getInstance(context, "kv_named", true, 1));
        CacheStore unnamed = KevaStorage.getInstance(context, null, false, 0);
        // A null namespace and an empty one both give the same default store.
        assertSame(unnamed, KevaStorage.getInstance(context, "", false, 0));
        assertNotSame(named, unnamed);
    }
}
