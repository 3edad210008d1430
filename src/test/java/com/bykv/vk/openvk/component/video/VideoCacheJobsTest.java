/*
 * Tests the video cache parts with real files in a temporary folder. The preloader downloads from
 * a MockWebServer, and VideoCacheStore judges what is cached. CacheDataSource reads a finished or
 * partial file, and FileCache trims itself after a delay. Other tests cover VideoSettings
 * timeouts, PlayParams and PlayStats values, the main-thread thumbnail callback, a failing
 * FileUtil2 write and the full-screen flags. params wraps one VideoInfo whose files go in the
 * given directory; preload waits on a latch for the loader's asynchronous callbacks and returns a
 * single outcome.
 */
package com.bykv.vk.openvk.component.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.bykv.vk.openvk.component.video.api.listener.SettingsListener;
import com.bykv.vk.openvk.component.video.api.loader.MediaLoader;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.PlayStats;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.datasource.CacheDataSource;
import com.bykv.vk.openvk.component.video.player.VideoSettings;
import com.bykv.vk.openvk.component.video.player.util.FileUtil2;
import com.bykv.vk.openvk.component.video.player.util.ThumbnailLoader;
import com.bykv.vk.openvk.component.video.player.util.VideoUtils;
import com.bykv.vk.openvk.component.video.proxy.core.cache.FileCache;
import com.bytedance.sdk.component.cache3.VideoCacheStore;
import com.bytedance.sdk.component.preload.VideoPreloader;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Byte i is (i × 31 + 7) cut to a byte, giving 7, 38, 69 and so on, so a read from the wrong
     * offset shows up in the comparison.
     */
    private static byte[] bytes(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) data[i] = (byte) (i * 31 + 7);
        return data;
    }

    private static void write(File file, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /** Params for one video whose cache files live in dir. */
    private static PlayParams params(File dir, String url, String cacheKey, long fileSize, int chunkSize, int playMode) {
        VideoInfo info = new VideoInfo();
        info.setUrl(url);
        info.setCacheKey(cacheKey);
        info.setFileSize(fileSize);
        info.setChunkSize(chunkSize);
        info.setPlayMode(playMode);
        // Only the main info is set; the local info is null, with type 1 and mode 0.
        return new PlayParams(dir.getAbsolutePath(), info, null, 1, 0);
    }

    /** Runs the engine preloader and waits for its outcome: code and message, or success code. */
    private static Object[] preload(PlayParams params) throws Exception {
        // The first callback to run opens the latch; if none runs, the 10-second await fails the
        // test instead of hanging.
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<Object[]> outcome = new AtomicReference<>();
        new VideoPreloader().load(null, params, new MediaLoader.LoadCallback() {
            @Override
            public void onSuccess(PlayParams p, int code) {
                outcome.set(new Object[]{"success", code});
                done.countDown();
            }

            @Override
            public void onFinish(PlayParams p, int code) {
                outcome.set(new Object[]{"finish", code});
                done.countDown();
            }

            @Override
            public void onError(PlayParams p, int code, String message) {
                // The error message is dropped, and only the code is compared.
                outcome.set(new Object[]{"error", code});
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome.get();
    }

    @Test
    public void enginePreloadFetchesTheChunkOrTheWholeFileAndTheCacheStoreCountsIt() throws Exception {
        byte[] video = bytes(5000);
        MockWebServer origin = new MockWebServer();
        // Three identical 5000-byte responses are queued for the preloads below that go to the
        // network.
        for (int i = 0; i < 3; i++) origin.enqueue(new MockResponse().setBody(new Buffer().write(video)));
        origin.start();
        try {
            File dir = folder.newFolder("engine");
            // A chunk preload (play mode 1) fetches the chunk size; before it, nothing was prepared.
            PlayParams chunk = params(dir, origin.url("/clip.mp4").toString(), "clip", 5000, 2000, 1);
            assertArrayEquals(new Object[]{"success", 2}, preload(chunk));
            assertFalse(chunk.isPrepared());
            File cached = new File(dir, "clip");
            // The file named by the cache key holds only the first 2000 of the 5000 bytes served.
            assertArrayEquals(Arrays.copyOf(video, 2000), java.nio.file.Files.readAllBytes(cached.toPath()));
            VideoCacheStore store = new VideoCacheStore();
            assertTrue(store.isCached(chunk));
            assertEquals(2000, store.getCachedLength(chunk));
            // Asked again, the bytes on hand cover the chunk, so the request counts as prepared.
            preload(chunk);
            assertTrue(chunk.isPrepared());

            // Default play mode preloads the whole file; the store then wants the whole file size.
            PlayParams whole = params(dir, origin.url("/clip.mp4").toString(), "whole", 5000, 2000, 0);
            assertArrayEquals(new Object[]{"success", 2}, preload(whole));
            assertEquals(5000, new File(dir, "whole").length());
            assertTrue(store.isCached(whole));
            // Same key but a 6000-byte file size: the 5000 bytes on disk fall short, so this is
            // not cached.
            assertFalse(store.isCached(params(dir, "http://unused/", "whole", 6000, 2000, 0)));
        } finally {
            origin.shutdown();
        }
        // An origin that is gone gives the engine's error outcome.
        PlayParams lost = params(folder.newFolder("lost"), origin.url("/clip.mp4").toString(), "lost", 5000, 2000, 1);
        // With the server shut down the download fails, giving error code 3, and nothing is stored
        // under the key.
        assertArrayEquals(new Object[]{"error", 3}, preload(lost));
        assertFalse(new VideoCacheStore().isCached(lost));
    }

    @Test
    public void mediaDataSourcePlaysThePreloadedFileOrElseItsTemporaryPart() throws Exception {
        File dir = folder.newFolder("media");
        byte[] video = bytes(3000);
        PlayParams params = params(dir, "http://cdn.invalid/v.mp4", "movie", 3000, 1000, 0);
        // Only the temporary file of a running preload exists: its bytes are what can be played.
        write(FileUtil2.getTempFile(dir.getAbsolutePath(), "movie"), Arrays.copyOf(video, 1200));
        CacheDataSource partial = CacheDataSource.create(context, params);
        // The size is that of the bytes on hand, 1200, not the 3000 declared.
        assertEquals(1200, partial.getSize());
        byte[] head = new byte[100];
        assertEquals(100, partial.readAt(1100, head, 0, 100));
        assertArrayEquals(Arrays.copyOfRange(video, 1100, 1200), head);
        // A read that starts at the end of the available bytes returns -1.
        assertEquals(-1, partial.readAt(1200, head, 0, 100));
        partial.close();
        // Closing removes the source from the static instances map, which is keyed by cache key.
        assertFalse(CacheDataSource.instances.containsKey("movie"));

        // Once the preload is complete, the data source reads the complete file.
        write(FileUtil2.getOrCreateFile(dir.getAbsolutePath(), "movie"), video);
        CacheDataSource source = CacheDataSource.create(context, params);
        // create registers the new source under its cache key.
        assertSame(source, CacheDataSource.instances.get("movie"));
        assertEquals(3000, source.getSize());
        byte[] all = new byte[3000];
        int read = 0;
        // readAt may return fewer bytes than asked, so the loop reads until all 3000 are in and
        // checks that each call makes progress.
        while (read < all.length) {
            int n = source.readAt(read, all, read, all.length - read);
            assertTrue(n > 0);
            read += n;
        }
        assertArrayEquals(video, all);
        source.close();
    }

    @Test
    public void proxyFileCacheTrimsItsLeastRecentlyUsedUnretainedFilesTenSecondsAfterAChange() throws Exception {
        File dir = folder.newFolder("proxy");
        // A 400-byte file that is already in the directory before the cache is made.
        write(new File(dir, "old"), bytes(400));
        FileCache cache = new FileCache(dir);
        final AtomicReference<Set<String>> evicted = new AtomicReference<>();
        final CountDownLatch trimmed = new CountDownLatch(1);
        cache.addListener(new FileCache.Listener() {
            @Override
            public void onPut(String key) {
            }

            @Override
            public void onEvicted(Set<String> keys) {
                evicted.set(keys);
                trimmed.countDown();
            }
        });
        // The files already in the directory are indexed in the background.
        long until = System.currentTimeMillis() + 5000;
        while (cache.getIfCached("old") == null && System.currentTimeMillis() < until) Thread.sleep(10);
        assertNotNull(cache.getIfCached("old"));
        // Three 600-byte files; with old, the total is 2200 bytes.
        for (String key : new String[]{"a", "b", "c"}) write(cache.getOrCreate(key), bytes(600));
        cache.retain("a");
        // Asking for old again makes it the most recently used entry.
        cache.getOrCreate("old");
        // 2200 bytes over a 2000-byte limit: least recently used first, files are evicted down to
        // half the limit, passing over the retained one; the most recently used one is kept.
        cache.setMaxSize(2000);
        // The trim runs ten seconds after the change, so after 9 s nothing has been evicted yet.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
        assertEquals(1, trimmed.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(trimmed.await(5, TimeUnit.SECONDS));
        // The target is half the limit, 1000 bytes: evicting b leaves 1600 and evicting c leaves
        // 1000; a is retained and old was used last.
        assertEquals(new java.util.HashSet<>(Arrays.asList("b", "c")), evicted.get());
        assertNotNull(cache.getIfCached("a"));
        assertNotNull(cache.getIfCached("old"));
        assertNull(cache.getIfCached("b"));
        // The retained entry's file also stays on disk.
        assertTrue(new File(dir, "a").exists());
    }

    @Test
    public void videoSettingsReadTheTimeoutsAndTellTheirListener() throws Exception {
        // The four timeout keys are one hidden name, so one value sets all four.
        String key = decrypt_string.decrypt(new int[]{});
        VideoSettings.parseConfig(new JSONObject().put(key, 7));
        assertEquals(Arrays.asList(7, 7, 7, 7), Arrays.asList(VideoSettings.getConnectTimeout(),
                VideoSettings.getReadTimeout(), VideoSettings.getWriteTimeout(), VideoSettings.getMaxTimeout()));
        // A null config leaves the values read earlier in place.
        VideoSettings.parseConfig(null);
        assertEquals(7, VideoSettings.getMaxTimeout());
        // A negative value is not taken, and the read timeout reads 10 instead of -3.
        VideoSettings.parseConfig(new JSONObject().put(key, -3));
        assertEquals(10, VideoSettings.getReadTimeout());

        final AtomicInteger changes = new AtomicInteger();
        // The listener is static, so it is set back to null at the end and no later test counts
        // its changes.
        VideoSettings.setListener(new SettingsListener() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        VideoSettings.notifyListener();
        assertEquals(1, changes.get());
        VideoSettings.setListener(null);
    }

    @Test
    public void playbackModelsPickTheirInfoClampSizesAndLeaveUnsetStatsOut() throws Exception {
        VideoInfo main = new VideoInfo();
        main.setUrl("http://cdn.invalid/main.mp4");
        main.setFileSize(1000);
        VideoInfo local = new VideoInfo();
        local.setUrl("http://cdn.invalid/local.mp4");
        local.setFileSize(500000);
        // Type 1 in mode 1 plays the local info; any other mode the main info.
        PlayParams params = new PlayParams("dir", main, local, 1, 1);
        assertEquals("http://cdn.invalid/local.mp4", params.getUrl());
        // No chunk size was set, so the default of 300 × 1024 = 307200 applies; the 500000-byte
        // local file is larger, so the chunk stays as it is.
        assertEquals(300 * 1024, params.getChunkSize());
        params.setMode(0);
        assertEquals("http://cdn.invalid/main.mp4", params.getUrl());
        // A chunk larger than the file shrinks to the file size.
        assertEquals(1000, params.getChunkSize());
        // With no info at all, the URL is null.
        assertNull(new PlayParams("dir", null, null, 0, 0).getUrl());

        PlayStats stats = new PlayStats();
        // A new PlayStats writes no fields.
        assertEquals(0, stats.toJson().length());
        stats.setPlayCount(-5);
        stats.setBufferCount(0);
        // Of a negative play count and a zero buffer count, only one ends up as a field.
        assertEquals(1, stats.toJson().length());

        // 50 × 100 / 200 = 25; a value above the total caps at 100, and a zero total gives 0
        // instead of dividing by zero.
        assertEquals(25, VideoUtils.getPercent(50, 200));
        assertEquals(100, VideoUtils.getPercent(300, 200));
        assertEquals(0, VideoUtils.getPercent(5, 0));
    }

    @Test
    public void aThumbnailIsTheFrameAtTheAskedTimeHandedToTheCallbackOnTheMainThread() throws Exception {
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // The retriever's time is in microseconds, so 2,000,000 matches the 2000 ms asked for
        // below.
        ShadowMediaMetadataRetriever.addFrame("http://cdn.invalid/v.mp4", 2_000_000L, frame);
        final AtomicReference<Bitmap> loaded = new AtomicReference<>();
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        ThumbnailLoader.load(2000, "http://cdn.invalid/v.mp4", new ThumbnailLoader.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                ranOn.set(Thread.currentThread());
                loaded.set(bitmap);
            }
        });
        // The frame is fetched off the main thread and posted to it, so the loop sleeps and idles
        // the main looper in turns for up to 500 × 10 ms = 5 s.
        for (int i = 0; i < 500 && loaded.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(frame.sameAs(loaded.get()));
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void aCacheWriteThatFailsReachesItsCaller() throws Exception {
        // Any write to a RandomAccessFile that has been closed throws an IOException.
        RandomAccessFile closed = new RandomAccessFile(folder.newFile("closed"), "rw");
        closed.close();
        // The preload task deletes its files and reports the error when the write throws.
        assertThrows(IOException.class, () -> FileUtil2.writeAt(closed, bytes(16), 0, 16, "closed"));
    }

    @Test
    public void fullScreenHidesTheSystemBarsAndLeavingItShowsThem() {
        View decor = new View(context);
        VideoUtils.setFullScreen(decor, true);
        // Full screen sets SYSTEM_UI_FLAG_FULLSCREEN, and leaving it clears every visibility flag
        // back to 0.
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        VideoUtils.setFullScreen(decor, false);
        assertEquals(0, decor.getSystemUiVisibility());
    }
}
