/*
 * Checks DownloadBridge for an ad whose AdLandingInfo names an app to download. handleClick
 * returns true either way, but reports an event only once the rule_config_enabled setting is on.
 * The event is tagged with the bridge's tag or, with no tag, the ad's type name. getStatus follows
 * the callbacks of the DownloadStatusHandler found among getExtraParams' values. setUp and
 * tearDown drain EventManager and tearDown clears the settings, so no event or switch leaks
 * between tests.
 */
package com.bytedance.sdk.openadsdk.core.click.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.download.status.DownloadStatusHandler;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.ss.android.download.api.model.DownloadShortInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bridge download controller of an ad whose app the host downloads: a click on the ad is reported, with the
 * download's params, through the rule report; its status is its download's, as the host reports it to the status
 * handler it is handed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadBridgeTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHandler.init(app, new AdConfig("5001121", null, false));
        EventManager.getInstance().takePending();
    }

    @After
    public void tearDown() {
        SdkContext.getSettings().onUpdated(null);
        EventManager.getInstance().takePending();
    }

    /**
     * A plain ad with a creative id, a key and an empty extra; with no landing info it has no app
     * to download.
     */
    private static AdData ad() {
        AdData ad = new AdData();
        ad.setCreativeId("7001");
        ad.setAdKey("ad-7001");
        ad.setExtra("{}");
        return ad;
    }

    /**
     * Attaches the app to download, with its URL, name and package name, through setEndCardBean.
     */
    private static AdData downloadAd() {
        AdData ad = ad();
        AdLandingInfo app = new AdLandingInfo();
        app.setUrl("https://apps.test/game.apk");
        app.setName("Game");
        app.setPackageName("com.example.game");
        ad.setEndCardBean(app);
        return ad;
    }

    /**
     * Events arrive asynchronously, so this always waits all 50 rounds of 20 ms, about one second,
     * and collects every event's tag; an empty list therefore means nothing came within that
     * second.
     */
    private static List<String> reportedTags() throws InterruptedException {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            for (JSONObject event : EventManager.getInstance().takePending()) {
                tags.add(event.optString("tag"));
            }
        }
        return tags;
    }

    @Test
    public void aClickOnTheDownloadAdIsReportedUnderItsTagOnceTheRulesAreOn() throws Exception {
        AdData ad = downloadAd();
        DownloadBridge bridge = new DownloadBridge(app, ad, "feed_ad");

        assertTrue(bridge.handleClick(ad, 0));
        // With the rules off, the click is still handled but nothing is reported.
        assertEquals(new ArrayList<String>(), reportedTags());

        SdkContext.getSettings().onUpdated(new JSONObject().put("rule_config_enabled", true));
        assertTrue(bridge.handleClick(ad, 0));
        List<String> tags = reportedTags();
        // The one click gives exactly one event under the bridge's tag.
        assertEquals(1, Collections.frequency(tags, "feed_ad"));

        // a bridge given no tag reports under the ad's type
        new DownloadBridge(app, ad, null).handleClick(ad, 0);
        assertEquals(1, Collections.frequency(reportedTags(), AppUtils.getTypeNameFromAd(ad)));
    }

    @Test
    public void theBridgesStatusIsItsDownloadsAsTheHostReportsIt() {
        DownloadBridge bridge = new DownloadBridge(app, downloadAd(), "feed_ad");
        // the status handler the host is handed with the bridge's params
        DownloadStatusHandler status = null;
        // Searches the extra params' values for the status handler; if several were present, the
        // last one found would be kept.
        for (Object value : bridge.getExtraParams().values()) {
            if (value instanceof DownloadStatusHandler) {
                status = (DownloadStatusHandler) value;
            }
        }
        DownloadShortInfo info = new DownloadShortInfo();
        info.totalBytes = 100;
        info.currentBytes = 30;
        // Before any callback the status is 1, the idle value that an ad with no app to download
        // also shows.
        assertEquals(1, bridge.getStatus());

        status.onDownloadActive(info, 30);
        // An active download of 30 of 100 bytes moves the status to 3.
        assertEquals(3, bridge.getStatus());
        // Even after release, the handler the host holds still updates the bridge: a pause moves
        // the status to 4.
        bridge.release();
        status.onDownloadPaused(info, 30);
        assertEquals(4, bridge.getStatus());
        // an ad with no app to download has no status handler: idle
        assertEquals(1, new DownloadBridge(app, ad(), "feed_ad").getStatus());
    }
}
