/*
 * Drives the playable reward page through Robolectric. Each test builds a playable variant of the
 * shared 5 s video ad, opens the page with RewardVideoPageTest.open, and advances the main looper
 * with play to reach the config's 2 s limit or the video's end. setUp starts the SDK and gives
 * every shadow MediaPlayer a length of 5000 ms; tearDown clears the shadow state and the settings
 * so no test sees another's. The results a playable would hand back are fed straight to
 * onActivityResult with a remaining-seconds extra, and the page's played time and the controller's
 * achieved flag are read back. One test points the settings at a MockWebServer that answers the
 * reward check.
 */
package com.bytedance.sdk.openadsdk.core.component.reward;

import static com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoPageTest.key;
import static com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoPageTest.open;
import static com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoPageTest.play;
import static com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoPageTest.videoAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.control.RewardVideoController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.PlayableRewardController;
import com.bytedance.sdk.openadsdk.core.component.reward.videoplayer.RewardVideoPlayer;
import com.bytedance.sdk.openadsdk.core.component.reward.view.RewardDialog;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The playable ad's reward page (PlayableRewardController): its bars, the dialog its play config asks for once the
 * video has played to the config's limit, and the remaining time its playable hands back. The dialog pauses the
 * video controller's player when that one plays; here the page's own player plays (the ad has no video model). The ad keys are the
 * tokens of the arrays the parser reads them with.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayableRewardPageTest {
    /**
     * Extra key under which remaining() stores the seconds the playable reports as left, read back
     * when the intent reaches onActivityResult.
     */
    private static final String REMAINING = key(13562, 153, 137, 144, 212, 136, 159, 141, 155, 136, 158, 165, 153,
            149, 143, 148, 142, 158, 149, 141, 148, 165, 158, 143, 136, 155, 142, 147, 149, 148, 165, 151, 137);

    /** The setting that turns the reward's server check on. */
    private static final String SERVER_CHECK = key(13757, 212, 206, 226, 207, 216, 202, 220, 207, 217, 226, 217, 216,
            216, 205, 226, 209, 212, 211, 214, 226, 201, 210, 226, 209, 212, 203, 216);

    @Before
    public void setUp() throws Exception {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        // the SDK is started (a click's tracker asks its settings); its lifecycle tracker is taken off, as its
        // resume stops at a hidden number (README, Hidden strings)
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(AdSettings.getInstance().getLifecycleTracker());
        // Every source reports 5000 ms of length and no preparation delay, so the 2 s limit and
        // the 5 s end are reached only by advancing the looper.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void tearDown() {
        // Clears the shadow's static providers so the next test installs its own.
        ShadowMediaPlayer.resetStaticState();
        // Drops any settings a test loaded, such as the server test's base_url, so they do not
        // reach the next test.
        SdkSettings.getInstance().onUpdated(null);
    }

    /** The 5 s video ad made playable, its play config of style 2 at level (1: no dialog) with a limit of 2 s. */
    private static JSONObject playableAd(int level) throws Exception {
        // Starts from the shared video ad, so the reward, the countdown and the 5 s video carry
        // over; only the playable flag and the play config are added.
        JSONObject ad = videoAd();
        ad.put(key(31350, 5, 21, 4, 19, 19, 24, 5, 30, 25, 2), true);
        // Per the method's comment, the play config holds style 2, the given level and a 2 s
        // limit; defaultStyleIgnoresThePlayablesResultAndIsNotAchieved removes this whole block to
        // fall back to the default style.
        ad.put(key(40468, 102, 113, 99, 117, 102, 112, 75, 120, 125, 98, 113), new JSONObject()
                .put(key(17996, 62, 41, 59, 45, 62, 40, 19, 32, 37, 58, 41, 19, 56, 53, 60, 41), 2)
                .put(key(33760, 146, 133, 151, 129, 146, 132, 191, 140, 137, 150, 133, 191, 147, 148, 153, 140, 133), level)
                .put(key(13045, 135, 144, 130, 148, 135, 145, 170, 134, 129, 148, 135, 129, 170, 129, 156, 152, 144), 2));
        return ad;
    }

    private static Intent remaining(long seconds) {
        // Seconds left, as a long extra; with 0 the tests see the reward given and the played time
        // at the full 5000 ms.
        return new Intent().putExtra(REMAINING, seconds);
    }

    @Test
    public void playableAdShowsItsDialogAtItsLimitAndGrantsAtTheVideosEnd() throws Exception {
        // Level 2 asks for the dialog, while level 1 shows none, as levelOneShowsNoDialog checks.
        TTBaseVideoActivity page = open(playableAd(2), false);
        assertTrue(page.getRewardController() instanceof PlayableRewardController);
        assertTrue(page.findViewById(ResourceFactory.ID_FEEDBACK).isShown());
        assertTrue(page.findViewById(ResourceFactory.ID_CLOSE).isShown());

        // 1100 ms is short of the 2 s limit, so there is no dialog yet; the next 1000 ms bring the
        // play to 2100 ms, past it.
        play(1100);
        assertNull(ShadowDialog.getLatestDialog());
        play(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RewardDialog);
        assertTrue(dialog.isShowing());
        assertTrue(page.getRewardController().isDialogShowing());

        // Dialog.cancel delivers its cancel through a posted message, so play(0) runs the due
        // tasks before isDialogShowing is read.
        dialog.cancel();
        play(0);
        assertFalse(page.getRewardController().isDialogShowing());
        // 3000 ms more make 5100 ms, past the 5000 ms video, so it ends and grants; the latest
        // dialog is still the same object, so no second one opened after the first was closed.
        play(3000);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(page.isVideoFinished());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /**
     * A playable ad whose video has the player's model: its dialog pauses the video controller's player, and closed,
     * the player plays on from there (its render view's surface up, as a shown page has it).
     */
    @Test
    public void theDialogPausesTheVideoControllersPlayerAndItsClosePlaysItOn() throws Exception {
        // Adds a video model, unlike playableAd alone, so the video controller's player is the one
        // playing; the file is an empty temp file, and its length still comes from the shadow's
        // 5000 ms.
        JSONObject ad = playableAd(2).put(key(37088, 137, 141, 129, 135, 133, 191, 141, 143, 132, 133), 15)
                .put(key(43285, 99, 124, 113, 112, 122), new JSONObject()
                        .put(key(42789, 83, 76, 65, 64, 74, 122, 80, 87, 73), File.createTempFile("reward", ".mp4").getPath())
                        .put(key(4839, 145, 142, 131, 130, 136, 184, 131, 146, 149, 134, 147, 142, 136, 137), 5));
        RewardVideoController controller = open(ad, false).getVideoController();
        RewardVideoPlayer player = (RewardVideoPlayer) controller.getPlayer();
        // A shown page gets this callback from its render view; here it is called by hand with a
        // texture named 0, so the player has a surface to play on.
        player.onSurfaceTextureAvailable(player.getVideoView(), new SurfaceTexture(0));

        // 2100 ms passes the 2 s limit, so the dialog is up; the position at that moment is kept
        // to prove later that play moved on from it.
        play(2100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        long held = controller.getPlayPosition();
        // Another second with the dialog up must leave the player paused.
        play(1000);
        assertFalse(controller.isPlayingAudio());
        ShadowDialog.getLatestDialog().cancel();
        // After the cancel, a second of looper time runs the close handling and lets the player
        // advance past the held position.
        play(1000);
        assertTrue(controller.isPlayingAudio());
        assertTrue(controller.getPlayPosition() > held);
    }

    /**
     * A full-screen playable ad (no grant of its own at the end) with the server check on: its video's end asks the
     * ad server, whose answer grants or not.
     */
    @Test
    public void serverVerifiesTheRewardAtTheVideosEnd() throws Exception {
        // Runs the same flow twice, once with an answer that verifies and once with one that does
        // not, each round with its own server.
        for (boolean verified : new boolean[]{true, false}) {
            MockWebServer server = new MockWebServer();
            // The one queued response is the body the reward check reads: a result object holding
            // the verified flag.
            server.enqueue(new MockResponse().setBody(new JSONObject()
                    .put("result", new JSONObject().put("verified", verified)).toString()));
            server.start();
            // Pointing the settings' base_url at the server sends the check to /reward on it; the
            // check itself is switched on by the SERVER_CHECK flag just after.
            SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/reward").toString()));
            ExecutorProvider.getInstance().putBoolean(SERVER_CHECK, true);
            try {
                // Full screen with level 1 means no grant of its own and no dialog, so the result
                // depends only on the server's answer.
                TTBaseVideoActivity page = open(playableAd(1), true);
                play(5100);
                assertTrue(page.isVideoFinished());
                // Waits up to 5 s for the check to reach the server and confirms it used the
                // configured path.
                assertEquals("/reward", server.takeRequest(5, TimeUnit.SECONDS).getPath());
                // The answer is handled off the test thread, so for a verified answer the loop
                // polls every 50 ms, up to 100 times (5 s), until the result turns OK; an
                // unverified answer is expected to leave the result canceled, so it is not waited
                // for.
                for (int i = 0; i < 100 && verified && shadowOf(page).getResultCode() != Activity.RESULT_OK; i++) {
                    Thread.sleep(50);
                }
                assertEquals(verified ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
            } finally {
                // Resets the flag, the settings and the server even when an assertion fails, so
                // the second round and later tests start clean.
                ExecutorProvider.getInstance().putBoolean(SERVER_CHECK, false);
                SdkSettings.getInstance().onUpdated(null);
                server.shutdown();
            }
        }
    }

    @Test
    public void dialogsButtonIsTheAdsClickAndClosesIt() throws Exception {
        open(playableAd(2), false);
        play(2100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // findButton returns null rather than failing, so a missing Play button would surface as a
        // NullPointerException at the click.
        Button play = findButton(dialog.getWindow().getDecorView(), "Play");
        play.performClick();
        // play(0) runs any tasks the click posted before the dialog's state is read.
        play(0);
        assertFalse(dialog.isShowing());
    }

    /**
     * Depth-first, children in index order; contentEquals compares the CharSequence text without
     * building a String, and null comes back when no Button matches.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void levelOneShowsNoDialog() throws Exception {
        // With level 1 the dialog stays away even at 3100 ms, past the 2 s limit.
        open(playableAd(1), false);
        play(3100);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void playablesRemainingTimeMovesTheCountUntilItsRewardIsGiven() throws Exception {
        // Level 1, so no dialog gets in the way of the results fed in below.
        TTBaseVideoActivity page = open(playableAd(1), false);
        PlayableRewardController controller = (PlayableRewardController) page.getRewardController();
        // a style other than the default is achieved from the start unless the ad is live
        assertTrue(controller.isRewardAchieved());
        long played = page.getPlayedMillis();
        // Only request code 1 counts as the playable's result; code 2 leaves the played time as it
        // was.
        controller.onActivityResult(2, Activity.RESULT_OK, remaining(1));
        assertEquals(played, page.getPlayedMillis());

        // The played time is the 5000 ms video less the seconds left: 5000 - 2 × 1000 = 3000, then
        // 5000 - 0 = 5000 once nothing is left.
        controller.onActivityResult(1, Activity.RESULT_OK, remaining(2));
        assertEquals(3000, page.getPlayedMillis());
        controller.onActivityResult(1, Activity.RESULT_OK, remaining(0));
        assertEquals(5000, page.getPlayedMillis());
        // once the reward is given, later results change nothing
        controller.onActivityResult(1, Activity.RESULT_OK, remaining(4));
        assertEquals(5000, page.getPlayedMillis());
    }

    @Test
    public void liveAdIsAchievedOnlyOnceItsPlayableGivesTheReward() throws Exception {
        JSONObject ad = playableAd(1);
        // Adding the deep-link block with a room url makes the ad live, so being achieved now
        // waits on the playable.
        ad.put(key(42899, 247, 246, 246, 227, 204, 255, 250, 253, 248), new JSONObject()
                .put("url", key(17150, 141, 144, 141, 141, 154, 149, 204, 205, 204, 199) + "room/1"));
        PlayableRewardController controller = (PlayableRewardController) open(ad, false).getRewardController();
        assertFalse(controller.isRewardAchieved());
        // 2 s left does not achieve it; only a result with 0 left does.
        controller.onActivityResult(1, Activity.RESULT_OK, remaining(2));
        assertFalse(controller.isRewardAchieved());
        controller.onActivityResult(1, Activity.RESULT_OK, remaining(0));
        assertTrue(controller.isRewardAchieved());
    }

    @Test
    public void defaultStyleIgnoresThePlayablesResultAndIsNotAchieved() throws Exception {
        JSONObject ad = playableAd(1);
        // Without the play config the ad falls back to the default style.
        ad.remove(key(40468, 102, 113, 99, 117, 102, 112, 75, 120, 125, 98, 113));
        TTBaseVideoActivity page = open(ad, false);
        PlayableRewardController controller = (PlayableRewardController) page.getRewardController();
        assertFalse(controller.isRewardAchieved());
        long played = page.getPlayedMillis();
        // Under the default style, even a result with nothing left moves neither the played time
        // nor the achieved flag.
        controller.onActivityResult(1, Activity.RESULT_OK, remaining(0));
        assertEquals(played, page.getPlayedMillis());
        assertFalse(controller.isRewardAchieved());
    }
}
