package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bykv.vk.openvk.component.video.api.HttpClientFactory;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.bytedance.sdk.component.event.api.CacheManager2;
import com.bytedance.sdk.component.event.api.EventChannel;
import com.bytedance.sdk.openadsdk.core.bridge.BridgeEventHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.bytedance.sdk.openadsdk.metasec.TokenManager;
import com.common.decrypt_string;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.AdDownloadController2;
import com.soldevel.ad.ResultCallback;
import com.valtevio.netsdk.RhSdkManager;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.ads.display.AdManager2;

/**
 * The ad SDK's start: the app's ad facade starts the mediation SDK (its stand-in), which starts the ad SDK it hosts;
 * afterwards the SDK's context, settings, main-thread handler, security token manager and video context answer the
 * SDK's files, and its event channel takes the SDK's events (an ad's queued show event after the startup delay, a
 * later one 20 s on, a plugin's event at once), and its event queue the download library's events.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // the name the SDK's event channel is registered and looked up by
    private final String channel = decrypt_string.decrypt(new int[]{56721, 242, 226, 251});
    // what the channel's sender is handed
    private final List<CacheItem> sent = new CopyOnWriteArrayList<>();

    @After
    public void releaseTheChannelsSender() {
        Map<String, EventChannel> channels = ReflectionHelpers.getStaticField(ConfigFactory.class, "channels");
        channels.remove(channel);
    }

    /** Starts the SDK as the program does, and keeps what its event channel's sender is handed. */
    private void startAndWatchTheChannel() {
        MiMoNewSdk.init(app, "app-65", "token", new MIMOAdSdkConfig.Builder().build(),
                new IMediationConfigInitListener() {
                    @Override public void onSuccess() { }
                    @Override public void onFailed(int code) { }
                });
        Map<String, EventChannel> channels = ReflectionHelpers.getStaticField(ConfigFactory.class, "channels");
        channels.put(channel, new EventChannel(ConfigFactory.forName(channel),
                new CacheManager2(ConfigFactory.forName(channel)) {
                    @Override public void send(CacheItem item) { sent.add(item); }
                }));
    }

    @Test
    public void theAppsStartReachesTheSdkInitThroughTheMediationSdk() throws Exception {
        RhSdkManager.getInstance().initChannels(app, app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdManager2.getInstance().initAds(activity, new ResultCallback() {
            @Override public void onSuccess() { }
            @Override public void onFail(String msg) { }
        }, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(MiMoNewSdk.isInitialized());
        assertTrue(AppHandler.isReady);
        assertSame(app, SdkContext.getContext());
        // the channel config's app id, as the channel ad manager hands it to the mediation SDK
        java.lang.reflect.Field appId = com.soldevel.rhsdk.AdManager2.class.getDeclaredField("appId");
        appId.setAccessible(true);
        assertEquals(appId.get(com.soldevel.rhsdk.AdManager2.getInstance()), AdConfig.getInstance().getAppId());
        assertNotNull(AdSettings.getInstance());
        assertTrue(SdkContext.getSettings().isMainProcess());
        // the security SDK started for the host's app, and the video component's context
        assertEquals(AdConfig.getInstance().getAppId(),
                com.xiaomi.ad.mediation.sdk.pm.a(decrypt_string.decrypt(new int[]{11914, 187, 185, 189, 187})).appId);
        assertNotNull(TokenManager.getInstance());
        assertSame(app, HttpClientFactory.getContext());

        // a task handed to the main thread from another thread runs there through the SDK's handler
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        Thread worker = new Thread(() -> ThreadUtils.runOnUiThread(() -> ranOn.set(Thread.currentThread())));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
        // and so does one handed through the safe form, in the main process as the settings report
        ranOn.set(null);
        worker = new Thread(() -> ThreadUtils.runOnUiThreadSafe(() -> ranOn.set(Thread.currentThread())));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void anInitWithoutAnAppIdFailsAndLeavesTheSdkAsItWas() {
        AdConfig before = AdConfig.getInstance();
        AdSettings settingsBefore = AdSettings.getInstance();
        List<Integer> failures = new ArrayList<>();

        MiMoNewSdk.init(app, "", "token", new MIMOAdSdkConfig.Builder().setDebug(true).build(),
                new IMediationConfigInitListener() {
                    @Override public void onSuccess() { failures.add(0); }
                    @Override public void onFailed(int code) { failures.add(code); }
                });

        assertEquals(List.of(MiMoNewSdk.ERROR_NO_APP_ID), failures);
        assertFalse(MiMoNewSdk.isInitialized());
        assertSame(before, AdConfig.getInstance());
        assertSame(settingsBefore, AdSettings.getInstance());
    }

    /** Queues an ad's show event, lets 20 s pass, and answers whether the channel's sender was handed it. */
    private boolean aShowReachesTheChannelIn20s(String creativeId) throws Exception {
        AdData ad = new AdData();
        ad.setCreativeId(creativeId);
        EventReporter.sendAdShowEvent(ad, "show", null, null);
        List<?> queued = ReflectionHelpers.getField(EventManager.getInstance(), "pending");
        for (int i = 0; i < 500 && queued.isEmpty(); i++) {
            Thread.sleep(10);
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        for (CacheItem item : sent) {
            if ("show".equals(item.getJson().optString("tag")) && item.getJson().toString().contains(creativeId)) {
                return queued.isEmpty();
            }
        }
        return false;
    }

    @Test
    public void anAdsShowEventReachesTheEventChannel20sAfterTheStartAndALaterOneTheNextFlush() throws Exception {
        EventManager.getInstance().takePending();
        startAndWatchTheChannel();

        assertTrue(aShowReachesTheChannelIn20s("cid-65"));
        assertTrue(aShowReachesTheChannelIn20s("cid-73"));
    }

    /** After the start, the download library's install report is queued with the SDK's events. */
    @Test
    public void theDownloadLibrarysInstallReportIsQueuedInTheSdksEventQueue() throws Exception {
        startAndWatchTheChannel();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.farm";
        shadowOf(app.getPackageManager()).installPackage(installed);
        DownloadAdInfo ad = new DownloadAdInfo(new AdDownloadModel.Builder().setAdId(78).setPackageName("com.example.farm").build(),
                new AdDownloadEventConfig.Builder().setClickButtonTag("feed_ad").build(), new AdDownloadController.Builder().build());

        AdDownloadController2.getInstance().onDownloadFinished("com.example.farm", ad);

        // the install report's label
        String label = decrypt_string.decrypt(new int[]{36504, 241, 246, 235, 236, 249, 244, 244, 199, 254, 241, 246, 241, 235, 240});
        List<JSONObject> queued = new ArrayList<>();
        for (int i = 0; i < 500 && queued.stream().noneMatch(e -> label.equals(e.optString("label"))); i++) {
            Thread.sleep(10);
            queued.addAll(EventManager.getInstance().takePending());
        }
        JSONObject report = queued.stream().filter(e -> label.equals(e.optString("label"))).findFirst().get();
        assertEquals("feed_ad", report.getString("tag"));
        assertTrue(report.getJSONObject("ext_json").toString().contains("com.example.farm"));
    }

    @Test
    public void aPluginsEventReachesTheSameChannel() throws Exception {
        startAndWatchTheChannel();
        new BridgeEventHandler() { }.onEvent(10, com.xiaomi.ad.mediation.sdk.a_2.a().a(true)
                .a(com.xiaomi.ad.mediation.sdk.b.a().a(6, "plugin_event").a(7, new JSONObject().put("k", 1)).b()).b());

        assertEquals(1, sent.size());
        assertEquals(1, sent.get(0).getJson().getInt("k"));
    }
}
