/*
 * Drives the reward and full-screen video page in Robolectric and holds the helpers the other page
 * tests import: key, videoAd, open and play. videoAd builds the ad as JSON, open parses it,
 * attaches it to the page's intent and runs the activity through setup, and play advances the main
 * looper's clock so the shadow MediaPlayer, fixed at 5000 ms, reaches chosen points. The create
 * listener fills the players list so tests can check the page's own MediaPlayer, and
 * ProgressStats.progress is read as a static shared with the page. tearDown resets the shadow
 * state, the global page mode and the settings so each test starts alike.
 */
package com.bytedance.sdk.openadsdk.core.component.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.app.ProgressStats;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdConfig3;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

import android.media.MediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The reward and full-screen video page: the reward ad's page plays its video (Robolectric's MediaPlayer), counts
 * down each second, grants the ad's reward when the video is over and closes; the full-screen ad's page offers the
 * skip past the ad's skip time and skips; a skipped reward ad grants nothing. The ad keys are the tokens of the arrays
 * the parser reads them with.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoPageTest {
    /**
     * Only a source handed to the shadow player, which takes its length from the media info
     * provider set in setUp.
     */
    private static final String VIDEO_URL = "http://localhost/reward.mp4";

    /**
     * Turns an int array into the ad or settings key the parser reads; the other page tests import
     * it statically.
     */
    static String key(int... array) {
        return decrypt_string.decrypt(array);
    }

    /**
     * Every MediaPlayer the shadow creates during a test, in creation order; index 0 is the page's
     * player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the SDK is started before a reward page opens (the page's stores take its context)
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Gives every source 5000 ms of length and no preparation delay, matching the 5 s
        // video_duration in videoAd.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void tearDown() throws Exception {
        ShadowMediaPlayer.resetStaticState();
        // Puts the page mode back after fullScreenAdSkipsPastItsSkipTime set it to 1, since the
        // global config outlives a test.
        setPageMode(0);
        SdkSettings.getInstance().onUpdated(null);
    }

    /** The settings' global page mode (1: the single mode, whose bar shows the skip). */
    private static void setPageMode(int mode) throws Exception {
        // Loads the mode as a nested object, an inner key inside an outer block, as the global
        // config.
        AdConfig3.loadGlobal(new JSONObject().put(key(762, 155, 138, 138, 165, 153, 149, 151, 151, 149, 148, 165, 153,
                149, 148, 156, 147, 157), new JSONObject().put(key(54855, 53, 34, 48, 38, 53, 35, 24, 43, 40, 36, 38, 43,
                24, 36, 40, 50, 41, 51, 35, 40, 48, 41, 24, 36, 43, 40, 52, 34, 24, 52, 51, 62, 43, 34), mode)));
    }

    /** A 5 s video ad with a reward of 10 coins, its countdown on (show limit 1), skippable after 1 s. */
    static JSONObject videoAd() throws Exception {
        JSONObject ad = new JSONObject();
        ad.put(key(3133, 88, 69, 73), "extra-1");
        // Video url and a 5 s duration; the shadow's 5000 ms length agrees with it, so the
        // countdown and the end line up.
        ad.put(VideoInfo.KEY, new JSONObject().put("video_url", VIDEO_URL).put("video_duration", 5));
        ad.put(key(11586, 37, 44, 38, 29, 50, 48, 39, 36, 39, 54, 33, 42, 29, 33, 35, 33, 42, 39, 29, 41, 39, 59), "coins");
        ad.put(key(53086, 57, 48, 58, 1, 46, 44, 59, 56, 59, 42, 61, 54, 1, 42, 55, 51, 55, 48, 57), 10);
        // adWithoutCountdownShowsNoneAndStillGrantsAtTheEnd removes this key to turn the countdown
        // off.
        ad.put(key(63785, 91, 76, 94, 72, 91, 77, 118, 79, 92, 69, 69, 118, 93, 64, 68, 76, 118, 93, 80, 89, 76), 1);
        ad.put(key(59209, 22, 22, 32, 58, 22, 60, 58, 44, 22, 37, 38, 42, 40, 37, 22, 61, 32, 36, 44), true);
        ad.put(key(42309, 53, 36, 34, 32, 26, 55, 32, 43, 33, 32, 55, 26, 49, 60, 53, 32), 1);
        return ad;
    }

    /** The page opened with the ad as the reward ad's presenter hands it on (AppUtils.putAdExtra). */
    static TTBaseVideoActivity open(JSONObject ad, boolean fullScreen) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, TTBaseVideoActivity.class)
                .putExtra(TTBaseVideoActivity.EXTRA_FULL_SCREEN, fullScreen);
        // Parses the JSON into the ad model and stores it in the intent the way the presenter
        // hands it on.
        AppUtils.putAdExtra(intent, AdParser.parse(ad));
        // setup() runs create, start and resume, so on return the page is shown and its player
        // started.
        return Robolectric.buildActivity(TTBaseVideoActivity.class, intent).setup().get();
    }

    static void play(long millis) {
        // Advances the clock, running every main-looper task that falls due within the span;
        // play(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rewardAdPlaysCountsDownGrantsAndCloses() throws Exception {
        TTBaseVideoActivity page = open(videoAd(), false);
        // Opening alone starts the first player, before any looper time has passed.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

        // At 2100 ms two one-second ticks have run, so the bar's count reads 5 - 2 = 3 and the
        // progress stat holds the same 3; there is no grant and no close yet.
        play(2100);
        assertTrue(text(page, ResourceFactory.ID_BAR_TEXT).startsWith("3"));
        assertEquals(3, ProgressStats.progress);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertFalse(page.findViewById(ResourceFactory.ID_CLOSE).isShown());

        // 3000 ms more make 5100 ms, past the 5000 ms end: the result is OK, and its intent
        // carries the reward name and amount set in videoAd.
        play(3000);
        assertTrue(page.isVideoFinished());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Intent reward = shadowOf(page).getResultIntent();
        assertEquals("coins", reward.getStringExtra(TTBaseVideoActivity.EXTRA_REWARD_NAME));
        assertEquals(10, reward.getIntExtra(TTBaseVideoActivity.EXTRA_REWARD_AMOUNT, 0));

        View close = page.findViewById(ResourceFactory.ID_CLOSE);
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void fullScreenAdSkipsPastItsSkipTime() throws Exception {
        // Mode 1 is the mode whose bar shows the skip.
        setPageMode(1);
        TTBaseVideoActivity page = open(videoAd(), true);
        View skip = page.findViewById(ResourceFactory.ID_SKIP);

        // At 1100 ms the skip is not yet usable; at 2100 ms it is both shown and enabled.
        play(1100);
        assertFalse(skip.isShown() && skip.isEnabled());

        play(1000);
        assertTrue(skip.isShown());
        assertTrue(skip.isEnabled());
        // Skipping stops the player without finishing the video and sets no result; the close
        // button then shows and finishes the page.
        skip.performClick();

        assertFalse(players.get(0).isPlaying());
        assertFalse(page.isVideoFinished());
        assertNull(shadowOf(page).getResultIntent());
        assertTrue(page.findViewById(ResourceFactory.ID_CLOSE).isShown());
        page.findViewById(ResourceFactory.ID_CLOSE).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void skippedRewardAdGrantsNothing() throws Exception {
        TTBaseVideoActivity page = open(videoAd(), false);
        play(2100);
        // The reward ad is skipped at 2100 ms; the 4000 ms after it pass the video's end, yet the
        // result stays canceled and the progress stat is back at 0.
        page.findViewById(ResourceFactory.ID_SKIP).performClick();
        play(4000);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals(0, ProgressStats.progress);
    }

    @Test
    public void adWithoutCountdownShowsNoneAndStillGrantsAtTheEnd() throws Exception {
        JSONObject ad = videoAd();
        ad.remove(key(63785, 91, 76, 94, 72, 91, 77, 118, 79, 92, 69, 69, 118, 93, 64, 68, 76, 118, 93, 80, 89, 76));
        // -1 works as a sentinel: it stays as it is only if no countdown writes the progress.
        ProgressStats.progress = -1;
        TTBaseVideoActivity page = open(ad, false);
        play(2100);
        // Without the countdown key the bar text is empty, yet the video's end still grants the
        // reward.
        assertEquals("", text(page, ResourceFactory.ID_BAR_TEXT));
        assertEquals(-1, ProgressStats.progress);
        play(3000);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
