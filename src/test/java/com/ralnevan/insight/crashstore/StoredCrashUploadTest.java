package com.ralnevan.insight.crashstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.common.decrypt_string;
import com.ralnevan.insight.CrashConfig;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.entity.CrashRecord;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.ProcessInfo;
import com.ralnevan.insight.util.StoragePaths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StoredCrashUploadTest {
    /** The report's header, as the uploader reads it. */
    private static final String HEADER = decrypt_string.decrypt(new int[]{47973, 13, 0, 4, 1, 0, 23});
    private final MockWebServer server = new MockWebServer();
    private Application app;
    private Thread.UncaughtExceptionHandler original;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });
        reset(com.ralnevan.insight.crash.CrashHandler.class);
        reset(CrashUploader.class);
        CrashFiles.deleteRecursively(StoragePaths.getFilesSubFile(app));
        CrashFiles.deleteRecursively(StoragePaths.getSessionDir(app));
        String url = server.url("/").toString();
        Npth.init(app, null, new CrashConfig().setReportUrl(url.substring(0, url.length() - 1)).setLaunchCrashInterval(-1));
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(original);
        ProcessInfo.setProcessName(null);
        server.shutdown();
        // The crashes made here leave the process-wide "a crash is being handled" flag up.
        Field handling = com.ralnevan.insight.crash.CrashHandler.class.getDeclaredField("handlingCrash");
        handling.setAccessible(true);
        handling.set(null, false);
    }

    private static void reset(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * A crash of an earlier run: its handler, which keeps the directory in use, is gone.
     */
    private File crash(String message) throws Exception {
        com.ralnevan.insight.crash.CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new RuntimeException(message));
        reset(com.ralnevan.insight.crash.CrashHandler.class);
        File[] dirs = StoragePaths.getFilesSubFile(app).listFiles();
        assertEquals(1, dirs.length);
        return dirs[0];
    }

    @Test
    public void crashRecordIsSentAndRemovedOldFilesCleanedReportsWaitForNetwork() throws Exception {
        File crashDir = crash("stored");
        File backup = new File(StoragePaths.getBackupDir(app), "left");
        File old = new File(new File(app.getFilesDir(), decrypt_string.decrypt(new int[]{45511, 166, 183, 170, 174, 169, 180, 174, 160, 175, 179, 232, 164, 181, 166, 180, 175, 132, 168, 170, 170, 166, 169, 163})), "old");
        CrashFiles.writeText(backup, "x", false);
        CrashFiles.writeText(old, "x", false);
        server.enqueue(new MockResponse().setResponseCode(200));

        CrashUploader.getInstance().start(true);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/upload", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body.contains(crashDir.getName()));
        assertTrue(body.contains(CrashType.JAVA.getName()));
        assertTrue(CrashFiles.isDirEmpty(StoragePaths.getSessionDir(app)));
        assertFalse(backup.getParentFile().exists());
        assertFalse(old.exists());
        // No network is seen (its service is looked up by a hidden name), so the report waits.
        assertTrue(crashDir.exists());
        assertFalse(CrashUploader.getInstance().isStopped());
    }

    /**
     * The uploader's reader (CrashFiles.loadCrashInfo, past its network check) reads the crash file
     * and merges the step files that the crash's saver wrote (the launch collector's are named the
     * same way: CrashHandlerTest); the report built from them carries the app section of the
     * header with the crash's id.
     */
    @Test
    public void storedCrashIsReadBackWithItsStepsAndBuiltIntoItsReport() throws Exception {
        File crashDir = crash("java steps");
        JSONObject read = CrashFiles.loadCrashInfo(crashDir).getJson();
        assertTrue(read.toString().contains("java steps"));
        // The crash file's first line is the process; message, exception and thread follow.
        assertEquals(ProcessInfo.getProcessName(app), read.getString(decrypt_string.decrypt(new int[]{48967, 55, 53, 40, 36, 34, 52, 52, 24, 41, 38, 42, 34})));

        CrashRecord report = CrashFiles.buildCrashReport(crashDir, CrashType.JAVA);

        assertEquals(ReportSender.getUrl(), report.getUrl());
        assertTrue(report.getJson().toString().contains("java steps"));
        JSONObject app = report.getJson().getJSONObject(HEADER).getJSONObject(decrypt_string.decrypt(new int[]{50045, 21, 24, 28, 25, 24, 15}));
        assertEquals(this.app.getPackageName(), app.getString("package"));
        assertTrue(app.getString(decrypt_string.decrypt(new int[]{57700, 17, 10, 13, 21, 17, 1, 59, 15, 1, 29})).endsWith(CrashType.JAVA.toString()));
    }

    /**
     * A report stored with CrashFiles.writeInfoFile, in a directory that the uploader takes
     * untyped, is sent to its stored URL and removed.
     */
    @Test
    public void storedReportIsSentToItsUrl() throws Exception {
        File dir = new File(StoragePaths.getFilesSubFile(app), "report" + decrypt_string.decrypt(new int[]{37619, 180}));
        JSONObject report = new JSONObject().put(HEADER, new JSONObject().put("line", "stored"));
        CrashFiles.writeInfoFile(dir, dir.getName(), server.url("/stored").toString(), report, false);
        server.enqueue(new MockResponse().setResponseCode(200));

        CrashUploader.getInstance().start(true);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/stored", request.getPath());
        assertEquals(report.toString(), request.getBody().readUtf8());
        assertFalse(dir.exists());
    }

    /**
     * Two crashes on worker threads, a launch crash (README's start: within the 10 s launch
     * interval) and a later one, then the uploader past its network check (the connectivity
     * service given under its hidden name): each report reaches its address with its message and
     * stack.
     */
    @Test
    public void twoWorkerThreadCrashesReachTheServerWithTheirStacks() throws Exception {
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService(decrypt_string.decrypt(new int[]{53727, 188, 176, 177, 177, 186, 188, 171, 182, 169, 182, 171, 166}),
                app.getSystemService(Context.CONNECTIVITY_SERVICE));
        String url = server.url("/").toString();
        Npth.init(app, null, new CrashConfig().setReportUrl(url.substring(0, url.length() - 1)));
        crashOnWorker("launch worker");
        Npth.init(app, null, new CrashConfig().setReportUrl(url.substring(0, url.length() - 1)).setLaunchCrashInterval(-1));
        crashOnWorker("later worker");
        reset(com.ralnevan.insight.crash.CrashHandler.class);
        Map<String, String> bodies = new HashMap<>();
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setResponseCode(200));
        }

        CrashUploader.getInstance().start(true);

        while (!bodies.containsKey("/launch") || !bodies.containsKey("/crash")) {
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull(request);
            bodies.put(request.getPath(), request.getBody().readUtf8());
        }
        String frame = "StoredCrashUploadTest.lambda$crashOnWorker$";
        assertTrue(bodies.get("/launch").contains("IllegalStateException: launch worker"));
        assertTrue(bodies.get("/launch").contains(frame));
        assertTrue(bodies.get("/crash").contains("IllegalStateException: later worker"));
        assertTrue(bodies.get("/crash").contains(frame));
    }

    private static void crashOnWorker(String message) throws InterruptedException {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(message);
        }, message);
        worker.start();
        worker.join();
    }

    @Test
    public void recordTheServerRefusesStays() throws Exception {
        crash("refused");
        server.enqueue(new MockResponse().setResponseCode(500));

        CrashUploader.getInstance().start(true);

        server.takeRequest(5, TimeUnit.SECONDS);
        assertFalse(CrashFiles.isDirEmpty(StoragePaths.getSessionDir(app)));
    }

    @Test
    public void offlineFlushStopsTheUploaderAndKeepsTheReports() throws Exception {
        ProcessInfo.setProcessName(app.getPackageName());
        File crashDir = crash("offline");
        // The crash posted its own flush; it runs before the scan, as it would at a later start.
        drainExecutor();
        CrashUploader uploader = CrashUploader.getInstance();
        uploader.start(true);

        uploader.scheduleDeferred();

        drainExecutor();
        assertTrue(uploader.isStopped());
        assertTrue(crashDir.exists());
    }

    private static void drainExecutor() throws InterruptedException {
        CountDownLatch executorAlive = new CountDownLatch(1);
        TaskExecutor.getInstance().post(executorAlive::countDown);
        assertTrue(executorAlive.await(5, TimeUnit.SECONDS));
    }
}
