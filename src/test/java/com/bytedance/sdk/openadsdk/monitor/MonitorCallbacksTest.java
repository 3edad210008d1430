package com.bytedance.sdk.openadsdk.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.core.AdAnalytics;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;
import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.ICrashFilter;
import com.ralnevan.insight.Npth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's start starts the crash monitor with ReportHelper's callbacks: the params provider answers the monitor's
 * device id (its common params stop at the screen size's hidden window service: README), and the crash filter lets only a crash whose trace holds
 * an SDK frame through, tagging the SDK's custom properties. The SDK's package markers are hidden strings, so the SDK
 * frame here carries the lead marker's token as its class name.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorCallbacksTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        assertTrue(AppHandler.init(app, new AdConfig("5001121", null, false)));
    }

    @After
    public void tearDown() {
        Npth.setCrashFilter(null);
    }

    private static Throwable crashAt(String className) {
        Throwable crash = new IllegalStateException("boom");
        crash.setStackTrace(new StackTraceElement[]{new StackTraceElement(className, "run", "Task.java", 12)});
        return crash;
    }

    @Test
    public void theSdkStartHandsTheMonitorItsParamsAndACrashFilterThatPassesOnlySdkCrashes() {
        assertTrue(AppConfig.getCommonParams() instanceof ReportParamsProvider);
        assertFalse(AppConfig.getCommonParams().getDeviceId().isEmpty());

        ICrashFilter filter = AppConfig.getFilterHolder().getCrashFilter();
        assertTrue(filter instanceof ReportCrashListener);
        AdAnalytics.getInstance().getCustomProperties().clear();
        assertFalse(filter.onJavaCrashFilter(crashAt("com.example.game.Level"), Thread.currentThread()));
        assertTrue(AdAnalytics.getInstance().getCustomProperties().isEmpty());

        String sdkFrame = decrypt_string.decrypt(new int[]{26301, 222, 210, 208, 147, 223, 196, 201, 216, 217, 220, 211, 222, 216, 147, 206, 217, 214, 147, 210, 205, 216, 211, 220, 217, 206, 217, 214});
        assertTrue(filter.onJavaCrashFilter(crashAt(sdkFrame), Thread.currentThread()));
        // the crash is labelled: the SDK's own label when no named marker matched
        String label = decrypt_string.decrypt(new int[]{62299, 54, 62, 63, 50, 58, 47, 50, 52, 53});
        assertEquals(decrypt_string.decrypt(new int[]{4632, 126, 121, 116, 107, 125}), AdAnalytics.getInstance().getCustomProperties().get(label));
    }

    /** The code of the first queued start report under the given (hidden) event name, or -1 after 5 s. */
    private static int startReportCode(String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (JSONObject event : EventManager.getInstance().takePending()) {
                if (name.equals(event.optString("name"))) {
                    return event.optInt("code");
                }
            }
            Thread.sleep(50);
        }
        return -1;
    }

    @Test
    public void theStartReportWaitsForTheMonitorOnlyWhenTheSettingsDeferIt() throws Exception {
        EventManager.getInstance().takePending();
        new ReportTask().run();
        assertEquals(32, startReportCode(decrypt_string.decrypt(new int[]{51701, 148, 133, 152})));

        SdkSettings.getInstance().onUpdated(new JSONObject().put("deferred_report", true));
        try {
            new ReportTask().run();
        } finally {
            SdkSettings.getInstance().onUpdated(null);
        }
        // the SDK's start has started the monitor, so its callback tells the started path
        assertEquals(8, startReportCode(decrypt_string.decrypt(new int[]{5665, 64, 81, 76})));
    }
}
