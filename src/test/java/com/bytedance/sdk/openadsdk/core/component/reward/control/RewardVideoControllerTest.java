package com.bytedance.sdk.openadsdk.core.component.reward.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.videoplayer.ExtendedRewardVideoPlayer;
import com.bytedance.sdk.openadsdk.core.component.reward.videoplayer.RewardVideoPlayer;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A reward page whose ad carries the player's video model plays it through the page's video
 * controller (RewardVideoPlayer over Robolectric's MediaPlayer): the page counts down from the
 * player's progress and the video's end grants the reward; the page's pause and resume pause and
 * play the player on, a skip stops it without the reward; the controller's countdown, seek and
 * state-report rules. The ad keys are the tokens of the arrays the parser reads them with.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoControllerTest {
    private static String key(int... array) {
        return decrypt_string.decrypt(array);
    }

    private String videoPath;
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the SDK is started (its settings take the play reports); its lifecycle tracker is taken off, as its
        // resume stops at a hidden number (README, Hidden strings)
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(AdSettings.getInstance().getLifecycleTracker());
        videoPath = File.createTempFile("reward", ".mp4").getPath();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
        SdkSettings.getInstance().onUpdated(null);
    }

    /** A video ad (image layout 15) with a reward of 10 coins and its countdown on, its video in the player's model. */
    private static JSONObject videoAd(String url, int seconds) throws Exception {
        JSONObject ad = new JSONObject();
        ad.put(key(3133, 88, 69, 73), "extra-1");
        ad.put(key(37088, 137, 141, 129, 135, 133, 191, 141, 143, 132, 133), 15);
        ad.put(key(43285, 99, 124, 113, 112, 122), new JSONObject()
                .put(key(42789, 83, 76, 65, 64, 74, 122, 80, 87, 73), url)
                .put(key(4839, 145, 142, 131, 130, 136, 184, 131, 146, 149, 134, 147, 142, 136, 137), seconds));
        ad.put(key(11586, 37, 44, 38, 29, 50, 48, 39, 36, 39, 54, 33, 42, 29, 33, 35, 33, 42, 39, 29, 41, 39, 59), "coins");
        ad.put(key(53086, 57, 48, 58, 1, 46, 44, 59, 56, 59, 42, 61, 54, 1, 42, 55, 51, 55, 48, 57), 10);
        ad.put(key(63785, 91, 76, 94, 72, 91, 77, 118, 79, 92, 69, 69, 118, 93, 64, 68, 76, 118, 93, 80, 89, 76), 1);
        ad.put(key(59209, 22, 22, 32, 58, 22, 60, 58, 44, 22, 37, 38, 42, 40, 37, 22, 61, 32, 36, 44), true);
        ad.put(key(42309, 53, 36, 34, 32, 26, 55, 32, 43, 33, 32, 55, 26, 49, 60, 53, 32), 1);
        return ad;
    }

    private static ActivityController<TTBaseVideoActivity> page(JSONObject ad) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, TTBaseVideoActivity.class);
        AppUtils.putAdExtra(intent, AdParser.parse(ad));
        return Robolectric.buildActivity(TTBaseVideoActivity.class, intent).setup();
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rewardPagePlaysItsVideoThroughTheControllerAndGrantsAtItsEnd() throws Exception {
        TTBaseVideoActivity page = page(videoAd(videoPath, 5)).get();
        RewardVideoController controller = page.getVideoController();
        assertTrue(controller.getPlayer() instanceof RewardVideoPlayer);

        play(2100);
        assertTrue(controller.isPlayingAudio());
        assertTrue(controller.getPlayPosition() >= 1800);
        assertTrue(((TextView) page.findViewById(ResourceFactory.ID_BAR_TEXT)).getText().toString().startsWith("3"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        play(3500);
        assertTrue(controller.isVideoEnded());
        assertTrue(page.isVideoFinished());
        assertFalse(controller.isPlayingAudio());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(10, shadowOf(page).getResultIntent().getIntExtra(TTBaseVideoActivity.EXTRA_REWARD_AMOUNT, 0));
        assertTrue(page.findViewById(ResourceFactory.ID_CLOSE).isShown());
        // the page's events (its logger's, with the reward's common info): its video's play and the reward's grant
        // (their labels and keys are hidden names)
        String played = key(53212, 175, 183, 181, 172, 131, 185, 178, 184, 191, 189, 174, 184);
        String granted = key(21925, 215, 192, 210, 196, 215, 193, 250, 196, 215, 215, 204, 211, 192, 193, 250, 199, 192,
                194, 204, 203);
        assertTrue(labels(played, granted).containsAll(Arrays.asList(played, granted)));
    }

    @Test
    public void thePagesPauseHoldsThePlayerItsResumePlaysOnAndASkipStopsItWithoutTheReward() throws Exception {
        ActivityController<TTBaseVideoActivity> controlled = page(videoAd(videoPath, 5));
        TTBaseVideoActivity page = controlled.get();
        RewardVideoController controller = page.getVideoController();
        // the render view's surface is up (a paused video waits for it to play on)
        RewardVideoPlayer player = (RewardVideoPlayer) controller.getPlayer();
        player.onSurfaceTextureAvailable(player.getVideoView(), new SurfaceTexture(0));
        play(1100);

        controlled.pause();
        long held = controller.getPlayPosition();
        play(1000);
        assertFalse(controller.isPlayingAudio());
        assertEquals(held, controller.getPlayPosition());

        controlled.resume();
        play(1000);
        assertTrue(controller.isPlayingAudio());
        assertTrue(controller.getPlayPosition() > held);

        page.findViewById(ResourceFactory.ID_SKIP).performClick();
        play(4000);
        assertFalse(controller.isPlayingAudio());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    @Test
    public void aVideoFromTheNetworkPlaysOnTheStreamingPlayer() throws Exception {
        TTBaseVideoActivity page = page(videoAd("http://localhost/reward.mp4", 5)).get();
        assertTrue(page.getVideoController().getPlayer() instanceof ExtendedRewardVideoPlayer);
        play(1100);
        assertTrue(page.getVideoController().isPlayingAudio());
    }

    /**
     * Without a player the count goes down by the elapsed whole seconds; with one, by the player's
     * progress whatever the elapsed time; never below 0.
     */
    @Test
    public void theCountdownFollowsThePlayersProgressElseTheElapsedTime() throws Exception {
        TTBaseVideoActivity page = page(videoAd(videoPath, 30)).get();
        RewardVideoController idle = new RewardVideoController(page);
        idle.setAdModel(AppUtils.parseAdFromIntent(page.getIntent()));
        idle.updateCountdown(12345);
        assertEquals(18, idle.getCountdown());
        idle.updateCountdown(45000);
        assertEquals(0, idle.getCountdown());

        play(2100);
        RewardVideoController playing = page.getVideoController();
        playing.updateCountdown(20000);
        assertEquals(28, playing.getCountdown());
    }

    /** A seek to 0 restarts the video, another seek holds it there unless asked to play; once finished, neither acts. */
    @Test
    public void seeksRestartOrHoldAndAFinishedVideoIgnoresThem() throws Exception {
        TTBaseVideoActivity page = page(videoAd(videoPath, 5)).get();
        RewardVideoController controller = page.getVideoController();
        play(2100);

        controller.seekTo(3000, false);
        play(500);
        assertFalse(controller.isPlayingAudio());
        MediaPlayer media = players.get(players.size() - 1);
        assertEquals(3000, media.getCurrentPosition());

        controller.seekTo(0, false);
        play(300);
        assertTrue(controller.isPlayingAudio());
        assertTrue(media.getCurrentPosition() < 1000);

        controller.markFinished();
        controller.pausePlayer();
        controller.seekTo(4000, false);
        play(300);
        assertTrue(controller.isPlayingAudio());
        assertTrue(media.getCurrentPosition() < 1500);
    }

    /**
     * A video whose media stopped (no longer loaded) comes back on the page's resume: the player is released and the
     * page reloads it from where it stood, playing, and counts on from there.
     */
    @Test
    public void aStoppedVideoIsReloadedOnResumeFromWhereItStood() throws Exception {
        TTBaseVideoActivity page = page(videoAd(videoPath, 5)).get();
        RewardVideoController controller = page.getVideoController();
        play(2100);
        long at = controller.getPlayPosition();

        controller.stopPlayer();
        assertFalse(controller.isVideoLoaded());
        // the video's start notice holds the resume until it is cleared
        controller.setSkippedFlag(false);
        controller.onVideoResume(false, page, true);
        play(1100);

        assertEquals(2, players.size());
        assertTrue(controller.isPlayingAudio());
        assertTrue(players.get(1).getCurrentPosition() >= at + 800);
        assertTrue(page.getPlayedMillis() >= at + 800);
    }

    /**
     * The controller's reports go on its player's session: the progress (report type 3) with the time played and the
     * player's state (2 playing, 3 paused); the play state 2 online with the video ready, 4 online without, and the
     * load state 0 only when ready.
     */
    @Test
    public void theProgressAndPlayStateReportsTellThePlayersStateOnItsSession() throws Exception {
        TTBaseVideoActivity page = page(videoAd(videoPath, 5)).get();
        RewardVideoController controller = page.getVideoController();
        play(1100);
        EventManager.getInstance().takePending();

        controller.reportProgress();
        controller.syncPlayerState(true);
        controller.pausePlayer();
        controller.reportProgress();
        controller.getPlayer().release();
        controller.syncPlayerState(true);
        // (the reports go out from the reporter's threads, in either order)
        JSONObject playing = report("play_progress", "player_state", 2);
        assertEquals(3, playing.getInt("report_type"));
        assertTrue(playing.getLong("play_duration") >= 800);
        report("play_progress", "player_state", 3);
        assertEquals(0, report("play_state", "play_state", 2).getInt("load_state"));
        assertEquals(1, report("play_state", "play_state", 4).getInt("load_state"));
    }

    /** The page logger's events (those with its common info) of the given labels that reach the event queue, by label. */
    private static List<String> labels(String... wanted) throws Exception {
        List<String> found = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (!found.containsAll(Arrays.asList(wanted)) && System.currentTimeMillis() < deadline) {
            for (JSONObject event : EventManager.getInstance().takePending()) {
                boolean logged = event.has(key(21111, 22, 19, 40, 18, 15, 3, 5, 22, 40, 19, 22, 3, 22))
                        || event.has(key(23599, 78, 75, 112, 74, 87, 91, 93, 78, 112, 75, 78, 91, 78));
                if (logged && Arrays.asList(wanted).contains(event.optString("label"))) {
                    found.add(event.optString("label"));
                }
            }
            Thread.sleep(10);
        }
        return found;
    }

    private final List<JSONObject> queued = new ArrayList<>();

    /** The first report of a label with the given value that reaches the event queue (within 5 s). */
    private JSONObject report(String label, String key, int value) throws Exception {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            queued.addAll(EventManager.getInstance().takePending());
            for (JSONObject event : queued) {
                if (label.equals(event.optString("label")) && event.optInt(key, -1) == value) {
                    return event;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + label + " report with " + key + " " + value + " in " + queued);
    }
}
