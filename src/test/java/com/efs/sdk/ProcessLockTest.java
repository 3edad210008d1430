/*
 * Checks that a ProcessLockManager built while the test holds the lock file in the app's log
 * directory reports not ready, and turns ready within about 3 s once that lock is released.
 */
package com.efs.sdk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.dispatch.ProcessLockManager;
import com.efs.sdk.base.core.util.LogDirectoryUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProcessLockTest {

    /**
     * A lock manager of its own (the SDK's one may hold a lock from an earlier test), on the lock
     * file of this test's app, which the test holds first.
     */
    @Test
    public void processIsNotReadyWhileTheLogLockIsHeldElsewhere() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The global context is set to this app before the lock file path is built and the manager
        // is created.
        ControllerCenter.getGlobalEnvStruct().mAppContext = app;
        File dir = LogDirectoryUtil.getLogDir(app);
        dir.mkdirs();
        File lockFile = new File(dir, decrypt_string.decrypt(new int[]{16335, 188, 170, 161, 171, 163, 160, 172, 164}));
        try (FileChannel channel = new RandomAccessFile(lockFile, "rw").getChannel()) {
            // lock() blocks until this channel holds an exclusive lock on the whole file.
            FileLock held = channel.lock();
            Constructor<ProcessLockManager> constructor = ProcessLockManager.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            // The private constructor gives a fresh manager instead of the SDK singleton.
            ProcessLockManager manager = constructor.newInstance();
            Thread.sleep(300);
            assertFalse(manager.isReady());
            // A second check 300 ms later shows the manager stays not ready instead of being
            // merely slow.
            Thread.sleep(300);
            assertFalse(manager.isReady());

            held.release();
            boolean ready = false;
            // Polls up to 300 times at 10 ms, about 3 s, stopping at the first ready answer.
            for (int i = 0; i < 300 && !ready; i++) {
                Thread.sleep(10);
                ready = manager.isReady();
            }
            assertTrue(ready);
        }
    }
}
