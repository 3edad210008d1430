package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ss.android.downloadlib.SharedDownload.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.click.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.pm.DownloadTaskManager;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.SharedDownload;
import com.ss.android.downloadlib.addownload.model.DownloadStore;
import com.ss.android.socialbase.downloader.downloader.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The ad SDK's downloads through the download library, from a server on 127.0.0.1: a click on a
 * download ad through the ad's controller (ControllerFactory's plain controller, as the web client
 * hands a download link to it), paused and resumed from the ad side; a page's script-driven
 * download tasks (DownloadTaskManager).
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkDownloadJobsTest {
    private final MockWebServer server = new MockWebServer();
    private final List<String> states = new CopyOnWriteArrayList<>();
    private Application app;

    private final DownloadEvent adListener = new DownloadEvent() {
        @Override
        public void onIdle() {
            states.add("idle");
        }

        @Override
        public void onDownloadActive(long totalBytes, long downloadedBytes, String fileName, String appName) {
            states.add("active " + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long downloadedBytes, String fileName, String appName) {
            states.add("paused");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long downloadedBytes, String fileName, String appName) {
            states.add("failed");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            states.add("finished");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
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

    /** A click on a download ad (its APK on the server) through the ad's controller: the library fetches the APK. */
    private AdInteractionCallback clickToDownload(AdData ad) throws Exception {
        ad.setDownloadUrl(server.url("/apps/game.apk").toString());
        ad.setPackageName("com.example.game");
        AdInteractionCallback controller = ControllerFactory.create(app, ad, "feed_ad");
        controller.setDownloadListener(adListener);
        assertTrue(controller.handleClick(ad, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        assertEquals("/apps/game.apk", server.takeRequest(30, TimeUnit.SECONDS).getPath());
        return controller;
    }

    @Test
    public void aClickDownloadsTheAdsApkAndTheAdPausesAndResumesIt() throws Exception {
        // The first answer keeps its headers back, so the download is still running when paused.
        server.enqueue(new MockResponse().setBody("PK-archive").setHeadersDelay(8, TimeUnit.SECONDS));
        server.enqueue(new MockResponse().setBody("PK-archive"));

        AdInteractionCallback controller = clickToDownload(new AdData());
        waitFor(() -> states.stream().anyMatch(s -> s.startsWith("active")));

        controller.pause();
        waitFor(() -> states.contains("paused"));

        // Resumed, it asks the server again (and stops at the temp file, README).
        controller.resume();
        assertEquals("/apps/game.apk", server.takeRequest(30, TimeUnit.SECONDS).getPath());
        waitFor(() -> states.contains("failed"));
        controller.release();
    }

    /** The program's download is stored under its ad's id: a store made after a restart reads its record back. */
    @Test
    public void aDownloadsRecordIsReadBackAfterARestart() throws Exception {
        server.enqueue(new MockResponse().setBody("PK-archive"));
        AdData ad = new AdData();
        ad.setCreativeId("7301");
        clickToDownload(ad);
        // the download ends (at the temp file, README)
        waitFor(() -> states.contains("failed"));

        DownloadStore restarted = ReflectionHelpers.callConstructor(DownloadStore.class);
        Map<Long, DownloadAdInfo> records = ReflectionHelpers.callInstanceMethod(restarted, "loadAll");
        assertEquals("com.example.game", records.get(7301L).getPackageName());
        assertEquals(ad.getDownloadUrl(), records.get(7301L).getDownloadUrl());
    }

    private static final String GROUP_KEY = decrypt_string.decrypt(new int[]{4428, 40, 35, 59, 34, 32, 35, 45, 40, 19, 57, 62, 32});

    /** A page's download task: its group, id, name and URL. */
    private static JSONObject task(String group, String url) throws Exception {
        return new JSONObject()
                .put(GROUP_KEY, group)
                .put(decrypt_string.decrypt(new int[]{30041, 48, 61}), "7")
                .put(decrypt_string.decrypt(new int[]{58499, 237, 226, 238, 230}), "Game")
                .put(decrypt_string.decrypt(new int[]{53358, 31, 27, 7, 13, 5, 49, 15, 30, 30, 49, 27, 28, 2}), url);
    }

    /** The JSON a page sends: the task under each call's key. */
    private static JSONObject taskMessage(String url) throws Exception {
        JSONObject task = task("group-1", url);
        JSONObject message = new JSONObject();
        for (int[] key : new int[][]{{35011, 167, 162, 183, 162}, {38086, 162, 167, 178, 167},
                {17799, 227, 230, 243, 230}, {41828, 0, 5, 16, 5}}) {
            message.put(decrypt_string.decrypt(key), task);
        }
        return message;
    }

    @Test
    public void aPagesDownloadTaskIsRegisteredRunAndAnswered() throws Exception {
        server.enqueue(new MockResponse().setBody("PK-archive"));
        List<String> answers = new CopyOnWriteArrayList<>();
        DownloadTaskManager tasks = DownloadTaskManager.create((event, data) -> answers.add(event), new AdData(), false);
        JSONObject message = taskMessage(server.url("/apps/task.apk").toString());

        // Registered under its group (policy 1 names a controller), bound, then run from the page.
        tasks.startDownload(app, message, "page", 1, false, false);
        tasks.startJsonTask(app, message, "task", "{}");
        tasks.resumeTask(message);
        // a resume naming no group, for a page's ad without landing info, is ignored
        tasks.resumeTask(new JSONObject().put(decrypt_string.decrypt(new int[]{17799, 227, 230, 243, 230}), new JSONObject()));
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        assertEquals("/apps/task.apk", server.takeRequest(30, TimeUnit.SECONDS).getPath());
        String statusKey = decrypt_string.decrypt(new int[]{5684, 80, 91, 67, 90, 88, 91, 85, 80, 103, 64, 85, 64, 65, 71});
        // Its states are recorded under the task's id: here the failure at the temp file (README).
        waitFor(() -> DownloadTaskManager.ProgressStats.getStats("7").optInt(statusKey) == 3);

        // Its states still reach the page after the page's task bound it; finishing the task
        // releases its controller and answers the page once.
        int states = answers.size();
        assertTrue(states > 0);
        tasks.finishTask(message);
        tasks.finishTask(message);
        assertEquals(states + 1, answers.size());
    }

    /**
     * A task's model is the page's ad parsed again, unless the task names another group, or its
     * config turns the flag off: then it is built from the task (material type 4).
     */
    @Test
    public void aTasksModelIsRebuiltOnlyForAnotherGroupOrWhenItsConfigTurnsTheFlagOff() throws Exception {
        AdData origin = new AdData();
        origin.setMaterialType(2);
        AdLandingInfo landing = new AdLandingInfo();
        landing.setGroupKey("group-1");
        origin.setEndCardBean(landing);
        JSONObject task = task("group-1", "http://127.0.0.1/a.apk");
        assertEquals(2, DownloadTaskManager.parseModel(origin, task, null).getMaterialType());
        assertEquals(2, DownloadTaskManager.parseModel(origin, task.put(GROUP_KEY, ""), null).getMaterialType());
        assertEquals(4, DownloadTaskManager.parseModel(origin, task.put(GROUP_KEY, "group-2"), null).getMaterialType());

        task.put(GROUP_KEY, "group-1").put(decrypt_string.decrypt(new int[]{12648, 12, 7, 31, 6, 4, 7, 9, 12, 55, 11,
                7, 6, 14, 1, 15, 55, 2, 27, 7, 6}), new JSONObject().put(decrypt_string.decrypt(new int[]{39350, 222,
                215, 197, 233, 192, 215, 218, 223, 210, 233, 210, 217, 193, 216, 218, 217, 215, 210, 233, 195, 196, 218}), false));
        AdData rebuilt = DownloadTaskManager.parseModel(origin, task, null);
        assertEquals(4, rebuilt.getMaterialType());
        assertEquals("group-1", rebuilt.getEndCardBean().getGroupKey());
    }
}
