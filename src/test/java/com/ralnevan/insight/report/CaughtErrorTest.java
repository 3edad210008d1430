/*
 * Tests that caught errors are stored under the app's files subdirectory and posted to the
 * configured report URL. setUp starts a MockWebServer and deletes earlier stored reports, so each
 * test starts with an empty store. Each test then calls Npth.init with its own config, with the
 * report URL either pointing at the server or absent. Storing and sending run off the test thread,
 * so the assertions poll in 50 ms steps for up to 5 s.
 */
package com.ralnevan.insight.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralnevan.insight.CrashConfig;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.crash.CrashHandler;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.StoragePaths;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CaughtErrorTest {
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server.start();
        // Without this, files left by an earlier test could satisfy storedLog or keep the
        // directory existing.
        CrashFiles.deleteRecursively(StoragePaths.getFilesSubFile(app));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String baseUrl() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    private static File storedLog(File dir) throws InterruptedException {
        // The log file sits inside the directory under the directory's own name. The File is
        // returned even if it never appeared, so the caller's read fails in that case.
        File file = new File(dir, dir.getName());
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        return file;
    }

    @Test
    public void caughtThrowableIsStoredThenSentAndRemoved() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        Npth.init(app, null, new CrashConfig().setReportUrl(baseUrl()));

        CrashHandler.reportThrowable(new IllegalArgumentException("caught once"));

        // takeRequest returns null after 5 s without a request, and the getPath call below then
        // fails the test.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/log", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("caught once"));
        File dir = new File(StoragePaths.getFilesSubFile(app), StoragePaths.getFormattedName());
        // The stored directory is expected to vanish once the server has answered 200.
        for (int i = 0; i < 100 && dir.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(!dir.exists());
    }

    @Test
    public void customErrorStaysStoredWhileItCannotBeSent() throws Exception {
        // With no report URL set, the error cannot be posted and must remain on disk.
        Npth.init(app, null, new CrashConfig());

        CrashHandler.reportCustomError("custom-kind");

        File stored = storedLog(new File(StoragePaths.getFilesSubFile(app), StoragePaths.getFormattedName()));
        assertTrue(CrashFiles.readTextFile(stored).contains("custom-kind"));
    }

    @Test
    public void reportedExceptionIsSentAsEnsureReport() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        Npth.init(app, null, new CrashConfig().setReportUrl(baseUrl()));

        ExceptionReporter.reportThrowable(new IllegalStateException("ensured"), "my-tag", true);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("ensured"));
        assertTrue(body.contains("my-tag"));
    }
}
