/*
 * Drives the app downloader's jobs end to end under Robolectric. Downloads started through
 * AppDownloadHelper fetch from a MockWebServer, and the tests then read what follows:
 * notifications handed to DownloadNotificationService, activities started for installs and
 * dialogs, and services the system would start. setUp puts this test's Application into
 * Downloader2's static appContext and tearDown restores the earlier one, so that pairing must hold
 * around every test. The polling helpers idle the main looper between short sleeps because
 * statuses and notifications change on other threads. Several tests skip the transfer by writing a
 * finished record straight into the engine's cache.
 */
package com.ss.android.socialbase.appdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.DownloadStatusReporter;
import com.ss.android.socialbase.appdownloader.helper.DownloadNotification;
import com.ss.android.socialbase.appdownloader.notification.NotificationDownloadListener;
import com.ss.android.socialbase.appdownloader.view.DownloadTaskDeleteActivity;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskBuilder;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The app downloader's jobs as a host starts them (AppDownloadHelper) against a server on
 * 127.0.0.1, with the system's part played by Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloaderJobsTest {
    /** The archive mime type's token, which a download carries by default. */
    static final String APK_MIME = "s8f4d7609e4a802fc";
    /** The per-download setting that asks for a retry after a failed run. */
    private static final String RETRY_SETTING = "sba768ffea95f8bcc";

    /**
     * Holds each test's save path and archives, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Serves every download URL. Each test queues its own responses or sets its own dispatcher,
     * and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;
    /**
     * The appContext Downloader2 held before this test, kept so tearDown can put it back.
     */
    private Object engineContext;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A host starts the engine, then the app downloader. The engine keeps the first context it
        // is given for the process, which here is an earlier test's: it is given this test's.
        Downloader.getInstance(app);
        // Read before the field is overwritten, or tearDown would have nothing to restore.
        engineContext = ReflectionHelpers.getStaticField(Downloader2.class, "appContext");
        ReflectionHelpers.setStaticField(Downloader2.class, "appContext", app);
        server.start();
        // Every listener slot is null here. The receiver test calls this again with a Reporter in
        // the fourth slot.
        AppDownloadHelper.getInstance().initWithListeners(app, null, null, null, null);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // The engine's store opened its database under the context it kept: later tests' stores
        // open the same one.
        ReflectionHelpers.setStaticField(Downloader2.class, "appContext", engineContext);
    }

    /**
     * Polls for up to 500 rounds of 20 ms, about ten seconds, idling the main looper each round so
     * posted callbacks run. It then asserts the condition, so a timeout fails the test instead of
     * returning quietly.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs work posted during the final sleep before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each request points at /apps/<name> on the mock server, saves into the temp folder, is
     * titled "Game" and has a maximum retry count of 0.
     */
    private DownloadRequestBuilder request(String name) {
        return new DownloadRequestBuilder(app, server.url("/apps/" + name).toString())
                .setSavePath(folder.getRoot().getPath()).setTitle("Game").setMaxRetry(0);
    }

    /** The action of an added package that the receiver answers. */
    private static final String PACKAGE_ADDED = "s221d3367ef7027ce";

    /** A host's reporter that keeps the installed packages it hears of. */
    static class Reporter implements DownloadStatusReporter {
        /**
         * The test passes a CopyOnWriteArrayList because onAppInstalled may be called off the test
         * thread while the test reads the list.
         */
        final List<String> installed;

        Reporter(List<String> installed) {
            this.installed = installed;
        }

        @Override
        public void onStatusEvent(int downloadId, int event, String extra, int status, long downloadTime) {
        }

        @Override
        public void onAppInstalled(Context context, String packageName) {
            installed.add(packageName);
        }

        @Override
        public void reportEvent(int downloadId, int event, String expectedPackage, String filePackage, String extra) {
        }

        @Override
        public boolean shouldIntercept() {
            // Returning false here and from interceptInstall leaves installs to the app
            // downloader's own path.
            return false;
        }

        @Override
        public boolean interceptInstall(int downloadId, boolean needsPermissionCheck) {
            return false;
        }

        @Override
        public void onDownloadCanceled(DownloadInfo downloadInfo) {
        }
    }

    /** The notification that the app downloader handed to the engine's notification service last. */
    private Notification lastNotification() {
        // Drains every started-service intent recorded so far, so a later call sees only newer
        // ones. Among the intents aimed at DownloadNotificationService, it keeps the last
        // Notification found in any extra. It returns null when none was started.
        Notification last = null;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (DownloadNotificationService.class.getName().equals(intent.getComponent().getClassName())) {
                Bundle extras = intent.getExtras();
                // No extra key is assumed: any value of type Notification counts, and a later one
                // replaces an earlier one.
                for (String key : extras.keySet()) {
                    if (extras.get(key) instanceof Notification) {
                        last = (Notification) extras.get(key);
                    }
                }
            }
        }
        return last;
    }

    @Test
    public void anAppDownloadShowsItsNotificationAndStopsAtOpeningTheTempFile() throws Exception {
        server.enqueue(new MockResponse().setBody("PK-archive"));
        // A nonzero id means the helper accepted the request.
        int id = AppDownloadHelper.getInstance().startDownload(request("game.apk"));
        assertTrue(id != 0);
        // Creates DownloadService and delivers one start command, as the system would after the
        // engine's startService call.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);

        // takeRequest waits up to ten seconds for the fetch and returns null on timeout.
        assertEquals("/apps/game.apk", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        // The engine's temp file mode is hidden (README): the run fails there, and the
        // notification shows the failure with its retry action.
        waitFor(() -> Downloader.getInstance(app).getStatus(id) == -1);
        // The notification follows the status on another thread.
        Notification[] notification = {null};
        // Each call drains new intents, so the array keeps the latest notification seen and a
        // round that finds none does not lose it. The loop ends once the inflated view shows
        // "Download failed".
        waitFor(() -> {
            Notification next = lastNotification();
            notification[0] = next != null ? next : notification[0];
            return notification[0] != null
                    && texts(notification[0].contentView.apply(app, new FrameLayout(app))).contains("Download failed");
        });
        // Inflates the remote view into a real view tree so its text views can be read.
        View shown = notification[0].contentView.apply(app, new FrameLayout(app));
        // The view with this id must show the title set in request().
        assertEquals("Game", ((TextView) shown.findViewById(ResourceIds.getIdFour())).getText().toString());
        // The notification's pending intent, read through its saved intent, targets
        // DownloadHandlerService.
        assertEquals(DownloadHandlerService.class.getName(),
                shadowOf(notification[0].contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** The texts of a view tree's text views. */
    private static String texts(View view) {
        // Recursion ends at a text view, whose text is followed by a bar. Other leaf views add
        // nothing, and a group joins its children's texts in order.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** A download that the engine finished: its record stored and its archive in place. */
    private DownloadInfo finishedDownload(String name, String packageName) throws Exception {
        // Builds the record through the engine's task builder with the archive mime type and an
        // expected package, the same fields a real run would carry.
        DownloadInfo info = DownloadTaskBuilder.with(app).url(server.url("/apps/" + name).toString()).name(name)
                .savePath(folder.getRoot().getPath()).mimeType(APK_MIME).packageName(packageName).getDownloadInfo();
        info.setShowNotification(true);
        info.setCurBytes(10);
        info.setTotalBytes(10);
        // With status -3 and curBytes equal to totalBytes (10 of 10), the record reads as a
        // completed download.
        info.setStatus(-3);
        // Stored in the engine's cache so the helpers that look the download up by id find it.
        Downloader2.getDownloadCache().updateDownloadInfo(info);
        // The archive is written under its final name, not a temp name, because the run counts as
        // done.
        Files.write(new File(folder.getRoot(), name).toPath(), "PK-archive".getBytes());
        return info;
    }

    /**
     * Polls like waitFor but for the next started activity, taking at most one per call. It
     * asserts that one arrived within about ten seconds.
     */
    private Intent nextStartedActivity() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void aFinishedAppDownloadStartsTheInstallerForItsArchive() throws Exception {
        DownloadInfo info = finishedDownload("done.apk", "com.example.game");
        // With auto-install set, the success callback below is expected to open the installer for
        // the archive.
        info.setAutoInstall(true);

        // What the engine tells the app downloader's notification listener at the end of a run.
        new NotificationDownloadListener(app, info.getId(), "Game", info.getSavePath(), info.getName(), null)
                .onSuccessed(info);

        // FLAG_ACTIVITY_NEW_TASK is required because the installer is started from a non-activity
        // context.
        Intent install = nextStartedActivity();
        assertEquals(Uri.fromFile(new File(folder.getRoot(), "done.apk")), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theHandlerServiceInstallsAFinishedDownloadWhenItsNotificationIsClicked() throws Exception {
        DownloadInfo info = finishedDownload("click.apk", "com.example.game");
        // Builds the notification record for the finished download. Status -3 then posts it, so
        // its content intent can be read from the last started service.
        DownloadNotification record = new DownloadNotification(app, info.getId(), "Game", info.getSavePath(), info.getName(), null);
        record.updateDownloadInfo(info);
        record.updateStatus(-3, null, false, false);
        Intent click = shadowOf(lastNotification().contentIntent).getSavedIntent();

        // Delivers the click intent to the handler service, as the system would when the pending
        // intent fires.
        Robolectric.buildService(DownloadHandlerService.class, click).create().startCommand(0, 1);

        // The handler answers the click by starting an install for the finished archive's file
        // URI.
        assertEquals(Uri.fromFile(new File(folder.getRoot(), "click.apk")), nextStartedActivity().getData());
    }

    @Test
    public void theHandlerServiceAsksBeforeDeletingARunningDownload() throws Exception {
        DownloadInfo info = finishedDownload("run.apk", "com.example.game");
        // Status 4 marks the download as running, both in the record and in the posted
        // notification.
        info.setStatus(4);
        DownloadNotification record = new DownloadNotification(app, info.getId(), "Game", info.getSavePath(), info.getName(), null);
        record.updateDownloadInfo(info);
        record.updateStatus(4, null, false, false);
        Intent click = shadowOf(lastNotification().contentIntent).getSavedIntent();

        Robolectric.buildService(DownloadHandlerService.class, click).create().startCommand(0, 1);

        // A running download makes the click open the delete confirmation page rather than an
        // install.
        Intent asked = nextStartedActivity();
        assertEquals(DownloadTaskDeleteActivity.class.getName(), asked.getComponent().getClassName());
    }

    @Test
    public void anInstallThatMayNotInstallAppsGuidesThroughTheUnknownSourcesDialog() throws Exception {
        // The install config's call limit (minutes between guides) and its guide switch.
        JSONObject config = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{44969, 195, 220, 196, 217, 246, 192, 199, 221, 204, 219, 223, 200, 197}), 1)
                .put(decrypt_string.decrypt(new int[]{58599, 148, 143, 136, 144, 184, 146, 137, 140, 137, 136, 144, 137, 184,
                        148, 136, 146, 149, 132, 130, 184, 131, 142, 134, 139, 136, 128}), 1);
        // The archive named in this ACTION_VIEW intent is never written, because the guide is
        // shown before any install happens.
        Intent install = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(folder.getRoot(), "guide.apk")));
        // The arguments 7 and null are passed as they stand. A true result means the guide was
        // started.
        assertTrue(AppInstallUtils.tryInstallWithThrottle(app, install, config, 7, null));

        // The page is built from the intent the install call started, so it runs with that
        // intent's extras.
        JumpUnknownSourceActivity page = Robolectric.buildActivity(JumpUnknownSourceActivity.class, nextStartedActivity()).setup().get();
        // ShadowAlertDialog returns the most recent dialog, which the page shows during setup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Allow installs", shadowOf(dialog).getTitle().toString());

        // Declining installs the download as it is.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The click's follow-up is posted to the main looper, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // The page itself starts an activity for the original install intent's data URI.
        assertEquals(install.getData(), shadowOf(page).getNextStartedActivity().getData());
    }

    @Test
    public void theReceiverTellsTheReporterOfAnInstalledPackageAndRefreshesItsDownloadsNotification() throws Exception {
        // A thread-safe list, because the receiver may report on another thread.
        List<String> installed = new CopyOnWriteArrayList<>();
        // Re-initialises the helper with this Reporter so that package events reach it.
        AppDownloadHelper.getInstance().initWithListeners(app, null, null, new Reporter(installed), null);
        DownloadInfo info = finishedDownload("pkg.apk", "com.example.game");
        DownloadNotification record = new DownloadNotification(app, info.getId(), "Game", info.getSavePath(), info.getName(), null);
        record.updateDownloadInfo(info);
        // Registered with the notification manager so the receiver has a notification to refresh
        // for this package.
        DownloadNotificationManager.getInstance().putNotification(record);
        // Called only to drain the intents already started, so any notification seen after the
        // broadcast is a new one.
        lastNotification();

        // The data URI carries the same package name as the finished record.
        new DownloadReceiver().onReceive(app, new Intent(PACKAGE_ADDED, Uri.parse("package:com.example.game")));

        waitFor(() -> installed.contains("com.example.game"));
        Notification[] refreshed = new Notification[1];
        // Short-circuits once a notification is held, so a later empty round cannot reset the
        // array to null.
        waitFor(() -> refreshed[0] != null || (refreshed[0] = lastNotification()) != null);
    }

    @Test
    public void aNetworkFailureHandsItsRetryToTheRetryJob() throws Exception {
        // The first connection is dropped at once. The second response is queued but is expected
        // never to be fetched.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        server.enqueue(new MockResponse().setBody("PK-archive"));
        int id = AppDownloadHelper.getInstance().startDownload(
                request("retry.apk").setExtraJson(new JSONObject().put(RETRY_SETTING, 1)));
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);

        waitFor(() -> Downloader.getInstance(app).getStatus(id) == -1);
        // The engine alone would start the download again after one second; the app downloader
        // gives the retry to RetryJobSchedulerService, which stops at fetching the JobScheduler
        // by its hidden name (README).
        Thread.sleep(2500);
        // 2.5 s is past the engine's one-second restart, yet the count shows only the first
        // request reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.getRequestCount());
    }
}
