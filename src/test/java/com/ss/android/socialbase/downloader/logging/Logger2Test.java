/*
 * Checks Logger2 output as captured by ShadowLog. At INFO, debug calls are dropped while info and
 * warning calls are written. At DEBUG, debug output appears, and an error log carries the
 * throwable after a line break. resetLevel puts the shared level back to INFO after every test.
 */
package com.ss.android.socialbase.downloader.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Logger2Test {

    @After
    public void resetLevel() {
        Logger2.setLogLevel(Log.INFO);
    }

    @Test
    public void logsAtOrAboveTheLevelOnly() {
        Logger2.d("dl", "hidden");
        Logger2.info("dl", "shown");
        Logger2.logWarning("dl", "warned");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("dl");
        // Of the three calls, only d is dropped, which leaves the INFO entry and then the WARN
        // entry.
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("shown", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertFalse(Logger2.isDebug());
    }

    @Test
    public void debugLevelOpensDebugOutputAndCarriesTheThrowable() {
        Logger2.setLogLevel(Log.DEBUG);
        assertTrue(Logger2.isDebugEnabled());
        Logger2.log("dl", "step");
        Logger2.logError("dl", "broke", new IllegalStateException("cause"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("dl");
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals(Log.ERROR, logs.get(1).type);
        // The message text comes first, then a line break, then the throwable's class and message.
        assertTrue(logs.get(1).msg.startsWith("broke\n"));
        assertTrue(logs.get(1).msg.contains("IllegalStateException: cause"));
    }
}
