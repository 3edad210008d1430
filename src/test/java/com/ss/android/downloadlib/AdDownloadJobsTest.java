package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ss.android.downloadlib.SharedDownload.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.common.decrypt_string;
import com.ss.android.download.api.config.ExtraConfig;
import com.ss.android.download.api.config.LogListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.listener.DownloadEventListener;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.socialbase.appdownloader.AppDownloadHelper;
import com.ss.android.socialbase.appdownloader.DownloadReceiver;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.Downloader2;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The ad download layer's jobs as the ad SDK's adapter drives them (DownloadManagerHolder) against
 * a server on 127.0.0.1, through the app downloader and the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The action of an added package that the app downloader's receiver answers. */
    private static final String PACKAGE_ADDED = "s221d3367ef7027ce";

    private final MockWebServer server = new MockWebServer();
    private Application app;
    private final List<String> states = new CopyOnWriteArrayList<>();

    /** A button's status listener that writes down the states it is told. */
    private final DownloadStatusChangeListener listener = new DownloadStatusChangeListener() {
        @Override
        public void onIdle() {
            states.add("idle");
        }

        @Override
        public void onDownloadStart(DownloadModel model, DownloadController controller) {
            states.add("start");
        }

        @Override
        public void onDownloadActive(DownloadShortInfo shortInfo, int percent) {
            states.add("active");
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo shortInfo, int percent) {
            states.add("paused");
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo shortInfo) {
            states.add("failed");
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo shortInfo) {
            states.add("finished");
        }

        @Override
        public void onInstalled(DownloadShortInfo shortInfo) {
            states.add("installed");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SharedDownload.start(app);
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        SharedDownload.end(app);
        server.shutdown();
    }

    private AdDownloadModel model(long adId, String name) {
        return new AdDownloadModel.Builder()
                .setAdId(adId)
                .setIsAd(true)
                .setDownloadUrl(server.url("/apps/" + name).toString())
                .setPackageName("com.example." + adId)
                .setAppName("Game")
                .setFilePath(folder.getRoot().getPath())
                .build();
    }

    private void click(DownloadManagerHolder holder, AdDownloadModel model) {
        holder.bindTaskConfig(model.getDownloadUrl(), model.getId(), 2,
                new AdDownloadEventConfig.Builder().setClickButtonTag("feed_ad").build(),
                new AdDownloadController.Builder().build());
    }

    /**
     * The engine runs every download under one id (README), so one download is followed from its
     * start through pause, resume, its failure and the failure handler's report to its cancel.
     */
    @Test
    public void anAdDownloadRunsThroughTheEngineAndIsPausedResumedReportedAndCancelled() throws Exception {
        // The first answer keeps its headers back (long enough for a loaded machine), so the download is still running when the
        // button is clicked again.
        server.enqueue(new MockResponse().setBody("PK-archive").setHeadersDelay(8, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setBody("PK-archive"));
        DownloadManagerHolder holder = DownloadManagerHolder.getInstance(app);
        Events events = new Events();
        holder.addDownloadListener(events);
        List<JSONObject> logs = new CopyOnWriteArrayList<>();
        ReflectionHelpers.setStaticField(DownloadGlobals.class, "logListener", (LogListener) (tag, status, json) -> logs.add(json));
        AdDownloadModel model = model(102L, "paused.apk");
        holder.startDownload(app, 8, listener, model);
        shadowOf(Looper.getMainLooper()).idle();
        click(holder, model);
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        assertEquals("/apps/paused.apk", server.takeRequest(30, TimeUnit.SECONDS).getPath());
        int id = Downloader.getInstance(app).getDownloadId(model.getDownloadUrl(), folder.getRoot().getPath());
        // The button is told the start and the running state.
        waitFor(() -> states.contains("active"));
        assertTrue(states.contains("start") && states.indexOf("start") < states.indexOf("active"));

        // A click on a running download pauses it.
        click(holder, model);
        waitFor(() -> states.contains("paused"));
        assertEquals(-2, Downloader.getInstance(app).getStatus(id));

        // A click on the paused one resumes it: it asks the server again (and stops at the temp
        // file, README).
        click(holder, model);
        assertEquals("/apps/paused.apk", server.takeRequest(30, TimeUnit.SECONDS).getPath());
        waitFor(() -> states.lastIndexOf("failed") > states.indexOf("paused"));
        // The failure handler logs the failure (1000, the temp file) and tells the layer's listeners.
        waitFor(() -> !events.failureCodes.isEmpty());
        assertEquals(1000, (int) events.failureCodes.get(0));
        assertEquals(1, logs.size());

        // Cancelling from the ad side drops the engine's record.
        holder.setTaskFlag(model.getDownloadUrl(), true);
        waitFor(() -> Downloader.getInstance(app).getDownloadInfo(id) == null);
    }

    /**
     * With keyed tasks on in the host's settings, a download whose URL gives no file key is kept
     * under its URL, and the lookup that resuming it makes finds it there.
     */
    @Test
    public void aKeyedDownloadWithoutAFileKeyIsFoundByItsUrl() throws Exception {
        // The start and the lookup read the switch each under its own hidden key.
        JSONObject settings = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{59862, 176, 191, 186, 162, 179, 164, 137, 178, 185, 161, 184, 186, 185, 183, 178, 137, 163, 164, 186, 137, 189, 179, 175}), 1)
                .put(decrypt_string.decrypt(new int[]{50006, 48, 63, 58, 34, 51, 36, 9, 50, 57, 33, 56, 58, 57, 55, 50, 9, 35, 36, 58, 9, 61, 51, 47}), 1);
        ReflectionHelpers.setStaticField(DownloadGlobals.class, "extraConfig", (ExtraConfig) () -> settings);
        try {
            AdDownloadModel model = model(105L, "keyed");
            DownloadManagerHolder.getInstance(app).startDownload(app, 11, listener, model);
            shadowOf(Looper.getMainLooper()).idle();

            assertNotNull(DownloadTaskManager.getInstance().getTask(model.getDownloadUrl()));
        } finally {
            ReflectionHelpers.setStaticField(DownloadGlobals.class, "extraConfig", null);
        }
    }

    /** A listener of the ad layer's download events that keeps the failures and installs. */
    static class Events implements DownloadEventListener {
        final List<Integer> failureCodes = new CopyOnWriteArrayList<>();
        final List<String> installed = new CopyOnWriteArrayList<>();

        @Override
        public void onDownloadStart(DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig) {
        }

        @Override
        public void onDownloadInfo(DownloadInfo downloadInfo) {
        }

        @Override
        public void onDownloadPrepared(DownloadInfo downloadInfo, String packageName) {
        }

        @Override
        public void onDownloadFailed(DownloadInfo downloadInfo, BaseException e, String packageName) {
            failureCodes.add(e.getErrorCode());
        }

        @Override
        public void onDownloadPathChanged(DownloadInfo downloadInfo, String path) {
        }

        @Override
        public void onInstalled(DownloadInfo downloadInfo, String packageName) {
            installed.add(packageName);
        }
    }

    @Test
    public void theInstallCheckFindsTheInstalledPackageAndReportsIt() throws Exception {
        server.enqueue(new MockResponse().setBody("PK-archive"));
        DownloadManagerHolder holder = DownloadManagerHolder.getInstance(app);
        Events events = new Events();
        holder.addDownloadListener(events);
        AdDownloadModel model = model(104L, "installed.apk");
        holder.startDownload(app, 10, listener, model);
        shadowOf(Looper.getMainLooper()).idle();
        // The ad's record, as a started download leaves it.
        DownloadCache.getInstance().addAdInfo(new DownloadAdInfo(model,
                new AdDownloadEventConfig.Builder().setClickButtonTag("feed_ad").build(),
                new AdDownloadController.Builder().build(), 0));

        PackageInfo installed = new PackageInfo();
        installed.packageName = model.getPackageName();
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = model.getPackageName();
        shadowOf(app.getPackageManager()).installPackage(installed);
        new DownloadReceiver().onReceive(app, new Intent(PACKAGE_ADDED, Uri.parse("package:" + model.getPackageName())));

        // The controller tells the ad layer's listeners and the button of the installed package.
        waitFor(() -> events.installed.contains(model.getPackageName()));
        waitFor(() -> states.contains("installed"));
    }

    /**
     * With the install window on, an ad whose download starts after another's is locked while the
     * app downloader's receiver waits for it, and unlocked when its window ends.
     */
    @Test
    public void aSecondAdInItsInstallWindowIsLockedUntilTheWindowEnds() throws Exception {
        JSONObject settings = new JSONObject().put("wifi_prompt_skippable", 1).put("install_window_enabled", 1);
        // A window of 1 s, under its hidden key.
        JSONObject extra = new JSONObject().put(decrypt_string.decrypt(new int[]{24273, 188, 176, 163, 186, 180, 165,
                142, 184, 191, 162, 165, 176, 189, 189, 142, 183, 184, 191, 184, 162, 185, 142, 178, 185, 180, 178, 186,
                142, 165, 184, 188, 180}), 1);
        DownloadManagerHolder.getInstance(app);
        Downloader2.setMonitorConfig(() -> settings);
        ReflectionHelpers.setStaticField(DownloadGlobals.class, "extraConfig", (ExtraConfig) () -> extra);
        try {
            // The receivers start unregistered, then the first ad's window opens and ends.
            AppDownloadHelper.getInstance().unregisterReceiver2();
            AdDownloadController3.getInstance().startDownload(null, adInfo(106L));
            waitFor(() -> ReflectionHelpers.<Boolean>getStaticField(AppDownloadHelper.class, "receiverInitialized"));

            DownloadAdInfo second = adInfo(107L);
            AdDownloadController3.getInstance().startDownload(null, second);
            assertTrue(second.isLocked());
            waitFor(() -> !second.isLocked());
        } finally {
            ReflectionHelpers.setStaticField(DownloadGlobals.class, "extraConfig", null);
            Downloader2.setMonitorConfig(null);
        }
    }

    private DownloadAdInfo adInfo(long adId) {
        return new DownloadAdInfo(model(adId, adId + ".apk"), new AdDownloadEventConfig.Builder().build(),
                new AdDownloadController.Builder().build());
    }
}
