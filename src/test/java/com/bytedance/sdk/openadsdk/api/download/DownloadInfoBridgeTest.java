/*
 * Checks DownloadInfoBridge, which shows a DownloadShortInfo to the host as a ValueSet keyed by
 * numeric ids and answers one call id that compares the info with another. values() reads the
 * info's fields each time it is called, which the second read after the byte count changes shows.
 */
package com.bytedance.sdk.openadsdk.api.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.xiaomi.ad.mediation.sdk.b;

import org.junit.Test;

/** The host reads a download's state through the plugin protocol: its values, and the equality call. */
public class DownloadInfoBridgeTest {

    @Test
    public void theHostReadsTheDownloadsValuesAndComparesItsInfo() {
        DownloadShortInfo info = new DownloadShortInfo();
        info.id = 7;
        info.status = 2;
        info.totalBytes = 1000;
        info.currentBytes = 250;
        info.fileName = "game.apk";
        info.onlyWifi = true;
        DownloadInfoBridge bridge = new DownloadInfoBridge(info);

        ValueSet values = bridge.values();
        // id is read as a Long under 223702, status as an int under 223703, current bytes under
        // 223705, the file name under 223706 and onlyWifi under 223708.
        assertEquals(Long.valueOf(7), values.objectValue(223702, Long.class));
        assertEquals(2, values.intValue(223703));
        assertEquals(Long.valueOf(250), values.objectValue(223705, Long.class));
        assertEquals("game.apk", values.stringValue(223706));
        assertTrue(values.booleanValue(223708));

        // Later changes to the info show in the next values.
        info.currentBytes = 1000;
        assertEquals(Long.valueOf(1000), bridge.values().objectValue(223705, Long.class));

        // Call 223700 with an info under key 223709 is true for the same info and false for a new,
        // empty one.
        assertTrue(bridge.call(223700, b.a().a(223709, info).b(), Boolean.class));
        assertFalse(bridge.call(223700, b.a().a(223709, new DownloadShortInfo()).b(), Boolean.class));
    }
}
