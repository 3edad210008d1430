package ad.strategy.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The crash reporter starts Bugly with its user strategy, filled from the channel config and the device. */
@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void closeBugly() {
        // Bugly stays the process's crash handler otherwise, and would take the other tests' crashes
        CrashReport.closeBugly();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void initCrashStartsBuglyWithTheUserStrategy() {
        Application app = RuntimeEnvironment.getApplication();
        RhSdkManager manager = RhSdkManager.getInstance();
        manager.initChannels(app, app);
        CrashReport.setServerUrl("http://127.0.0.1:9/bugly");

        CrashReporter.getInstance().initCrash("crash-app-1");

        assertEquals("crash-app-1", CrashReport.getAppID());
        assertEquals(manager.getChannelAppId(), CrashReport.getAppChannel());
        assertEquals(DeviceInfoEncoder.getDeviceId(app), CrashReport.getDeviceID(app));
        assertEquals(DeviceInfoEncoder.getAppVersion(app), CrashReport.getAppVer());
    }
}
