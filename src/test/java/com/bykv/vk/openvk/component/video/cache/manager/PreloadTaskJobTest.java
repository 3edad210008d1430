/*
 * Drives the video preload path end to end under Robolectric, against a local MockWebServer.
 * VideoCacheLoader.load starts the work, and a Listener records the codes the loader reports,
 * releasing a latch on the first callback. The first test checks the ranged request sent for an
 * uncached key and the error reported afterwards. It also checks that no temp file is left and
 * that the key leaves VideoCacheRegistry.managers. The second test checks that a temp file already
 * at the preload size is reported ready without a request, and that a request to a shut-down
 * server reports 601.
 */
package com.bykv.vk.openvk.component.video.cache.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bykv.vk.openvk.component.video.api.loader.MediaLoader;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.player.util.FileUtil2;
import com.common.decrypt_string;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The video preload manager (MediaDataSource path): VideoCacheLoader -> VideoCacheRegistry -> PreloadTask. */
@RunWith(RobolectricTestRunner.class)
public class PreloadTaskJobTest {
    /**
     * Gives each test a fresh directory that is deleted afterwards, so a temp file written by one
     * test is not seen by the other.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Counts what the loader tells: ready (code), error (code), finish. */
    private static final class Listener implements MediaLoader.LoadCallback {
        /**
         * Released by whichever callback comes first, so await returns on success, finish or error
         * alike. Later callbacks count down a latch already at zero, which has no effect.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Stays -1 until onSuccess runs, so a path that never reports success is told apart from
         * one that reports 200.
         */
        final AtomicInteger readyCode = new AtomicInteger(-1);
        /**
         * Stays -1 until onError runs; the tests compare it with 200 or 601.
         */
        final AtomicInteger errorCode = new AtomicInteger(-1);

        @Override
        public void onSuccess(PlayParams params, int code) {
            readyCode.set(code);
            done.countDown();
        }

        @Override
        public void onFinish(PlayParams params, int code) {
            done.countDown();
        }

        @Override
        public void onError(PlayParams params, int code, String message) {
            errorCode.set(code);
            done.countDown();
        }
    }

    /**
     * The cache key names the temp file (FileUtil2.getTempFile(dir, key)). chunkSize is the
     * preload size that the range request asks for and that a cached temp file must cover: 4096 in
     * the first test, and 1024 in the second, where a 2048-byte file already covers it. File size
     * and play mode are fixed at 100000 and 1.
     */
    private static PlayParams params(File dir, String url, String cacheKey, int chunkSize) {
        VideoInfo info = new VideoInfo();
        info.setUrl(url);
        info.setCacheKey(cacheKey);
        info.setFileSize(100_000);
        info.setChunkSize(chunkSize);
        info.setPlayMode(1);
        return new PlayParams(dir.getAbsolutePath(), info, null, 1, 0);
    }

    @Test
    public void preloadAsksForTheFirstBytesAndStopsAtTheHiddenFileMode() throws Exception {
        MockWebServer server = new MockWebServer();
        // One queued response of 4096 zero bytes, matching the chunk size passed below.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[4096])));
        server.start();
        try {
            File dir = folder.newFolder("video");
            PlayParams params = params(dir, server.url("/v.mp4").toString(), "v1", 4096);
            Listener listener = new Listener();

            // load returns before the download ends, so the test waits on the latch; the 10
            // seconds bound a hung task.
            new VideoCacheLoader().load(RuntimeEnvironment.getApplication(), params, listener);

            assertTrue(listener.done.await(10, TimeUnit.SECONDS));
            RecordedRequest request = server.takeRequest();
            assertEquals("/v.mp4", request.getPath());
            // The range header (its name and text are hidden) asks from offset 0 for the preload size.
            assertEquals(decrypt_string.decrypt(new int[]{12797, 159, 132, 137, 152, 142, 192}) + 0
                            + decrypt_string.decrypt(new int[]{59624, 197}) + 4096,
                    request.getHeader(decrypt_string.decrypt(new int[]{39868, 238, 253, 242, 251, 249})));
            // Writing the temp file needs its hidden RandomAccessFile mode: the task reports the
            // failure with the HTTP status and leaves no files.
            assertEquals(200, listener.errorCode.get());
            assertFalse(FileUtil2.getTempFile(dir.getAbsolutePath(), "v1").exists());
            // The task leaves the registry after it has told its listeners.
            for (int i = 0; i < 100 && VideoCacheRegistry.managers.containsKey("v1"); i++) {
                // Removal from the registry can trail the callback, so the map is polled up to 100
                // times at 50 ms (about five seconds) before the final check.
                Thread.sleep(50);
            }
            assertFalse(VideoCacheRegistry.managers.containsKey("v1"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void cachedPreloadIsReadyWithoutRequestAndFailuresHaveNoStatus() throws Exception {
        File dir = folder.newFolder("video");
        // Writes 2048 bytes into the temp file for key v2, twice the 1024-byte preload size used
        // below, so the loader finds the chunk already cached.
        FileOutputStream out = new FileOutputStream(FileUtil2.getTempFile(dir.getAbsolutePath(), "v2"));
        out.write(new byte[2048]);
        out.close();
        // Starting and then shutting down a server yields a URL whose port nothing answers, so any
        // request to it fails before an HTTP status arrives.
        MockWebServer closed = new MockWebServer();
        closed.start();
        String url = closed.url("/gone.mp4").toString();
        closed.shutdown();

        // A temp file holding the preload size is ready at once, with no request.
        Listener cached = new Listener();
        new VideoCacheLoader().load(RuntimeEnvironment.getApplication(), params(dir, url, "v2", 1024), cached);
        // readyCode is read without waiting on the latch, so this path must report before load
        // returns.
        assertEquals(200, cached.readyCode.get());

        // A request that gets no HTTP status reports 601.
        Listener failed = new Listener();
        // Key v3 has no temp file, so this load does go to the dead URL and, unlike v2, must be
        // awaited.
        new VideoCacheLoader().load(RuntimeEnvironment.getApplication(), params(dir, url, "v3", 1024), failed);
        assertTrue(failed.done.await(10, TimeUnit.SECONDS));
        assertEquals(601, failed.errorCode.get());
    }
}
