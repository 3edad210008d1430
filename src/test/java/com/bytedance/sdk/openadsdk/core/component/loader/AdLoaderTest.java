package com.bytedance.sdk.openadsdk.core.component.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseAdPresenter;
import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseRewardPresenter;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.NativeAdListener;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.RewardAdListener;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The feed ad load (AdLoader.loadFeedAd) against a local server that the settings name: the server's ads become the
 * host's presenters, each with its video preloaded from the server (with the settings' preload switch on), and a
 * reward load's ads the host's reward presenters; ads past
 * their expiry are dropped; an empty answer, ads all past their expiry and a failed request give the loader's error
 * codes.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    // the ad's video block and its URL, cache key, size and length (VideoInfoHelper)
    private static final String VIDEO = decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122});
    private static final String VIDEO_URL = decrypt_string.decrypt(new int[]{42789, 83, 76, 65, 64, 74, 122, 80, 87, 73});
    private static final String CACHE_KEY = decrypt_string.decrypt(new int[]{7252, 50, 61, 56, 49, 11, 60, 53, 39, 60});
    private static final String FILE_SIZE = decrypt_string.decrypt(new int[]{50249, 58, 32, 51, 44});
    private static final String DURATION = decrypt_string.decrypt(new int[]{4839, 145, 142, 131, 130, 136, 184, 131, 146,
            149, 134, 147, 142, 136, 137});

    private final MockWebServer server = new MockWebServer();
    private final List<String> paths = new ArrayList<>();
    private volatile String adsAnswer;

    /** What the host's listener heard. */
    private static final class Heard implements NativeAdListener {
        List<BaseAdPresenter> ads;
        int code;
        String message;

        @Override
        public void onAdLoaded(List<BaseAdPresenter> ads) {
            this.ads = ads;
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        boolean ended() {
            return ads != null || code != 0;
        }
    }

    @Before
    public void start() throws Exception {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (paths) {
                    paths.add(request.getPath());
                }
                if (request.getPath().startsWith("/ads")) {
                    return adsAnswer == null ? new MockResponse().setResponseCode(500)
                            : new MockResponse().setBody(adsAnswer);
                }
                return new MockResponse().setBody("0123456789a");
            }
        });
        server.start();
        SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/ads").toString())
                .put("preload_enabled", true));
    }

    @After
    public void stop() throws Exception {
        SdkSettings.getInstance().onUpdated(null);
        server.shutdown();
    }

    private static Heard load() throws Exception {
        AdModel slot = new AdModel();
        slot.setAdId("feed-slot");
        Heard heard = new Heard();
        AdLoader.getInstance().loadFeedAd(RuntimeEnvironment.getApplication(), slot, heard);
        for (int i = 0; i < 200 && !heard.ended(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(heard.ended());
        return heard;
    }

    /** An ad's JSON as the server sends it, with its video block under the keys the parser reads. */
    private JSONObject videoAd(String path) throws Exception {
        return new AdData().toJson().put(VIDEO, new JSONObject().put(VIDEO_URL, server.url(path).toString())
                .put(CACHE_KEY, path + "-" + server.getPort()).put(FILE_SIZE, 11).put(DURATION, 15));
    }

    /** A video ad past its expiry a minute ago. */
    private JSONObject expired(String path) throws Exception {
        AdData expired = new AdData();
        expired.setExpireTime(System.currentTimeMillis() / 1000 - 60);
        return expired.toJson().put(VIDEO, videoAd(path).get(VIDEO));
    }

    private List<String> requested(int count) throws Exception {
        for (int i = 0; i < 100; i++) {
            synchronized (paths) {
                if (paths.size() >= count) {
                    break;
                }
            }
            Thread.sleep(50);
        }
        synchronized (paths) {
            return new ArrayList<>(paths);
        }
    }

    @Test
    public void aFeedAnswerBecomesPresentersWithTheirVideoPreloaded() throws Exception {
        adsAnswer = new JSONArray().put(videoAd("/video-1.mp4")).toString();

        Heard heard = load();

        assertEquals(1, heard.ads.size());
        NativeVideoAdPresenter presenter = (NativeVideoAdPresenter) heard.ads.get(0);
        assertEquals(6, presenter.getAdType());
        assertTrue(requested(2).contains("/video-1.mp4"));
    }

    /** Only the ads not past their expiry become presenters; no video is fetched while the settings' switch is off. */
    @Test
    public void expiredAdsAreDroppedAndThePreloadWaitsForTheSettingsSwitch() throws Exception {
        SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/ads").toString()));
        adsAnswer = new JSONArray().put(expired("/expired.mp4")).put(videoAd("/video-2.mp4")).toString();

        Heard heard = load();

        assertEquals(1, heard.ads.size());
        Thread.sleep(500);
        assertEquals(List.of("/ads"), requested(2));
    }

    /** A reward load asks for kind 9, and its ads become the host's reward presenters, their video preloaded. */
    @Test
    public void aRewardAnswerBecomesRewardPresentersWithTheirVideoPreloaded() throws Exception {
        adsAnswer = new JSONArray().put(videoAd("/reward.mp4")).toString();
        List<BaseRewardPresenter> loaded = loadRewardAds();

        assertEquals(1, loaded.size());
        assertEquals(9, ((RewardPresenter) loaded.get(0)).adType);
        assertTrue(requested(2).contains("/reward.mp4"));
        assertEquals(9, new JSONObject(server.takeRequest().getBody().readUtf8()).getInt("kind"));
    }

    /** The reward ads of a slot, loaded as the host loads them (the loader's answer on the main looper). */
    public static List<BaseRewardPresenter> loadRewardAds() throws Exception {
        final List<BaseRewardPresenter> loaded = new ArrayList<>();
        AdModel slot = new AdModel();
        slot.setAdId("reward-slot");
        AdLoader.getInstance().loadRewardAd(RuntimeEnvironment.getApplication(), slot, new RewardAdListener() {
            @Override
            public void onAdLoaded(List<BaseRewardPresenter> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(code + " " + message);
            }
        });
        for (int i = 0; i < 200 && loaded.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loaded;
    }

    @Test
    public void anEmptyAnswerExpiredAdsAndAFailedRequestGiveTheLoadersErrors() throws Exception {
        adsAnswer = "[]";
        Heard empty = load();
        assertEquals(-3, empty.code);
        assertEquals("no ad returned", empty.message);

        adsAnswer = new JSONArray().put(expired("/expired.mp4")).toString();
        assertEquals(-4, load().code);

        adsAnswer = null;
        assertEquals(-2, load().code);
    }
}
