/*
 * Writes entries through CacheClient and checks them by reading the backing CacheStore directly,
 * where the rows for a key are kept as a string set under a prefixed name. setUp opens that store
 * with the application as SDK context. client(max) builds a client for a "reward" event with retry
 * policy 1 and the given threshold.
 */
package com.bytedance.sdk.openadsdk.core.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The key-value event store behind CacheClient: entries are kept under their key up to the cache's maximum and
 * removed with it. Reading an entry back stops at its hidden JSON keys (written and read under different hidden
 * names: README "Hidden strings").
 */
@RunWith(RobolectricTestRunner.class)
public class EventStoresTest {
    private CacheStore kv;

    @Before
    public void setUp() {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        // The test opens the same store the client writes to, so rows can be counted without going
        // through the client.
        kv = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{32841, 38, 57, 44, 39, 22, 40, 45, 22, 58, 45, 34, 22, 36, 44, 61, 40, 22, 42, 40, 42, 33, 44, 22, 34, 63}));
    }

    /**
     * The set's name is a fixed prefix followed by the entry key; a missing set reads as empty, so
     * a removed key counts 0.
     */
    private Set<String> rows(String key) {
        return kv.getStringSet(decrypt_string.decrypt(new int[]{28942, 125, 126, 81, 124, 107, 121, 111, 124, 106, 81, 120, 103, 106, 107, 97, 81, 109, 111, 109, 102, 107, 81}) + key,
                Collections.<String>emptySet());
    }

    /**
     * The threshold is what the tests use as the maximum number of rows kept per key.
     */
    private static CacheClient client(int max) {
        return new CacheClient(new CacheClient.EventCriteria.Builder().setName("reward")
                .setRetryPolicy(CacheClient.EventCriteria.RetryPolicy.fromValue(1)).setThreshold(max).build());
    }

    private static CacheClient.EventEntry entry(String content, long create) {
        // The expiry is one hour ahead, so no entry goes stale during the test; the content string
        // fills both the first and the last argument.
        return new CacheClient.EventEntry(content, create, System.currentTimeMillis() + 3_600_000L, content);
    }

    @Test
    public void entriesAreKeptUnderTheirKeyUpToTheMaximumAndRemovedWithIt() {
        CacheClient cache = client(2);
        cache.putEntry("slot", entry("one", 10), false, 0);
        cache.putEntry("slot", entry("two", 30), false, 0);
        assertEquals(2, rows("slot").size());
        // The create times are 10, 30 and then 20, so this third put goes past the maximum of 2.
        cache.putEntry("slot", entry("three", 20), false, 0);
        // The row count stays at 2 instead of growing to 3, so the store is capped at the maximum.
        assertEquals(2, rows("slot").size());
        // the given-back entry stops at its hidden field names
        assertNull(cache.get("slot"));

        cache.remove("slot");
        // After removal the set reads as empty.
        assertEquals(0, rows("slot").size());
    }

    @Test
    public void aCacheWithNoMaximumKeepsNothing() {
        // With a threshold of 0, even a single put leaves no row.
        client(0).putEntry("none", entry("x", 1), false, 0);
        assertEquals(0, rows("none").size());
        // A second client with threshold 0 is built over the same store, and it also reports no
        // entry for the key.
        assertFalse(client(0).contains("none"));
    }
}
