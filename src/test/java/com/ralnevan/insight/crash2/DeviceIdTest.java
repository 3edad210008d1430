/*
 * Tests how the device id is made and kept. With no common params, DeviceIdProvider makes a UUID,
 * stores it in ConfigStore and returns the same value on a second call. When the process is named
 * as the main process and Npth's params report a server id, the startup tasks run on the main
 * looper, and the stored id appears only between 14 s and 15 s of looper time. tearDown clears the
 * process name set through ProcessInfo.
 */
package com.ralnevan.insight.crash2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.ralnevan.insight.CrashConfig;
import com.ralnevan.insight.ICommonParams;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.runtime.ConfigStore;
import com.ralnevan.insight.schedule.TaskScheduler;
import com.ralnevan.insight.util.ProcessInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ProcessInfo.setProcessName(null);
    }

    @Test
    public void deviceIdIsMadeOnceAndKept() {
        Npth.init(app, null, new CrashConfig());

        String id = DeviceIdProvider.getDeviceId(app);

        // Parsing the id and printing it again gives back the same text only for a canonical UUID
        // string; anything else either throws or comes back different.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, ConfigStore.getInstance().getDeviceId(null));
        assertEquals(id, DeviceIdProvider.getDeviceId(app));
    }

    @Test
    public void startupTaskKeepsTheServerDeviceIdInTheMainProcess() {
        // Naming the process after the package makes it the main process, which this test needs.
        ProcessInfo.setProcessName(app.getPackageName());
        Npth.init(app, new ServerParams("server-7"), new CrashConfig());
        TaskScheduler.create(new Handler(Looper.getMainLooper()), app).runAll();

        // After 14 s of looper time the delayed task has not run; one more second, 15 s in all,
        // and the id is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(ConfigStore.getInstance().hasDeviceId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ConfigStore.getInstance().hasDeviceId());
    }

    private static final class ServerParams implements ICommonParams {
        private final String deviceId;

        ServerParams(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public Map<String, Object> getCommonParams() {
            // Only getDeviceId matters here; the other params return null.
            return null;
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public Map<String, Integer> getPluginInfo() {
            return null;
        }

        @Override
        public List<String> getPatchInfo() {
            return null;
        }
    }
}
