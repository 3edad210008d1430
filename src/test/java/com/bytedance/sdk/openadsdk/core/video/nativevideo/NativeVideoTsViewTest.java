/*
 * Plays an empty temp file through ShadowMediaPlayer, which is given a fixed duration for that
 * path, and advances the main looper's clock instead of waiting for real playback. A recording
 * listener turns each callback into a word in heard, so the callback order can be asserted as one
 * string. The first test also collects the ad's reports from the EventManager queue by their log
 * extra and checks that a play session id is shared. The second checks that nothing plays until
 * the view is tapped.
 */
package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdInteractionListener;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A native ad's video view plays the ad's local video file through the system MediaPlayer, and the
 * base video player tells the ad's listeners its start, progress and end, and reports the play's
 * end to the event queue; a view that may not play by itself waits for a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoTsViewTest {
    // the ad's video block and its URL and cache key (VideoInfoHelper's keys)
    private static final String VIDEO = decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122});
    private static final String VIDEO_URL = decrypt_string.decrypt(new int[]{42789, 83, 76, 65, 64, 74, 122, 80, 87, 73});
    private static final String CACHE_KEY = decrypt_string.decrypt(new int[]{7252, 50, 61, 56, 49, 11, 60, 53, 39, 60});

    /**
     * The recorder fills this in callback order. Progress is added at most once, so the expected
     * strings do not depend on how many updates arrive.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        EventManager.getInstance().takePending();
    }

    @After
    public void tearDown() {
        // Clears the media info registered for each test's file, so the next test's player sees
        // only its own.
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * Builds the ad from a config whose video block points at the local path. The log extra is the
     * marker the first test filters events by.
     */
    private static AdData videoAd(String path) throws Exception {
        AdData ad = new AdData();
        ad.setCreativeId("cid-feed");
        ad.setLogExtra("{\"rit\":5}");
        ad.setImageLayout(15);
        ad.parseConfigs(new JSONObject().put(VIDEO, new JSONObject().put(VIDEO_URL, path).put(CACHE_KEY, "feed-video")));
        return ad;
    }

    private VideoAdInteractionListener recorder() {
        return new VideoAdInteractionListener() {
            @Override
            public void onVideoStart() {
                heard.add("start");
            }

            @Override
            public void onVideoPause() {
                heard.add("pause");
            }

            @Override
            public void onVideoResume() {
                heard.add("resume");
            }

            @Override
            public void onVideoStop() {
                heard.add("end");
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                if (current > 0 && !heard.contains("progress")) {
                    heard.add("progress");
                }
            }
        };
    }

    @Test
    public void aLocalVideoPlaysThroughTheMediaPlayerAndItsStartProgressAndEndAreTold() throws Exception {
        File file = File.createTempFile("feed", ".mp4");
        // A duration of 1000 ms with no preparation delay. The 1.6-second idle below passes the
        // end, so the end callback fires.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        NativeVideoTsView view = new NativeVideoTsView(RuntimeEnvironment.getApplication(), videoAd(file.getPath()),
                false, true, null, false, false);
        view.setIsAutoPlay(true);
        view.setVideoAdInteractionListener(recorder());

        assertTrue(view.startPlay(0, true, false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));

        assertEquals("[start, progress, end]", heard.toString());
        // the reports come from the SDK's task pool in any order: those of this ad (its log extra) are
        // kept until the three are in
        List<JSONObject> events = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (events.size() < 3 && System.currentTimeMillis() < deadline) {
            for (JSONObject event : EventManager.getInstance().takePending()) {
                if ("{\"rit\":5}".equals(event.optString("log_extra"))) {
                    events.add(event);
                }
            }
            Thread.sleep(10);
        }
        // the play's session start, the loop event of its first completion and its end report: the
        // start and the end carry one play session's id
        assertEquals(events.toString(), 3, events.size());
        Map<String, Integer> sessions = new HashMap<>();
        for (JSONObject event : events) {
            // Matches 36-character ids: eight hex digits, a dash, then 27 hex digits or dashes.
            // Every occurrence in the three events is counted by its text.
            Matcher session = Pattern.compile("[0-9a-f]{8}-[0-9a-f-]{27}").matcher(event.toString());
            while (session.find()) {
                sessions.merge(session.group(), 1, Integer::sum);
            }
        }
        // Some id must appear two or three times, for example once in the start report and once in
        // the end report. The map is printed on failure.
        assertTrue(sessions.toString(), sessions.containsValue(2) || sessions.containsValue(3));
    }

    @Test
    public void aViewThatMayNotPlayByItselfWaitsForATapAndATapThenIsACreativeClick() throws Exception {
        File file = File.createTempFile("feed", ".mp4");
        // Five seconds of video, so neither half-second idle reaches the end and no end callback
        // is expected.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // The fourth argument is false here, where the first test passes true, and setIsAutoPlay
        // is not called.
        NativeVideoTsView view = new NativeVideoTsView(RuntimeEnvironment.getApplication(), videoAd(file.getPath()),
                false, false, null, false, false);
        view.setVideoAdInteractionListener(recorder());
        view.setAdCreativeClickListener((clicked, sourceType) -> heard.add("click " + sourceType));

        assertTrue(view.startPlay(0, true, false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No callback came, although startPlay returned true.
        assertTrue(heard.isEmpty());

        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[start, progress]", heard.toString());
        // A tap while the video plays goes to the creative click listener with source type 1 and
        // adds no player callback.
        view.performClick();
        assertEquals("[start, progress, click 1]", heard.toString());
    }
}
