/*
 * Drives the engine's Java pieces under Robolectric as the engine uses them:
 * VideoPlayerWrapper.play is called from a separate thread while the test thread runs the main
 * looper, and the other calls are made from the test thread. play blocks its caller until work
 * posted to the UI thread has run. That is why the video tests loop, alternating between advancing
 * the main looper and waiting on the engine thread. The remaining tests check that
 * PlayAssetDelivery is a single instance and delivers pack updates only after the looper runs, and
 * that VolumeMonitor adds and removes its settings observer.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The engine's Java fragments, driven as the engine drives them (play from its own thread, calls from the UI). */
@RunWith(RobolectricTestRunner.class)
public class EngineFragmentsTest {

    /**
     * One object serves as the completion callback for both the wrapper and the player and counts
     * how many times playback ended.
     */
    static class Completion implements VideoPlayerWrapper.VideoCallback, UnityPlayer.PlaybackCompletionListener {
        int completed;

        @Override
        public void onPlaybackCompleted() {
            completed++;
        }
    }

    /**
     * Advances the main looper's clock by the given milliseconds and runs the tasks that fall due;
     * 0 runs only those already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts play on an engine thread while the UI thread works; what play answers lands in started[0]. */
    private static Thread playFromEngineThread(VideoPlayerWrapper wrapper, UnityPlayerActivity activity,
                                               Completion completion, boolean[] started) {
        // Arrays carry results out of the lambda, which can only capture effectively final locals;
        // started[0] receives play's return value.
        Thread engine = new Thread(() -> started[0] = wrapper.play(activity, "/sdcard/intro.mp4", 0, 0,
                Color.BLACK, false, 0, 0, completion));
        engine.start();
        return engine;
    }

    @Test
    public void videoPlaysOverThePlayerAndReportsItsEnd() throws Exception {
        // Robolectric's MediaInfo takes a duration and a preparation delay: 2000 ms of video,
        // prepared 100 ms after prepare is called.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 100));
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        VideoPlayerWrapper wrapper = new VideoPlayerWrapper(activity.mUnityPlayer);
        Completion completion = new Completion();
        boolean[] started = new boolean[1];
        Thread engine = playFromEngineThread(wrapper, activity, completion, started);
        // Up to 500 rounds of 10 ms of looper time plus a 10 ms join give the engine thread about
        // five seconds to return from play.
        for (int i = 0; i < 500 && engine.isAlive(); i++) {
            idle(10);
            engine.join(10);
        }
        assertFalse(engine.isAlive());
        assertTrue(started[0]);
        // Runs the tasks the wrapper posted on its way out of play, after which it reports playing
        // and has added its view to the player.
        idle(0);
        assertTrue(wrapper.playing);
        assertEquals(1, activity.mUnityPlayer.getChildCount());

        // Advancing by the full 2000 ms duration reaches the end of the video: the view is removed
        // and completion fires exactly once.
        idle(2000);
        assertEquals(0, activity.mUnityPlayer.getChildCount());
        assertEquals(1, completion.completed);
    }

