package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.component.loader.AdLoaderTest;
import com.bytedance.sdk.openadsdk.core.component.loader.RewardPresenter;
import com.bytedance.sdk.openadsdk.core.component.reward.DialogButtons;
import com.bytedance.sdk.openadsdk.core.component.reward.videoplayer.RewardVideoPlayer;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.widget.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A reward ad as its host shows it: loaded through the SDK (AdLoader.loadRewardAd, from a local server), given the
 * host's listener and shown (RewardPresenter.showRewardVideoAd), its page opened with the intent the show started.
 * The page gets its ad as JSON (the SDK's default mode). The page's grant and close reach the host's listener; a
 * served ad with a video model plays it with its countdown; a close before the reward asks through the retain dialog,
 * the video paused under it (a checked ad its own), Back on it plays on; a served ad with an end-card URL shows its web
 * end card. The ad keys are the tokens of the arrays the parser reads.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardHostShowTest {
    private static final String END_CARD = "https://ads.example.test/endcard.html";

    private final MockWebServer server = new MockWebServer();
    /** What the host's listener heard. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        // the SDK's lifecycle tracker stops at a hidden number on a resume (README, Hidden strings)
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(AdSettings.getInstance().getLifecycleTracker());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        server.start();
        SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/ads").toString()));
    }

    @After
    public void tearDown() throws Exception {
        ShadowMediaPlayer.resetStaticState();
        SdkSettings.getInstance().onUpdated(null);
        server.shutdown();
    }

    private static String key(int... array) {
        return decrypt_string.decrypt(array);
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A served 3 s video reward ad of 10 coins (with no extra: its parsed ad has an empty one). */
    private static JSONObject servedAd() throws Exception {
        return new JSONObject().put(VideoInfo.KEY, new JSONObject().put("video_url", "http://localhost/reward.mp4").put("video_duration", 3))
                .put(key(11586, 37, 44, 38, 29, 50, 48, 39, 36, 39, 54, 33, 42, 29, 33, 35, 33, 42, 39, 29, 41, 39, 59), "coins")
                .put(key(53086, 57, 48, 58, 1, 46, 44, 59, 56, 59, 42, 61, 54, 1, 42, 55, 51, 55, 48, 57), 10);
    }

    /** The host's listener: its status result (the grant) and its close go to heard. */
    public static com.bytedance.sdk.openadsdk.m.p.yp.p.p listener(List<String> heard) {
        return new com.bytedance.sdk.openadsdk.m.p.yp.p.p() {
            @Override
            public void q() {
            }

            @Override
            public void ut() {
                heard.add("close");
            }

            @Override
            public void yp() {
            }

            @Override
            public void b() {
            }

            @Override
            public void e() {
            }

            @Override
            public void p() {
            }

            @Override
            public void p(boolean reward, int amount, String name, int code, String message) {
                heard.add("reward " + reward + " " + amount + " " + name);
            }

            @Override
            public void p(boolean success, int code, Bundle payload) {
            }
        };
    }

    /** Loads the served ad from the local server, shows it from a host activity with the host's listener. */
    private TTBaseVideoActivity show(JSONObject ad) throws Exception {
        server.enqueue(new MockResponse().setBody(new JSONArray().put(ad).toString()));
        RewardPresenter presenter = (RewardPresenter) AdLoaderTest.loadRewardAds().get(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        presenter.setRewardAdInteractionListener(listener(heard));
        presenter.showRewardVideoAd(host);
        return Robolectric.buildActivity(TTBaseVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theGrantAndTheCloseReachTheHostsListener() throws Exception {
        TTBaseVideoActivity page = show(servedAd());
        play(3100);
        assertTrue(page.isVideoFinished());
        page.findViewById(ResourceFactory.ID_CLOSE).performClick();
        play(0);

        assertTrue(page.isFinishing());
        assertEquals(List.of("reward true 10 coins", "close"), heard);
    }

    /** The served ad with a video model (its file and length, 3 s) and its countdown on (show limit 1, its switch). */
    @Test
    public void aServedVideoModelAdPlaysWithItsCountdownAndGrantsAtItsEnd() throws Exception {
        JSONObject ad = servedAd().put(key(63785, 91, 76, 94, 72, 91, 77, 118, 79, 92, 69, 69, 118, 93, 64, 68, 76, 118, 93, 80, 89, 76), 1)
                .put(key(59209, 22, 22, 32, 58, 22, 60, 58, 44, 22, 37, 38, 42, 40, 37, 22, 61, 32, 36, 44), true)
                .put(key(43285, 99, 124, 113, 112, 122), new JSONObject()
                        .put(key(42789, 83, 76, 65, 64, 74, 122, 80, 87, 73), File.createTempFile("reward", ".mp4").getPath())
                        .put(key(4839, 145, 142, 131, 130, 136, 184, 131, 146, 149, 134, 147, 142, 136, 137), 3));
        TTBaseVideoActivity page = show(ad);
        RewardVideoPlayer player = (RewardVideoPlayer) page.getVideoController().getPlayer();
        player.onSurfaceTextureAvailable(player.getVideoView(), new SurfaceTexture(0));

        play(1100);
        assertTrue(page.getVideoController().isPlayingAudio());
        assertTrue(((TextView) page.findViewById(ResourceFactory.ID_BAR_TEXT)).getText().toString().startsWith("2"));
        assertTrue(heard.isEmpty());
        play(2500);
        assertTrue(page.isVideoFinished());
        assertEquals(List.of("reward true 10 coins"), heard);
    }

    @Test
    public void aCloseBeforeTheRewardAsksThroughTheRetainDialogWhichPausesTheVideo() throws Exception {
        TTBaseVideoActivity page = show(servedAd());
        play(1100);
        page.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RewardDialog);
        assertTrue(dialog.isShowing());
        assertFalse(page.isFinishing());
        long held = page.getPlayedMillis();
        play(3000);
        assertEquals(held, page.getPlayedMillis());
        assertTrue(heard.isEmpty());
        // its confirm plays the video on
        DialogButtons.find(dialog, key(25417, 78867, 65608, 127817, 78515)).performClick();
        play(1000);
        assertTrue(page.getPlayedMillis() > held);

        page.onBackPressed();
        DialogButtons.find(ShadowDialog.getLatestDialog(), key(39880, 124207, 124197, 69661, 125025)).performClick();
        play(0);
        assertTrue(page.isFinishing());
        assertEquals(List.of("close"), heard);
    }

    /** A checked ad (check status 1) with its control switch on (AdControlConfig's settings block): its own dialog. */
    @Test
    public void aCheckedAdShowsItsRetainDialogOnBackAndBackOnTheDialogPlaysTheVideoOn() throws Exception {
        TTBaseVideoActivity page = show(servedAd().put("check_status", 1).put(
                key(62679, 179, 190, 165, 178, 180, 163, 136, 187, 182, 185, 179, 190, 185, 176, 136, 167, 182, 176, 178, 136, 190, 185, 177, 184),
                new JSONObject().put(key(23090, 91, 65, 109, 94, 83, 92, 86, 91, 92, 85, 109, 69, 91, 70, 90, 109, 65, 93, 71, 92, 86), true)));
        play(1100);
        page.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the checked ad's cancel, which the switch's branch sets
        DialogButtons.find(dialog, key(18164, 79891, 79897, 118582, 78335));
        long held = page.getPlayedMillis();
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        play(1000);
        assertTrue(page.getPlayedMillis() > held);
        assertFalse(page.isFinishing());
    }

    /** The end-card URL is the one the card's page loads: the video model's (EndCardWebPresenter.buildWebUrl). */
    @Test
    public void aServedAdWithAnEndCardUrlShowsItsWebEndCardAndItsBridge() throws Exception {
        TTBaseVideoActivity page = show(servedAd().put(key(43285, 99, 124, 113, 112, 122),
                new JSONObject().put(key(57168, 53, 62, 52, 51, 49, 34, 52), END_CARD)));
        play(3100);

        assertTrue(page.endCardController.isWebEndCard());
        assertTrue(page.endCardController.isEndCardVisible());
        assertNotNull(page.endCardController.getWebEndCardPage());
        // the card's page is its WebView, shown in the end-card frame
        assertTrue(page.endCardLayout.getChildAt(0) instanceof SSWebView);
        assertTrue(page.endCardLayout.getChildAt(0).isShown());
        assertTrue(shadowOf((SSWebView) page.endCardLayout.getChildAt(0)).getLastLoadedUrl().startsWith(END_CARD));
    }
}
