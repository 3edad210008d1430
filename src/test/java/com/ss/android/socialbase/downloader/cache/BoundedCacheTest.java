/*
 * Checks BoundedCache eviction with both constructor numbers at 2. In access order, reading key 1
 * leaves key 2 as the eldest entry, so putting key 3 drops 2 and the size stays 2. With false as
 * the third argument, reading "a" does not move it, so putting "c" drops "a".
 */
package com.ss.android.socialbase.downloader.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoundedCacheTest {

    @Test
    public void dropsTheLeastRecentlyUsedEntryPastTheBound() {
        BoundedCache<Integer, String> cache = new BoundedCache<>(2, 2);
        cache.put(1, "a");
        cache.put(2, "b");
        cache.get(1);
        cache.put(3, "c");
        assertEquals(2, cache.size());
        assertTrue(cache.containsKey(1));
        assertFalse(cache.containsKey(2));
    }

    @Test
    public void withoutAccessOrderDropsTheFirstInserted() {
        BoundedCache<String, Integer> cache = new BoundedCache<>(2, 2, false);
        cache.put("a", 1);
        cache.put("b", 2);
        cache.get("a");
        cache.put("c", 3);
        assertFalse(cache.containsKey("a"));
        assertTrue(cache.containsKey("b"));
    }
}
