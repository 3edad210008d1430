/*
 * Runs the plugin preloader end to end against a local MockWebServer under Robolectric. Each test
 * builds a one-item server list pointing at the mock server and calls startPreload. It then polls
 * the event queue for the plugin's outcome code and checks which files are left on disk. setUp
 * primes the settings so the plugin id is known and drains pending events, so outcome() sees only
 * this test's events. The download dir, part file and final file paths are rebuilt here from md5
 * of the patch and id. Tests that need a finished download write a complete part file first.
 */
package com.bytedance.sdk.openadsdk.core.config.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.component.download.cache.FileDownloader;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UrlUtil;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plugin preloader: a server list in, each plugin file fetched from the server under the lock and hash-checked. */
@RunWith(RobolectricTestRunner.class)
public class AdPreloaderTest {
    /**
     * The plugin key used in the settings' preload_config and in the server list; outcome()
     * matches events on it.
     */
    private static final String ID = "plugin.a";
    /**
     * Goes into the server list and, hashed, forms the first segment of the download's file name.
     */
    private static final String PATCH = "patch-1";
    /**
     * Served as the mock response body and written into the part file; its md5 is the hash a
     * matching test passes.
     */
    private static final byte[] PLUGIN = "the plugin's bytes".getBytes(StandardCharsets.UTF_8);

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // The server must be started before serverList calls server.url, which needs its port.
        server.start();
        SdkContext.setContext(app);
        // the settings know the plugin (its config has no version yet)
        SdkContext.getSettings().onUpdated(new JSONObject().put("preload_config", new JSONObject().put(ID, new JSONObject())));
        // Empties the queue so leftover events from an earlier test are not taken for this test's
        // outcome.
        EventManager.getInstance().takePending();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        SdkContext.getSettings().onUpdated(null);
    }

    /**
     * Builds one item holding ID, the number 2 (twice), the given hash, the mock server's
     * /plugin.zip URL, PATCH and "5". Each test chooses through the hash argument whether the
     * served bytes should match.
     */
    private JSONArray serverList(String hash) throws Exception {
        // the list's keys are the preloader's own (hidden) names, as the settings answer carries them
        JSONObject item = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{41477, 117, 100, 102, 110, 100, 98, 96, 90, 107, 100, 104, 96}), ID)
                .put(decrypt_string.decrypt(new int[]{52963, 149, 134, 145, 144, 138, 140, 141, 188, 128, 140, 135, 134}), 2)
                .put(decrypt_string.decrypt(new int[]{31099, 13, 30, 9, 8, 18, 20, 21, 36, 21, 26, 22, 30}), hash)
                .put(decrypt_string.decrypt(new int[]{25611, 111, 100, 124, 101, 103, 100, 106, 111, 84, 126, 121, 103}), server.url("/plugin.zip").toString())
                .put(decrypt_string.decrypt(new int[]{1945, 234, 240, 254, 247}), PATCH)
                .put(decrypt_string.decrypt(new int[]{19478, 123, 119, 110, 73, 96, 115, 100, 101, 127, 121, 120}), "5")
                .put(decrypt_string.decrypt(new int[]{22533, 117, 105, 112, 98, 108, 107, 90, 112, 117, 97, 100, 113, 96, 90, 107, 96, 113, 114, 106, 119, 110}), 2);
        // A single item, so each run preloads exactly one plugin and reports one outcome for ID.
        return new JSONArray().put(item);
    }

    private File baseDir() {
        // getDir creates the private directory if it is absent, so the paths below always have a
        // parent.
        return app.getDir(decrypt_string.decrypt(new int[]{4263, 211, 211, 248, 215, 198, 201, 192, 203, 194, 248, 197, 222, 204, 209, 248, 193, 206, 203, 194}), Context.MODE_PRIVATE);
    }

    private File downloadDir() {
        // The download directory; the part file from wholePartFile and the lock file in the lock
        // test both live here.
        return new File(baseDir(), File.separator + decrypt_string.decrypt(new int[]{52910, 218, 195, 222}));
    }

    private String tempFileName() {
        String sep = decrypt_string.decrypt(new int[]{1152, 173});
        // Joins md5(PATCH), md5(ID), 0 and 5 with the separator; the 5 is the same value as the
        // "5" string in serverList.
        return UrlUtil.md5(PATCH) + sep + UrlUtil.md5(ID) + sep + 0 + sep + 5;
    }

    private File pluginFile() {
        File versionDir = new File(baseDir(), File.separator + decrypt_string.decrypt(new int[]{22591, 81, 90, 71, 75}));
        // The final plugin file sits in a subdirectory of the base dir, named as the download plus
        // a suffix.
        return new File(versionDir, tempFileName() + decrypt_string.decrypt(new int[]{33584, 30, 81, 64, 91}));
    }

    /** The outcome the preloader reports for the plugin (the event after its start, code 7). */
    private JSONObject outcome() throws Exception {
        // The preload runs off the test thread, so this polls 250 times at 20 ms, about 5 seconds.
        // Events taken in a pass are consumed even when they do not match.
        for (int i = 0; i < 250; i++) {
            for (JSONObject event : EventManager.getInstance().takePending()) {
                if (ID.equals(event.optString("id")) && event.getInt("code") != 7) {
                    return event;
                }
            }
            Thread.sleep(20);
        }
        // Reached when no event for ID other than the start code arrived within the polling
        // window.
        throw new AssertionError("no outcome reported");
    }

    /** A part file that already holds the whole plugin, as a download cut off at its end leaves it. */
    private void wholePartFile() throws Exception {
        // The streamer is used only to learn its partFile path after setPaths, so the bytes land
        // where a download of this name keeps its part file.
        FileDownloader probe = CacheManagerHolder.getInstance().getHttpClient().newStreamer();
        probe.setPaths(downloadDir().getAbsolutePath(), tempFileName());
        // Writes all of PLUGIN, so the part file already holds the whole body before any request
        // is made.
        try (FileOutputStream out = new FileOutputStream(probe.partFile)) {
            out.write(PLUGIN);
        }
    }

    @Test
    public void aFreshFetchAsksTheServerAndStopsAtThePartFile() throws Exception {
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(PLUGIN)));
        // The hash here is md5 of the plugin text, taken over a String rather than a file.
        AdPreloader.getInstance().startPreload(serverList(UrlUtil.md5(new String(PLUGIN, StandardCharsets.UTF_8))));

        // the download fails where the part file's (hidden) open mode stops it: code 9
        assertEquals(9, outcome().getInt("code"));
        // Shows the request did reach the server at the path given in serverList.
        assertEquals("/plugin.zip", server.takeRequest().getPath());
        // A failed download leaves no final plugin file.
        assertFalse(pluginFile().exists());
    }

    @Test
    public void aFetchedFileWithItsHashBecomesThePluginsFile() throws Exception {
        wholePartFile();
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(PLUGIN)));
        // fileMd5 over a temp copy of the same bytes gives the hash of the part file's contents,
        // so the check passes.
        AdPreloader.getInstance().startPreload(serverList(UrlUtil.fileMd5(writeTemp(PLUGIN))));

        // Code 6 is reported, and the final file holds exactly the served bytes.
        assertEquals(6, outcome().getInt("code"));
        assertArrayEquals(PLUGIN, Files.readAllBytes(pluginFile().toPath()));
    }

    @Test
    public void aFetchedFileWithAnotherHashIsDropped() throws Exception {
        wholePartFile();
        server.enqueue(new MockResponse().setBody(new okio.Buffer().write(PLUGIN)));
        // A hash that differs from the file's, so the check fails after the fetch.
        AdPreloader.getInstance().startPreload(serverList("00000000000000000000000000000000"));

        // On the hash mismatch both the final file and the part file are gone.
        assertEquals(11, outcome().getInt("code"));
        assertFalse(pluginFile().exists());
        assertFalse(new File(downloadDir(), tempFileName()).exists());
    }

    @Test
    public void whileAnotherProcessHoldsTheLockItsDownloadsAreLeftAlone() throws Exception {
        wholePartFile();
        // At this point the part file is the only entry in the download dir, so index 0 is that
        // file.
        File part = downloadDir().listFiles()[0];
        // the preloader's "lock held elsewhere" line: it gives up there
        String gaveUp = decrypt_string.decrypt(new int[]{16122, 190, 149, 141, 148, 150, 149, 155, 158, 218, 139, 143, 147, 142, 214, 218, 151, 155, 131, 152, 159, 218, 149, 142, 146, 159, 136, 218, 138, 136, 149, 153, 159, 137, 137, 218, 147, 137, 218, 158, 149, 141, 148, 150, 149, 155, 158, 147, 148, 157});
        // Released by the log listener once the preloader logs its give-up line, so the test does
        // not have to guess a delay.
        CountDownLatch done = new CountDownLatch(1);
        Logger2.setListener((priority, tag, message) -> {
            if (gaveUp.equals(message)) {
                done.countDown();
            }
        });
        // An exclusive lock is held on this file in the download dir for the whole preload call.
        File lock = new File(downloadDir(), decrypt_string.decrypt(new int[]{10602, 31, 26, 14, 11, 30, 15, 68, 6, 5, 9, 1}));
        try (FileChannel channel = FileChannel.open(lock.toPath(), StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             FileLock held = channel.lock()) {
            AdPreloader.getInstance().startPreload(serverList(UrlUtil.md5(new String(PLUGIN, StandardCharsets.UTF_8))));
            // Fails if the give-up line is not logged within 10 seconds.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // Gives any request that might still follow the give-up time to reach the server
            // before the request count is checked.
            Thread.sleep(300);
        } finally {
            // Clears the listener even when an assertion above fails, so later tests do not log
            // into this latch.
            Logger2.setListener(null);
        }
        assertTrue(part.exists());
        // No request reached the server, and the part file written before the lock was taken is
        // still there.
        assertEquals(0, server.getRequestCount());
    }

    private File writeTemp(byte[] data) throws Exception {
        // The temp file exists only to be hashed with fileMd5 and is removed when the JVM exits.
        File f = File.createTempFile("plugin", ".bin");
        Files.write(f.toPath(), data);
        f.deleteOnExit();
        return f;
    }
}
