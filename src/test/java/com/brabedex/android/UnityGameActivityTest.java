/*
 * Builds UnityGameActivity with the static flag first set and checks its start-up splash. The
 * splash is an ImageView showing the loading background, laid over the player. A MediaPlayer is
 * created, started and set to loop. The image is still there at 1.5 s and gone by 3.1 s, and the
 * player is released when the activity pauses. Every shadow media source lasts 1000 ms, so the
 * player can prepare, and the create listener collects each player made. first is static, so
 * finally restores it whatever the outcome.
 */
package com.brabedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.unity3d.player.UnityPlayer;
import com.yd.mtrdzndsr.mi.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BrabeDexApp.class)
public class UnityGameActivityTest {

    @Test
    public void splashImageCoversThePlayerForThreeSecondsWhileTheMusicLoops() {
        List<MediaPlayer> players = new ArrayList<>();
        // The shadow player cannot prepare a source without media info; here each source lasts
        // 1000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        UnityGameActivity.first = true;
        try {
            ActivityController<UnityGameActivity> controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
            // The player is the first child of the content view, and the splash image is the
            // player's first child.
            UnityPlayer player = (UnityPlayer) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
            ImageView splash = (ImageView) player.getChildAt(0);
            Drawable image = splash.getDrawable();
            assertEquals(R.drawable.playable_loading_background, shadowOf(image).getCreatedFromResId());

            assertEquals(1, players.size());
            MediaPlayer music = players.get(0);
            assertTrue(music.isPlaying());
            // At 1500 ms the 1000 ms track is still playing, which together with isLooping shows
            // it restarts; the splash is still the player's only child.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertTrue(music.isPlaying());
            assertTrue(music.isLooping());
            assertEquals(1, player.getChildCount());

            // At 3100 ms in total, past three seconds, the splash has been removed from the
            // player.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            assertEquals(0, player.getChildCount());

            controller.pause();
            // Pausing the activity releases the music player, which leaves the shadow in the END
            // state.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        } finally {
            UnityGameActivity.first = false;
        }
    }
}
