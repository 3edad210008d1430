/*
 * Checks that AdSettingsManager keeps its values in a store that outlives the instance. In the
 * first test, one instance writes ids, tokens, flags and an expiry, and a second, fresh instance
 * must read each one back. The second test checks that a timed string is returned only while it is
 * younger than the age asked for. setUp gives SdkContext the application before any instance is
 * built.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.bytedance.sdk.openadsdk.core.SdkContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's settings store: what one instance sets, a new instance reads back from the store. */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsManagerTest {

    @Before
    public void setUp() {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void idsTokensAndFlagsComeBackInANewInstance() {
        AdSettingsManager first = new AdSettingsManager();
        first.setHardwareId("hw-1");
        first.setUserId("user-1");
        first.setDeviceToken("device-token");
        first.setSessionToken("session-token");
        first.setSdkFlag(6);
        // A type flag written as 0 reads back as false through isTypeFlag.
        first.setTypeFlag(0);
        first.setCacheExpire(5000L);
        first.setTimedToken("timed-token");
        first.setBootKey("boot-key");

        AdSettingsManager second = new AdSettingsManager();
        assertEquals("hw-1", second.getHardwareId());
        assertEquals("user-1", second.getUserId(null));
        assertEquals("device-token", second.getDeviceToken());
        assertEquals("session-token", second.getSessionToken());
        assertEquals(6, second.getFlags());
        assertFalse(second.isTypeFlag());
        assertEquals(5000L, second.getCacheExpire());
        assertEquals("timed-token", second.getTimedToken());
        assertEquals("boot-key", second.getBootKey());
    }

    @Test
    public void aTimedRecordIsGivenBackOnlyWhileItIsFresh() throws Exception {
        AdSettingsManager store = new AdSettingsManager();
        store.saveTimedString("record", "value");
        // After sleeping 30 ms the record is at least 30 ms old. A 10 000 ms limit still returns
        // it, a 10 ms limit returns null, and a key never saved also gives null.
        Thread.sleep(30);
        assertEquals("value", store.readFreshString("record", 10_000L));
        assertNull(store.readFreshString("record", 10L));
        assertNull(store.readFreshString("missing", 10_000L));
    }
}
