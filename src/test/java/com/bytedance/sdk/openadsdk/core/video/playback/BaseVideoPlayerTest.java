/*
 * Robolectric tests that drive a feed video player through its player callback and its controller
 * view, recording what the play-state listener hears in a shared list. Before each test, setUp
 * registers a 5000 ms media entry for a temp file with ShadowMediaPlayer, builds an ad whose
 * parsed config points its video at that file, starts playback and advances the main looper 300 ms
 * so preparation settles. The tests then inject callback events directly and advance the looper
 * clock with idle so delayed posts run. tearDown releases the player and clears the shadow's
 * static media table, so entries never leak between tests.
 */
package com.bytedance.sdk.openadsdk.core.video.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.model.VideoError;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.FeedVideoPlayer;
import com.bytedance.sdk.openadsdk.res.layout.video.LayoutVideoPlayLayoutForLive;
import com.common.decrypt_string;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
 * The base video player's rules over a native ad's player: a buffering spell that lasts past the
 * scene's delay is told to the listeners and one that ends first is not; a player error reaches the
 * listeners with its code; the controller's play button pauses a playing video and plays a paused
 * one on once the render view's surface is up; a repeat-count-2 video, reset at 60 s, plays on.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseVideoPlayerTest {
    /**
     * Config keys resolved once at class load; setUp nests the URL key inside the video key's
     * object.
     */
    private static final String VIDEO = decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122});
    private static final String VIDEO_URL = decrypt_string.decrypt(new int[]{42789, 83, 76, 65, 64, 74, 122, 80, 87, 73});

    /**
     * Listener events in arrival order; tests compare its toString, so both the order and the
     * exact text of each entry matter.
     */
    private final List<String> heard = new ArrayList<>();
    private FeedVideoPlayer player;
    private AdData ad;
    private File file;

    @Before
    public void setUp() throws Exception {
        // The SDK is initialized with the test application before any ad or player object is
        // built.
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        file = File.createTempFile("video", ".mp4");
        // MediaInfo takes a duration of 5000 ms and a preparation delay of 0. ShadowMediaPlayer
        // rejects setDataSource for a source it has no entry for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ad = new AdData();
        ad.setImageLayout(15);
        ad.parseConfigs(new JSONObject().put(VIDEO, new JSONObject().put(VIDEO_URL, file.getPath())));
        player = new FeedVideoPlayer(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()), ad, null);
        // Only the timeout and error callbacks record anything; the other callbacks stay empty so
        // they add nothing to heard.
        player.setPlayStateListener(new BaseVideoPlayer.PlayStateListener() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onFirstFrame() {
            }

            @Override
            public void onBufferingTimeout() {
                heard.add("timeout");
            }

            @Override
            public void onPlayError(int errorCode, String desc) {
                heard.add("error " + errorCode + " " + desc);
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }
        });
        // Playback must be accepted here, or every test would start from a player that never
        // prepared.
        assertTrue(player.playVideo(VideoInfoHelper.buildRequest(1, ad)));
        idle(300);
    }

    @After
    public void tearDown() {
        player.release();
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that comes due on the
     * way.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void bufferingPastTheDelayIsToldAndBufferingThatEndsFirstIsNot() {
        // The loading view is looked up from the render view's root, so it is the one in the
        // player's own hierarchy.
        View loading = ((View) player.getVideoView().getRenderView()).getRootView()
                .findViewById(LayoutVideoPlayLayoutForLive.ID_LOADING);
        ((BaseVideoPlayer) player).playerCallback.onBufferingStart(player.getMediaPlayer(), 0, 0, 701);
        // One millisecond is enough for the posted visibility change to run, but it is shorter
        // than the scene's 5 ms delay.
        idle(1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        ((BaseVideoPlayer) player).playerCallback.onBufferingEnd(player.getMediaPlayer(), 702);
        // Buffering ended 1 ms after it started, before the 5 ms delay, so the pending timeout is
        // dropped and heard stays empty even after 50 ms.
        idle(50);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(heard.isEmpty());

        // the ad's scene (style type 0) waits 5 ms
        ((BaseVideoPlayer) player).playerCallback.onBufferingStart(player.getMediaPlayer(), 0, 0, 701);
        // This time nothing ends the buffering, so 50 ms runs well past the 5 ms delay and exactly
        // one timeout is heard.
        idle(50);
        assertEquals("[timeout]", heard.toString());
    }

    @Test
    public void aPlayerErrorReachesTheListenersWithItsCode() {
        ((BaseVideoPlayer) player).playerCallback.onError(player.getMediaPlayer(), new VideoError(1, -1004, "io"));
        // The listener gets the error's first value (1) and its description ("io"); the -1004
        // never shows up in the recorded text.
        idle(10);
        assertEquals("[error 1 io]", heard.toString());
        // a null error is no error
        ((BaseVideoPlayer) player).playerCallback.onError(player.getMediaPlayer(), null);
        idle(10);
        // The size stays at 1, so the null call added no entry.
        assertEquals(1, heard.size());
    }

    @Test
    public void thePlayButtonPausesAPlayingVideoAndPlaysAPausedOneOn() {
        View button = ((View) player.getVideoView().getRenderView()).getRootView()
                .findViewById(LayoutVideoPlayLayoutForLive.ID_PLAY_BUTTON);
        // the render view's surface is up (a paused video waits for it to play on)
        player.onSurfaceTextureAvailable(player.getVideoView(), new SurfaceTexture(0));
        assertTrue(player.isPlayable());
        button.performClick();
        assertFalse(player.isPlayable());
        // The play time is unchanged after 500 ms of looper time, which shows the first click
        // really stopped the player and did more than flip a flag.
        long paused = player.getMediaPlayer().getTotalPlayTime();
        idle(500);
        assertEquals(paused, player.getMediaPlayer().getTotalPlayTime());
        button.performClick();
        assertTrue(player.isPlayable());
    }

    @Test
    public void aRepeatCount2VideoResetAt60SecondsPlaysOn() {
        // The same file is registered again with a 120000 ms duration, replacing the 5000 ms entry
        // for the rest of this test.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(120000, 0));
        ad.setVideoCacheType(2);
        ((BaseVideoPlayer) player).playerCallback.onProgressUpdate(player.getMediaPlayer(), 60000, 120000);
        idle(300);
        // After 300 ms the player must still be playing.
        assertTrue(player.getMediaPlayer().isPlaying());
    }
}
