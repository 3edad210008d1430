/*
 * Runs DefaultMediaPlayer on Robolectric's ShadowMediaPlayer, where registered media info or
 * exceptions decide how a data source behaves. A dynamic-proxy callback records the callback names
 * in order. The tests advance the main looper by virtual time to let preparation, playback and
 * progress run. One test plays a local file to completion, then fails to open an unknown path. The
 * other points the play model at a URL whose cache key already has a file in the cache directory,
 * and checks that CacheDataSource holds that key until release.
 */
package com.bykv.vk.openvk.component.video.player.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.VideoError;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.datasource.CacheDataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video component's default player: a local file through the system MediaPlayer, its events told to the callback. */
@RunWith(RobolectricTestRunner.class)
public class DefaultMediaPlayerTest {
    /**
     * Filled by the recorder callback and read by the assertions; cleared between the two phases
     * of the first test.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void tearDown() {
        // ShadowMediaPlayer keeps registered media info, exceptions and the info provider in
        // static state, so without this reset the next test would inherit them.
        ShadowMediaPlayer.resetStaticState();
    }

    /**
     * Every Callback method lands in this handler. onError is logged with the code of its
     * VideoError (second argument), and other Callback methods by name. Methods declared by
     * Object, such as toString, are not logged.
     */
    private VideoPlayer.Callback recorder() {
        return (VideoPlayer.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VideoPlayer.Callback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onError")) {
                        events.add("onError " + ((VideoError) args[1]).getCode());
                    } else if (method.getDeclaringClass() == VideoPlayer.Callback.class) {
                        events.add(method.getName());
                    }
                    return null;
                });
    }

    /**
     * Both tests use the cache key ad-video, which the second test also uses as the cache file's
     * name.
     */
    private static PlayParams playModel(File cacheDir, String url) {
        VideoInfo video = new VideoInfo();
        video.setUrl(url);
        video.setCacheKey("ad-video");
        return new PlayParams(cacheDir.getPath(), video, null, 0, 0);
    }

    @Test
    public void aLocalFilePlaysToItsEndAndAFileThePlayerCannotOpenIsAnError() throws Exception {
        File file = File.createTempFile("video", ".mp4");
        File cacheDir = Files.createTempDirectory("videos").toFile();
        // Registers a 1000 ms duration and no preparation delay for this path, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        DefaultMediaPlayer player = new DefaultMediaPlayer("0");
        player.setCallback(recorder());
        player.setPlayModel(playModel(cacheDir, file.getPath()));

        player.prepare(true, 0, false);
        // 500 ms of virtual time lets prepare finish and playback start; the further 700 ms passes
        // the 1000 ms duration, so completion fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player.isPlaying());
        assertEquals(1000, player.getDuration());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));

        assertEquals("onPrepared", events.get(0));
        assertEquals("onStart", events.get(1));
        assertTrue(events.toString(), events.contains("onProgressUpdate"));
        assertEquals("onCompletion", events.get(events.size() - 1));
        assertFalse(player.isPlaying());
        assertEquals(1000, player.getTotalPlayTime());

        events.clear();
        // The IOException registered for this path makes opening it fail. The player reports this
        // as onError with code 1 before prepare returns, with no looper step needed.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/no/such.mp4"), new java.io.IOException("gone"));
        player.setPlayModel(playModel(cacheDir, "/no/such.mp4"));
        player.prepare(true, 0, false);
        assertEquals("[onError 1]", events.toString());
        assertFalse(player.isPrepared());
    }

    @Test
    public void aPreloadedVideoPlaysFromTheCacheFileWhichIsHeldInUseUntilRelease() throws Exception {
        // The provider answers any data source with 1000 ms media, including the source the player
        // opens for the cached file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        File cacheDir = Files.createTempDirectory("videos").toFile();
        // Three bytes under the cache key's name make the video count as preloaded, so playback
        // goes through the cache file instead of the URL.
        Files.write(new File(cacheDir, "ad-video").toPath(), new byte[]{1, 2, 3});
        DefaultMediaPlayer player = new DefaultMediaPlayer("0");
        player.setCallback(recorder());
        player.setPlayModel(playModel(cacheDir, "http://127.0.0.1:9/ad.mp4"));

        player.prepare(true, 0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertTrue(player.isPlaying());
        assertTrue(CacheDataSource.instances.containsKey("ad-video"));
        // release removes the entry from CacheDataSource.instances, ending the file's in-use hold.
        player.release();
        assertFalse(CacheDataSource.instances.containsKey("ad-video"));
    }
}
