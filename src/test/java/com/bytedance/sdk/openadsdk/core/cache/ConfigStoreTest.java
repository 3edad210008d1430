/*
 * Checks ConfigStore's init task as AppHandler.init starts it. The task's visible work is creating
 * the splash_ad_cache folder in the app's cache dir, which appears after the first init and does
 * not return after a second one. The singleton is cleared by reflection before and after each
 * test, so every test starts with a new instance and a new taskStarted flag. The task runs off the
 * test thread, so the tests poll or sleep before asserting.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkContext;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config store's init step: started by the SDK's init, run once, and only with its switch on. */
@RunWith(RobolectricTestRunner.class)
public class ConfigStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File splashDir = new File(app.getCacheDir(), "splash_ad_cache");

    @Before
    public void setUp() throws Exception {
        SdkContext.setContext(app);
        resetStore();
    }

    @After
    public void tearDown() throws Exception {
        resetStore();
    }

    /**
     * Nulling the static instance makes the next getInstance build a new store; the second test
     * relies on the stored switch value surviving this reset.
     */
    private static void resetStore() throws Exception {
        Field instance = ConfigStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static boolean initStarted() throws Exception {
        Field started = ConfigStore.class.getDeclaredField("taskStarted");
        started.setAccessible(true);
        // Reads the private AtomicBoolean that marks the init task as started on the current
        // instance.
        return ((AtomicBoolean) started.get(ConfigStore.getInstance())).get();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms for up to 250 tries, about 5 s, and returns quietly on timeout, so the
        // caller's own assertion reports a failure.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void theSdkInitRunsTheInitStepOnce() throws Exception {
        assertFalse(splashDir.exists());
        assertTrue(AppHandler.init(app, new AdConfig("app-1", "key", false)));
        // the step's first work, with the switch on by default: the splash cache's folder
        waitFor(splashDir::exists);
        assertTrue(splashDir.exists());

        // The folder is deleted and init is called again; 300 ms later it is still absent, so the
        // step did not run a second time.
        assertTrue(splashDir.delete());
        AppHandler.init(app, new AdConfig("app-1", "key", false));
        Thread.sleep(300);
        assertFalse(splashDir.exists());
    }

    @Test
    public void aStoredSwitchOffKeepsTheInitStepsWorkFromRunning() throws Exception {
        ConfigStore.getInstance().setSwitchValue(0);
        // The switch is stored as 0 before the reset, so the new store that init creates starts
        // with the switch off.
        resetStore();

        AppHandler.init(app, new AdConfig("app-1", "key", false));
        waitFor(ConfigStoreTest::initStarted);
        // The task is marked as started, yet 300 ms later no splash folder exists: the switch
        // stops the task's work, not its start.
        assertTrue(initStarted());
        Thread.sleep(300);
        assertFalse(splashDir.exists());
    }
}
