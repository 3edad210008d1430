/*
 * Drives the crash SDK under Robolectric through CrashSdk.init with a CustomInfo, a VersionInfo
 * and a recording client. It then checks the values that reach JNIBridge's numbered keys, updates
 * made from Bundles, the refusal of bad settings, the foreground state file, the restart
 * announcement, the launch counter, callback registration, the multipart upload and the
 * authorization task. Work the SDK posts runs only when a test idles a looper: the main looper
 * right after init, and the looper of ThreadDispatcher handler 1 for file writes. Every client
 * callback is appended to told in call order, and onLogGenerated throws so the tests can show that
 * the SDK's own callbacks still run afterwards.
 */
package com.uc.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.common.decrypt_string;
import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.util.CrashReportPolicy;
import com.uc.crashsdk.util.CrashUploader;
import com.uc.crashsdk.util.FileUtils;
import com.uc.crashsdk.util.TaskRunnable;
import com.uc.crashsdk.util.ThreadDispatcher;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CrashSdkTest {

    /**
     * Ordered record of what the client was told; assertions index into it, so entries must arrive
     * in the order the tests expect.
     */
    private final List<String> told = new ArrayList<>();

    /** Records what the SDK tells its client; throws when asked, to show the callbacks still run. */
    private final ICrashClient client = new ICrashClient() {
        public void onLogGenerated(File logFile, String extraInfo) {
            told.add("log " + logFile.getName() + " " + extraInfo);
            throw new IllegalStateException("client fails");
        }

        public void onClientProcessLogGenerated(String processName, File logFile, String extraInfo) {
            told.add("client log " + processName);
        }

        public File onBeforeUploadLog(File logFile) {
            return logFile;
        }

        public void onCrashRestarting(boolean isPreInitDone) {
            told.add("restarting " + isPreInitDone);
        }

        public void onAddCrashStats(String statsName, int sum, int count) {
            told.add("stats " + sum + " " + count);
        }

        public String onGetCallbackInfo(String infoType, boolean duplicateUpload) {
            return null;
        }
    };

    /**
     * Base settings shared by most tests; the 3600 restart interval later shows up as the string
     * "3600" at native key 13.
     */
    private static CustomInfo settings() {
        CustomInfo info = new CustomInfo();
        info.mAppId = "app-1";
        info.mCrashRestartInterval = 3600;
        return info;
    }

    private Application start(CustomInfo info) {
        Application app = RuntimeEnvironment.getApplication();
        VersionInfo version = new VersionInfo();
        version.mVersion = "1.2";
        // init must report success; idling the main looper afterwards runs the steps init posted,
        // so the native keys are set before any assertion reads them.
        assertTrue(CrashSdk.init(app, info, version, client));
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    private static void idleWorker() {
        // Handler 1 is the worker the SDK posts file work to; idling its looper runs those queued
        // tasks on the test thread.
        shadowOf(ThreadDispatcher.getHandler(1).getLooper()).idle();
    }

    private static String token(int... data) {
        return decrypt_string.decrypt(data);
    }

    @Test
    public void settingsFromCustomInfoVersionInfoAndBundlesReachTheNativeKeys() {
        start(settings());
        assertTrue(CrashStateManager.nativeEnabled);
        assertEquals("app-1", JNIBridge.get(102));
        assertEquals("3600", JNIBridge.get(13));
        assertEquals("1.2", JNIBridge.get(109));

        Bundle custom = new Bundle();
        custom.putString("mAppId", "app-2");
        custom.putInt("mMaxBuiltinLogFilesCount", 7);
        // Passing null as the base builds a CustomInfo from the Bundle alone; the update returns 2
        // here, and both Bundle fields reach native keys 102 and 14 as strings.
        assertEquals(2, CrashSdkConfig.updateCustomInfo(CrashSdkConfig.customInfoFromBundle(null, custom)));
        assertEquals("app-2", JNIBridge.get(102));
        assertEquals("7", JNIBridge.get(14));

        Bundle version = new Bundle();
        version.putString(token(45077, 120, 67, 112, 103, 102, 124, 122, 123), "2.0");
        // The version Bundle carries a single key, and its value 2.0 replaces 1.2 at native key
        // 109.
        CrashSdkConfig.updateVersionInfo(CrashSdkConfig.versionInfoFromBundle(version));
        assertEquals("2.0", JNIBridge.get(109));
    }

    @Test
    public void settingsUpdatesCountChangesAndOmittingNativeCrashesStopsTheDefaultHandler() {
        start(settings());
        CustomInfo update = settings();
        // Only mOmitNativeCrash differs from the base settings; after the update, native key 21
        // reads "1" and key 5 reads "0".
        update.mOmitNativeCrash = true;
        assertEquals(2, CrashSdkConfig.updateCustomInfo(update));
        assertEquals("1", JNIBridge.get(21));
        assertEquals("0", JNIBridge.get(5));
        // Going back to the base settings again returns 2 and turns key 5 back to "1", so the omit
        // flag is what switches key 5.
        assertEquals(2, CrashSdkConfig.updateCustomInfo(settings()));
        assertEquals("1", JNIBridge.get(5));
    }

    @Test
    public void badSettingsAreRefused() {
        CustomInfo same = settings();
        // Giving the crash log folder the same name as the tag files folder must be refused with
        // IllegalArgumentException.
        same.mCrashLogsFolderName = same.mTagFilesFolderName;
        assertThrows(() -> CrashSdkConfig.checkCustomInfo(same));
        Bundle wrongType = new Bundle();
        // A string where an int field is expected is refused while the Bundle is read, before any
        // update.
        wrongType.putString("mCrashRestartInterval", "soon");
        assertThrows(() -> CrashSdkConfig.customInfoFromBundle(new CustomInfo(), wrongType));
    }

    /**
     * Passes only when the call throws IllegalArgumentException; any other exception escapes to
     * the test runner, and a normal return fails with AssertionError.
     */
    private static void assertThrows(Runnable call) {
        try {
            call.run();
        } catch (IllegalArgumentException expected) {
            return;
        }
        throw new AssertionError("not refused");
    }

    @Test
    public void activityCallbacksTrackTheForegroundStateInTheStateFile() {
        start(settings());
        // The state file lives in the tag files folder and is named from the process id followed
        // by a fixed suffix.
        File stateFile = new File(CrashSdkConfig.getTagFilesPath(),
                CrashStateManager.getProcessId() + token(36206, 64) + token(6869, 166, 166));
        String foreground = token(27208, 46);
        // setup takes the first activity through resume; after the worker runs, the file holds the
        // foreground value.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        idleWorker();
        assertEquals(foreground, FileUtils.readString(stateFile));

        // The second activity starts before the first stops, so at least one started activity
        // remains throughout and the file keeps the foreground value.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
        first.pause().stop();
        idleWorker();
        assertEquals(foreground, FileUtils.readString(stateFile));

        // Once the second activity stops as well, no started activity is left and the file takes a
        // different value.
        second.stop();
        idleWorker();
        assertEquals(token(25614, 108), FileUtils.readString(stateFile));

        // Destroying both activities writes a third value, different from the stopped one.
        first.destroy();
        second.destroy();
        idleWorker();
        assertEquals(token(32541, 120), FileUtils.readString(stateFile));
    }

    /** The alarm itself is not set here: AlarmManager is fetched by a hidden service name (README). */
    @Test
    public void aCrashAnnouncesTheRestartOnceTheIntervalHasPassed() {
        CustomInfo info = settings();
        // With the Java default handler call turned off, calling the installed handler directly
        // returns to the test instead of ending it.
        info.mCallJavaDefaultHandler = false;
        start(info);
        List<Bundle> restartCallback = new ArrayList<>();
        CrashCallbacks.addRestartCallback(restartCallback::add);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            // The first crash tells the client onCrashRestarting(true) and hands one Bundle to the
            // restart callback.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
            assertTrue(told.contains("restarting true"));
            assertEquals(1, restartCallback.size());

            // A second crash right after falls inside the 3600-second restart interval, so no
            // second announcement is made and the count stays 1.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
            assertEquals(1, restartCallback.size());
        } finally {
            // Restores the base settings, since the SDK's configuration outlives this test.
            CrashSdkConfig.updateCustomInfo(settings());
        }
    }

    @Test
    public void theLaunchIsCountedInTheCrashStatFile() {
        start(settings());
        // Advances the worker's clock by three seconds so a delayed launch-count write is due and
        // runs.
        shadowOf(ThreadDispatcher.getHandler(1).getLooper()).idleFor(Duration.ofSeconds(3));
        String counters = FileUtils.readString(new File(CrashStateManager.getCrashFlagPath()));
        // The stat file must hold the launch counter's key, its separator and the count 1; the
        // file's text is the failure message.
        assertTrue(counters, counters.contains(token(5128, 123, 124, 105, 122, 124, 87, 120, 126) + token(53742, 211) + "1"));
    }

    @Test
    public void callbacksAreRegisteredAtMostThreeAndCalledDespiteAFailingClient() {
        start(settings());
        List<Bundle> got = new ArrayList<>();
        ValueCallback<Bundle> callback = got::add;
        // The same callback is accepted three times, so duplicates are not rejected; the fourth
        // add returns false because the limit is three.
        assertTrue(CrashCallbacks.addLogCallback(callback));
        assertTrue(CrashCallbacks.addLogCallback(callback));
        assertTrue(CrashCallbacks.addLogCallback(callback));
        assertFalse(CrashCallbacks.addLogCallback(callback));

        // An empty log path is ignored: the client is not told anything.
        CrashCallbacks.notifyLogGenerated("", CrashInfo.packageName, "x");
        assertTrue(told.isEmpty());
        // The client throws from onLogGenerated, yet all three registered callbacks still get a
        // Bundle, and the first one carries the log path.
        CrashCallbacks.notifyLogGenerated("/logs/crash.log", CrashInfo.packageName, "info");
        assertEquals("log crash.log info", told.get(0));
        assertEquals(3, got.size());
        assertEquals("/logs/crash.log", got.get(0).getString(token(58588, 186, 181, 176, 185, 140, 189, 168, 180, 146, 189, 177, 185)));

        // A process name other than the bare package name goes to onClientProcessLogGenerated, and
        // the log callbacks are not called again: got stays at 3.
        CrashCallbacks.notifyLogGenerated("/logs/other.log", CrashInfo.packageName + ":push", "info");
        assertEquals("client log " + CrashInfo.packageName + ":push", told.get(1));
        assertEquals(3, got.size());

        // Crash stats are passed to the client as sum 100 and count 4.
        CrashCallbacks.notifyCrashStats("1.2", 100, 4);
        assertEquals("stats 100 4", told.get(2));
    }

    @Test
    public void aCrashLogIsUploadedAsMultipartAndRetriedOnce() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The first response is a 500 and the second succeeds, so an upload that succeeds on
            // its second attempt can be checked.
            server.enqueue(new MockResponse().setResponseCode(500));
            server.enqueue(new MockResponse().setBody("ok"));
            CustomInfo info = settings();
            info.mCrashLogUploadUrl = server.url("/crash").toString();
            start(info);
            idleWorker();
            File log = new File(CrashSdkConfig.getCrashLogsPath(), "java.log");
            log.getParentFile().mkdirs();
            FileUtils.writeString(log, "stack of the crash");

            // Runs task 401 directly on the test thread, so the upload and its retry finish before
            // the assertions.
            new TaskRunnable(401).run();

            assertEquals(2, server.getRequestCount());
            // Discards the failed first request; the second one is the successful multipart POST
            // that carries the file name and content.
            server.takeRequest();
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            String body = request.getBody().readUtf8();
            assertTrue(body.contains("stack of the crash"));
            assertTrue(body.contains("java.log"));
            // After a successful upload, the local log is deleted.
            assertFalse(log.exists());
        }
    }

    @Test
    public void anUploadThatFailsTwiceKeepsTheLog() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(500));
            server.enqueue(new MockResponse().setResponseCode(503));
            File log = File.createTempFile("crash", ".log");
            FileUtils.writeString(log, "stack");
            // Two failing responses make uploadWithRetry return false after exactly two requests,
            // and the file is kept for a later attempt.
            assertFalse(CrashUploader.uploadWithRetry(log, "crash", server.url("/crash").toString()));
            assertEquals(2, server.getRequestCount());
            assertTrue(log.exists());
        }
    }

    @Test
    public void theAuthorizationCheckRefusesAndStoresNoDecision() {
        start(settings());
        // Handling task 500 writes no history file, so no decision is stored.
        CrashReportPolicy.handleTask(500);
        assertFalse(new File(CrashStateManager.getHistoryPath()).exists());
    }
}
