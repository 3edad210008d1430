/*
 * Sends a download ad's click through DeepLinkHandler and checks that the APK is fetched. setUp
 * starts the download library and a MockWebServer and makes unresolved activity starts fail. The
 * test gives the ad a download URL on that server and a type-2 link whose scheme no installed app
 * handles. It sets the ad's controller as the handler's listener, lets the main looper and
 * DownloadService run, and expects the server to receive a request for the APK path.
 */
package com.bytedance.sdk.openadsdk.core.clickhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.click.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.ss.android.downloadlib.SharedDownload;
import com.ss.android.socialbase.downloader.downloader.DownloadService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A click on a download ad in the click chain: its link (of type 2) that no app opens hands the
 * click to the ad's controller, which downloads the ad's APK through the download library.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadAdClickTest {
    /**
     * Serves the APK; its body is never checked, only the request path.
     */
    private final MockWebServer server = new MockWebServer();
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHandler.init(app, new AdConfig("5001121", null, false));
        // Starts the download library before any controller is built; tearDown ends it with the
        // same application.
        SharedDownload.start(app);
        server.start();
        // a start that no app resolves fails, as on a device
        shadowOf(app).checkActivities(true);
    }

    @After
    public void tearDown() throws Exception {
        SharedDownload.end(app);
        server.shutdown();
    }

    @Test
    public void aLinkNoAppOpensHandsTheClickToTheAdsDownload() throws Exception {
        server.enqueue(new MockResponse().setBody("PK-archive"));
        AdData ad = new AdData();
        ad.setAdKey("ad-9");
        ad.setExtra("{}");
        ad.setDownloadUrl(server.url("/apps/game.apk").toString());
        ad.setPackageName("com.example.game");
        AdUrlInfo link = new AdUrlInfo(new JSONObject().put("url", "examplegame://open").put("type", 2));
        AdInteractionCallback controller = ControllerFactory.create(app, ad, "feed_ad");
        // No next link is given, so no landing page can take the click, and the download has to
        // come through the listener.
        DeepLinkHandler handler = new DeepLinkHandler(null, ad, "feed_ad", link, app);
        handler.setListener(controller);

        // The handler reports the click handled even though no app opened the link.
        assertTrue(handler.handle(new HashMap<>()));
        // Runs the work the controller posted to the main thread before the service is started by
        // hand.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records service starts but does not run them, so DownloadService is created
        // and given a start command here (flags 0, startId 1) to carry out the queued download.
        Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);

        // takeRequest returns null after 30 seconds with no request, and getPath then fails the
        // test.
        assertEquals("/apps/game.apk", server.takeRequest(30, TimeUnit.SECONDS).getPath());
        // Releases the controller once the download has been seen.
        controller.release();
    }
}