    @Test
    public void anEngineThreadInterruptedWhileWaitingForTheStartGetsFalse() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        VideoPlayerWrapper wrapper = new VideoPlayerWrapper(activity.mUnityPlayer);
        Throwable[] thrown = new Throwable[1];
        // started begins as true, so the later assertFalse proves play returned false rather than
        // never writing.
        boolean[] started = {true};
        Thread engine = new Thread(() -> {
            try {
                started[0] = wrapper.play(activity, "/sdcard/intro.mp4", 0, 0, Color.BLACK, false, 0, 0, new Completion());
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        engine.start();
        // The UI thread is not run, so the engine thread waits for the start until interrupted.
        engine.interrupt();
        // Waits up to five seconds; an engine thread still stuck in play would fail the isAlive
        // check below.
        engine.join(5000);

        assertFalse(engine.isAlive());
        // The interrupt does not escape as an exception; play turns it into a false return.
        assertNull(thrown[0]);
        assertFalse(started[0]);
    }

    @Test
    public void pausingWhilePreparingCancelsTheStartAndReportsTheEnd() throws Exception {
        // A negative preparation delay keeps the fake player from completing prepare on its own,
        // so the wrapper stays in its preparing state.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, -1));
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        VideoPlayerWrapper wrapper = new VideoPlayerWrapper(activity.mUnityPlayer);
        Completion completion = new Completion();
        playFromEngineThread(wrapper, activity, completion, new boolean[1]);
        // The real sleep lets the engine thread progress, and the idle runs what it posted, until
        // the wrapper's view appears.
        for (int i = 0; i < 500 && activity.mUnityPlayer.getChildCount() == 0; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(0, wrapper.state);

        // Pausing before prepare completes cancels the start: completion is reported once, playing
        // stays false and the view is removed.
        wrapper.pause();
        for (int i = 0; i < 500 && completion.completed == 0; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(1, completion.completed);
        assertFalse(wrapper.playing);
        assertEquals(0, activity.mUnityPlayer.getChildCount());
    }

    @Test
    public void packStatesAnswerEachPackAndAQueryAnswersAllInOrder() {
        Application app = RuntimeEnvironment.getApplication();
        AssetPackProvider delivery = PlayAssetDelivery.getInstance(app);
        // getInstance returns the same object for the same application.
        assertSame(delivery, PlayAssetDelivery.getInstance(app));

        List<String> updates = new ArrayList<>();
        // Each requested pack gets its own update, in request order; the query answers once with
        // arrays in the query's order. Both arrive only when the looper is idled, and both packs
        // report status 8.
        delivery.getPackStates(new String[]{"levels", "voices"},
                (name, status, total, done, error) -> updates.add(name + " " + status));
        List<String> query = new ArrayList<>();
        delivery.queryPackStatus(new String[]{"voices", "levels"},
                (total, names, statuses, errors) -> query.add(Arrays.toString(names) + Arrays.toString(statuses)));
        idle(0);
        assertEquals(Arrays.asList("levels 8", "voices 8"), updates);
        assertEquals(Arrays.asList("[voices, levels][8, 8]"), query);
    }

    @Test
    public void downloadUpdatesReachTheRegisteredListenerOnlyUntilItIsUnregistered() {
        AssetPackProvider delivery = PlayAssetDelivery.getInstance(RuntimeEnvironment.getApplication());
        List<String> updates = new ArrayList<>();
        Object listener = delivery.registerDownloadListener(
                (name, status, total, done, error) -> updates.add(name + " " + status));
        // Cancelling does not call the listener right away; the update with status 6 arrives only
        // when the main looper is idled.
        delivery.cancelDownloads(new String[]{"music"});
        assertTrue(updates.isEmpty());
        idle(0);
        assertEquals(Arrays.asList("music 6"), updates);

        // Unregistering an object that was never returned by registerDownloadListener is ignored;
        // after the real listener is removed, a further cancel adds nothing.
        delivery.unregisterDownloadListener("not a listener");
        delivery.unregisterDownloadListener(listener);
        delivery.cancelDownloads(new String[]{"music"});
        idle(0);
        assertEquals(1, updates.size());
    }

    @Test
    public void volumeObserverWatchesTheSystemSettingsUntilUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        VolumeMonitor monitor = new VolumeMonitor(app);
        monitor.registerVolumeObserver(AudioManager.STREAM_MUSIC, volume -> { });
        // Registering adds exactly one content observer on the system settings URI.
        assertEquals(1, resolver.getContentObservers(Settings.System.CONTENT_URI).size());

        monitor.unregisterVolumeObserver();
        // A second unregister is harmless and leaves no observer behind.
        monitor.unregisterVolumeObserver();
        assertTrue(resolver.getContentObservers(Settings.System.CONTENT_URI).isEmpty());
    }
}
