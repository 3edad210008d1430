/*
 * Tests how a live ad's room is opened through the two bridges to the live plugin, using a
 * scripted Plugin that records what it is asked. LiveBridge.startLive asks the plugin for its
 * status, sends an open request, and for a deep-link creative starts an activity once the live
 * switch in SdkSettings is on. LiveAdController learns the plugin's state only through calls on
 * the SDK-side bridge, so its opens and its saveLiveData codes depend on that sync happening
 * first. The tests also check how the ad's fields become the token and room id the plugin
 * receives, and how LiveTemplateChecker judges template options and item arrays.
 */
package com.bytedance.sdk.openadsdk.core.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.live.base.LiveAdController;
import com.bytedance.sdk.openadsdk.core.live.base.LiveBridge;
import com.bytedance.sdk.openadsdk.core.live.util.LiveTemplateChecker;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TemplateData;
import com.xiaomi.ad.mediation.sdk.b;
import com.common.decrypt_string;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A live ad's room, opened through the live plugin's bridge (the plugin is the program that loads the SDK's live
 * part: the test plays it). The live scheme, the open action and the permission the deep link asks are hidden, so
 * the ad's link starts with the scheme's token and the test grants the permission's token. With the permission, the
 * open check asks the package manager for the link's activities, which Robolectric can't answer here (README), so no
 * link is seen to resolve. The plugin-side controller (LiveAdController) hears the plugin's state through the SDK's
 * bridge to the plugin (live.bridge.LiveBridge) and opens a room the same way once the plugin is ready. A live ad's
 * template is told by a field of its template data's options.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    /**
     * Both constants come from decrypt_string.decrypt. The tests only concatenate them or compare
     * them with what the code under test produces.
     */
    private static final String LIVE_SCHEME = decrypt_string.decrypt(new int[]{17150, 141, 144, 141, 141, 154, 149, 204,
            205, 204, 199});
    private static final String OPEN_ACTION = decrypt_string.decrypt(new int[]{44331, 74, 69, 79, 89, 68, 66, 79, 5,
            66, 69, 95, 78, 69, 95, 5, 74, 72, 95, 66, 68, 69, 5, 125, 98, 110, 124});

    /** The live plugin: its live status, its answer to an open, and what it was asked. */
    private static class Plugin implements Bridge {
        /**
         * 2 is the status that lets opens through. The second test sets 1 to show that an open is
         * refused before the plugin is asked.
         */
        int liveStatus = 2;
        /**
         * Returned for every open request; any nonzero value is passed back by startLive as its
         * result and stops the deep link.
         */
        int openAnswer = 0;
        final List<String> opened = new ArrayList<>();
        /**
         * Every value of each Bundle handed to the plugin, in key-set order, so the room-data test
         * can compare it with a list.
         */
        final List<Object> handed = new ArrayList<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T> T call(int type, ValueSet in, Class<T> returnType) {
            if (type == 0) {
                // Records the string at index 0. The first test checks that it carries the ad's
                // page value as "=7301".
                opened.add(in.stringValue(0));
                return (T) Integer.valueOf(openAnswer);
            }
            if (type == 3) {
                // A type 3 call with 1 at index 0 is a status query. Any other value is treated as
                // a data hand-off with a Bundle at index 1.
                int what = in.intValue(0);
                if (what == 1) {
                    return (T) Integer.valueOf(liveStatus);
                }
                Bundle bundle = in.objectValue(1, Bundle.class);
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        handed.add(bundle.get(key));
                    }
                    // The answer is the request code times ten, which lets the test tell which
                    // code came in: sendAdToken yields 50 and sendTimestamp yields 20.
                    return (T) Integer.valueOf(what * 10);
                }
            }
            // Any other call type, or a hand-off without a Bundle, gets null.
            return null;
        }

        @Override
        public ValueSet values() {
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Plugin plugin = new Plugin();
    private LiveBridge room;

    @Before
    public void setUp() throws Exception {
        AppHandler.init(app, new AdConfig("5001121", null, false));
        // Turns on the live switch. The second test clears it to show that the plugin is still
        // asked but the deep link is no longer started.
        SdkSettings.getInstance().onUpdated(new JSONObject().put("switch_config", new JSONObject().put("live", 1)));
        room = new LiveBridge();
        room.setBridge(plugin);
    }

    @After
    public void tearDown() {
        // SdkSettings is a shared instance, so the switch is cleared to keep it from carrying into
        // other tests.
        SdkSettings.getInstance().onUpdated(new JSONObject());
    }

    private static AdData liveAd(int creativeType, String link) throws Exception {
        AdData ad = new AdData();
        ad.setCreativeType(creativeType);
        // The page value "7301" acts as the room id. It shows up in the open request as "=7301"
        // and is handed over as 7301L.
        ad.setPageHtml("7301");
        ad.setExtra("ext-" + link);
        // The share_url value becomes the ad token that sendAdToken hands to the plugin.
        ad.parsePlainFields(new JSONObject().put("share_url", "token-1"));
        // The report URL is the live scheme followed by the path, which is why a started deep
        // link's data equals Uri.parse(LIVE_SCHEME + path).
        ad.setReportBridge(new AdUrlInfo(new JSONObject().put("url", LIVE_SCHEME + link)));
        return ad;
    }

    private Intent nextStarted() {
        // The deep link is started through the main looper, so it is idled for 100 ms before the
        // shadow application is asked for the next started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aLiveAdOpensItsRoomThroughThePluginAndItsDeepLinkWhenItIsADeepLinkAd() throws Exception {
        // Creative type 2 reaches the plugin but starts no activity. Type 7 also starts the deep
        // link with the open action.
        assertEquals(0, room.startLive(app, liveAd(2, "room/a"), null));
        assertEquals(1, plugin.opened.size());
        assertTrue(plugin.opened.get(0), plugin.opened.get(0).contains("=7301"));
        assertNull(nextStarted());

        assertEquals(0, room.startLive(app, liveAd(7, "room/b"), null));
        assertEquals(2, plugin.opened.size());
        Intent deepLink = nextStarted();
        assertNotNull(deepLink);
        assertEquals(OPEN_ACTION, deepLink.getAction());
        assertEquals(Uri.parse(LIVE_SCHEME + "room/b"), deepLink.getData());
    }

    @Test
    public void theRoomIsNotOpenedWithoutThePluginAndTheDeepLinkOnlyAfterAnOpenTheSwitchAllows() throws Exception {
        plugin.liveStatus = 1;
        // With status 1 the call returns 1 and the plugin is never asked, so opened stays empty.
        assertEquals(1, room.startLive(app, liveAd(7, "room/c"), null));
        assertTrue(plugin.opened.isEmpty());

        plugin.liveStatus = 2;
        plugin.openAnswer = 5;
        // The plugin's refusal code 5 is returned as it is, and no deep link follows.
        assertEquals(5, room.startLive(app, liveAd(7, "room/d"), null));
        assertNull(nextStarted());

        plugin.openAnswer = 0;
        SdkSettings.getInstance().onUpdated(new JSONObject());
        // With the switch cleared the open still succeeds with 0, but no activity starts.
        assertEquals(0, room.startLive(app, liveAd(7, "room/e"), null));
        assertNull(nextStarted());

        // Creative type 9 returns -1 without an open request, so the count stays at the two
        // earlier opens.
        assertEquals(-1, room.startLive(app, liveAd(9, "room/f"), null));
        assertEquals(2, plugin.opened.size());
    }

    @Test
    public void withTheQueryPermissionALinkThatNoActivityResolvesIsNotOpened() throws Exception {
        shadowOf(app).grantPermissions(decrypt_string.decrypt(new int[]{3749, 196, 203, 193, 215, 202, 204, 193, 139,
                213, 192, 215, 200, 204, 214, 214, 204, 202, 203, 139, 244, 240, 224, 247, 252, 250, 228, 233, 233,
                250, 245, 228, 230, 238, 228, 226, 224, 246}));
        // The open still returns 0 and reaches the plugin once. Only the deep link is dropped,
        // because the package-manager query finds no activity for the link.
        assertEquals(0, room.startLive(app, liveAd(7, "room/g"), null));
        assertEquals(1, plugin.opened.size());
        assertNull(nextStarted());
    }

    @Test
    public void theRoomHandsThePluginTheAdsTokenAndRoomId() throws Exception {
        assertEquals(50, room.sendAdToken(liveAd(2, "room/i")));
        assertEquals(20, room.sendTimestamp(liveAd(2, "room/i")));
        // The token and room id arrive in this order, each as its own Bundle value.
        assertEquals(List.of("token-1", 7301L), plugin.handed);

        AdData noToken = new AdData();
        // An AdData with no fields yields -1 from sendAdToken and 1 from sendTimestamp, rather
        // than a code times ten.
        assertEquals(-1, room.sendAdToken(noToken));
        assertEquals(1, room.sendTimestamp(noToken));
    }

    @Test
    public void thePluginSyncsItsStateAndALiveAdThenOpensThroughItAndItsDeepLink() throws Exception {
        LiveAdController controller = new LiveAdController();
        controller.setBridge(plugin);
        com.bytedance.sdk.openadsdk.core.live.bridge.LiveBridge sdkBridge =
                new com.bytedance.sdk.openadsdk.core.live.bridge.LiveBridge(controller);

        // not ready yet: nothing goes to the plugin
        assertEquals(1, controller.startLive(app, liveAd(7, "room/a"), null));
        assertTrue(plugin.opened.isEmpty());

        // A type 2 call on the SDK-side bridge is how the plugin's state reaches the controller.
        // After it the controller reports status 2 and isSupported.
        sdkBridge.call(2, b.a().a(0, 2).a(1, "com.live.plugin").b(), Void.class);
        assertEquals(2, controller.getLiveStatus());
        assertTrue(controller.isSupported());

        // Once synced, a type 7 ad opens in the same way as through LiveBridge: the plugin gets
        // one request and the deep link starts.
        assertEquals(0, controller.startLive(app, liveAd(7, "room/b"), null));
        assertEquals(1, plugin.opened.size());
        Intent deepLink = nextStarted();
        assertNotNull(deepLink);
        assertEquals(OPEN_ACTION, deepLink.getAction());
        assertEquals(Uri.parse(LIVE_SCHEME + "room/b"), deepLink.getData());

        // the plugin refuses: its code comes back and no link is opened
        plugin.openAnswer = 5;
        assertEquals(5, controller.startLive(app, liveAd(7, "room/c"), null));
        assertNull(nextStarted());

        // the plugin's room ends: the state follows it
        sdkBridge.call(3, b.a().a(0, 1001).a(1, "com.live.plugin").b(), Void.class);
        // After the type 3 call with 1001 the status becomes -2 and the controller no longer
        // reports support.
        assertEquals(-2, controller.getLiveStatus());
        assertFalse(controller.isSupported());
    }

    @Test
    public void aLiveAdsTemplateIsToldByItsFieldAndAListIsRefusedByARestrictedValue() throws Exception {
        // the template field and the list items' field with its restricted values are hidden
        String field = decrypt_string.decrypt(new int[]{2341, 86, 70, 77, 64, 72, 68, 122, 72, 68, 85});
        // Both values come from decrypt_string.decrypt and are used only as a JSON key and as an
        // item value.
        String itemKey = decrypt_string.decrypt(new int[]{17779, 29, 18, 30, 22});
        String restricted = decrypt_string.decrypt(new int[]{16286, 236, 251, 233, 255, 236, 250, 193, 249, 241, 242, 250});
        AdData ad = new AdData();
        assertFalse(LiveTemplateChecker.hasTemplateField(ad));
        TemplateData template = new TemplateData();
        template.setOptions(new JSONObject().put("other", 1));
        ad.setTemplateData(template);
        assertFalse(LiveTemplateChecker.hasTemplateField(ad));
        template.setOptions(new JSONObject().put(field, JSONObject.NULL));
        // The key's presence is what counts: an explicit JSON null under the field still passes,
        // while an options object without it does not.
        assertTrue(LiveTemplateChecker.hasTemplateField(ad));

        // Only a parsed array with an item whose value is restricted is refused. Null input and
        // text that is not JSON both pass.
        assertTrue(LiveTemplateChecker.isAllowedJsonArray(null));
        assertTrue(LiveTemplateChecker.isAllowedJsonArray("[{\"" + itemKey + "\":\"plain\"}]"));
        assertFalse(LiveTemplateChecker.isAllowedJsonArray("[{\"" + itemKey + "\":\"plain\"},{\"" + itemKey + "\":\"" + restricted + "\"}]"));
        assertTrue(LiveTemplateChecker.isAllowedJsonArray("not json"));
    }

    @Test
    public void theControllerAsksThePluginAboutAPageOnlyWithAPageABridgeAReadyPluginAndAnActivity() throws Exception {
        LiveAdController controller = new LiveAdController();
        // The codes follow the order of the checks: 10 for an empty page, 12 with no bridge set,
        // 11 with a bridge but no ready plugin, and 13 once status 2 is synced.
        assertEquals(10, controller.saveLiveData(""));
        assertEquals(12, controller.saveLiveData("page"));
        controller.setBridge(plugin);
        assertEquals(11, controller.saveLiveData("page"));
        new com.bytedance.sdk.openadsdk.core.live.bridge.LiveBridge(controller)
                .call(2, b.a().a(0, 2).b(), Void.class);
        // no Activity on top (the lifecycle tracker's resume stops at a hidden number, README "Hidden strings")
        assertEquals(13, controller.saveLiveData("page"));
    }
}
