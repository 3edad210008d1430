package com.bytedance.sdk.openadsdk.core.component.reward.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.videoplayer.RewardVideoPlayer;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

import java.io.File;
import java.time.Duration;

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

/**
 * A reward page whose ad carries the player's video model plays it through the page's video
 * controller (RewardVideoPlayer over Robolectric's MediaPlayer): the page counts down from the
 * controller's progress, and the video's end grants the reward. The ad keys are the tokens of the
 * arrays the parser reads them with.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoControllerTest {
    private static String key(int... array) {
        return decrypt_string.decrypt(array);
    }

    private File video;

    @Before
    public void setUp() throws Exception {
        // the SDK is started (its settings take the play reports); its lifecycle tracker is taken off, as its
        // resume stops at a hidden number (README, Hidden strings)
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(AdSettings.getInstance().getLifecycleTracker());
        video = File.createTempFile("reward", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
    }

    /** A 5 s video ad (image layout 15) with a reward of 10 coins and its countdown on, its video in the player's model. */
    private JSONObject videoAd() throws Exception {
        JSONObject ad = new JSONObject();
        ad.put(key(3133, 88, 69, 73), "extra-1");
        ad.put(key(37088, 137, 141, 129, 135, 133, 191, 141, 143, 132, 133), 15);
        ad.put(key(43285, 99, 124, 113, 112, 122), new JSONObject()
                .put(key(42789, 83, 76, 65, 64, 74, 122, 80, 87, 73), video.getPath()));
        ad.put("video_info", new JSONObject().put("video_duration", 5));
        ad.put(key(11586, 37, 44, 38, 29, 50, 48, 39, 36, 39, 54, 33, 42, 29, 33, 35, 33, 42, 39, 29, 41, 39, 59), "coins");
        ad.put(key(53086, 57, 48, 58, 1, 46, 44, 59, 56, 59, 42, 61, 54, 1, 42, 55, 51, 55, 48, 57), 10);
        ad.put(key(63785, 91, 76, 94, 72, 91, 77, 118, 79, 92, 69, 69, 118, 93, 64, 68, 76, 118, 93, 80, 89, 76), 1);
        return ad;
    }

    private static TTBaseVideoActivity open(JSONObject ad) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, TTBaseVideoActivity.class)
                .putExtra(key(38355, 190, 166, 191, 167, 186, 140, 163, 161, 188, 176, 182, 160, 160, 140, 190, 178, 167,
                        182, 161, 186, 178, 191, 190, 182, 167, 178), ad.toString());
        return Robolectric.buildActivity(TTBaseVideoActivity.class, intent).setup().get();
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void rewardPagePlaysItsVideoThroughTheControllerAndGrantsAtItsEnd() throws Exception {
        TTBaseVideoActivity page = open(videoAd());
        RewardVideoController controller = page.getVideoController();
        assertTrue(controller.getPlayer() instanceof RewardVideoPlayer);

        play(2100);
        assertTrue(controller.isPlayingAudio());
        assertTrue(controller.getPlayPosition() >= 1800);
        assertEquals(2, page.getPlayedMillis() / 1000);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        play(3500);
        assertTrue(controller.isVideoEnded());
        assertTrue(page.isVideoFinished());
        assertFalse(controller.isPlayingAudio());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(10, shadowOf(page).getResultIntent().getIntExtra(TTBaseVideoActivity.EXTRA_REWARD_AMOUNT, 0));
        View close = page.findViewById(ResourceFactory.ID_CLOSE);
        assertTrue(close.isShown());
    }
}
