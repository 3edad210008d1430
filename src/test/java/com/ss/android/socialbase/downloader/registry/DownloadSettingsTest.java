/*
 * Checks how DownloadSettings answers a key from a task's own JSON, the global JSON set through
 * Downloader2.setMonitorConfig, and the keys the global JSON forces. The test first installs the
 * global config, then gives the DownloadInfo its settings string and releases its id, and only
 * then calls obtain. The expected values trace each rule: the task's limit 9 beats the global 5,
 * the forced mode reads the global 7 rather than the task's 8, an absent key returns the caller's
 * default, and a flag nested in the task's switches sub-object is found by its bare name.
 */
package com.ss.android.socialbase.downloader.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A download's settings: its own JSON, the host's global JSON, and the keys the host forces to the
 * global value.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsTest {
    /** The global sub-object of forced-global keys, and the task sub-object of switches. */
    private static final String FORCED = decrypt_string.decrypt(new int[]{9184, 132, 137, 147, 129, 130, 140, 133, 132, 191, 148, 129, 147, 139, 191, 139, 133, 153, 147});
    private static final String SWITCHES = decrypt_string.decrypt(new int[]{10890, 232, 255, 237, 236, 227, 242});

    @After
    public void tearDown() {
        // Resets the global config after each test so a later test cannot read this test's JSON
        // through the shared static setting.
        Downloader2.setMonitorConfig(null);
    }

    @Test
    public void aTaskValueWinsUnlessTheHostForcesTheGlobalOne() throws Exception {
        JSONObject global = new JSONObject().put("limit", 5).put("mode", 7)
                .put(FORCED, new JSONObject().put("mode", 1));
        Downloader2.setMonitorConfig(() -> global);
        DownloadInfo info = new DownloadInfo();
        info.setUrl("http://127.0.0.1/s.bin");
        info.setSavePath("/data/s");
        info.setDownloadSettingString(new JSONObject().put("limit", 9).put("mode", 8)
                .put(SWITCHES, new JSONObject().put("on", 1)).toString());
        // Called before obtain so that nothing held under this id can stand in for the settings
        // string set just above.
        DownloadSettings.release(info.getId());

        DownloadSettings settings = DownloadSettings.obtain(info);
        assertEquals(9, settings.getInt("limit"));
        // The task says 8 and the global top level says 7, and mode is listed in the forced
        // sub-object, so the global 7 is read; the 1 stored inside the forced sub-object is not
        // what comes back.
        assertEquals(7, settings.getInt("mode"));
        assertEquals(3, settings.getInt("absent", 3));
        // The on key exists only inside the task's switches sub-object, yet getBoolean finds it by
        // its bare name and reads its value 1 as true.
        assertTrue(settings.getBoolean("on"));
        // getGlobal reads the global JSON alone, so it still returns the global 5 even though the
        // task's 9 wins in the merged settings.
        assertEquals(5, DownloadSettings.getGlobal().getInt("limit"));
    }
}
