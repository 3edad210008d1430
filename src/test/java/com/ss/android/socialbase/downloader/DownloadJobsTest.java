/*
 * Runs downloads through the engine's own builder, service and handler against a MockWebServer.
 * The tests check the requests the engine sends (paths, Range and If-Match headers, chunk offsets,
 * retries and their delays), the order of callbacks the shared Events listener hears, and the
 * records kept in the cache. Most transfers end in a failure, and those tests wait for it before
 * finishing. The completion, MD5 and progress tests skip the transfer: they build a task whose
 * bytes are already in the temp file and call DownloadTaskHandler directly.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.db.DbDownloadCache;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.network.NetworkQuality;
import com.ss.android.socialbase.downloader.network.NetworkQualityMonitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Downloads through the engine's own classes against a server on 127.0.0.1, started as a host
 * starts them: DownloadTaskBuilder, then the system starting DownloadService.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final MockWebServer server = new MockWebServer();
    private Application app;
    private final Events events = new Events();

    /** Records the callbacks a task's main-thread listener hears. */
    static class Events implements IDownloadListener {
        /**
         * Thread-safe because callbacks can arrive on other threads. failure is volatile so the
         * polling test thread sees the write.
         */
        final List<String> heard = new CopyOnWriteArrayList<>();
        volatile BaseException failure;

        @Override
        public void onPrepare(DownloadInfo info) {
            heard.add("prepare");
        }

        @Override
        public void onStart(DownloadInfo info) {
            heard.add("start");
        }

        @Override
        public void onProgress(DownloadInfo info) {
            heard.add("progress");
        }

        @Override
        public void onPause(DownloadInfo info) {
            heard.add("pause");
        }

        @Override
        public void onSuccessed(DownloadInfo info) {
            heard.add("success");
        }

        @Override
        public void onFailed(DownloadInfo info, BaseException e) {
            // Stored before the name is recorded, so tests can both wait on it and inspect its
            // error code and message.
            failure = e;
            heard.add("failed");
        }

        @Override
        public void onCanceled(DownloadInfo info) {
            heard.add("canceled");
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Same polling as the app downloader test: about ten seconds of 20 ms rounds, idling the main
     * looper each time, then an asserting check.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * mainThreadListener sends callbacks to Events through the main looper, which is why waitFor
     * idles it.
     */
    private DownloadTask task(String name) throws Exception {
        return DownloadTaskBuilder.with(app).url(server.url("/files/" + name).toString()).name(name)
                .savePath(folder.getRoot().getPath()).mainThreadListener(events);
    }

    /** What the system does for the engine's startService: create the service and deliver the command. */
    private static void startDownloadService() {
        // Creates the service and delivers one start command. No request was seen to reach the
        // server until this ran.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
    }

    @Test
    public void aDownloadConnectsReportsItsStartAndStopsAtOpeningTheTempFile() throws Exception {
        server.enqueue(new MockResponse().setBody("0123456789"));
        int id = task("a.bin").download();
        startDownloadService();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/files/a.bin", request.getPath());
        waitFor(() -> events.failure != null);
        // The temp file's open mode is a hidden string (README): the run fails there.
        assertEquals(List.of("start", "failed"), events.heard);
        // The failure's message names the IllegalArgumentException raised where the temp file is
        // opened.
        assertTrue(events.failure.getErrorMessage().contains("IllegalArgumentException"));
        // -1 is the failed status kept for the download.
        assertEquals(-1, Downloader.getInstance(app).getDownloadInfo(id).getStatus());
    }

    @Test
    public void aResumedDownloadAsksForTheRestFromItsSavedOffset() throws Exception {
        DownloadTask task = task("b.bin");
        // A paused record (status -2) with the task's URL, name and save path, 4 of 10 bytes done
        // and the ETag "v1".
        DownloadInfo earlier = new DownloadInfo();
        earlier.setUrl(task.getDownloadInfo().getUrl());
        earlier.setName("b.bin");
        earlier.setSavePath(folder.getRoot().getPath());
        earlier.setCurBytes(4);
        earlier.setTotalBytes(10);
        earlier.seteTag("v1");
        earlier.setStatus(-2);
        Downloader2.getDownloadCache().updateDownloadInfo(earlier);
        // The temp file holds exactly the 4 bytes the record claims, matching the offset the
        // resume starts from.
        Files.write(new File(folder.getRoot(), earlier.getTempName()).toPath(), "0123".getBytes());
        // A 206 with Content-Range 4-9/10 answers the resumed range: bytes 4 through 9 are the six
        // still missing.
        server.enqueue(new MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes 4-9/10").setBody("456789"));

        task.download();
        startDownloadService();

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // The range opens at curBytes 4 with no end, and If-Match carries the saved ETag so a
        // standard server sends the rest only if the file is unchanged.
        assertEquals("bytes=4-", request.getHeader("Range"));
        assertEquals("v1", request.getHeader("If-Match"));
        waitFor(() -> events.failure != null);
        assertEquals(10, task.getDownloadInfo().getTotalBytes());
    }

    @Test
    public void aPausedDownloadIsKeptInSqliteAndResumes() throws Exception {
        List<Long> arrivals = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                arrivals.add(System.nanoTime());
                // The first response holds its headers for 500 ms so the pause lands while that
                // connection is open. Later responses answer at once.
                return new MockResponse().setHeadersDelay(arrivals.size() == 1 ? 500 : 0, TimeUnit.MILLISECONDS).setBody("x");
            }
        });
        int id = task("p.bin").download();
        startDownloadService();
        waitFor(() -> arrivals.size() == 1);

        Downloader.getInstance(app).pause(id);
        waitFor(() -> events.heard.contains("pause"));
        // A fresh DbDownloadCache reads the database rather than the engine's in-memory cache, so
        // -2 here shows the pause was written to storage.
        assertEquals(-2, new DbDownloadCache().getDownloadInfo(id).getStatus());

        Downloader.getInstance(app).resume(id);
        // Resuming makes a second request, and the test then waits for that run to fail as usual.
        waitFor(() -> arrivals.size() == 2);
        waitFor(() -> events.failure != null);
    }

    @Test
    public void aCancelledDownloadIsToldToItsListenerAndItsRecordDropped() throws Exception {
        // The 500 ms header delay keeps the run open long enough for the cancel to land
        // mid-request.
        server.enqueue(new MockResponse().setHeadersDelay(500, TimeUnit.MILLISECONDS).setBody("x"));
        int id = task("k.bin").download();
        startDownloadService();
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS));

        Downloader.getInstance(app).cancel(id);
        waitFor(() -> events.heard.contains("canceled"));
        // The record may be removed some time after the callback, so it gets its own wait.
        waitFor(() -> new DbDownloadCache().getDownloadInfo(id) == null);
    }

    @Test
    public void aLargeDownloadIsSplitIntoRangeRequests() throws Exception {
        List<String> ranges = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request here is expected to carry a Range header. The start is read from
                // "bytes=N-": index 6 skips "bytes=", and the dash ends it, so "bytes=5242880-"
                // gives 5242880.
                String range = request.getHeader("Range");
                ranges.add(range);
                long start = Long.parseLong(range.substring(6, range.indexOf('-')));
                // Each answer claims the rest of a 12,582,912-byte (12 MiB) file from the
                // requested offset, while sending only one byte.
                return new MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes " + start + "-12582911/12582912").setBody("x");
            }
        });
        task("s.bin").download();
        startDownloadService();

        // 12 MB is split by the chunk strategy. The segment downloader's second worker asks for
        // the range from 5 MB (the default 10 MB share, kept 5 MB from either end); the writers
        // then stop at the hidden file mode.
        waitFor(() -> events.failure != null);
        // The first request asks from offset 0, before the split.
        assertEquals("bytes=0-", ranges.get(0));
        // 5,242,880 bytes is 5 MiB. The range list is the assertion message, so a failure shows
        // every range asked.
        assertTrue(ranges.toString(), ranges.contains("bytes=5242880-"));
    }

    @Test
    public void aFailedConnectionIsTriedAgainAfterItsRetryDelay() throws Exception {
        List<Long> arrivals = new CopyOnWriteArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                arrivals.add(System.nanoTime());
                // Only the first request gets a 503, and every later one gets a body.
                return arrivals.size() == 1 ? new MockResponse().setResponseCode(503) : new MockResponse().setBody("x");
            }
        });
        // One retry, delayed by 300 ms taken from the delay array, which is given as a string.
        task("c.bin").retryCount(1).needRetryDelay(true).retryDelayTimeArray("300").download();
        startDownloadService();

        waitFor(() -> arrivals.size() == 2);
        // The gap between the two arrivals, measured in nanoseconds, must be at least the 300 ms
        // delay.
        assertTrue(arrivals.get(1) - arrivals.get(0) >= TimeUnit.MILLISECONDS.toNanos(300));
        waitFor(() -> events.failure != null);
    }

    @Test
    public void retriesEndAtTheTasksRetryCount() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setResponseCode(503));
        // With a retry count of 1, the task makes the first attempt and one retry, and both meet a
        // 503.
        task("f.bin").retryCount(1).download();
        startDownloadService();

        waitFor(() -> events.failure != null);
        // Two requests means no third attempt followed the retry.
        assertEquals(2, server.getRequestCount());
        assertEquals(1004, events.failure.getErrorCode());
    }

    /**
     * The last step of a run, which the transfer reaches once every byte is in the temp file (the
     * transfer itself stops earlier, see above): the file moves into place and, with no expected
     * MD5, the download succeeds.
     */
    @Test
    public void completionMovesTheFileIntoPlaceAndTellsTheListener() throws Exception {
        DownloadTask task = completedTask("d.bin");
        // Called directly on a task whose bytes are complete, startDownload goes straight to the
        // finish step. The null second argument is passed as it stands.
        new DownloadTaskHandler(task, null).startDownload();

        assertEquals(List.of("success"), events.heard);
        // The temp file's ten bytes now sit under the final name.
        assertEquals("0123456789", new String(Files.readAllBytes(new File(folder.getRoot(), "d.bin").toPath())));
        // -3 is the finished status, read back from the engine's cache.
        assertEquals(-3, Downloader2.getDownloadCache().getDownloadInfo(task.getDownloadId()).getStatus());
    }

    @Test
    public void anExpectedMd5FailsTheDownloadWhileItsDigestNameIsHidden() throws Exception {
        // An expected MD5 makes the finish step check the file's digest before it can succeed.
        DownloadTask task = completedTask("e.bin").md5("781e5e245d69b566979b86e28d23f2c7");
        new DownloadTaskHandler(task, null).startDownload();

        // FileHasher's digest algorithm is a hidden string (README): no digest can be made, the
        // verdict is 6 and the download fails its MD5 check.
        assertEquals(List.of("failed"), events.heard);
        assertEquals(DownloadUtils.ERROR_MD5, events.failure.getErrorCode());
        assertEquals(6, task.getDownloadInfo().checkMd5Status());
    }

    /** The transfer's byte reports (the transfer itself stops earlier, see above). */
    @Test
    public void progressReachesTheListenerUntilTheLastBytes() throws Exception {
        DownloadTask task = completedTask("g.bin");
        // Reset to 0 so that the two additions below count up from nothing.
        task.getDownloadInfo().setCurBytes(0);
        DownloadTaskHandler handler = new DownloadTaskHandler(task, null);
        // Begins a run whose total is 10 before any bytes are added.
        handler.onDownloadStarted(10, null, null);
        handler.addProgressBytes(4);
        // 4 + 6 = 10 reaches the total.
        handler.addProgressBytes(6);

        // The two additions produce a single progress callback and no other.
        assertEquals(List.of("progress"), events.heard);
        assertEquals(10, task.getDownloadInfo().getCurBytes());
    }

    @Test
    public void aConnectionUnder150KbpsIsRatedPoor() throws Exception {
        // A monitor of its own: the engine's one is shared by every test in this sandbox.
        Constructor<NetworkQualityMonitor> make = NetworkQualityMonitor.class.getDeclaredConstructor();
        make.setAccessible(true);
        // Each instance has its own samples, so this one starts empty whatever other tests
        // recorded.
        NetworkQualityMonitor monitor = make.newInstance();
        // 1,000 bytes in 100 ms is 80 kbps.
        monitor.recordSample(1000, 100);
        // 80 kbps is under the 150 kbps mark, so the level is POOR.
        assertEquals(NetworkQuality.POOR, monitor.getNetworkLevel());
    }

    /** A task whose ten bytes are all in its temp file, with a listener on its own thread. */
    private DownloadTask completedTask(String name) throws Exception {
        // No main-thread listener is set here. Events is added below instead.
        DownloadTask task = DownloadTaskBuilder.with(app).url(server.url("/files/" + name).toString()).name(name)
                .savePath(folder.getRoot().getPath());
        // Registered as an OTHER listener with id 1 and false passed as they stand. The tests read
        // heard straight after the handler call, with no waiting.
        task.addDownloadListener(1, events, ListenerType.OTHER, false);
        DownloadInfo info = task.getDownloadInfo();
        info.setCurBytes(10);
        info.setTotalBytes(10);
        // Stored so the handler and later cache reads find the record by the task's id.
        Downloader2.getDownloadCache().updateDownloadInfo(info);
        // Ten bytes under the temp name, matching curBytes and totalBytes of 10.
        Files.write(new File(folder.getRoot(), info.getTempName()).toPath(), "0123456789".getBytes());
        return task;
    }
}
