package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.api.config.location.LocationInfo;
import com.bytedance.sdk.openadsdk.api.config.location.PrivacyConfig;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The SDK's location: read (the host's or the device's), cached for 30 minutes, retried after 60 seconds. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHandler.init(app, new AdConfig("5001121", null, false));
        ReflectionHelpers.setStaticField(AdSettingsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LocationHelper.class, "cachedLocation", null);
        ReflectionHelpers.setStaticField(LocationHelper.class, "lastLocationTime", 0L);
        ReflectionHelpers.setStaticField(LocationHelper.class, "lastAsyncTime", 0L);
    }

    /** A host that keeps the device's location from the SDK and hands its own. */
    private static final class HostLocation extends PrivacyConfig {
        volatile LocationInfo location;

        @Override public boolean canUseLocation() { return false; }

        @Override public LocationInfo getProvidedLocation() { return location; }
    }

    @Test
    public void theLocationIsReadAndCachedUntilItsTimeoutPasses() {
        HostLocation host = new HostLocation();
        ReflectionHelpers.setField(AdSettings.getInstance(), "privacyConfig", host);
        host.location = new LocationInfo(39.9, 116.4);

        CachedLocation first = LocationHelper.getLocation(app);
        assertEquals(39.9f, first.latitude, 0f);
        assertEquals(116.4f, first.longitude, 0f);

        // within 30 minutes the cached location answers, whatever the host now gives
        host.location = new LocationInfo(31.2, 121.5);
        assertSame(first, LocationHelper.getLocation(app));

        // 31 minutes later it is read again
        long readAt = ReflectionHelpers.getStaticField(LocationHelper.class, "lastLocationTime");
        ReflectionHelpers.setStaticField(LocationHelper.class, "lastLocationTime", readAt - 31 * 60 * 1000L);
        assertEquals(31.2f, LocationHelper.getLocation(app).latitude, 0f);
    }

    @Test
    public void theDevicesLocationStopsAtTheHiddenServiceNameAndIsRetriedAfterAMinute() throws Exception {
        // the SDK's defaults: the device's location may be read, so it is fetched in the background
        assertNull(LocationHelper.getLocation(app));
        long deadline = System.currentTimeMillis() + 5000;
        while ((long) ReflectionHelpers.getStaticField(LocationHelper.class, "lastAsyncTime") == 0L
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // The LocationManager is looked up by a hidden name (README): no location. The attempt holds off the next
        // one for 60 s, so the next call does not fetch again.
        long attemptAt = ReflectionHelpers.getStaticField(LocationHelper.class, "lastAsyncTime");
        assertTrue(attemptAt > 0);
        long startedAt = ReflectionHelpers.getStaticField(LocationHelper.class, "lastLocationTime");
        Thread.sleep(5);
        assertNull(LocationHelper.getLocation(app));
        assertEquals(startedAt, (long) ReflectionHelpers.getStaticField(LocationHelper.class, "lastLocationTime"));
    }
}
