/*
 * Runs one DiskCache scenario in a temporary folder with a 100-byte limit. Three 40-byte values go
 * over the limit and the least recently used one is evicted. The data outlives the cache object,
 * and scaling the limit down evicts again. The test drains the executor before it checks what
 * scaleMaxSize removed.
 */
package com.bytedance.sdk.component.cache.disk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The byte cache on disk: values kept by key, read back, and the least recently used ones evicted by size. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] bytes(int count, int value) {
        byte[] data = new byte[count];
        Arrays.fill(data, (byte) value);
        return data;
    }

    @Test
    public void valuesAreStoredReadAndTheLeastRecentlyUsedEvictedBySize() throws Exception {
        File dir = folder.newFolder("images");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        DiskCache cache = new DiskCache(dir, 100, executor);

        assertTrue(cache.put("a", bytes(40, 1)));
        assertTrue(cache.put("b", bytes(40, 2)));
        // Reading a makes it recently used, which leaves b as the least recently used entry.
        assertArrayEquals(bytes(40, 1), (byte[]) cache.get("a"));
        // 40 + 40 + 40 = 120 is over the limit of 100, so one entry must go, and it is b.
        assertTrue(cache.put("c", bytes(40, 3)));
        assertFalse(cache.contains("b"));
        assertNull(cache.get("b"));
        assertTrue(cache.contains("a"));
        try (InputStream in = cache.openStream("c")) {
            assertEquals(3, in.read());
        }

        // A new cache on the same folder still finds a and c, so the entries persist on disk.
        DiskCache reopened = new DiskCache(dir, 100, executor);
        assertTrue(reopened.contains("a"));
        assertArrayEquals(bytes(40, 3), (byte[]) reopened.get("c"));

        // Half of 100 is 50, room for only one 40-byte entry. c was read last, so a is evicted and
        // c is kept.
        reopened.scaleMaxSize(0.5);
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertFalse(reopened.contains("a"));
        assertTrue(reopened.contains("c"));
        // After the trim, the folder holds just one file.
        assertEquals(1, dir.list().length);
    }
}
