package com.bytedance.sdk.openadsdk.core.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings fetch as the SDK joins it: after the init, an ad's show asks the fetch for a refresh (the activity
 * tracker's resume, its other caller, stops before it at a hidden number: README); the fetch builds the device/app JSON and posts it to its hidden URL, where it stops (README:
 * Hidden strings), so it takes its failure path: the cached settings come back and the init hears the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFetchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noFetchYetInThisProcess() throws Exception {
        Field last = AdStatsReporter.class.getDeclaredField("lastReportTime");
        last.setAccessible(true);
        ((AtomicLong) last.get(null)).set(0);
        AppHandler.init(app, new AdConfig("app-31", null, false));
    }

    private static void awaitFailureNotice() throws InterruptedException {
        for (int i = 0; i < 100 && AppHandler.started.get(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void anAdShowStartsTheFetchWhichStopsAtItsHiddenUrlAndFallsBackToTheCachedSettings() throws Exception {
        SdkSettings.getInstance().onUpdated(new JSONObject());
        app.getSharedPreferences("sdk_settings", Context.MODE_PRIVATE).edit()
                .putString("values", new JSONObject().put("is_payment", true).toString()).commit();
        AppHandler.started.set(true);
        assertFalse(AdSettings.getInstance().isPayment());

        EventReporter.sendAdShowEvent(new AdData(), "show", null, null);
        awaitFailureNotice();

        assertFalse(AppHandler.started.get());
        assertTrue(AdSettings.getInstance().isPayment());

        // within ten minutes a second show fetches nothing
        AppHandler.started.set(true);
        EventReporter.sendAdShowEvent(new AdData(), "show", null, null);
        Thread.sleep(300);
        assertTrue(AppHandler.started.get());
    }

    @Test
    public void aForcedFetchWithinAMinuteOfTheLastWaitsForTheMinuteToEnd() throws Exception {
        AdStatsReporter reporter = AdStatsReporter.getInstance(SdkContext.getSettings());
        AppHandler.started.set(true);
        reporter.report(true);
        awaitFailureNotice();
        assertFalse(AppHandler.started.get());

        AppHandler.started.set(true);
        reporter.report(true);
        Thread.sleep(300);
        assertTrue(AppHandler.started.get());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        awaitFailureNotice();
        assertFalse(AppHandler.started.get());
    }

    @Test
    public void theDeviceJsonCarriesTheAppIdAsItsTokenAndTheAppsPackage() throws Exception {
        JSONObject json = AdStatsReporter.getInstance(SdkContext.getSettings()).collectDeviceInfo();
        assertEquals("app-31", json.getString(decrypt_string.decrypt(new int[]{41025, 32, 49, 49, 30, 40, 37})));
        assertEquals(app.getPackageName(), json.getString(decrypt_string.decrypt(new int[]{47949, 61, 44, 46, 38, 44, 42, 40, 18, 35, 44, 32, 40})));
        assertEquals(android.os.Build.MANUFACTURER, json.getString(decrypt_string.decrypt(new int[]{32149, 227, 240, 251, 241, 250, 231})));
    }
}
