package com.bytedance.sdk.openadsdk.core.component.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.ad.VideoAd;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.openadsdk.api.ad.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.LiveInfo;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.player.api.video.listener.VideoPlayListener;
import com.bytedance.sdk.openadsdk.player.api.video.timer.ProgressTimer;
import com.common.decrypt_string;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A feed video ad (NativeVideoAdPresenter) binds into the host's layout (bindAdView): its video view goes into the
 * slot's media container, and the host's click views (and the video's panel) report the ad's click and the container
 * its show, each to the host's listener, the show also to the ad's play listener. Its host player's play reports, its
 * countdown, its scene's network policy and a live room's extra params.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoAdPresenterTest {
    // the ad's video block and its URL, cache key and length (VideoInfoHelper's keys)
    private static final String VIDEO = decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122});
    private static final String VIDEO_URL = decrypt_string.decrypt(new int[]{42789, 83, 76, 65, 64, 74, 122, 80, 87, 73});
    private static final String CACHE_KEY = decrypt_string.decrypt(new int[]{7252, 50, 61, 56, 49, 11, 60, 53, 39, 60});
    private static final String DURATION = decrypt_string.decrypt(new int[]{4839, 145, 142, 131, 130, 136, 184, 131, 146,
            149, 134, 147, 142, 136, 137});
    // the extra params' keys of the live room's info and of whether the live plugin can open it
    private static final String LIVE_INFO = decrypt_string.decrypt(new int[]{54410, 237, 248, 229, 255, 250, 213, 227, 228,
            236, 229});
    private static final String LIVE_OPENS = decrypt_string.decrypt(new int[]{54886, 10, 15, 16, 3, 57, 21, 19, 22, 22, 9,
            20, 18, 57, 21, 7, 7, 21, 57, 10, 15, 16, 3});
    private static final int LOGO_ID = 0x7f0a0101;
    private static final int MEDIA_ID = 0x7f0a0102;

    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
    }

    /** The reports the ad queued (on the SDK's task threads) drained, as ExpressAdControllerTest's. */
    @After
    public void tearDown() throws Exception {
        SdkSettings.getInstance().onUpdated(null);
        ShadowMediaPlayer.resetStaticState();
        for (int quiet = 0; quiet < 3; ) {
            Thread.sleep(100);
            quiet = EventManager.getInstance().takePending().isEmpty() ? quiet + 1 : 0;
        }
    }

    private static NativeVideoAdPresenter presenter(AdModel slot) throws Exception {
        return presenter(slot, 0);
    }

    private static NativeVideoAdPresenter presenter(AdModel slot, int countdownMode) throws Exception {
        File file = File.createTempFile("feed", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AdData ad = new AdData();
        ad.setCreativeId("cid-feed");
        ad.setImageLayout(15);
        ad.parsePlainFields(new JSONObject().put("countdown_mode", countdownMode));
        ad.parseConfigs(new JSONObject().put(VIDEO, new JSONObject().put(VIDEO_URL, file.getPath())
                .put(CACHE_KEY, "feed-presenter").put(DURATION, 15)));
        return new NativeVideoAdPresenter(RuntimeEnvironment.getApplication(), ad, 6, slot);
    }

    private final AdInteractionListener hostListener = new AdInteractionListener(null) {
        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            heard.add("click " + view.getTag());
        }

        @Override
        public void onShow(ClickInfo clickInfo) {
            heard.add("show");
        }
    };

    private VideoPlayListener playListener() {
        return new VideoPlayListener() {
            @Override public void onVideoShow(VideoAd ad) { heard.add("video show"); }
            @Override public void onVideoStart(VideoAd ad) { }
            @Override public void onVideoPause(VideoAd ad) { }
            @Override public void onVideoResume(VideoAd ad) { }
            @Override public void onVideoStop(VideoAd ad) { }
            @Override public void onVideoSizeChanged(int width, int height) { }
            @Override public void onProgressUpdate(long current, long duration) { }
        };
    }

    @Test
    public void aFeedVideoAdBindsIntoTheHostsContainerAndReportsItsShowAndClicks() throws Exception {
        AdModel slot = new AdModel();
        slot.setAdId("feed-slot");
        slot.setSourceViewId(LOGO_ID);
        slot.setContainerId(MEDIA_ID);
        NativeVideoAdPresenter presenter = presenter(slot);
        presenter.setPlayListener(playListener());

        FrameLayout container = new FrameLayout(activity);
        FrameLayout logo = new FrameLayout(activity);
        logo.setId(LOGO_ID);
        FrameLayout media = new FrameLayout(activity);
        media.setId(MEDIA_ID);
        View button = new View(activity);
        button.setTag("button");
        container.addView(logo);
        container.addView(media);
        container.addView(button);
        activity.setContentView(container);

        presenter.bindAdView(activity, container, Collections.singletonList(button), null, null, hostListener, slot);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        button.performClick();

        NativeVideoTsView video = presenter.getVideoView();
        assertSame(video, media.getChildAt(0));
        // the template's panel over the video takes a tap as the ad's click too
        video.getGenVideoPanelView().setTag("panel");
        video.getGenVideoPanelView().performClick();
        assertEquals(List.of("show", "video show", "click button", "click panel"), heard);
    }

    /**
     * A host's own player (the ad's ProgressTimer) reports the play on the session its hand-over (onPlayOver) starts:
     * nothing before it, the start, a pause at its position with the video's length, the completion, and nothing
     * after the completion ends the session.
     */
    @Test
    public void aHostPlayersPlayIsReportedFromItsHandOverToItsCompletion() throws Exception {
        ProgressTimer timer = presenter(new AdModel()).getTimerListener();
        EventManager.getInstance().takePending();

        timer.onStart();
        timer.onPlayOver();
        timer.onStart();
        timer.onPause(4000);
        timer.onComplete();
        timer.onResume(4000);

        Map<String, JSONObject> reports = new HashMap<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (reports.size() < 3 && System.currentTimeMillis() < deadline) {
            for (JSONObject event : EventManager.getInstance().takePending()) {
                if (event.optBoolean("from_native")) {
                    assertNull(reports.put(event.getString("label"), event));
                }
            }
            Thread.sleep(10);
        }
        Thread.sleep(300);
        for (JSONObject event : EventManager.getInstance().takePending()) {
            assertFalse(event.toString(), event.optBoolean("from_native"));
        }
        assertEquals(Set.of("play_start", "play_pause", "play_complete"), reports.keySet());
        assertTrue(reports.get("play_start").getBoolean("first_play"));
        assertEquals(4000, reports.get("play_pause").getLong("current_position"));
        assertEquals(15000, reports.get("play_pause").getLong("total_duration"));
        assertEquals(15000, reports.get("play_complete").getLong("current_position"));
    }

    /**
     * The countdown (modes 1 and 2, capped at 15 and 30 s) tells each whole second left once, and ends at 0 or at the
     * ad's show, which tells 0; without a mode it tells nothing.
     */
    @Test
    public void theCountdownTellsEachSecondOnceUpToItsCapAndEndsAtZeroOrTheShow() throws Exception {
        List<Integer> told = new ArrayList<>();
        NativeVideoAdPresenter capped = presenter(new AdModel(), 1);
        capped.setProgressListener(told::add);
        capped.onProgressUpdate(3500, 60000);
        capped.onProgressUpdate(3900, 60000);
        capped.onProgressUpdate(14000, 60000);
        capped.onProgressUpdate(16000, 60000);
        capped.onProgressUpdate(20000, 60000);
        capped.onShow();
        assertEquals(List.of(11, 1, 0), told);

        told.clear();
        NativeVideoAdPresenter shortVideo = presenter(new AdModel(), 2);
        shortVideo.setProgressListener(told::add);
        shortVideo.onProgressUpdate(3500, 10000);
        shortVideo.onShow();
        shortVideo.onProgressUpdate(5000, 10000);
        assertEquals(List.of(6, 0), told);

        told.clear();
        NativeVideoAdPresenter none = presenter(new AdModel(), 0);
        none.setProgressListener(told::add);
        none.onProgressUpdate(3500, 10000);
        none.onShow();
        assertTrue(told.isEmpty());
    }

    /** The settings' network policy 3 for the ad's scene holds its video until a tap; without a policy it plays. */
    @Test
    public void theScenesNetworkPolicyThreeHoldsTheVideosAutoPlay() throws Exception {
        assertTrue(startsByItself());
        SdkSettings.getInstance().onUpdated(new JSONObject().put("network_policy", new JSONObject().put("0", 3)));
        assertFalse(startsByItself());
    }

    private boolean startsByItself() throws Exception {
        NativeVideoAdPresenter presenter = presenter(new AdModel());
        final List<String> started = new ArrayList<>();
        presenter.setPlayListener(new VideoPlayListener() {
            @Override public void onVideoShow(VideoAd ad) { }
            @Override public void onVideoStart(VideoAd ad) { started.add("start"); }
            @Override public void onVideoPause(VideoAd ad) { }
            @Override public void onVideoResume(VideoAd ad) { }
            @Override public void onVideoStop(VideoAd ad) { }
            @Override public void onVideoSizeChanged(int width, int height) { }
            @Override public void onProgressUpdate(long current, long duration) { }
        });
        presenter.createRenderView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return !started.isEmpty();
    }

    /**
     * The host's extra params of a live-room ad carry the room's info and whether the live plugin can open it (no
     * plugin: it cannot); an ad without a room adds neither.
     */
    @Test
    public void theExtraParamsCarryALiveRoomsInfoAndThatNoPluginOpensIt() throws Exception {
        NativeVideoAdPresenter plain = presenter(new AdModel());
        Map<String, Object> none = plain.getExtraParams();
        assertTrue(none == null || !none.containsKey(LIVE_INFO) && !none.containsKey(LIVE_OPENS));

        AdData ad = new AdData();
        JSONObject room = new JSONObject().put("ad_id", "room-1").put("extra", "{}").put("source_type", 2);
        ad.setLiveInfo(new LiveInfo(room));
        Map<String, Object> live = new NativeVideoAdPresenter(RuntimeEnvironment.getApplication(), ad, 6, new AdModel())
                .getExtraParams();
        assertSame(room, live.get(LIVE_INFO));
        assertEquals(false, live.get(LIVE_OPENS));
    }
}
