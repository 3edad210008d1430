/*
 * Tests CrashHandler, the uncaught-exception handler that Npth installs, for JAVA and LAUNCH
 * crashes. setUp installs a recording default handler for CrashHandler to chain to, clears the
 * static singleton and the crash storage, and registers callbacks that collect JAVA and LAUNCH
 * stacks in separate lists. tearDown restores the original default handler and lowers the static
 * handlingCrash flag. Each test calls Npth.init with its own CrashConfig, raises one or more
 * crashes, and then checks the crash directories on disk, the step files, the callback lists and
 * the throwables that were passed on.
 */
package com.ralnevan.insight.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.decrypt_string;
import com.ralnevan.insight.CrashConfig;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.StoragePaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private Application app;
    private Thread.UncaughtExceptionHandler original;
    /**
     * Throwables passed on to the handler that was the default before Npth's; the test's handler
     * only records them.
     */
    private final List<Throwable> chained = new ArrayList<>();
    private final List<String> javaStacks = new ArrayList<>();
    private final List<String> launchStacks = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> chained.add(e));
        // A new handler per test, so it chains to this test's previous handler and counts anew.
        Field instance = CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        CrashFiles.deleteRecursively(StoragePaths.getFilesSubFile(app));
        // the ad SDK's start (AppHandler.init, in earlier tests) leaves its crash filter on the monitor
        Npth.setCrashFilter(null);
        Npth.registerCrashCallback((type, stack, thread) -> javaStacks.add(stack), CrashType.JAVA);
        Npth.registerCrashCallback((type, stack, thread) -> launchStacks.add(stack), CrashType.LAUNCH);
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(original);
        // The process-wide "a crash is being handled" flag stays up after a handled crash: later
        // tests' reporters (AnrReporterTest) would take the process as crashed.
        Field handling = CrashHandler.class.getDeclaredField("handlingCrash");
        handling.setAccessible(true);
        handling.set(null, false);
    }

    private File[] crashDirs(CrashType type) {
        // Crash directories sit in the files subdirectory, and each name holds a fixed marker
        // followed by the crash type's name; matching on that separates JAVA from LAUNCH crashes.
        return StoragePaths.getFilesSubFile(app).listFiles(
                (dir, name) -> name.contains(decrypt_string.decrypt(new int[]{52578, 61}) + type.getName()));
    }

    /**
     * The Java saver and the launch saver each name step files with their own separator.
     */
    private static void assertStepFiles(File dir, String separator) {
        // Steps 0 to 5: each step file must have content, and a file that does not exist reports
        // length 0, so it fails too.
        for (int step = 0; step < 6; step++) {
            File stepFile = new File(dir, dir.getName() + separator + step);
            assertTrue("step " + step, stepFile.length() > 0);
        }
    }

    @Test
    public void uncaughtJavaCrashIsSavedThenChained() {
        // A launch interval of -1 keeps the crash from being taken as a launch crash, so it is
        // filed as JAVA.
        Npth.init(app, null, new CrashConfig().setLaunchCrashInterval(-1));
        RuntimeException crash = new IllegalStateException("boom");

        // Calls whatever default handler Npth.init left in place; one chained throwable afterwards
        // shows that Npth's handler ran and then passed the crash on.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        File[] dirs = crashDirs(CrashType.JAVA);
        assertEquals(1, dirs.length);
        assertStepFiles(dirs[0], decrypt_string.decrypt(new int[]{1676, 162}));
        assertEquals(1, javaStacks.size());
        assertTrue(javaStacks.get(0).contains("boom"));
        assertEquals(0, launchStacks.size());
        assertEquals(1, chained.size());
        // Identity check: the very same throwable object is handed on.
        assertTrue(chained.get(0) == crash);
    }

    @Test
    public void crashSoonAfterStartIsALaunchCrash() {
        // With the default config, a crash right after init falls inside the launch interval.
        Npth.init(app, null, new CrashConfig());

        // getInstance is called directly, so the default-handler slot plays no part in this test.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException("early"));

        File[] dirs = crashDirs(CrashType.LAUNCH);
        assertEquals(1, dirs.length);
        assertStepFiles(dirs[0], decrypt_string.decrypt(new int[]{1676, 162}));
        assertEquals(0, crashDirs(CrashType.JAVA).length);
        assertEquals(1, launchStacks.size());
        assertEquals(0, javaStacks.size());
    }

    @Test
    public void atMostThreeCrashesAreHandledPerProcess() {
        Npth.init(app, null, new CrashConfig().setLaunchCrashInterval(-1));

        // Four crashes in one process: the fourth is not saved, not called back and not chained,
        // so each count stops at 3.
        for (int i = 0; i < 4; i++) {
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException("crash " + i));
        }

        assertEquals(3, chained.size());
        assertEquals(3, javaStacks.size());
        assertEquals(3, crashDirs(CrashType.JAVA).length);
    }

    @Test
    public void filteredCrashIsWrittenButReachesNoCallback() {
        Npth.init(app, null, new CrashConfig().setLaunchCrashInterval(-1));
        // A filter that returns false suppresses only the callbacks; the finally block clears the
        // filter even if the call throws.
        Npth.setCrashFilter((throwable, thread) -> false);
        try {
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException("filtered"));
        } finally {
            Npth.setCrashFilter(null);
        }

        assertEquals(1, crashDirs(CrashType.JAVA).length);
        assertEquals(0, javaStacks.size());
        assertEquals(1, chained.size());
        // The filtered crash still leaves content in the session directory.
        assertFalse(CrashFiles.isDirEmpty(StoragePaths.getSessionDir(app)));
    }
}
