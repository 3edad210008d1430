package com.soldevel.rhsdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebViewClient;
import com.common.decrypt_string;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdResult;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;
import com.ss.android.downloadlib.SharedDownload;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The app's template ad request goes through the mediation SDK's stand-in to the ad SDK it hosts (its loader,
 * AdLoader.loadFeedAd, whose ad request goes to a local server that the settings name) and comes back as that SDK's
 * ad, or as the stand-in's placeholder when the network gives none. The app's splash (SplashAdManager) asks the
 * stand-in for a splash: the network is asked for its splash ads (AdLoader.loadSplashAd, request kind 5) and the
 * splash shows in the host's container, with the network's ad or the placeholder.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateAdWaterfallTest {
    // the ad's video block and its URL and cache key (VideoInfoHelper's keys)
    private static final String VIDEO = decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122});
    private static final String VIDEO_URL = decrypt_string.decrypt(new int[]{42789, 83, 76, 65, 64, 74, 122, 80, 87, 73});
    private static final String CACHE_KEY = decrypt_string.decrypt(new int[]{7252, 50, 61, 56, 49, 11, 60, 53, 39, 60});

    private final MockWebServer server = new MockWebServer();

    private Activity activity;

    /** The activity is on the screen before the SDK starts (its lifecycle tracker reads hidden numbers on a resume). */
    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiMoNewSdk.init(RuntimeEnvironment.getApplication(), "app-1", "token", new MIMOAdSdkConfig.Builder().build(),
                new IMediationConfigInitListener() {
                    @Override public void onSuccess() { }
                    @Override public void onFailed(int code) { }
                });
        server.start();
        SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/ads").toString()));
    }

    @After
    public void stop() throws Exception {
        SdkSettings.getInstance().onUpdated(null);
        server.shutdown();
        ShadowMediaPlayer.resetStaticState();
    }

    /** What the app's listener heard of a shown ad. */
    private static final class Shown implements NativeAdListener2 {
        final List<String> heard = new ArrayList<>();
        @Override public void onNativeAdLoaded(NativeAd ad) { }
        @Override public void onLoaded() { }
        @Override public void onShow() { heard.add("show"); }
        @Override public void onError(AdResult error) { }
        @Override public void onSkip() { }
        @Override public void onClicked() { heard.add("click"); }
        @Override public void onClosed() { heard.add("closed"); }
        @Override public void onReward(String id, int amount) { }
        @Override public void onFailed(int errorCode, String errorMsg) { heard.add("failed " + errorCode); }
        @Override public void onMessage(String key, int value) { }
    }

    private static NativeAd load(Activity activity) throws Exception {
        AdConfig config = new AdConfig();
        config.setExtra("unit-3");
        final AtomicReference<NativeAd> loaded = new AtomicReference<>();
        TemplateAdManager.getInstance().loadAd(activity, config, new NativeAdListener2() {
            @Override public void onNativeAdLoaded(NativeAd ad) { loaded.set(ad); }
            @Override public void onLoaded() { }
            @Override public void onShow() { }
            @Override public void onError(AdResult error) { }
            @Override public void onSkip() { }
            @Override public void onClicked() { }
            @Override public void onClosed() { }
            @Override public void onReward(String id, int amount) { }
            @Override public void onFailed(int errorCode, String errorMsg) { }
            @Override public void onMessage(String key, int value) { }
        });
        for (int i = 0; i < 200 && loaded.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loaded.get();
    }

    @Test
    public void theNetworksAdComesFirstAndThePlaceholderWhenItHasNone() throws Exception {
        AdData ad = new AdData();
        ad.setCreativeId("cid-9");
        server.enqueue(new MockResponse().setBody(new JSONArray().put(ad.toJson()).toString()));

        NativeAd network = load(activity);
        RecordedRequest request = server.takeRequest();
        assertEquals("unit-3", new JSONObject(request.getBody().readUtf8()).getJSONObject("slot").getString("ad_id"));
        assertEquals("adsdk", ((MMTemplateAd) network.getExtra()).getDspName());

        server.enqueue(new MockResponse().setBody("[]"));
        NativeAd placeholder = load(activity);
        assertEquals("placeholder", ((MMTemplateAd) placeholder.getExtra()).getDspName());
        server.enqueue(new MockResponse().setResponseCode(500));
        assertEquals("placeholder", ((MMTemplateAd) load(activity).getExtra()).getDspName());
    }

    /**
     * The network's video ad, shown in the app's container, plays in the stand-in's panel, and the show and a tap on
     * the panel reach the app's listener as that network reports them.
     */
    @Test
    public void theNetworksVideoAdShowsInTheAppsContainerAndReportsItsShowAndClick() throws Exception {
        File file = File.createTempFile("feed", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AdData ad = new AdData();
        ad.setImageLayout(15);
        server.enqueue(new MockResponse().setBody(new JSONArray().put(ad.toJson().put(VIDEO, new JSONObject()
                .put(VIDEO_URL, file.getPath()).put(CACHE_KEY, "waterfall-video"))).toString()));
        NativeAd network = load(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        Shown shown = new Shown();
        TemplateAdController.show(network, container, shown, null, new Runnable() {
            @Override public void run() { }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup panel = (ViewGroup) ((ViewGroup) network.getAdView()).getChildAt(0);
        panel.performClick();

        assertTrue(((ViewGroup) panel.getChildAt(0)).getChildAt(0) instanceof NativeVideoTsView);
        assertEquals(List.of("show", "click"), shown.heard);
    }

    /** The network's ad as the server gives it, shown in the app's container and tapped: the page it started. */
    private Intent tap(AdData ad) throws Exception {
        server.enqueue(new MockResponse().setBody(new JSONArray().put(ad.toJson()).toString()));
        NativeAd network = load(activity);
        server.takeRequest();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        TemplateAdController.show(network, container, new Shown(), null, new Runnable() {
            @Override public void run() { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) network.getAdView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A tap on a landing ad opens its landing page, which loads the ad's URL through the SDK's web client. */
    @Test
    public void aTapOnALandingAdOpensItsLandingPageWithItsUrl() throws Exception {
        AdData ad = new AdData();
        ad.setTargetUrl("https://ads.example.test/landing.html");

        Intent started = tap(ad);

        assertEquals(TTWebPageActivity.class.getName(), started.getComponent().getClassName());
        // created, not resumed: the SDK's lifecycle tracker reads hidden numbers on a resume
        WebView page = (WebView) ((ViewGroup) Robolectric.buildActivity(TTWebPageActivity.class, started).create().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://ads.example.test/landing.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getWebViewClient() instanceof AdWebViewClient);
    }

    /** An app that resolves the "exampleapp" links: the chain's deep-link intent's action (the view action, hidden). */
    private static String appOfTheLink() {
        String view = decrypt_string.decrypt(new int[]{60543, 30, 17, 27, 13, 16, 22, 27, 81, 22, 17, 11, 26, 17, 11,
                81, 30, 28, 11, 22, 16, 17, 81, 41, 54, 58, 40});
        ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.ItemActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter filter = new IntentFilter(view);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("exampleapp");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(reader, filter);
        return view;
    }

    /** A tap on a deep-link ad opens the app that resolves its link. */
    @Test
    public void aTapOnADeepLinkAdOpensTheAppThatResolvesIt() throws Exception {
        String view = appOfTheLink();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AdData ad = new AdData();
        ad.setTargetUrl("https://ads.example.test/landing.html");
        ad.setReportBridge(new AdUrlInfo(new JSONObject().put("url", "exampleapp://item/7").put("type", 1)));

        Intent started = tap(ad);

        assertEquals(view, started.getAction());
        assertEquals(Uri.parse("exampleapp://item/7"), started.getData());
    }

    /** A tap on a deep-link ad whose link no app resolves opens its landing page, whose intent carries the ad. */
    @Test
    public void aTapOnADeepLinkAdWithoutItsAppOpensTheLandingPageWithTheAd() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AdData ad = new AdData();
        ad.setCreativeId("cid-73");
        ad.setTargetUrl("https://ads.example.test/landing.html");
        ad.setReportBridge(new AdUrlInfo(new JSONObject().put("url", "exampleapp://item/7").put("type", 1)));

        Intent started = tap(ad);

        assertEquals(TTWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cid-73", AppUtils.parseAdFromIntent(started).getCreativeId());
    }

    /** A tap on a download ad with a deep link opens the app that resolves the link, before any download. */
    @Test
    public void aTapOnADownloadAdWithALinkOpensTheAppThatResolvesIt() throws Exception {
        appOfTheLink();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AdData ad = new AdData();
        ad.setAdCount(4);
        ad.setDownloadUrl(server.url("/apps/game.apk").toString());
        ad.setPackageName("com.example.game");
        ad.setReportBridge(new AdUrlInfo(new JSONObject().put("url", "exampleapp://item/7").put("type", 1)));

        assertEquals(Uri.parse("exampleapp://item/7"), tap(ad).getData());
    }

    /** A tap on a download ad hands its app's download to the download library, which fetches the APK. */
    @Test
    public void aTapOnADownloadAdReachesTheDownloadLibrary() throws Exception {
        SharedDownload.start(RuntimeEnvironment.getApplication());
        try {
            AdData ad = new AdData();
            ad.setAdCount(4);
            ad.setDownloadUrl(server.url("/apps/game.apk").toString());
            ad.setPackageName("com.example.game");

            tap(ad);
            server.enqueue(new MockResponse().setBody("PK-archive"));
            Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);

            assertEquals("/apps/game.apk", server.takeRequest(30, TimeUnit.SECONDS).getPath());
        } finally {
            SharedDownload.end(RuntimeEnvironment.getApplication());
        }
    }

    private List<String> splash(FrameLayout container) throws Exception {
        activity.setContentView(container);
        AdConfig config = new AdConfig();
        config.setExtra("splash-unit");
        Shown shown = new Shown();
        SplashAdManager.getInstance().loadSplashAd(activity, container, config, shown);
        for (int i = 0; i < 200 && shown.heard.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown.heard;
    }

    @Test
    public void theAppsSplashAsksTheNetworkForItsSplashAdsAndShowsInTheHostsContainer() throws Exception {
        AdData ad = new AdData();
        ad.setCreativeId("cid-5");
        server.enqueue(new MockResponse().setBody(new JSONArray().put(ad.toJson()).toString()));
        FrameLayout container = new FrameLayout(activity);

        assertEquals(List.of("show"), splash(container));
        JSONObject request = new JSONObject(server.takeRequest().getBody().readUtf8());
        assertEquals(5, request.getInt("kind"));
        assertEquals("splash-unit", request.getJSONObject("slot").getString("ad_id"));
        assertEquals(1, container.getChildCount());

        server.enqueue(new MockResponse().setBody("[]"));
        assertEquals(List.of("show"), splash(new FrameLayout(activity)));
        assertEquals(5, new JSONObject(server.takeRequest().getBody().readUtf8()).getInt("kind"));
    }
}
