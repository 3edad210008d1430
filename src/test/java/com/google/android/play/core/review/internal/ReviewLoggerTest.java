package com.google.android.play.core.review.internal;

import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The review library's logger writes the caller's message, formatted with its arguments. */
@RunWith(RobolectricTestRunner.class)
public class ReviewLoggerTest {

    // the last message logged at this level (the app's start logs errors of its own before)
    private static String logged(int type) {
        String msg = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == type) {
                msg = item.msg;
            }
        }
        return msg;
    }

    @Test
    public void debugErrorAndWarnLogTheCallersFormattedMessage() {
        // the debug tag, under the array zza logs with
        ShadowLog.setLoggable(decrypt_string.decrypt(new int[] {45645, 29, 33, 44, 52, 14, 34, 63, 40}), Log.DEBUG);
        zzi logger = new zzi("review");
        logger.zza("asked %d times", 2);
        logger.zzb("bind failed for %s", "store");
        logger.zze("warned %s", "twice");
        assertTrue(logged(Log.DEBUG).endsWith("asked 2 times"));
        assertTrue(logged(Log.ERROR).endsWith("bind failed for store"));
        assertTrue(logged(Log.WARN).endsWith("warned twice"));
    }
}
