package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.control.RewardBottomBar;
import com.bytedance.sdk.openadsdk.core.component.reward.videoplayer.RewardVideoPlayer;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The reward page's end card and network watch: once the video is over the page's end card shows in its end-card
 * frame (the static card for a video ad; a served ad's web card: RewardHostShowTest); the network watch grants (and mutes) with no network when the page starts again after the video, follows
 * the network's changes until the page resumes, and pauses the bar's countdown with the page. The ad keys are the
 * tokens of the arrays the parser reads them with.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardEndCardTest {
    private static String key(int... array) {
        return decrypt_string.decrypt(array);
    }

    @Before
    public void setUp() {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        setNetwork(true);
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
    }

    private static void setNetwork(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(wifi ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void networkChanged(boolean wifi) {
        setNetwork(wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A 3 s video ad (its video gives the static end card's URL). */
    private static JSONObject videoAd() throws Exception {
        return new JSONObject().put(key(3133, 88, 69, 73), "extra-1")
                .put(VideoInfo.KEY, new JSONObject().put("video_url", "http://localhost/reward.mp4")
                        .put("video_duration", 3));
    }

    private static ActivityController<TTBaseVideoActivity> open(JSONObject ad) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTBaseVideoActivity.class);
        AppUtils.putAdExtra(intent, AdParser.parse(ad));
        return Robolectric.buildActivity(TTBaseVideoActivity.class, intent).setup();
    }

    private static View shownChild(ViewGroup frame) {
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) {
                return frame.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The ad's video model gives the static card's URL and no web card's (an ad without a model takes the hidden
     * default for both, and the web card goes first: README, Hidden strings).
     */
    @Test
    public void afterTheVideoTheStaticEndCardShows() throws Exception {
        // the model's video plays through the SDK's player: the SDK is started (its lifecycle tracker off, README)
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(AdSettings.getInstance().getLifecycleTracker());
        TTBaseVideoActivity page = open(videoAd().put(key(43285, 99, 124, 113, 112, 122), new JSONObject()
                .put(key(42789, 83, 76, 65, 64, 74, 122, 80, 87, 73), File.createTempFile("reward", ".mp4").getPath())
                .put(key(4839, 145, 142, 131, 130, 136, 184, 131, 146, 149, 134, 147, 142, 136, 137), 3))).get();
        RewardVideoPlayer player = (RewardVideoPlayer) page.getVideoController().getPlayer();
        player.onSurfaceTextureAvailable(player.getVideoView(), new SurfaceTexture(0));
        assertFalse(page.endCardController.isEndCardVisible());

        play(3600);

        assertTrue(page.isVideoFinished());
        assertTrue(page.endCardController.isEndCardVisible());
        assertFalse(page.endCardController.isWebEndCard());
        assertTrue(page.endCardLayout.isShown());
        assertNotNull(shownChild(page.endCardLayout));
        // the static card offers no skip
        assertFalse(page.findViewById(ResourceFactory.ID_SKIP).isShown());
    }

    /** The static card's count (stuck_count) is in seconds: the bar counts down from it once the video is over. */
    @Test
    public void theStaticEndCardsCountdownStartsFromItsSeconds() throws Exception {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(AdSettings.getInstance().getLifecycleTracker());
        TTBaseVideoActivity page = open(videoAd().put("stuck_count", 3)
                .put(key(3327, 156, 158, 147, 156, 138, 147, 158, 139, 150, 144, 145, 160, 146, 154, 139, 151, 144, 155), 3)
                .put(key(43285, 99, 124, 113, 112, 122), new JSONObject()
                .put(key(42789, 83, 76, 65, 64, 74, 122, 80, 87, 73), File.createTempFile("reward", ".mp4").getPath())
                .put(key(4839, 145, 142, 131, 130, 136, 184, 131, 146, 149, 134, 147, 142, 136, 137), 3))).get();
        RewardVideoPlayer player = (RewardVideoPlayer) page.getVideoController().getPlayer();
        player.onSurfaceTextureAvailable(player.getVideoView(), new SurfaceTexture(0));

        play(3600);

        assertTrue(page.endCardController.isEndCardVisible());
        assertEquals("3" + key(27443, 64),
                ((android.widget.TextView) page.findViewById(ResourceFactory.ID_BAR_TEXT)).getText().toString());
    }

    @Test
    public void anAdWhoseVideoTimeIsOneBuildsNoEndCard() throws Exception {
        TTBaseVideoActivity page = open(videoAd().put("video_time", 1)).get();
        play(3100);
        assertTrue(page.isVideoFinished());
        assertFalse(page.endCardController.isEndCardVisible());
        assertEquals(null, shownChild(page.endCardLayout));
    }

    @Test
    public void theNetworkWatchGrantsOfflineOnRestartAndFollowsChangesUntilResume() throws Exception {
        ActivityController<TTBaseVideoActivity> controller = open(videoAd());
        TTBaseVideoActivity page = controller.get();
        RewardBottomBar bar = page.getRewardController().getBottomBar();
        assertFalse(page.playStateHandler.isRewardGranted());

        // the page pauses with the video: the bar's countdown pauses with it
        controller.pause();
        assertEquals(RewardBottomBar.STATE_PAUSED, bar.getBarState());
        controller.resume();

        play(3100);
        controller.pause().stop();
        setNetwork(false);
        controller.start();
        assertTrue(page.playStateHandler.isRewardGranted());
        assertTrue(page.findViewById(ResourceFactory.ID_SOUND).isSelected());

        // between start and resume the watch follows the network: back online revokes
        networkChanged(true);
        assertFalse(page.playStateHandler.isRewardGranted());
        assertFalse(page.findViewById(ResourceFactory.ID_SOUND).isSelected());

        // once resumed it no longer follows
        controller.resume();
        networkChanged(false);
        assertFalse(page.playStateHandler.isRewardGranted());
    }

    @Test
    public void aPageThatStartsOfflineIsGrantedAtOnceAndNotBeforeTheVideoEndsOnRestart() throws Exception {
        setNetwork(false);
        ActivityController<TTBaseVideoActivity> controller = open(videoAd());
        assertTrue(controller.get().playStateHandler.isRewardGranted());

        setNetwork(true);
        ActivityController<TTBaseVideoActivity> online = open(videoAd());
        online.pause().stop();
        setNetwork(false);
        online.start();
        // the video is still playing: a restart grants nothing yet
        assertFalse(online.get().playStateHandler.isRewardGranted());
    }
}
