/*
 * Tests that the log controller writes nothing to the file log until an enabled config starts it.
 * After that, both its own lines and Logger2's go to the file under the latest config's level, and
 * a null config stops output again. The test reads the file after flushing LogDelegate, so each
 * check sees everything written up to that point.
 */
package com.bytedance.sdk.openadsdk.core.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.xiaomi.ad.mediation.sdk.pl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's logging is gated by the log controller's config: nothing is logged before an enabled config starts it,
 * then the SDK's own Logger2 lines go to the file log too, a later config's level filters the lines, and a null
 * config releases the logger.
 */
@RunWith(RobolectricTestRunner.class)
public class LogControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file log sits in the app's files directory under the FILE_NAME constant read from pl.
     */
    private final File logFile = new File(app.getFilesDir(), pl.FILE_NAME);

    private static DurationConfig config(boolean enabled, int level) {
        DurationConfig config = new DurationConfig();
        config.setEnabled(enabled);
        // The level travels in the max-duration field. For example, config(true, Log.ERROR) stores
        // 6, so the info line (priority 4) below it is dropped.
        config.setMaxDuration(level);
        return config;
    }

    private String logText() throws Exception {
        // Buffered lines must be flushed before the file is read. A file that does not exist yet
        // reads as empty text.
        LogDelegate.flush();
        return logFile.exists() ? new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void logsPassOnlyOnceAnEnabledConfigStartsThemAndFollowItsLevel() throws Exception {
        AppHandler.init(app, new AdConfig("5001121", null, false));
        LogController.logInfo("Splash", "before any config");
        LogController.startLogging(config(false, Log.VERBOSE));
        LogController.logInfo("Splash", "with a disabled config");
        // Neither the line logged before any config nor the one logged under a disabled config
        // creates the file.
        assertFalse(logFile.exists());

        LogController.startLogging(config(true, Log.VERBOSE));
        LogController.logInfo("Splash", "started");
        // Logger2's line reaches the same file, shown as "Loader: ...", once logging has started.
        Logger2.info("Loader", "through the SDK's logger");
        String text = logText();
        assertTrue(text, text.contains("Splash: started"));
        assertTrue(text.contains("Loader: through the SDK's logger"));
        assertFalse(text.contains("before any config"));
        assertFalse(text.contains("with a disabled config"));

        LogController.startLogging(config(true, Log.ERROR));
        LogController.logInfo("Splash", "info below the level");
        LogController.logError("Splash", "error at the level");
        text = logText();
        assertFalse(text.contains("info below the level"));
        assertTrue(text.contains("Splash: error at the level"));

        // A null config releases the logger, so the error logged next is absent even after a
        // flush.
        LogController.startLogging(null);
        LogController.logError("Splash", "after release");
        assertFalse(logText().contains("after release"));
    }
}
