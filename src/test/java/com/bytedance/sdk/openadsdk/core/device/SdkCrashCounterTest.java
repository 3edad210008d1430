/*
 * Calls CrashReporter.handleUncaught directly and reads its count from a Properties file in the
 * app's files dir. The first test throws the same exception three times from a frame in this
 * test's package: the count goes 1, then 2, and the third crash removes the counter file and
 * empties a SharedPreferences store. The second test shows that a crash with only a foreign stack
 * frame writes no file. It also shows that a stored run of two crashes started six minutes earlier
 * is restarted at 1 by the next crash.
 */
package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The SDK's crash counter: crashes of the SDK's package, three within five minutes clear its caches. */
@RunWith(RobolectricTestRunner.class)
public class SdkCrashCounterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // the counter file and its keys, under the arrays CrashReporter names them with
    private final File counterFile = new File(new File(app.getFilesDir(), decrypt_string.decrypt(new int[]{45435, 47, 47, 56, 26, 24, 19, 30})),
            decrypt_string.decrypt(new int[]{56711, 243, 243, 216, 228, 245, 230, 244, 239, 216, 228, 232, 242, 233, 243, 169, 247, 245, 232, 247, 226, 245, 243, 238, 226, 244}));
    private final String countKey = decrypt_string.decrypt(new int[]{49878, 181, 164, 183, 165, 190, 137, 181, 185, 163, 184, 162});
    private final String startKey = decrypt_string.decrypt(new int[]{59375, 140, 157, 142, 156, 135, 176, 131, 142, 156, 155, 176, 155, 134, 130, 138});

    @Before
    public void setUp() {
        // Re-inits the SDK and drops the settings manager singleton, so each test starts from
        // fresh state.
        AppHandler.init(app, new AdConfig("5001121", null, false));
        ReflectionHelpers.setStaticField(AdSettingsManager.class, "instance", null);
        // Deleting the file makes every test start from a count of zero.
        counterFile.delete();
    }

    private String count() throws Exception {
        Properties properties = new Properties();
        // Throws if the counter file does not exist, so only call this after a counted crash.
        try (FileInputStream in = new FileInputStream(counterFile)) {
            properties.load(in);
        }
        // Returns the stored count as a string, or null when the key is absent.
        return properties.getProperty(countKey);
    }

    @Test
    public void theThirdSdkCrashWithinFiveMinutesClearsTheCaches() throws Exception {
        SharedPreferences settings = app.getSharedPreferences(decrypt_string.decrypt(new int[]{64054, 69, 70, 105, 83, 78, 83, 85, 105, 81, 83, 66, 87, 82, 105, 85, 89, 88, 80, 95, 81}), 0);
        // commit writes the marker at once, so its later absence can only come from the caches
        // being cleared.
        settings.edit().putString("kept", "until cleared").commit();
        // a crash thrown here, in the SDK's package
        Throwable sdkCrash = new IllegalStateException("sdk crash");

        // The exception was created in this method, so its stack trace names this test's class,
        // which is in the SDK's package.
        CrashReporter.getInstance().handleUncaught(Thread.currentThread(), sdkCrash);
        assertEquals("1", count());
        CrashReporter.getInstance().handleUncaught(Thread.currentThread(), sdkCrash);
        assertEquals("2", count());
        // After two crashes the caches are still untouched.
        assertEquals("until cleared", settings.getString("kept", null));

        CrashReporter.getInstance().handleUncaught(Thread.currentThread(), sdkCrash);
        // The third crash within the window removes the counter file and empties the settings
        // store.
        assertFalse(counterFile.exists());
        assertNull(settings.getString("kept", null));
    }

    @Test
    public void otherCrashesAreNotCountedAndALateCrashStartsANewRun() throws Exception {
        Throwable appCrash = new IllegalStateException("app crash");
        // Replacing the trace leaves only a frame outside the SDK's package, so the crash is not
        // counted.
        appCrash.setStackTrace(new StackTraceElement[]{new StackTraceElement("com.example.Game", "run", "Game.java", 1)});
        CrashReporter.getInstance().handleUncaught(Thread.currentThread(), appCrash);
        assertFalse(counterFile.exists());

        // two crashes in a run that began six minutes ago: the next one starts a new run
        counterFile.getParentFile().mkdirs();
        Properties properties = new Properties();
        properties.setProperty(countKey, "2");
        // The start is 6 × 60 × 1000 = 360000 ms ago, past the five-minute window of 300000 ms.
        properties.setProperty(startKey, String.valueOf(System.currentTimeMillis() - 6 * 60 * 1000));
        try (FileOutputStream out = new FileOutputStream(counterFile)) {
            properties.store(out, null);
        }
        CrashReporter.getInstance().handleUncaught(Thread.currentThread(), new IllegalStateException("sdk crash"));
        assertTrue(counterFile.exists());
        // The count reads 1 rather than 3, so the stale run was discarded instead of clearing the
        // caches.
        assertEquals("1", count());
    }
}
